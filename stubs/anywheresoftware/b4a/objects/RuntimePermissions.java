// Our own replacement of the runtime's RuntimePermissions object, written from the app's call sites
// on the Android permission and app-storage APIs.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

/**
 * Dangerous-permission checks and requests. CheckAndRequest always ends in
 * activity_permissionresult(permission, result): at once when already granted, otherwise through
 * the activity's onRequestPermissionsResult.
 */
public class RuntimePermissions {
    private static int requestCode = 1;

    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void CheckAndRequest(BA ba, String permission) {
        Activity a = ba.currentActivity();
        if (Check(permission) || a == null) {
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
                    new Object[] {permission, Check(permission)});
            return;
        }
        a.requestPermissions(new String[] {permission}, requestCode++);
    }

    /** The app's own folder on the external storage (plus subFolder), created when missing. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        java.io.File d = BA.applicationContext.getExternalFilesDir(null);
        if (d == null)
            d = BA.applicationContext.getFilesDir();
        if (subFolder != null && subFolder.length() > 0)
            d = new java.io.File(d, subFolder);
        d.mkdirs();
        return d.getAbsolutePath();
    }
}
