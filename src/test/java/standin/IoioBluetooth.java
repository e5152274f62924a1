// Test helper (our own code): pairs stand-in IOIO boards on Robolectric's Bluetooth adapter.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * {@code IoioBluetooth.pair("00:11:22:33:44:55", "IOIO (dashboard)", board)} turns the default adapter
 * on and adds a bonded device with that address and name; with {@link ShadowIoioBluetoothDevice} in
 * the test's shadows, each socket the IOIO library opens to it is served by board. Tests that need the
 * library to see a fresh adapter clear {@code IOIOConnectionRegistry.getBootstraps()} first.
 */
public final class IoioBluetooth {
	private static final Map<String, IoioBoard> boards = new HashMap<>();

	private IoioBluetooth() {
	}

	public static synchronized BluetoothDevice pair(String address, String name, IoioBoard board) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
		bonded.add(device);
		shadowOf(adapter).setBondedDevices(bonded);
		boards.put(address, board);
		return device;
	}

	/** The board paired at this address, or null. */
	static synchronized IoioBoard boardAt(String address) {
		return boards.get(address);
	}
}
