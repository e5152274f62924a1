// Our own replacement of the runtime's GPS object, written from the app's call sites on
// android.location.LocationManager (GPS provider and GNSS status).
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

/**
 * Listens to the GPS provider between Start and Stop. Each fix raises
 * &lt;eventname&gt;_locationchanged(LocationWrapper) with a new wrapper, each satellite status
 * &lt;eventname&gt;_gpsstatus(List of android.location.GpsSatellite), on the BA given to Start.
 */
@SuppressWarnings("deprecation")
public class GPS {
    private String eventName;
    private BA ba;
    private LocationListener locationListener;
    private GnssStatus.Callback statusCallback;

    private static LocationManager manager() {
        return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public boolean getGPSEnabled() {
        return manager().isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Opens the system location settings. */
    public Intent getLocationSettingsIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    /** minimumTime in ms, minimumDistance in metres between fixes (0 = every fix). */
    public void Start(BA ba, long minimumTime, float minimumDistance) {
        Stop();
        this.ba = ba;
        LocationManager lm = manager();
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LocationWrapper w = new LocationWrapper();
                w.setObject(location);
                GPS.this.ba.raiseEvent2(GPS.this, true, eventName + "_locationchanged", false, w);
            }

            // the provider callbacks are required abstract methods on older APIs
            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        statusCallback = new GnssStatus.Callback() {
            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                List sats = new List();
                sats.Initialize();
                for (GpsSatellite s : GpsStatus.create(status, 0).getSatellites())
                    sats.Add(s);
                GPS.this.ba.raiseEvent2(GPS.this, true, eventName + "_gpsstatus", false, sats);
            }
        };
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance,
                locationListener, Looper.getMainLooper());
        lm.registerGnssStatusCallback(statusCallback, BA.handler);
    }

    public void Stop() {
        LocationManager lm = manager();
        if (locationListener != null)
            lm.removeUpdates(locationListener);
        if (statusCallback != null)
            lm.unregisterGnssStatusCallback(statusCallback);
        locationListener = null;
        statusCallback = null;
    }
}
