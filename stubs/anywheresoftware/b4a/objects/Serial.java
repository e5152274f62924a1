// Our own replacement of the runtime's Serial (Bluetooth) object with its nested BluetoothAdmin,
// written from the app's call sites on android.bluetooth.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class Serial {
    static BluetoothAdapter adapter() {
        BluetoothManager m = (BluetoothManager) BA.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return m == null ? null : m.getAdapter();
    }

    /** The members the app calls raise no events, so the event name is not kept. */
    public void Initialize(String eventName) {
    }

    /** Paired devices: name (address when unnamed) to MAC address. */
    public Map GetPairedDevices() {
        Map m = new Map();
        m.Initialize();
        BluetoothAdapter a = adapter();
        if (a != null) {
            for (BluetoothDevice d : a.getBondedDevices()) {
                String name = d.getName();
                m.Put(name == null ? d.getAddress() : name, d.getAddress());
            }
        }
        return m;
    }

    /** The local Bluetooth adapter's state. */
    public static class BluetoothAdmin {
        private BluetoothAdapter adapter;

        public void Initialize(BA ba, String eventName) {
            adapter = adapter();
        }

        public boolean IsEnabled() {
            return adapter != null && adapter.isEnabled();
        }
    }
}
