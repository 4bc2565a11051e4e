/*
 * Robolectric tests of the camera search screen: which camera and preview size it picks, releasing
 * the camera on pause and opening it again on resume, the missing-light-sensor warning, the tip
 * loaded from the server, the method page and the permission dialogs. addCamera registers cameras
 * with a facing and output sizes on the shadowed CameraManager, ProbeTexture records the buffer
 * size the screen sets, Cameras lists the devices opened, and the TestShadows classes set by
 * @Config expose the last repeating request. The preview test makes the surface available itself,
 * then clears RecordingSession.repeating and waits for a new request before checking targets.
 */
package cn.ixronix.wifi;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.provider.Settings;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;
import java.util.List;

import cn.ixronix.wifi.ui.CameraSearchActivity;
import cn.ixronix.wifi.ui.WebViewActivity;
import cn.ixronix.wifi.util.ApiConstantParam;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraSearchTest {
    /**
     * The order matters: the result arrays passed to onRequestPermissionsResult below have one
     * entry per permission, three in all.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Matched exactly against the dialog text, so any change to the screen's warning must be made
     * here too.
     */
    private static final String WARNING = "未检测到您的手机内置红外感光传感器。红外感光传感器可以帮助您有效检测摄像头";

    /** Records the buffer size that the preview session gives the screen's surface. */
    static class ProbeTexture extends SurfaceTexture {
        Size size;

        ProbeTexture() {
            // The override below only records the size and does not pass it on to the texture.
            super(0);
        }

        @Override
        public void setDefaultBufferSize(int width, int height) {
            size = new Size(width, height);
        }
    }

    /** Gives access to the camera devices that the shadowed CameraManager opened. */
    static class Cameras extends ShadowCameraManager {
        static List<CameraDeviceImpl> opened() {
            // createdCameras is ShadowCameraManager's static list of opened devices; a copy is
            // returned so later opens do not change a list a test holds.
            return new ArrayList<>(createdCameras);
        }
    }

    /**
     * Each call adds one camera whose stream map offers exactly the given output sizes.
     */
    private static void addCamera(String id, int facing, Size... sizes) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : sizes) {
            map.addOutputSize(size);
        }
        shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera(id, c);
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_message_textView)).getText().toString();
    }

    @Test
    @Config(shadows = {TestShadows.LooperCameraDevice.class, TestShadows.RecordingSession.class, TestShadows.PaidAliPay.class})
    public void backCameraPreviewsAtSecondSizeIsReleasedOnPauseAndReopenedOnResume() {
        // The server is stopped in the finally block however preview() ends.
        StubServer server = TestShadows.serverIfFree();
        try {
            preview();
        } finally {
            TestShadows.stop(server);
        }
    }

    private void preview() {
        addCamera("0", CameraCharacteristics.LENS_FACING_FRONT, new Size(320, 240));
        // The back camera offers two sizes; the test expects the screen to choose this camera and
        // its second size, 1280×720.
        addCamera("1", CameraCharacteristics.LENS_FACING_BACK, new Size(640, 480), new Size(1280, 720));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // setup runs create, start and resume, so the screen's whole startup has happened by the
        // next line.
        ActivityController<CameraSearchActivity> controller = Robolectric.buildActivity(CameraSearchActivity.class).setup();
        CameraSearchActivity activity = controller.get();

        // No light sensor: the warning shows, setup goes on; the tips come from the server.
        assertEquals(WARNING, message(ShadowDialog.getShownDialogs().get(0)));
        TextView tips = activity.findViewById(R.id.searchtip_textView);
        // The tip comes from the server, so the check waits until the text changes to it.
        TestSupport.waitUntil(() -> tips.getText().toString().equals("关闭房间灯光，用摄像头缓慢扫描"));

        // The camera opens only once the preview surface is available.
        assertTrue(Cameras.opened().isEmpty());
        TextureView preview = activity.findViewById(R.id.textureView);
        ProbeTexture texture = new ProbeTexture();
        preview.setSurfaceTexture(texture);
        // The listener is called by hand with a 1080×1920 surface, since nothing else here makes
        // the surface available.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1080, 1920);
        // Cleared so the wait passes only on a repeating request recorded from here on.
        TestShadows.RecordingSession.repeating = null;
        TestSupport.waitUntil(() -> TestShadows.RecordingSession.repeating != null);
        assertEquals(new Size(1280, 720), texture.size);
        CameraDevice device = Cameras.opened().get(0);
        assertEquals("1", device.getId());
        // One repeating request, to the screen's surface and the image reader.
        List<Surface> targets = new ArrayList<>(TestShadows.RecordingSession.repeating.getTargets());
        assertEquals(2, targets.size());
        // One target must wrap this very texture; the other is the image reader.
        assertTrue(targets.stream().anyMatch(s -> shadowOf(s).getSurfaceTexture() == texture));

        controller.pause();
        // After pause the camera is closed, so building a request on the old device throws.
        assertThrows(IllegalStateException.class, () -> device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));

        // The method page.
        TestSupport.click(activity.findViewById(R.id.lin_action));
        // The activity's shadow records the Intent the tap started.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiConstantParam.Html_CameraInstructionsHtml, page.getStringExtra("bundleData"));

        // Back from that page with the surface still there: the camera opens again and previews.
        TestShadows.RecordingSession.repeating = null;
        controller.resume();
        TestSupport.waitUntil(() -> TestShadows.RecordingSession.repeating != null);
        // Resume opened a second device rather than reusing the closed one.
        assertEquals(2, Cameras.opened().size());
        assertTrue(TestShadows.RecordingSession.repeating.getTargets().stream().anyMatch(s -> shadowOf(s).getSurfaceTexture() == texture));
    }

    @Test
    public void permissionBranches() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // With a light sensor present, the grant at 536 must show no warning.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, new Size(640, 480));
        CameraSearchActivity activity = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), CameraSearchActivity.class));

        // Not granted: the system is asked; a refusal without rationale leads to the settings page.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // All three are refused while no rationale is due, so the dialog leads to the app's
        // settings page.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, PERMISSIONS, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Refused again after an explanation was due: the refusal alert.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Now that a rationale is due for the camera, the same refusal shows the refusal alert
        // instead.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, PERMISSIONS, denied);
        assertEquals("您拒绝开启手机相机拍照权限，将无法正常使用软件功能！", message(ShadowDialog.getLatestDialog()));

        // Granted: setup runs, and with a light sensor no warning shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, PERMISSIONS, granted);
        // Only dialogs that have a message view are compared with the warning, so other dialogs
        // cannot fail the check.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.dialog_message_textView) != null
                && WARNING.equals(message(d))));
        // A listener on the preview view shows that setup ran after the grant.
        assertTrue(((TextureView) activity.findViewById(R.id.textureView)).getSurfaceTextureListener() != null);
    }
}
