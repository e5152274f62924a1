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
    private String eventName;

    static BluetoothAdapter adapter() {
        BluetoothManager m = (BluetoothManager) BA.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return m == null ? null : m.getAdapter();
    }

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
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
        private String eventName;

        public void Initialize(BA ba, String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul);
            adapter = adapter();
        }

        public boolean IsEnabled() {
            return adapter != null && adapter.isEnabled();
        }
    }
}
