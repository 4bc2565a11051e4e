/*
 * Runs the camera access step only after the camera, external-storage read and external-storage
 * write permissions are all granted. It either proceeds at once, shows the activity's rationale
 * dialog, or asks the system with request code 1. onRequestPermissionsResult matches that code and
 * sends the outcome to cameraAccess, showNeverAskAgain or showDenied. The rationale's
 * PermissionRequest holds the activity weakly, so a dialog answered after the activity is gone
 * does nothing.
 */
package cn.ixronix.wifi.ui;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraSearchActivityPermissionsDispatcher {
    /**
     * Links the system request to its result; results with any other code are ignored.
     */
    private static final int REQUEST_CAMERAACCESS = 1;
    private static final String[] PERMISSION_CAMERAACCESS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private CameraSearchActivityPermissionsDispatcher() {
    }

    static void cameraAccessWithPermissionCheck(CameraSearchActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERAACCESS)) {
            target.cameraAccess();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERAACCESS)) {
            target.showRationale(new CameraSearchActivityCameraAccessPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERAACCESS, REQUEST_CAMERAACCESS);
        }
    }

    static void onRequestPermissionsResult(CameraSearchActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CAMERAACCESS) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.cameraAccess();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERAACCESS)) {
                target.showNeverAskAgain();
            } else {
                target.showDenied();
            }
        }
    }

    private static final class CameraSearchActivityCameraAccessPermissionRequest implements PermissionRequest {
        /**
         * Weak, so a pending rationale dialog does not keep a finished activity in memory.
         */
        private final WeakReference<CameraSearchActivity> weakTarget;

        private CameraSearchActivityCameraAccessPermissionRequest(CameraSearchActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            CameraSearchActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERAACCESS, REQUEST_CAMERAACCESS);
        }

        @Override
        public void cancel() {
            CameraSearchActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.showDenied();
        }
    }
}
