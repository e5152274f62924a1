// Example (our own code): drives the B4AIOIO library through its events against the stand-in IOIO
// board paired over Robolectric's Bluetooth. Run alone: mvn -B -q test -Dtest=B4AIOIOExample
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ioio.B4AIOIO;

import ioio.lib.api.AnalogInput;
import ioio.lib.api.CapSense;
import ioio.lib.api.DigitalInput;
import ioio.lib.api.DigitalOutput;
import ioio.lib.api.PulseInput;
import ioio.lib.api.PwmOutput;
import ioio.lib.api.Sequencer;
import ioio.lib.api.SpiMaster;
import ioio.lib.api.TwiMaster;
import ioio.lib.api.Uart;
import ioio.lib.util.IOIOConnectionRegistry;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Opens each kind of IOIO peripheral in turn through B4AIOIO and waits for the event of each
 * asynchronous call; the name argument becomes the event prefix, so Connect with "io" raises
 * io_connected and OpenDigitalOutput with "dout" raises dout_open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIoioBluetoothDevice.class)
public class B4AIOIOExample {
	/** Event target: records every event B4AIOIO raises on its BA. */
	static final class Events implements BA.SubDelegator {
		/**
		 * Holds each event as a lower-cased sub name and its argument array; the main looper fills
		 * it and await drains it.
		 */
		final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

		@Override
		public Object callSub(String sub, Object sender, Object[] args) {
			// Because this returns null and not SubNotFound, BA.raiseEvent2 never searches further
			// for a sub.
			queue.add(new Object[] { sub, args });
			return null;
		}
	}

	private final Events events = new Events();

	/** Lets the main looper run (events are posted there) until the named event arrives. */
	private Object[] await(String name) throws InterruptedException {
		// Allows 10 s of real time. Each pass idles the main looper, where
		// raiseEventFromDifferentThread posts events, then takes the first event with that name
		// and removes only that one, leaving the others queued for later awaits.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object[] e : events.queue)
				if (e[0].equals(name)) {
					events.queue.remove(e);
					Object[] args = (Object[]) e[1];
					System.out.println("  event " + name + " " + show(args));
					return args;
				}
			Thread.sleep(5);
		}
		throw new AssertionError("no event " + name);
	}

	/**
	 * Formats arguments for the log: byte arrays element by element, wrappers by their wrapped
	 * object, and null, booleans, numbers and enums by value; anything else appears as its simple
	 * class name. The separator is added only once something follows the opening parenthesis.
	 */
	private static String show(Object[] args) {
		StringBuilder s = new StringBuilder("(");
		for (Object a : args)
			s.append(s.length() > 1 ? ", " : "").append(a instanceof byte[] ? Arrays.toString((byte[]) a)
					: a instanceof AbsObjectWrapper ? String.valueOf(((AbsObjectWrapper<?>) a).getObject())
					: a == null || a instanceof Boolean || a instanceof Number || a instanceof Enum ? String.valueOf(a)
					: a.getClass().getSimpleName());
		return s.append(")").toString();
	}

	@Test
	public void run() throws Exception {
		// Builds a process BA (processBA null) and a class-instance BA whose eventsTarget is
		// events, so every event B4AIOIO raises on ba reaches the queue.
		BA processBA = new BA(RuntimeEnvironment.getApplication(), null, null, "standin", "standin.example");
		BA ba = new BA(processBA, events, null, "standin.example");

		// The board and its pairing; the registry is static, so a fresh adapter needs fresh bootstraps.
		IOIOConnectionRegistry.getBootstraps().clear();
		IoioBoard board = new IoioBoard();
		// The input sections below read these levels back.
		board.setDigitalLevel(10, true);
		board.setAnalog(44, 2.0);
		board.setPulseFrequency(31, 100);
		board.setCapacitance(40, 50);
		IoioBluetooth.pair("00:11:22:33:44:55", "IOIO (example)", board);

		B4AIOIO io = new B4AIOIO();
		System.out.println("Initialize: " + io.Initialize());
		// The receiver is registered before Connect; ReceiverUnregister at the end undoes this.
		io.ReceiverRegister(ba);
		System.out.println("paired IOIOs: " + io.getBTPairedIOIOs());
		io.Connect(ba, "io", io.CONN_BT, 1, 0);
		await("io_connected");
		System.out.println("state " + io.getState() + ", hardware " + io.getIOIOVersion(io.VER_HARDWARE) + ", bootloader "
				+ io.getIOIOVersion(io.VER_BOOTLOADER) + ", firmware " + io.getIOIOVersion(io.VER_FIRMWARE) + ", IOIOLib "
				+ io.getIOIOVersion(io.VER_IOIOLIB) + ", library " + io.getVersion());

		// Digital output on pin 1.
		B4AIOIO.B4ADigitalOutputWrapper dout = new B4AIOIO.B4ADigitalOutputWrapper();
		io.OpenDigitalOutput(ba, "dout", 1, dout.OP_NORMAL, true);
		// Element 1 of the open event's arguments is the opened DigitalOutput; storing it in the
		// wrapper makes the wrapper's methods act on it.
		dout.setObject((DigitalOutput) await("dout_open")[1]);
		// Synch waits until the board has handled the earlier commands, so the board pin printed
		// next reflects them.
		io.Synch(ba);
		await("synch_done");
		System.out.println("board pin 1 after open(true): " + board.getDigitalOutput(1));
		dout.WriteWait(ba, "dwrite", false, 10);
		await("dwrite_done");
		io.Synch(ba);
		await("synch_done");
		System.out.println("board pin 1 after write(false): " + board.getDigitalOutput(1));
		dout.Close();

		// Digital input on pin 10 (the board drives it high, then low).
		B4AIOIO.B4ADigitalInputWrapper din = new B4AIOIO.B4ADigitalInputWrapper();
		io.OpenDigitalInput(ba, "din", 10, din.IP_PULL_DOWN);
		din.setObject((DigitalInput) await("din_open")[1]);
		din.ReadWait(ba, "dread", 0);
		await("dread_done");
		// Driving pin 10 low on the board lets the waitForValue(false) below complete.
		board.setDigitalLevel(10, false);
		din.waitForValue(ba, "dlow", false);
		await("dlow_done");
		System.out.println("pin 10 getRead: " + din.getRead());
		din.Close();

		// Analog input on pin 44 (2.0 V).
		B4AIOIO.B4AAnalogueInputWrapper ain = new B4AIOIO.B4AAnalogueInputWrapper();
		io.OpenAnalogInput(ba, "ain", 44);
		ain.setObject((AnalogInput) await("ain_open")[1]);
		ain.VoltageWait(ba, "avolt", 0);
		await("avolt_done");
		ain.VoltageSample(ba, "asample", 0, 3);
		await("asample_done");
		System.out.println("pin 44 read " + ain.getRead() + ", reference " + ain.getReference());
		ain.Close();

		// PWM on pin 3 at 1 kHz, duty 25 %.
		B4AIOIO.B4APwmOutputWrapper pwm = new B4AIOIO.B4APwmOutputWrapper();
		io.OpenPwmOutput(ba, "pwm", 3, pwm.OP_NORMAL, 1000);
		pwm.setObject((PwmOutput) await("pwm_open")[1]);
		pwm.DutyCycle(ba, 0.25f, 0);
		await("dutycycle_done");
		io.Synch(ba);
		await("synch_done");
		System.out.println("board pin 3: " + board.getPwmFrequency(3) + " Hz, duty " + board.getPwmDutyCycle(3));
		pwm.Close();

		// Pulse input on pin 31 (the board sees 100 Hz).
		B4AIOIO.B4APulseInputWrapper pulse = new B4AIOIO.B4APulseInputWrapper();
		io.OpenPulseInput(ba, "pulse", 31, pulse.IP_FLOATING, pulse.RATE_16MHZ, pulse.FREQ_SCALE_16, true);
		pulse.setObject((PulseInput) await("pulse_open")[1]);
		pulse.Duration(ba, "pdur");
		await("pdur_done");
		pulse.Frequency(ba, "pfreq");
		await("pfreq_done");
		pulse.Close();

		// UART rx 6 / tx 7; the board loops TX back to RX.
		B4AIOIO.B4APUartWrapper uart = new B4AIOIO.B4APUartWrapper();
		io.OpenUart(ba, "uart", 6, uart.IP_FLOATING, 7, uart.OP_NORMAL, 9600, uart.PARITY_NONE, uart.STOPBIT_ONE);
		Object[] u = await("uart_open");
		uart.setObject((Uart) u[1]);
		// The uart_open arguments carry the input stream at index 2 and the output stream at index
		// 3.
		OutputStream uout = (OutputStream) u[3];
		InputStream uin = (InputStream) u[2];
		uout.write("hello IOIO".getBytes(StandardCharsets.US_ASCII));
		uout.flush();
		byte[] got = new byte[10];
		// A read can return fewer bytes than requested, so reading continues at offset n until all
		// ten echoed bytes have arrived.
		for (int n = 0; n < got.length;)
			n += uin.read(got, n, got.length - n);
		System.out.println("uart loopback: " + new String(got, StandardCharsets.US_ASCII));
		uart.Close();

		// SPI: miso 27, mosi 28, clk 29, slave select 30; the board echoes MOSI on MISO.
		B4AIOIO.B4ASpiMaster spi = new B4AIOIO.B4ASpiMaster();
		// The slave-select pins and their output modes go in as parallel arrays, with one entry
		// per pin.
		io.OpenSpiMaster(ba, "spi", 27, spi.IP_PULL_UP, 28, spi.OP_NORMAL, 29, spi.OP_NORMAL, new int[] { 30 },
				new Object[] { spi.OP_NORMAL }, spi.RATE_1M, false, false);
		spi.setObject((SpiMaster) await("spi_open")[1]);
		// Writes three bytes and reads three into a fresh buffer.
		spi.WriteRead(ba, "spix", 0, new byte[] { 1, 2, 3 }, 3, 3, new byte[3], 3);
		await("spix_done");
		spi.Close();

		// TWI 0 (pins 4, 5): write 2 bytes to 0x50, read 2 (the board echoes).
		B4AIOIO.B4ATwiMaster twi = new B4AIOIO.B4ATwiMaster();
		io.OpenTwiMaster(ba, "twi", 0, twi.RATE_100KHZ, false);
		twi.setObject((TwiMaster) await("twi_open")[1]);
		twi.WriteRead(ba, "twix", 0x50, false, new byte[] { 0x10, 0x20 }, 2, new byte[2], 2, 0);
		await("twix_done");
		twi.Close();

		// Cap-sense on pin 40 (the board sees 50 pF).
		B4AIOIO.B4ACapSenseWrapper cap = new B4AIOIO.B4ACapSenseWrapper();
		io.OpenCapSense(ba, "cap", 40, 50);
		cap.setObject((CapSense) await("cap_open")[1]);
		cap.ReadWait(ba, "capr", 0);
		await("capr_done");
		cap.Close();

		// Sequencer: one binary channel on pin 12, two cues of 16 ms, run until it stalls.
		B4AIOIO.B4AChannelConfig config = new B4AIOIO.B4AChannelConfig();
		// Initialize(1) sizes the configuration for one channel, and channel 0 is then set up as a
		// binary output on pin 12; the cue is sized the same way, so each cue has one entry per
		// channel.
		config.Initialize(1);
		config.ChannelConfigBinary(0, false, true, 12, config.OP_NORMAL);
		B4AIOIO.B4ASequencerWrapper seq = new B4AIOIO.B4ASequencerWrapper();
		io.OpenSequencer(ba, "seq", config.ChannelConfigArray);
		seq.setObject((Sequencer) await("seq_open")[1]);
		B4AIOIO.B4AChannelCue cue = new B4AIOIO.B4AChannelCue();
		cue.Initialize(1);
		cue.ChannelCueBinary(0, true);
		// Two identical cues are queued before start, so the sequencer has both to play before it
		// runs dry.
		seq.push(ba, "seqpush", cue.ChannelCueArray, 1000);
		await("seqpush_done");
		seq.push(ba, "seqpush", cue.ChannelCueArray, 1000);
		await("seqpush_done");
		seq.start(ba, "seqstart");
		await("seqstart_done");
		// Waits for the STALLED event, which comes once the queued cues are used up; lastEvent and
		// available then report the final state.
		seq.waitEventType(ba, "seqstall", seq.STALLED);
		await("seqstall_done");
		seq.lastEvent(ba, "seqlast");
		await("seqlast_done");
		seq.available(ba, "seqavail");
		await("seqavail_done");
		seq.Close();

		// Soft reset, sync, disconnect.
		io.SoftReset(ba);
		await("softreset_done");
		io.Synch(ba);
		await("synch_done");
		io.Disconnect(ba);
		await("disconnect_done");
		// Polls up to 200 times at 10 ms (2 s) for the board to drop the link and for the library
		// to report DEAD; the print that follows shows whichever state was reached.
		for (int i = 0; i < 200 && (board.isConnected() || !io.getState().equals("DEAD")); i++)
			Thread.sleep(10);
		System.out.println("after Disconnect: state " + io.getState() + ", board connected " + board.isConnected()
				+ ", IsInitialized " + io.IsInitialized());
		io.ReceiverUnregister();
	}
}
