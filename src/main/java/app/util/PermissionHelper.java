package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to a callback. One request is pending per
 * instance: the host forwards its onRequestPermissionsResult here, and the callback of the last
 * checkAndRequest whose request code matches runs.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private int requestCode;
    private PermissionCallback callback;

    /**
     * When every permission is granted, runs callback.onGranted() at once and returns false.
     * Otherwise asks the user for the missing ones (the answer reaches the callback through
     * onRequestPermissionsResult) and returns true when one of them was refused before, false
     * when they are asked for the first time.
     */
    public boolean checkAndRequest(Activity activity, int requestCode, PermissionCallback callback,
                                   String... permissions) {
        List<String> missing = new ArrayList<>();
        boolean refusedBefore = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    refusedBefore = true;
                }
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return false;
        }
        this.requestCode = requestCode;
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        return refusedBefore;
    }

    /**
     * Runs onGranted when every asked permission was granted, onDenied otherwise. Results for
     * another request code are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (callback == null || requestCode != this.requestCode) {
            return;
        }
        PermissionCallback pending = callback;
        callback = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            pending.onGranted();
        } else {
            pending.onDenied();
        }
    }
}
