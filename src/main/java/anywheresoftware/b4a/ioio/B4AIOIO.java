/*
 * Wraps an IOIO board for BA apps, tracking one shared IOIO instance in the field ioio and the
 * name of the active link in current_connection. Initialize registers the four connection
 * bootstraps. ReceiverRegister hands the app context to the bootstraps that depend on it. Connect
 * then builds the instance through IOIOFactory on a worker runnable and raises
 * EventName_connected. The Open methods create pins and peripherals on that instance and deliver
 * them in EventName_open events; the nested wrapper classes take those objects and run each
 * blocking call on a worker runnable at maximum thread priority. Nearly every event carries a
 * success flag first, with the exception stored through setLastException before a false flag is
 * raised; the getters without an event run on the caller's thread. ChannelCue and ChannelConfig
 * only fill arrays that Sequencer.push and OpenSequencer consume.
 */
package anywheresoftware.b4a.ioio;

import android.content.ContextWrapper;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import ioio.lib.api.AnalogInput;
import ioio.lib.api.CapSense;
import ioio.lib.api.DigitalInput;
import ioio.lib.api.DigitalOutput;
import ioio.lib.api.IOIO;
import ioio.lib.api.IOIOFactory;
import ioio.lib.api.PulseInput;
import ioio.lib.api.PwmOutput;
import ioio.lib.api.Sequencer;
import ioio.lib.api.SpiMaster;
import ioio.lib.api.TwiMaster;
import ioio.lib.api.Uart;
import ioio.lib.api.exception.ConnectionLostException;
import ioio.lib.spi.IOIOConnectionBootstrap;
import ioio.lib.spi.IOIOConnectionFactory;
import ioio.lib.util.IOIOConnectionRegistry;
import ioio.lib.util.android.ContextWrapperDependent;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Collection;

/**
 * Every board-level method goes through the single ioio field, so one instance of this class
 * drives one board at a time, and a new Connect replaces the board the previous one used.
 */
@BA.Author("Example Author")
@BA.Version(2.07f)
@BA.ShortName("IOIO")
// Main IOIO library wrapper
public class B4AIOIO {
	/**
	 * Returned by getVersion and kept equal to the number in the Version annotation above.
	 */
	private static final double version = 2.07;
	/**
	 * Stays null until IOIOFactory assigns it; Disconnect does not clear it, so IsInitialized
	 * keeps returning true after a disconnect.
	 */
	private IOIO ioio;
	/**
	 * Pass one of these four values to getIOIOVersion to choose which version string the board
	 * reports.
	 */
	public final IOIO.VersionType VER_HARDWARE = IOIO.VersionType.HARDWARE_VER;
	public final IOIO.VersionType VER_BOOTLOADER = IOIO.VersionType.BOOTLOADER_VER;
	public final IOIO.VersionType VER_FIRMWARE = IOIO.VersionType.APP_FIRMWARE_VER;
	public final IOIO.VersionType VER_IOIOLIB = IOIO.VersionType.IOIOLIB_VER;
	/**
	 * Connect compares its Type argument with these strings by exact, case-sensitive equals; a
	 * value matching none of them leaves ioio as it was, so on a first connect it stays null and
	 * Connect reports failure.
	 */
	public final String CONN_ADB = "ADB";
	public final String CONN_OPEN_ACC = "ACCESSORY";
	public final String CONN_DEVICE = "DEVICE";
	public final String CONN_BT = "BLUETOOTH";
	/**
	 * Written by IOIOFactory and read by Disconnect, which calls StreamClose only when this is the
	 * accessory or device value and then resets it to the empty string.
	 */
	private String current_connection = "";
	public void LIBRARY_DOC() {
	}

	public double getVersion() {
		return version;
	}

	/**
	 * Both values are read once, when the object is constructed, from the running device's build
	 * information.
	 */
	public final String DEVICE_RELEASE = android.os.Build.VERSION.RELEASE;
	public final int DEVICE_SDK = android.os.Build.VERSION.SDK_INT;
	/**
	 * Each bootstrap is recognised by a substring of getClass().toString(), which gives "class "
	 * plus the full class name. Only kinds not found are added, so calling Initialize again
	 * registers no duplicates. The returned string comes from a second scan and shows what the
	 * registry really holds after the additions.
	 */
	public final String Initialize() {
		// Check the registry of connections and
		// only add connections that aren't already there
		Boolean ok_adb = false;
		Boolean ok_bt = false;
		Boolean ok_acc = false;
		Boolean ok_dev = false;
		// First scan: marks which of the four bootstrap kinds are already in the registry.
		for (IOIOConnectionBootstrap bootstrap : IOIOConnectionRegistry.getBootstraps()) {
			if (bootstrap.getClass().toString().contains("BluetoothIOIO"))
				ok_bt = true;
			if (bootstrap.getClass().toString().contains("AccessoryConnection"))
				ok_acc = true;
			if (bootstrap.getClass().toString().contains("SocketIOIO"))
				ok_adb = true;
			if (bootstrap.getClass().toString().contains("DeviceConnection"))
				ok_dev = true;
		}
		// Each add names the bootstrap class by its full name; the registry is left to load that
		// class.
		if (ok_adb == false) {
			IOIOConnectionRegistry.addBootstraps(new String[] {
					"ioio.lib.impl.SocketIOIOConnectionBootstrap",
			});
		}
		if (ok_bt == false)  {
			IOIOConnectionRegistry.addBootstraps(new String[] {
					"ioio.lib.android.bluetooth.BluetoothIOIOConnectionBootstrap",
			});
		}
		if (ok_acc == false)  {
			IOIOConnectionRegistry.addBootstraps(new String[] {
					"ioio.lib.android.accessory.AccessoryConnectionBootstrap",
			});
		}
		if (ok_dev == false) {
			IOIOConnectionRegistry.addBootstraps(new String[] {
					"ioio.lib.android.device.DeviceConnectionBootstrap",
			});
		}
		// Report which connections are registered now
		ok_adb = false;
		// The flags are cleared so the second scan reports the registry as it is now, not as it
		// was before the adds.
		ok_bt = false;
		ok_acc = false;
		ok_dev = false;
		for (IOIOConnectionBootstrap bootstrap : IOIOConnectionRegistry.getBootstraps()) {
			if (bootstrap.getClass().toString().contains("BluetoothIOIO"))
				ok_bt = true;
			if (bootstrap.getClass().toString().contains("AccessoryConnection"))
				ok_acc = true;
			if (bootstrap.getClass().toString().contains("SocketIOIO"))
				ok_adb = true;
			if (bootstrap.getClass().toString().contains("DeviceConnection"))
				ok_dev = true;
		}
		// For example, with all four bootstraps registered this returns "ADB=true, OPEN_ACC=true,
		// DEVICE=true, BT=true"; a kind whose add did not take shows false.
		return "ADB=" + ok_adb.toString() + ", OPEN_ACC=" + ok_acc.toString() + ", DEVICE=" + ok_dev.toString() + ", BT=" + ok_bt.toString();
	}
	/**
	 * Tests only whether an instance was ever created, not whether it is connected; use getState
	 * for the link state.
	 */
	public Boolean IsInitialized() {
		if (ioio == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Runs in a submitted runnable, so it returns at once and the result comes only through
	 * EventName_connected. An existing instance is disconnected first and given 50 ms. IOIOFactory
	 * then picks a connection by Type and BTpair, and the code waits 20 + msPause ms before
	 * blocking in waitForConnect. For example, msPause = 100 gives a 120 ms wait.
	 */
	public void Connect(final BA ba, final String EventName, final String Type, final int BTpair, final int msPause) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				// The board calls block, so each runnable raises its own thread's priority to
				// reduce delay on the worker.
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					// Disconnecting the old instance first lets IOIOFactory see a state other than
					// CONNECTED and build a new one.
					if (ioio != null) {
						ioio.disconnect();
						SystemClock.sleep(50);
					}
					IOIOFactory(Type, BTpair);
					// A null here means no factory matched Type, or BTpair was out of range; the
					// throw below sends that case through the same failure event.
					if (ioio != null) {
						SystemClock.sleep(20 + msPause);
						// Blocks the worker thread until the board answers; a connection that
						// drops or is aborted raises an exception, which is reported as false.
						ioio.waitForConnect();
						// The handler receives a single Boolean; true means waitForConnect
						// returned.
						ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_connected", true, new Object[] { true });
					}
					else
						throw new RuntimeException("Connection to IOIO failed: IOIO is null");
				} catch (Exception e) {
					// The exception is stored before the event is raised so the handler can read
					// it as the last exception.
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_connected", true, new Object[] { false });
				}
			}
		}, this, 0);
	}

	/**
	 * Acts only when there is no instance or the current one is not CONNECTED, so a call on a live
	 * link changes nothing. Type chooses among the registered connection factories, and each
	 * branch below assigns a new instance to ioio. The API level tests mean that on an unsupported
	 * Android version the branch is skipped and ioio keeps its previous value.
	 */
	private void IOIOFactory(String Type, int BTpair) {
		if (ioio == null || ioio.getState() != IOIO.State.CONNECTED) {
			// Counts the Bluetooth factories, one per paired board, before BTpair is checked
			// against that count.
			int ioiobt_count = getBTPairedIOIOs();
			int ioiotype_match = 0;
			Collection<IOIOConnectionFactory> connections = IOIOConnectionRegistry.getConnectionFactories();
			// Bluetooth connection, BTpair selects the paired IOIO (1-based)
			if (CONN_BT.equals(Type)) {
				// BTpair is 1-based: with 2 paired boards, BTpair 2 takes the second Bluetooth
				// factory found and BTpair 3 sets ioio to null. A BTpair of 0 or less passes this
				// test but never equals the counter, which starts at 1, so ioio keeps its old
				// value.
				if (ioiobt_count == 0 || BTpair > ioiobt_count) {
					ioio = null;
				} else {
					for (IOIOConnectionFactory conn : connections) {
						if (conn.getType().contains("BluetoothIOIO")) {
							// The counter goes up only for Bluetooth factories, so other factory
							// types in the collection do not shift the index.
							ioiotype_match++;
							if (ioiotype_match == BTpair) {
								ioio = IOIOFactory.create(conn.createConnection());
								current_connection = Type;
								break;
							}
						}
					}
				}
			}
			// Accessory connection
			// only on API 10 or higher
			if (CONN_OPEN_ACC.equals(Type) & Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				StreamOpen();
				current_connection = Type;
				for (IOIOConnectionFactory conn : connections) {
					if (conn.getType().contains("AccessoryConnection")) {
						ioio = IOIOFactory.create(conn.createConnection());
					}
				}
			}
			// ADB connection
			// only on API 16 or lower
			if (CONN_ADB.equals(Type) & Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				for (IOIOConnectionFactory conn : connections) {
					if (conn.createConnection().toString().contains("SocketIOIO")) {
						ioio = IOIOFactory.create(conn.createConnection());
						current_connection = Type;
					}
				}
			}
			// Device connection
			// only on API 10 or higher
			if (CONN_DEVICE.equals(Type) & Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				StreamOpen();
				current_connection = Type;
				for (IOIOConnectionFactory conn : connections) {
					if (conn.createConnection().toString().contains("DeviceConnection")) {
						ioio = IOIOFactory.create(conn.createConnection());
					}
				}
			}
		}
	}

	/**
	 * Creates one connection object from every registered factory and counts those whose toString
	 * contains the Bluetooth marker. The result is 0 when Initialize has not added the Bluetooth
	 * bootstrap or nothing is paired. IOIOFactory uses the count as the upper bound for BTpair.
	 */
	public int getBTPairedIOIOs(){
		int ioiobt_count = 0;
		Collection<IOIOConnectionFactory> connections = IOIOConnectionRegistry.getConnectionFactories();
		for (IOIOConnectionFactory conn : connections) {
			if (conn.createConnection().toString().contains("BluetoothIOIO")) {
				ioiobt_count++;
			}
		}
		return ioiobt_count;
	}

	/**
	 * Raises the fixed event name disconnect_done, not one built from an EventName. When ioio is
	 * null the call to disconnect throws and the event reports false. current_connection is
	 * cleared only after a successful disconnect, so a failure leaves it, and the open streams, as
	 * they were.
	 */
	public void Disconnect(final BA ba) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					ioio.disconnect();
					// Only the accessory and device links opened bootstrap streams in IOIOFactory,
					// so only they are closed here.
					if (CONN_OPEN_ACC.equals(current_connection) || CONN_DEVICE.equals(current_connection)) {
						StreamClose();
					}
					current_connection = "";
					ba.raiseEventFromDifferentThread(this, null, 0, "disconnect_done", false, new Object[] { true });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, "disconnect_done", false, new Object[] { false });
				}
			}
		}, this, 0);
	}

	/**
	 * Same pattern as Disconnect: a worker runnable calls softReset and reports through the fixed
	 * event softreset_done.
	 */
	public void SoftReset(final BA ba) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					ioio.softReset();
					ba.raiseEventFromDifferentThread(this, null, 0, "softreset_done", false, new Object[] { true });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, "softreset_done", false, new Object[] { false });
				}
			}
		}, this, 0);
	}

	/**
	 * Calls hardReset and reports through the fixed event hardreset_done; the failure path mirrors
	 * the other board-level calls.
	 */
	public void HardReset(final BA ba) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					ioio.hardReset();
					ba.raiseEventFromDifferentThread(this, null, 0, "hardreset_done", false, new Object[] { true });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, "hardreset_done", false, new Object[] { false });
				}
			}
		}, this, 0);
	}

	// NOTE this returns directly and does not raise an event
	public String getIOIOVersion(IOIO.VersionType type)
			throws ConnectionLostException {
		// Runs on the caller's thread, and with ioio null it throws NullPointerException instead
		// of returning.
		return ioio.getImplVersion(type);
	}

	// NOTE this returns directly and does not raise an event
	public String getState() {
		// Returns the enum name of the instance's state as a string; this also needs a prior
		// Connect, because ioio must not be null.
		return ioio.getState().toString();
	}

	/**
	 * BeginBatch and EndBatch frame a group of board operations. Each raises its own fixed event,
	 * beginbatch_done or endbatch_done, so a caller can wait for one before issuing the next.
	 */
	public void BeginBatch(final BA ba) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					ioio.beginBatch();
					ba.raiseEventFromDifferentThread(this, null, 0, "beginbatch_done", false, new Object[] { true });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, "beginbatch_done", false, new Object[] { false });
				}
			}
		}, this, 0);
	}

	/**
	 * Closes the batch opened by BeginBatch and reports through endbatch_done.
	 */
	public void EndBatch(final BA ba) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					ioio.endBatch();
					ba.raiseEventFromDifferentThread(this, null, 0, "endbatch_done", false, new Object[] { true });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, "endbatch_done", false, new Object[] { false });
				}
			}
		}, this, 0);
	}

	/**
	 * Calls sync on the board and raises synch_done once it returns, or false if it threw.
	 */
	public void Synch(final BA ba) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					ioio.sync();
					ba.raiseEventFromDifferentThread(this, null, 0, "synch_done", false, new Object[] { true });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, "synch_done", false, new Object[] { false });
				}
			}
		}, this, 0);
	}

	/**
	 * Casts ba.context to ContextWrapper and passes it to onCreate of every context-dependent
	 * bootstrap. Calling Initialize first means the bootstraps it adds are in the registry and
	 * receive the context too.
	 */
	public void ReceiverRegister(BA ba) {
		for (IOIOConnectionBootstrap bootstrap : IOIOConnectionRegistry.getBootstraps()) {
			if (bootstrap instanceof ContextWrapperDependent) {
				((ContextWrapperDependent) bootstrap).onCreate((ContextWrapper) ba.context);
				Log.i("B4A IOIO register -- ", bootstrap.getClass().toString());
			}
		}
	}
	
	/**
	 * Counterpart of ReceiverRegister: calls onDestroy on the same context-dependent bootstraps.
	 */
	public void ReceiverUnregister() {
		for (IOIOConnectionBootstrap bootstrap : IOIOConnectionRegistry.getBootstraps()) {
			if (bootstrap instanceof ContextWrapperDependent) {
				((ContextWrapperDependent) bootstrap).onDestroy();
				Log.i("B4A IOIO unregister -- ", bootstrap.getClass().toString());
			}
		}
	}
	/**
	 * Opens every context-dependent bootstrap, not only the one for the requested type;
	 * IOIOFactory calls it before creating an accessory or device connection.
	 */
	private void StreamOpen() {
		for (IOIOConnectionBootstrap bootstrap : IOIOConnectionRegistry.getBootstraps()) {
			if (bootstrap instanceof ContextWrapperDependent) {
				((ContextWrapperDependent) bootstrap).open();
				Log.i("B4A IOIO open stream -- ", bootstrap.getClass().toString());
			}
		}
	}
	/**
	 * Called by Disconnect after an accessory or device link; it closes every context-dependent
	 * bootstrap, like StreamOpen opened them.
	 */
	private void StreamClose() {
		for (IOIOConnectionBootstrap bootstrap : IOIOConnectionRegistry.getBootstraps()) {
			if (bootstrap instanceof ContextWrapperDependent) {
				((ContextWrapperDependent) bootstrap).close();
				Log.i("B4A IOIO close stream -- ", bootstrap.getClass().toString());
			}
		}
	}

	/**
	 * Like every Open method below, this raises EventName_open with true and the new object. On
	 * failure it raises false and null, so the handler must check the flag before using the second
	 * argument.
	 */
	public void OpenAnalogInput(final BA ba, final String EventName, final int pin) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					AnalogInput analogIn = ioio.openAnalogInput(pin);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { true, analogIn });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { false, null });
				}
			}
		}, this, 0);
	}

	/**
	 * mode selects floating, pull-up or pull-down input; the object delivered by the event is
	 * wrapped by the DigitalInput class below.
	 */
	public void OpenDigitalInput(final BA ba, final String EventName, final int pin, final DigitalInput.Spec.Mode mode) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					DigitalInput digitalIn = ioio.openDigitalInput(pin, mode);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { true, digitalIn });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { false, null });
				}
			}
		}, this, 0);
	}

	/**
	 * startValue is the level the pin takes as soon as it opens, before any later write.
	 */
	public void OpenDigitalOutput(final BA ba, final String EventName, final int pin, final DigitalOutput.Spec.Mode mode, final boolean startValue) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					DigitalOutput digitalOut = ioio.openDigitalOutput(pin, mode, startValue);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { true, digitalOut });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { false, null });
				}
			}
		}, this, 0);
	}

	/**
	 * The pin's input mode is wrapped in a DigitalInput.Spec, because openPulseInput takes a spec,
	 * not a bare pin number. rate, pulsemode and doublePrecision are passed straight through.
	 */
	public void OpenPulseInput(final BA ba, final String EventName, final int pin, final DigitalInput.Spec.Mode ipmode, final PulseInput.ClockRate rate, final PulseInput.PulseMode pulsemode,
			final boolean doublePrecision) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					DigitalInput.Spec pinSpec = new DigitalInput.Spec(pin, ipmode);
					PulseInput pulsein = ioio.openPulseInput(pinSpec, rate, pulsemode, doublePrecision);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { true, pulsein });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { false, null });
				}
			}
		}, this, 0);
	}

	/**
	 * freqHz is the PWM frequency; duty cycle or pulse width is set later through the PwmOutput
	 * wrapper.
	 */
	public void OpenPwmOutput(final BA ba, final String EventName, final int pin, final DigitalOutput.Spec.Mode mode, final int freqHz) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					DigitalOutput.Spec pinSpec = new DigitalOutput.Spec(pin, mode);
					PwmOutput pwm = ioio.openPwmOutput(pinSpec, freqHz);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { true, pwm });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { false, null });
				}
			}
		}, this, 0);
	}

	/**
	 * filterTime is passed to openCapSense unchanged; it can be changed later with FilterCoef.
	 */
	public void OpenCapSense(final BA ba, final String EventName, final int pin, final float filterTime) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					CapSense capsense = ioio.openCapSense(pin, filterTime);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { true, capsense });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { false, null });
				}
			}
		}, this, 0);
	}

	/**
	 * Any pin number below 1 becomes a null spec. For example, rx = -1 (NO_PIN) and tx = 5 give a
	 * transmit-only UART. Besides the Uart, the success event carries its input and output
	 * streams, so the handler does not need the InputStream or OutputStream calls.
	 */
	public void OpenUart(final BA ba, final String EventName, final int rx, final DigitalInput.Spec.Mode rxmode, final int tx, final DigitalOutput.Spec.Mode txmode, final int baud,
			final Uart.Parity parity, final Uart.StopBits stopbits) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					DigitalInput.Spec rxspec = (rx < 1 ? null : new DigitalInput.Spec(rx, rxmode));
					DigitalOutput.Spec txspec = (tx < 1 ? null : new DigitalOutput.Spec(tx, txmode));
					Uart uart = ioio.openUart(rxspec, txspec, baud, parity, stopbits);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { true, uart, uart.getInputStream(), uart.getOutputStream() });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { false, null, null, null });
				}
			}
		}, this, 0);
	}

	/**
	 * config is normally ChannelConfig.ChannelConfigArray, filled entry by entry before this call.
	 */
	public void OpenSequencer(final BA ba, final String EventName, final Sequencer.ChannelConfig[] config) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					Sequencer sequencer = ioio.openSequencer(config);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { true, sequencer });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { false, null });
				}
			}
		}, this, 0);
	}

	/**
	 * twiNum chooses the TWI module; smbus is passed to openTwiMaster as given.
	 */
	public void OpenTwiMaster(final BA ba, final String EventName, final int twiNum, final TwiMaster.Rate rate, final boolean smbus) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					TwiMaster twi = ioio.openTwiMaster(twiNum, rate, smbus);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { true, twi });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { false, null });
				}
			}
		}, this, 0);
	}

	/**
	 * Each slave-select pin is paired by index with an entry of slaveselectmodes, so both arrays
	 * need the same length. A shorter modes array, or an entry that is not a
	 * DigitalOutput.Spec.Mode, throws inside the runnable and is reported as false.
	 */
	public void OpenSpiMaster(final BA ba, final String EventName, final int misopin, final DigitalInput.Spec.Mode misomode, final int mosipin, final DigitalOutput.Spec.Mode mosimode,
			final int clkpin, final DigitalOutput.Spec.Mode clkmode, final int[] slaveselectpins, final Object[] slaveselectmodes, final SpiMaster.Rate rate,
			final boolean invertClk, final boolean sampleOnTrailing) {
		BA.submitRunnable(new Runnable() {
			@Override
			public void run() {
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				try {
					DigitalInput.Spec misoSpec = new DigitalInput.Spec(misopin, misomode);
					DigitalOutput.Spec mosiSpec = new DigitalOutput.Spec(mosipin, mosimode);
					DigitalOutput.Spec clkSpec = new DigitalOutput.Spec(clkpin, clkmode);
					DigitalOutput.Spec[] slaveSpec = new DigitalOutput.Spec[slaveselectpins.length];
					for (int i = 0; i < slaveSpec.length; i++)
						slaveSpec[i] = new DigitalOutput.Spec(slaveselectpins[i], (DigitalOutput.Spec.Mode) slaveselectmodes[i]);
					SpiMaster.Config config = new SpiMaster.Config(rate, invertClk, sampleOnTrailing);
					SpiMaster spi = ioio.openSpiMaster(misoSpec, mosiSpec, clkSpec, slaveSpec, config);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { true, spi });
				} catch (Exception e) {
					ba.setLastException(e);
					ba.raiseEventFromDifferentThread(this, null, 0, EventName + "_open", true, new Object[] { false, null });
				}
			}
		}, this, 0);
	}

	/**
	 * Wraps the SpiMaster from OpenSpiMaster. Transfers run on worker runnables and report through
	 * EventName_done; getStatus reads the last async result.
	 */
	@BA.ShortName("SpiMaster")
	public static class B4ASpiMaster extends AbsObjectWrapper<SpiMaster> {
		/**
		 * Set only by WriteReadAsync; it stays null until the first async transfer has started.
		 */
		private SpiMaster.Result result;
		/**
		 * Clock rates to pass as the rate argument of OpenSpiMaster.
		 */
		public SpiMaster.Rate RATE_125K = SpiMaster.Rate.RATE_125K;
		public SpiMaster.Rate RATE_142K = SpiMaster.Rate.RATE_142K;
		public SpiMaster.Rate RATE_166K = SpiMaster.Rate.RATE_166K;
		public SpiMaster.Rate RATE_1_3M = SpiMaster.Rate.RATE_1_3M;
		public SpiMaster.Rate RATE_1M = SpiMaster.Rate.RATE_1M;
		public SpiMaster.Rate RATE_200K = SpiMaster.Rate.RATE_200K;
		public SpiMaster.Rate RATE_250K = SpiMaster.Rate.RATE_250K;
		public SpiMaster.Rate RATE_2_2M = SpiMaster.Rate.RATE_2_2M;
		public SpiMaster.Rate RATE_2_6M = SpiMaster.Rate.RATE_2_6M;
		public SpiMaster.Rate RATE_2M = SpiMaster.Rate.RATE_2M;
		public SpiMaster.Rate RATE_31K = SpiMaster.Rate.RATE_31K;
		public SpiMaster.Rate RATE_333K = SpiMaster.Rate.RATE_333K;
		public SpiMaster.Rate RATE_35K = SpiMaster.Rate.RATE_35K;
		public SpiMaster.Rate RATE_3_2M = SpiMaster.Rate.RATE_3_2M;
		public SpiMaster.Rate RATE_41K = SpiMaster.Rate.RATE_41K;
		public SpiMaster.Rate RATE_4M = SpiMaster.Rate.RATE_4M;
		public SpiMaster.Rate RATE_500K = SpiMaster.Rate.RATE_500K;
		public SpiMaster.Rate RATE_50K = SpiMaster.Rate.RATE_50K;
		public SpiMaster.Rate RATE_571K = SpiMaster.Rate.RATE_571K;
		public SpiMaster.Rate RATE_5_3M = SpiMaster.Rate.RATE_5_3M;
		public SpiMaster.Rate RATE_62K = SpiMaster.Rate.RATE_62K;
		public SpiMaster.Rate RATE_666K = SpiMaster.Rate.RATE_666K;
		public SpiMaster.Rate RATE_800K = SpiMaster.Rate.RATE_800K;
		public SpiMaster.Rate RATE_83K = SpiMaster.Rate.RATE_83K;
		public SpiMaster.Rate RATE_8M = SpiMaster.Rate.RATE_8M;
		/**
		 * Pin modes for the MOSI, clock and slave-select outputs and the MISO input of
		 * OpenSpiMaster.
		 */
		public final DigitalOutput.Spec.Mode OP_NORMAL = DigitalOutput.Spec.Mode.NORMAL;
		public final DigitalOutput.Spec.Mode OP_OPEN_DRAIN = DigitalOutput.Spec.Mode.OPEN_DRAIN;
		public final DigitalInput.Spec.Mode IP_FLOATING = DigitalInput.Spec.Mode.FLOATING;
		public final DigitalInput.Spec.Mode IP_PULL_DOWN = DigitalInput.Spec.Mode.PULL_DOWN;
		public final DigitalInput.Spec.Mode IP_PULL_UP = DigitalInput.Spec.Mode.PULL_UP;

		/**
		 * No event is raised and nothing is caught, so a failure in close ends the worker runnable
		 * silently.
		 */
		public void Close() {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					getObject().close();
				}
			}, this, 0);
		}

		/**
		 * The buffers are copied on the caller's thread before submission, so a null array throws
		 * right away. The transfer fills only the copy, so the bytes read come back as the third
		 * event argument, not in readData. writeRead blocks until the transaction finishes.
		 */
		public void WriteRead(final BA ba, final String EventName, final int slave, final byte[] writeData, final int writeSize, final int totalSize,
				final byte[] readData, final int readSize) {
			// work on copies of the caller's buffers
			final byte[] wData = new byte[writeData.length];
			System.arraycopy(writeData, 0, wData, 0, writeData.length);
			final byte[] rData = new byte[readData.length];
			System.arraycopy(readData, 0, rData, 0, readData.length);
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().writeRead(slave, wData, writeSize, totalSize, rData, readSize);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true, wData, rData });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false, null, null });
					}
				}
			}, this, 0);
		}

		/**
		 * The async call returns a result object at once and stores it for getStatus. The worker
		 * then sleeps msPause ms before raising the event, giving the transfer time to fill the
		 * copied read buffer. getStatus tells whether it has actually completed.
		 */
		public void WriteReadAsync(final BA ba, final String EventName, final int slave, final byte[] writeData, final int writeSize, final int totalSize,
				final byte[] readData, final int readSize, final int msPause) {
			// work on copies of the caller's buffers
			final byte[] wData = new byte[writeData.length];
			System.arraycopy(writeData, 0, wData, 0, writeData.length);
			final byte[] rData = new byte[readData.length];
			System.arraycopy(readData, 0, rData, 0, readData.length);
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						result = getObject().writeReadAsync(slave, wData, writeSize, totalSize, rData, readSize);
						SystemClock.sleep(msPause);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true, wData, rData });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false, null, null });
					}
				}
			}, this, 0);
		}

		// Reads the ready flag of the last async result by reflection
		public boolean getStatus() throws SecurityException, NoSuchFieldException, IllegalArgumentException,
				IllegalAccessException {
			// Reads the ready_ flag of the stored result by reflection. Before any WriteReadAsync
			// the result is null, and getBoolean on an instance field of a null object throws
			// NullPointerException.
			Field field = SpiMaster.Result.class.getField("ready_");
			field.setAccessible(true);
			return field.getBoolean(result);
		}
	}

	/**
	 * Wraps the TwiMaster from OpenTwiMaster, using the same copy, worker and event pattern as the
	 * SPI wrapper.
	 */
	@BA.ShortName("TwiMaster")
	public static class B4ATwiMaster extends AbsObjectWrapper<TwiMaster> {
		/**
		 * Last result from WriteReadAsync; getStatus reads its ready and success flags.
		 */
		private TwiMaster.Result result;
		public TwiMaster.Rate RATE_100KHZ = TwiMaster.Rate.RATE_100KHz;
		public TwiMaster.Rate RATE_1MHz = TwiMaster.Rate.RATE_1MHz;
		public TwiMaster.Rate RATE_400KHZ = TwiMaster.Rate.RATE_400KHz;

		public void Close() {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					getObject().close();
				}
			}, this, 0);
		}

		/**
		 * The first event argument says only that no exception occurred; the second is the
		 * library's own transaction result, so true then false means the exchange ran but the
		 * slave did not complete it.
		 */
		public void WriteRead(final BA ba, final String EventName, final int address, final boolean tenBitAddr, final byte[] writeData, final int writeSize,
				final byte[] readData, final int readSize, final int msPause) {
			// work on copies of the caller's buffers
			final byte[] wData = new byte[writeData.length];
			System.arraycopy(writeData, 0, wData, 0, writeData.length);
			final byte[] rData = new byte[readData.length];
			System.arraycopy(readData, 0, rData, 0, readData.length);
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						boolean success = getObject().writeRead(address, tenBitAddr, wData, writeSize, rData, readSize);
						SystemClock.sleep(msPause);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true, success, wData, rData });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false, false, null, null });
					}
				}
			}, this, 0);
		}

		/**
		 * Unlike the SPI version there is no pause, so the event fires right after the request is
		 * queued. The read buffer in the event may still be unfilled; poll getStatus until ready.
		 */
		public void WriteReadAsync(final BA ba, final String EventName, final int address, final boolean tenBitAddr, final byte[] writeData, final int writeSize,
				final byte[] readData, final int readSize) throws ConnectionLostException {
			// work on copies of the caller's buffers
			final byte[] wData = new byte[writeData.length];
			System.arraycopy(writeData, 0, wData, 0, writeData.length);
			final byte[] rData = new byte[readData.length];
			System.arraycopy(readData, 0, rData, 0, readData.length);
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						result = getObject().writeReadAsync(address, tenBitAddr, wData, writeSize, rData, readSize);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true, wData, rData });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false, null, null });
					}
				}
			}, this, 0);
		}

		// Returns {ready, success} of the last async result, read by reflection
		public boolean[] getStatus() throws SecurityException, NoSuchFieldException, IllegalArgumentException,
				IllegalAccessException {
			// Both flags start false, and success is read only once ready is true, so a pending
			// transfer gives {false, false} and a finished but failed one gives {true, false}.
			boolean[] status = { false, false };
			Field readyField = TwiMaster.Result.class.getField("ready_");
			readyField.setAccessible(true);
			status[0] = readyField.getBoolean(result);
			if (status[0]) {
				Field successField = TwiMaster.Result.class.getField("success_");
				successField.setAccessible(true);
				status[1] = successField.getBoolean(result);
			}
			return status;
		}
	}

	/**
	 * Wraps the Sequencer from OpenSequencer. Each call runs on its own worker runnable and raises
	 * EventName_done, carrying only the flag for commands and the flag plus data for queries.
	 */
	@BA.ShortName("Sequencer")
	public static class B4ASequencerWrapper extends AbsObjectWrapper<Sequencer> {
		/**
		 * Event types accepted by waitEventType and returned in the type argument of waitEvent and
		 * lastEvent.
		 */
		public final Sequencer.Event.Type CLOSED = Sequencer.Event.Type.CLOSED;
		public final Sequencer.Event.Type CUE_STARTED = Sequencer.Event.Type.CUE_STARTED;
		public final Sequencer.Event.Type PAUSED = Sequencer.Event.Type.PAUSED;
		public final Sequencer.Event.Type STALLED = Sequencer.Event.Type.STALLED;
		public final Sequencer.Event.Type STOPPED = Sequencer.Event.Type.STOPPED;
		/**
		 * Same fire-and-forget close as the other wrappers: no event and no exception handling.
		 */
		public void Close() {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					getObject().close();
				}
			}, this, 0);
		}

		/**
		 * ChannelCueArray is normally ChannelCue.ChannelCueArray with one cue per configured
		 * channel; Duration is passed to push unchanged.
		 */
		public void push(final BA ba, final String EventName, final Sequencer.ChannelCue[] ChannelCueArray, final int Duration) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().push(ChannelCueArray, Duration);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * Applies the given cues immediately instead of queueing them; the outcome arrives in
		 * EventName_done.
		 */
		public void manualStart(final BA ba, final String EventName, final Sequencer.ChannelCue[] ChannelCueArray) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().manualStart(ChannelCueArray);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * start and stop take no arguments and only report success through EventName_done.
		 */
		public void start(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().start();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * Calls stop on the sequencer and reports the outcome through EventName_done.
		 */
		public void stop(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().stop();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * Calls pause on the sequencer; the flag in EventName_done tells whether the call
		 * returned.
		 */
		public void pause(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().pause();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * Counterpart of manualStart; it reports through EventName_done.
		 */
		public void manualStop(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().manualStop();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * On success the second event argument is the count from available(); on failure it is
		 * null.
		 */
		public void available(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						int available = getObject().available();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, available });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, null });
					}
				}
			}, this, 0);
		}

		/**
		 * Blocks the worker until the sequencer reports the given event type, then raises
		 * EventName_done.
		 */
		public void waitEventType(final BA ba, final String EventName, final Sequencer.Event.Type SequencerEvent) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().waitEventType(SequencerEvent);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * Sets how many sequencer events are kept in the queue read by waitEvent.
		 */
		public void setEventQueueSize(final BA ba, final String EventName, final int EventQueueSize) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().setEventQueueSize(EventQueueSize);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * Blocks for the next queued event and delivers its numCuesStarted and type as the second
		 * and third arguments, or null and null on failure.
		 */
		public void waitEvent(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						Sequencer.Event event = getObject().waitEvent();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, event.numCuesStarted, event.type });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, null, null });
					}
				}
			}, this, 0);
		}

		/**
		 * Same payload as waitEvent, but taken from getLastEvent.
		 */
		public void lastEvent(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						Sequencer.Event event = getObject().getLastEvent();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, event.numCuesStarted, event.type });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, null, null });
					}
				}
			}, this, 0);
		}
	}

	@BA.ShortName("ChannelCue")
	// An array of cues, one per channel, filled with
	// ChannelCuePwmPosition, ChannelCuePwmSpeed, ChannelCueFmSpeed,
	// ChannelCueSteps and ChannelCueBinary
	public static class B4AChannelCue {
		/**
		 * Stays null until Initialize runs, so every setter below needs Initialize first.
		 */
		public Sequencer.ChannelCue[] ChannelCueArray;
		/**
		 * Clock choices for the clk argument of ChannelCueSteps.
		 */
		public final Sequencer.Clock CLK_62K5 = Sequencer.Clock.CLK_62K5;
		public final Sequencer.Clock CLK_250K = Sequencer.Clock.CLK_250K;
		public final Sequencer.Clock CLK_2M = Sequencer.Clock.CLK_2M;
		public final Sequencer.Clock CLK_16M = Sequencer.Clock.CLK_16M;

		/**
		 * ChannelNumber in the setters is a 0-based index: MaxChannels = 3 allows channels 0, 1
		 * and 2, and 3 throws ArrayIndexOutOfBoundsException on the caller's thread. Slots never
		 * set stay null.
		 */
		public void Initialize(final int MaxChannels) {
			ChannelCueArray = new Sequencer.ChannelCue[MaxChannels];
		}

		/**
		 * Each setter builds a new cue of its kind and overwrites whatever cue was at that index,
		 * so setting a channel twice keeps only the last one.
		 */
		public void ChannelCuePwmPosition(final int ChannelNumber, final int pulseWidthUs) {
			Sequencer.ChannelCuePwmPosition cue = new Sequencer.ChannelCuePwmPosition();
			cue.pulseWidth = pulseWidthUs;
			ChannelCueArray[ChannelNumber] = cue;
		}

		public void ChannelCuePwmSpeed(final int ChannelNumber, final int pulseWidthUs) {
			Sequencer.ChannelCuePwmSpeed cue = new Sequencer.ChannelCuePwmSpeed();
			cue.pulseWidth = pulseWidthUs;
			ChannelCueArray[ChannelNumber] = cue;
		}

		/**
		 * period is copied into the cue as given; no unit conversion is done here.
		 */
		public void ChannelCueFmSpeed(final int ChannelNumber, final int period) {
			Sequencer.ChannelCueFmSpeed cue = new Sequencer.ChannelCueFmSpeed();
			cue.period = period;
			ChannelCueArray[ChannelNumber] = cue;
		}

		/**
		 * The steps cue needs clock, period and pulse width; all three are stored unchanged.
		 */
		public void ChannelCueSteps(final int ChannelNumber, final Sequencer.Clock clk, final int period, final int pulseWidth) {
			Sequencer.ChannelCueSteps cue = new Sequencer.ChannelCueSteps();
			cue.clk = clk;
			cue.period = period;
			cue.pulseWidth = pulseWidth;
			ChannelCueArray[ChannelNumber] = cue;
		}

		/**
		 * targetValue becomes the level the binary channel should have for this cue.
		 */
		public void ChannelCueBinary(final int ChannelNumber, final boolean targetValue) {
			Sequencer.ChannelCueBinary cue = new Sequencer.ChannelCueBinary();
			cue.value = targetValue;
			ChannelCueArray[ChannelNumber] = cue;
		}
	}

	@BA.ShortName("ChannelConfig")
	// An array of channel configs, one per channel, filled with
	// ChannelConfigPwmPosition, ChannelConfigPwmSpeed, ChannelConfigFmSpeed,
	// ChannelConfigSteps and ChannelConfigBinary
	public static class B4AChannelConfig {
		/**
		 * Like ChannelCueArray, this stays null until Initialize, and each setter replaces the
		 * config at index ChannelNumber.
		 */
		public Sequencer.ChannelConfig[] ChannelConfigArray;
		/**
		 * Output pin modes for the pinMode argument of every config setter.
		 */
		public final DigitalOutput.Spec.Mode OP_NORMAL = DigitalOutput.Spec.Mode.NORMAL;
		public final DigitalOutput.Spec.Mode OP_OPEN_DRAIN = DigitalOutput.Spec.Mode.OPEN_DRAIN;
		public final Sequencer.Clock CLK_62K5 = Sequencer.Clock.CLK_62K5;
		public final Sequencer.Clock CLK_250K = Sequencer.Clock.CLK_250K;
		public final Sequencer.Clock CLK_2M = Sequencer.Clock.CLK_2M;
		public final Sequencer.Clock CLK_16M = Sequencer.Clock.CLK_16M;

		/**
		 * Sizes the array; its index order is the channel order OpenSequencer receives.
		 */
		public void Initialize(final int MaxChannels) {
			ChannelConfigArray = new Sequencer.ChannelConfig[MaxChannels];
		}

		/**
		 * Each config wraps its output pin and mode in a DigitalOutput.Spec, so the setters take a
		 * pin number, not a spec.
		 */
		public void ChannelConfigPwmPosition(final int ChannelNumber, final Sequencer.Clock clkRate, final int scaleDivider, final int pulsePeriod, final int outputPinNum,
				final DigitalOutput.Spec.Mode pinMode) {
			Sequencer.ChannelConfigPwmPosition config = new Sequencer.ChannelConfigPwmPosition(clkRate, scaleDivider, pulsePeriod, new DigitalOutput.Spec(outputPinNum, pinMode));
			ChannelConfigArray[ChannelNumber] = config;
		}

		public void ChannelConfigPwmSpeed(final int ChannelNumber, final Sequencer.Clock clkRate, final int scaleDivider, final int pulsePeriod, final int outputPinNum,
				final DigitalOutput.Spec.Mode pinMode) {
			Sequencer.ChannelConfigPwmSpeed config = new Sequencer.ChannelConfigPwmSpeed(clkRate, scaleDivider, pulsePeriod, new DigitalOutput.Spec(outputPinNum, pinMode));
			ChannelConfigArray[ChannelNumber] = config;
		}

		/**
		 * The FM speed config takes a base divider instead of a scale divider and pulse period.
		 */
		public void ChannelConfigFmSpeed(final int ChannelNumber, final Sequencer.Clock clkRate, final int baseDivider, final int outputPinNum, final DigitalOutput.Spec.Mode pinMode) {
			Sequencer.ChannelConfigFmSpeed config = new Sequencer.ChannelConfigFmSpeed(clkRate, baseDivider, new DigitalOutput.Spec(outputPinNum, pinMode));
			ChannelConfigArray[ChannelNumber] = config;
		}

		/**
		 * Only the step pin is given; clock and timing for steps come from each ChannelCueSteps
		 * cue.
		 */
		public void ChannelConfigSteps(final int ChannelNumber, final int stepPinNum, final DigitalOutput.Spec.Mode pinMode) {
			Sequencer.ChannelConfigSteps config = new Sequencer.ChannelConfigSteps(new DigitalOutput.Spec(stepPinNum, pinMode));
			ChannelConfigArray[ChannelNumber] = config;
		}

		/**
		 * invert and trueWhenFloating are passed to the binary config unchanged.
		 */
		public void ChannelConfigBinary(final int ChannelNumber, boolean invert, boolean trueWhenFloating, final int pinNum, final DigitalOutput.Spec.Mode pinMode) {
			Sequencer.ChannelConfigBinary config = new Sequencer.ChannelConfigBinary(invert, trueWhenFloating, new DigitalOutput.Spec(pinNum, pinMode));
			ChannelConfigArray[ChannelNumber] = config;
		}
	}

	@BA.ShortName("Uart")
	public static class B4APUartWrapper extends AbsObjectWrapper<Uart> {
		/**
		 * Any value below 1 makes OpenUart pass a null spec, so -1 leaves that direction unused.
		 */
		public final int NO_PIN = -1;	
		public final DigitalOutput.Spec.Mode OP_NORMAL = DigitalOutput.Spec.Mode.NORMAL;
		public final DigitalOutput.Spec.Mode OP_OPEN_DRAIN = DigitalOutput.Spec.Mode.OPEN_DRAIN;
		public final DigitalInput.Spec.Mode IP_FLOATING = DigitalInput.Spec.Mode.FLOATING;
		public final DigitalInput.Spec.Mode IP_PULL_DOWN = DigitalInput.Spec.Mode.PULL_DOWN;
		public final DigitalInput.Spec.Mode IP_PULL_UP = DigitalInput.Spec.Mode.PULL_UP;

		/**
		 * Parity and stop-bit choices for OpenUart.
		 */
		public final Uart.Parity PARITY_EVEN = Uart.Parity.EVEN;
		public final Uart.Parity PARITY_ODD = Uart.Parity.ODD;
		public final Uart.Parity PARITY_NONE = Uart.Parity.NONE;

		public final Uart.StopBits STOPBIT_ONE = Uart.StopBits.ONE;
		public final Uart.StopBits STOPBITS_TWO = Uart.StopBits.TWO;
		/**
		 * Closes the UART on a worker runnable with no event.
		 */
		public void Close() {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					getObject().close();
				}
			}, this, 0);
		}

		/**
		 * Delivers the UART's input stream in EventName_done; OpenUart's success event already
		 * carries the same stream.
		 */
		public void InputStream(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						InputStream stream = getObject().getInputStream();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, stream });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, null });
					}
				}
			}, this, 0);
		}

		/**
		 * Delivers the UART's output stream in EventName_done, or false and null on failure.
		 */
		public void OutputStream(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						OutputStream stream = getObject().getOutputStream();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, stream });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, null });
					}
				}
			}, this, 0);
		}
	}

	@BA.ShortName("CapSense")
	public static class B4ACapSenseWrapper extends AbsObjectWrapper<CapSense> {
		/**
		 * Closes the cap-sense pin on a worker runnable and raises no event.
		 */
		public void Close() {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					getObject().close();
				}
			}, this, 0);
		}

		/**
		 * Reads first and then sleeps msPause before raising the event, so the reported value is
		 * msPause ms old when it arrives. A failure sends the integer 0, not a float.
		 */
		public void ReadWait(final BA ba, final String EventName, final int msPause) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						float read = getObject().read();
						SystemClock.sleep(msPause);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, read });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, 0 });
					}
				}
			}, this, 0);
		}

		/**
		 * Raises the fixed name filtercoef_done, so two cap-sense objects cannot be told apart by
		 * their event.
		 */
		public void FilterCoef(final BA ba, final float filterTime) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().setFilterCoef(filterTime);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, "filtercoef_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, "filtercoef_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * Blocks the worker until the reading rises above the threshold, then raises
		 * EventName_done with true.
		 */
		public void WaitOver(final BA ba, final String EventName, final float threshhold) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().waitOver(threshhold);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * The mirror of WaitOver: it waits for the reading to fall below the threshold.
		 */
		public void WaitUnder(final BA ba, final String EventName, final float threshhold) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().waitUnder(threshhold);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false });
					}
				}
			}, this, 0);
		}
	}

	@BA.ShortName("PwmOutput")
	public static class B4APwmOutputWrapper extends AbsObjectWrapper<PwmOutput> {
		public final DigitalOutput.Spec.Mode OP_NORMAL = DigitalOutput.Spec.Mode.NORMAL;
		public final DigitalOutput.Spec.Mode OP_OPEN_DRAIN = DigitalOutput.Spec.Mode.OPEN_DRAIN;
		/**
		 * Closes the PWM pin with no event; exceptions are not caught.
		 */
		public void Close() {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					getObject().close();
				}
			}, this, 0);
		}

		/**
		 * Sets the duty cycle, holds it msPause ms, then raises the fixed event dutycycle_done.
		 */
		public void DutyCycle(final BA ba, final float dutyCycle, final int msPause) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().setDutyCycle(dutyCycle);
						SystemClock.sleep(msPause);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, "dutycycle_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, "dutycycle_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * Sets the pulse width in microseconds, waits msPause ms, then raises the fixed event
		 * pulsewidth_done.
		 */
		public void PulseWidth(final BA ba, final int pulseWidthUs, final int msPause) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().setPulseWidth(pulseWidthUs);
						SystemClock.sleep(msPause);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, "pulsewidth_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, "pulsewidth_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * The direction comes from comparing start with end, and the sign of step is ignored. For
		 * example, 1000 to 2000 with step 250 sets 1000, 1250, 1500, 1750 and 2000, with msPause
		 * after each. With step 300 it stops at 1900, because the end is reached only on exact
		 * multiples. step must be nonzero, or the index never moves and the loop never ends.
		 */
		public void PulseWidthSweep(final BA ba, final String EventName, final int pulseWidthStart, final int pulseWidthEnd, final int step, final int msPause) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					int stepSize = Math.abs(step);
					try {
						if (pulseWidthStart <= pulseWidthEnd) {
							for (int i = pulseWidthStart; i <= pulseWidthEnd; i = i + stepSize) {
								getObject().setPulseWidth(i);
								SystemClock.sleep(msPause);
							}
						} else {
							// Descending sweep: the same step size is subtracted until the value
							// would drop below the end.
							for (int i = pulseWidthStart; i >= pulseWidthEnd; i = i - stepSize) {
								getObject().setPulseWidth(i);
								SystemClock.sleep(msPause);
							}
						}
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}
	}

	@BA.ShortName("PulseInput")
	public static class B4APulseInputWrapper extends AbsObjectWrapper<PulseInput> {
		public final DigitalInput.Spec.Mode IP_FLOATING = DigitalInput.Spec.Mode.FLOATING;
		public final DigitalInput.Spec.Mode IP_PULL_DOWN = DigitalInput.Spec.Mode.PULL_DOWN;
		public final DigitalInput.Spec.Mode IP_PULL_UP = DigitalInput.Spec.Mode.PULL_UP;
		/**
		 * Clock rates and pulse modes for the rate and pulsemode arguments of OpenPulseInput.
		 */
		public final PulseInput.ClockRate RATE_16MHZ = PulseInput.ClockRate.RATE_16MHz;
		public final PulseInput.ClockRate RATE_2MHZ = PulseInput.ClockRate.RATE_2MHz;
		public final PulseInput.ClockRate RATE_625KHZ = PulseInput.ClockRate.RATE_62KHz;
		public final PulseInput.ClockRate RATE_250KHZ = PulseInput.ClockRate.RATE_250KHz;
		public final PulseInput.PulseMode POSITIVE = PulseInput.PulseMode.POSITIVE;
		public final PulseInput.PulseMode NEGATIVE = PulseInput.PulseMode.NEGATIVE;
		public final PulseInput.PulseMode FREQ = PulseInput.PulseMode.FREQ;
		public final PulseInput.PulseMode FREQ_SCALE_4 = PulseInput.PulseMode.FREQ_SCALE_4;
		public final PulseInput.PulseMode FREQ_SCALE_16 = PulseInput.PulseMode.FREQ_SCALE_16;
		/**
		 * Closes the pulse input on a worker runnable with no event.
		 */
		public void Close() {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					getObject().close();
				}
			}, this, 0);
		}

		/**
		 * Reports the value from getDuration; on failure the second argument is the integer 0.
		 */
		public void Duration(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						float duration = getObject().getDuration();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, duration });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, 0 });
					}
				}
			}, this, 0);
		}

		/**
		 * Reports the value from getFrequency as a float; a failure sends 0.
		 */
		public void Frequency(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						float frequency = getObject().getFrequency();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, frequency });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, 0 });
					}
				}
			}, this, 0);
		}

		/**
		 * Collects one getFrequency reading per loop into a BA List and pauses msPause between
		 * readings. For example, samples = 3 and msPause = 100 give three values over about 300
		 * ms. samples of 0 or less gives an empty list, and a failure still delivers the readings
		 * gathered so far.
		 */
		public void FrequencySample(final BA ba, final String EventName, final int samples, final int msPause) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					List list = new List();
					list.Initialize();
					try {
						for (int i = 1; i <= samples; i++) {
							list.getObject().add(getObject().getFrequency());
							SystemClock.sleep(msPause);
						}
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, list });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, list });
					}
				}
			}, this, 0);
		}

		/**
		 * Uses getDurationBuffered instead of getDuration, so the value comes from the buffered
		 * pulse measurements.
		 */
		public void WaitPulseDuration(final BA ba, final String EventName) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						float duration = getObject().getDurationBuffered();
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, duration });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, 0 });
					}
				}
			}, this, 0);
		}
	}

	@BA.ShortName("DigitalOutput")
	public static class B4ADigitalOutputWrapper extends AbsObjectWrapper<DigitalOutput> {
		public final DigitalOutput.Spec.Mode OP_NORMAL = DigitalOutput.Spec.Mode.NORMAL;
		public final DigitalOutput.Spec.Mode OP_OPEN_DRAIN = DigitalOutput.Spec.Mode.OPEN_DRAIN;
		/**
		 * Closes the output pin with no event.
		 */
		public void Close() {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					getObject().close();
				}
			}, this, 0);
		}

		// Pulse(msHI,msLow,cycles)
		public void Pulse(final BA ba, final String EventName, final int msHi, final int msLow, final int Cycles, final Boolean PulseHigh) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						// PulseHigh is a Boolean object; a null value throws when unboxed here and
						// is reported as false.
						if (PulseHigh == true) {
							getObject().write(false);
							for (int i = 1; i <= Cycles; i++) {
								if (msHi != 0) {
									getObject().write(true);
									SystemClock.sleep(msHi);	
								}
								getObject().write(false);
								SystemClock.sleep(msLow);
							}
						} else {
							getObject().write(true);
							for (int i = 1; i <= Cycles; i++) {
								if (msLow != 0) {
									getObject().write(false);
									SystemClock.sleep(msLow);	
								}
								getObject().write(true);
								SystemClock.sleep(msHi);	
							}
						}
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}

		/**
		 * Writes the level, then holds msPause ms before the event, so the handler runs only after
		 * the pin has kept the value for that long.
		 */
		public void WriteWait(final BA ba, final String EventName, final boolean value, final int msPause) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().write(value);
						SystemClock.sleep(msPause);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", false, new Object[] { false });
					}
				}
			}, this, 0);
		}
	}

	@BA.ShortName("DigitalInput")
	public static class B4ADigitalInputWrapper extends AbsObjectWrapper<DigitalInput> {
		public final DigitalInput.Spec.Mode IP_FLOATING = DigitalInput.Spec.Mode.FLOATING;
		public final DigitalInput.Spec.Mode IP_PULL_DOWN = DigitalInput.Spec.Mode.PULL_DOWN;
		public final DigitalInput.Spec.Mode IP_PULL_UP = DigitalInput.Spec.Mode.PULL_UP;

		/**
		 * Closes the input pin with no event.
		 */
		public void Close() {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					getObject().close();
				}
			}, this, 0);
		}

		/**
		 * Blocks the worker until the pin reads the given level, then raises EventName_done.
		 */
		public void waitForValue(final BA ba, final String EventName, final boolean state) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						getObject().waitForValue(state);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false });
					}
				}
			}, this, 0);
		}

		// NOTE: this returns directly and does not raise an event
		public boolean getRead() throws InterruptedException, ConnectionLostException {
			// Runs on the caller's thread and can block inside read, so it is meant for quick
			// polls.
			return getObject().read();
		}

		/**
		 * Reads once, sleeps msPause, then reports the level; a failure sends false as the value.
		 */
		public void ReadWait(final BA ba, final String EventName, final int msPause) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						boolean read = getObject().read();
						SystemClock.sleep(msPause);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, read });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, false });
					}
				}
			}, this, 0);
		}

		/**
		 * Takes samples readings mspause apart into a BA List; a failure still delivers the
		 * partial list.
		 */
		public void ReadSample(final BA ba, final String EventName, final int samples, final int mspause) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					List list = new List();
					list.Initialize();
					try {
						for (int i = 1; i <= samples; i++) {
							list.getObject().add(getObject().read());
							SystemClock.sleep(mspause);
						}
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, list });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, list });
					}
				}
			}, this, 0);
		}
	}

	@BA.ShortName("AnalogInput")
	public static class B4AAnalogueInputWrapper extends AbsObjectWrapper<AnalogInput> {
		/**
		 * Closes the analog pin with no event.
		 */
		public void Close() {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					getObject().close();
				}
			}, this, 0);
		}

		/**
		 * Runs on the caller's thread; VoltageWait is the event-based form.
		 */
		public float getVoltage() throws InterruptedException, ConnectionLostException {
			return getObject().getVoltage();
		}

		/**
		 * Reads the voltage, sleeps msPause, then reports; a failure sends the integer 0.
		 */
		public void VoltageWait(final BA ba, final String EventName, final int msPause) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					try {
						float volt = getObject().getVoltage();
						SystemClock.sleep(msPause);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, volt });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, 0 });
					}
				}
			}, this, 0);
		}

		// NOTE: this returns directly and does not raise an event
		public float getReference() {
			// The reference voltage, returned directly from the wrapped input.
			return getObject().getReference();
		}

		/**
		 * Direct read on the caller's thread, the counterpart of getVoltage for the scaled
		 * reading.
		 */
		public float getRead() throws InterruptedException, ConnectionLostException {
			return getObject().read();
		}

		/**
		 * read starts at 0, so a failure in read() reports 0 with the false flag.
		 */
		public void ReadWait(final BA ba, final String EventName, final int msPause) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					float read = 0;
					try {
						read = getObject().read();
						SystemClock.sleep(msPause);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, read });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, read });
					}
				}
			}, this, 0);
		}

		/**
		 * Sets the sample buffer size directly on the caller's thread; ReadSample and
		 * VoltageSample set it themselves.
		 */
		public void setBuffer(final int buffersize) throws ConnectionLostException {
			getObject().setBuffer(buffersize);
		}

		/**
		 * Direct getters for the buffer counters that the sample methods also return in their
		 * events.
		 */
		public int getOverflowCount() throws ConnectionLostException {
			return getObject().getOverflowCount();
		}

		public int getAvailable() throws ConnectionLostException {
			return getObject().available();
		}

		/**
		 * Takes one buffered reading on the caller's thread.
		 */
		public float getReadBuffered() throws InterruptedException, ConnectionLostException {
			return getObject().readBuffered();
		}

		/**
		 * The buffer is sized to samples, and that many buffered readings fill the list. The
		 * leftover count and the overflow count are then captured, and setBuffer(0) ends
		 * buffering. For example, samples = 100 yields 100 values plus the two counts. On failure
		 * the partial list goes out with whatever counts were reached.
		 */
		public void ReadSample(final BA ba, final String EventName, final int buffersize, final int samples) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					List list = new List();
					list.Initialize();
					int sampleOverflow = 0;
					int bufferOverflow = 0;
					try {
						getObject().setBuffer(samples);
						for (int i = 1; i <= samples; i++) {
							list.getObject().add(getObject().readBuffered());
						}
						sampleOverflow = getObject().available();
						bufferOverflow = getObject().getOverflowCount();						
						// The buffer is set back to 0 before the event, so a later read or
						// getVoltage call is unbuffered again.
						getObject().setBuffer(0);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, list, sampleOverflow, bufferOverflow });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, list, sampleOverflow, bufferOverflow  });
					}
				}
			}, this, 0);
		}

		/**
		 * Takes one buffered voltage reading on the caller's thread.
		 */
		public float getVoltageBuffered() throws InterruptedException, ConnectionLostException {
			return getObject().getVoltageBuffered();
		}

		/**
		 * Same buffered sequence as ReadSample, but each element is a voltage from
		 * getVoltageBuffered.
		 */
		public void VoltageSample(final BA ba, final String EventName, final int buffersize, final int samples) {
			BA.submitRunnable(new Runnable() {
				@Override
				public void run() {
					Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
					List list = new List();
					list.Initialize();
					int sampleOverflow = 0;
					int bufferOverflow = 0;
					try {
						getObject().setBuffer(samples);
						for (int i = 1; i <= samples; i++) {
							list.getObject().add(getObject().getVoltageBuffered());
						}
						sampleOverflow = getObject().available();
						bufferOverflow = getObject().getOverflowCount();						
						getObject().setBuffer(0);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { true, list, sampleOverflow, bufferOverflow });
					} catch (Exception e) {
						ba.setLastException(e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName + "_done", true, new Object[] { false, list, sampleOverflow, bufferOverflow  });
					}
				}
			}, this, 0);
		}

		/**
		 * Returns the input's sample rate, useful for turning a ReadSample or VoltageSample count
		 * into a time span.
		 */
		public float getSampleRate() throws ConnectionLostException {
			return getObject().getSampleRate();
		}
	}
}
