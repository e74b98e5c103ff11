/*
 * Helpers for runtime permissions from a support Fragment. requestPermissions asks the system only
 * when at least one permission is not yet granted, and otherwise calls the callback at once.
 * allGranted then checks the results the system delivers back to the fragment.
 */
package voice.recorder.hd.utils;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode, PermissionCallback callback) {
        // When any permission is missing, every listed permission is requested and the callback is
        // not called here. The outcome comes back under requestCode.
        if (hasMissingPermission(fragment, permissions)) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            callback.onGranted();
        }
    }

    private static boolean hasMissingPermission(Fragment fragment, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty results array counts as granted.
        return true;
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
