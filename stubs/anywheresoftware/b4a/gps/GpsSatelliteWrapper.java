// Our own replacement of the runtime's GpsSatelliteWrapper, written from the app's call sites on
// android.location.GpsSatellite.
package anywheresoftware.b4a.gps;

import android.location.GpsSatellite;

import anywheresoftware.b4a.AbsObjectWrapper;

@SuppressWarnings("deprecation")
public class GpsSatelliteWrapper extends AbsObjectWrapper<GpsSatellite> {
    public int getPrn() {
        return getObject().getPrn();
    }

    public float getSnr() {
        return getObject().getSnr();
    }

    public boolean getUsedInFix() {
        return getObject().usedInFix();
    }

    public float getAzimuth() {
        return getObject().getAzimuth();
    }

    public float getElevation() {
        return getObject().getElevation();
    }
}
