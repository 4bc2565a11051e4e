/*
 * Runs the location-permission flow for the Bluetooth search screen. ssidAccessWithPermissionCheck
 * calls ssidAccess when both permissions are held, shows the screen's rationale dialog, or asks
 * the system. onRequestPermissionsResult maps the answer for request code 0 to ssidAccess,
 * showNeverAskAgain or showDenied, so the screen must forward its permission results here.
 */
package cn.ixronix.wifi.ui;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BluetoothSearchActivityPermissionsDispatcher {
    private static final int REQUEST_SSIDACCESS = 0;

    /**
     * Coarse and fine location are requested together, and the check passes only when all of them
     * are held.
     */
    private static final String[] PERMISSION_SSIDACCESS = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private BluetoothSearchActivityPermissionsDispatcher() {
    }

    static void ssidAccessWithPermissionCheck(BluetoothSearchActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SSIDACCESS)) {
            target.ssidAccess();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SSIDACCESS)) {
            target.showRationale(new BluetoothSearchActivitySsidAccessPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SSIDACCESS, REQUEST_SSIDACCESS);
        }
    }

    static void onRequestPermissionsResult(BluetoothSearchActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_SSIDACCESS:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.ssidAccess();
            } else {
                // After a denial, a false rationale answer means the user chose not to be asked
                // again, so the settings hint is shown instead of the plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SSIDACCESS)) {
                    target.showNeverAskAgain();
                } else {
                    target.showDenied();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Wraps the pending request handed to showRationale. The weak reference keeps it from holding
     * the activity, and both actions do nothing once the activity is gone.
     */
    private static final class BluetoothSearchActivitySsidAccessPermissionRequest implements PermissionRequest {
        private final WeakReference<BluetoothSearchActivity> weakTarget;

        private BluetoothSearchActivitySsidAccessPermissionRequest(BluetoothSearchActivity target) {
            this.weakTarget = new WeakReference<BluetoothSearchActivity>(target);
        }

        @Override
        public void proceed() {
            BluetoothSearchActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SSIDACCESS, REQUEST_SSIDACCESS);
        }

        @Override
        public void cancel() {
            BluetoothSearchActivity target = weakTarget.get();
            if (target == null) return;
            target.showDenied();
        }
    }
}
