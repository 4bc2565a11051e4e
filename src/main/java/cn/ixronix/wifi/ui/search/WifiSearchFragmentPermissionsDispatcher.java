/*
 * Handles the location permission request for WifiSearchFragment. ssidAccessWithPermissionCheck
 * either calls ssidAccess at once, shows the rationale dialog with a request object, or asks the
 * system directly under request code 3. onRequestPermissionsResult then sends the answer for that
 * code to ssidAccess, showNeverAskAgain or showDenied.
 */
package cn.ixronix.wifi.ui.search;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WifiSearchFragmentPermissionsDispatcher {
    private static final int REQUEST_SSIDACCESS = 3;

    /**
     * Both coarse and fine location are requested together, and all of them must be granted to
     * count as success.
     */
    private static final String[] PERMISSION_SSIDACCESS = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private WifiSearchFragmentPermissionsDispatcher() {
    }

    static void ssidAccessWithPermissionCheck(WifiSearchFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SSIDACCESS)) {
            target.ssidAccess();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SSIDACCESS)) {
                target.showRationale(new WifiSearchFragmentSsidAccessPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_SSIDACCESS, REQUEST_SSIDACCESS);
            }
        }
    }

    static void onRequestPermissionsResult(WifiSearchFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SSIDACCESS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.ssidAccess();
                } else {
                    // A denial with no rationale means the system will not prompt again, so the
                    // user is sent toward settings instead.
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
     * Holds the fragment through a WeakReference so a pending dialog does not keep it alive;
     * proceed and cancel do nothing once it has been collected.
     */
    private static final class WifiSearchFragmentSsidAccessPermissionRequest implements PermissionRequest {
        private final WeakReference<WifiSearchFragment> weakTarget;

        private WifiSearchFragmentSsidAccessPermissionRequest(WifiSearchFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            WifiSearchFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SSIDACCESS, REQUEST_SSIDACCESS);
        }

        @Override
        public void cancel() {
            WifiSearchFragment target = weakTarget.get();
            if (target == null) return;
            target.showDenied();
        }
    }
}
