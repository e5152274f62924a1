// Test hook (our own code): a Robolectric shadow of BluetoothDevice that attaches the stand-in IOIO
// board (stubs/standin/IoioBoard) to every RFCOMM socket the IOIO library opens to a paired board.
package standin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Use with {@code @Config(shadows = ShadowIoioBluetoothDevice.class)}. The socket is the one the real
 * SDK method makes (its ShadowBluetoothSocket holds the pipes); when the device's address has a board
 * (see {@link IoioBluetooth#pair}), the board starts a session on those pipes, with the socket's
 * isConnected() as its link: it says hello once the library connects and closes its side when the
 * library closes the socket.
 */
@Implements(BluetoothDevice.class)
public class ShadowIoioBluetoothDevice extends ShadowBluetoothDevice {
	@RealObject
	private BluetoothDevice device;

	@Implementation
	protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		BluetoothSocket socket = reflector(DeviceReflector.class, device).createInsecureRfcommSocketToServiceRecord(uuid);
		IoioBoard board = IoioBluetooth.boardAt(device.getAddress());
		if (board != null) {
			ShadowBluetoothSocket s = Shadow.extract(socket);
			board.connect(s.getOutputStreamSink(), s.getInputStreamFeeder(), socket::isConnected);
		}
		return socket;
	}

	@ForType(BluetoothDevice.class)
	interface DeviceReflector {
		@Direct
		BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException;
	}
}
