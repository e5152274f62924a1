// Our own replacement of the runtime's LocationWrapper (a GPS fix), written from the app's call sites
// on android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
    public double getLatitude() {
        return getObject().getLatitude();
    }

    public double getLongitude() {
        return getObject().getLongitude();
    }

    /** Speed in metres per second. */
    public float getSpeed() {
        return getObject().getSpeed();
    }

    /** Distance in metres to the other location. */
    public float DistanceTo(Location other) {
        return getObject().distanceTo(other);
    }
}
