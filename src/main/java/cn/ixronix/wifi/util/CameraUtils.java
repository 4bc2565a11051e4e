/*
 * Process-wide camera2 helper around the system CameraManager. Once set up, callers find a camera
 * id by lens direction, list output sizes for a target class, and close readers, sessions and
 * devices. Camera access errors are printed and turned into null or an empty list rather than
 * thrown.
 */
package cn.ixronix.wifi.util;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.util.Size;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * camera2 帮助类：先 init(Context)，再用 getInstance()。
 * 找前/后置摄像头的 id、取某个输出类的尺寸，以及释放 ImageReader、会话和设备（传 null 时什么也不做）。
 */
public class CameraUtils {

    private static CameraUtils instance;

    private final CameraManager cameraManager;

    private CameraUtils(Context context) {
        // Takes the application context, so the held manager does not keep an Activity alive.
        cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }

    public static void init(Context context) {
        // Calling init again swaps in a new instance; callers holding the earlier one keep using
        // it.
        instance = new CameraUtils(context);
    }

    /**
     * init 之前为 null。
     */
    public static CameraUtils getInstance() {
        return instance;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * @param useFront true 找前置摄像头，false 找后置摄像头
     * @return 第一个朝向相符的摄像头 id；没有时为 null
     */
    public String getCameraId(boolean useFront) {
        // Cameras with no LENS_FACING value, or facing any other way such as external, never
        // match.
        int facing = useFront ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            // Returns the first match in getCameraIdList order, e.g. ids "0" back and "1" front
            // with useFront=true return "1".
            for (String id : cameraManager.getCameraIdList()) {
                Integer lensFacing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null && lensFacing == facing) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            // An access failure ends the search and falls through to null, even if a later id
            // would have matched.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 摄像头对某个输出类（如 SurfaceTexture.class）支持的尺寸，按摄像头给出的顺序；取不到时为空列表。
     */
    public List<Size> getCameraOutputSizes(String cameraId, Class<?> clz) {
        try {
            // getCameraCharacteristics throws IllegalArgumentException for an unknown id, which
            // the catch below handles.
            StreamConfigurationMap map = cameraManager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map != null) {
                // getOutputSizes returns null when the class is not a supported output target.
                Size[] sizes = map.getOutputSizes(clz);
                if (sizes != null) {
                    // A fixed-size view over the array: set works, but add or remove throws.
                    return Arrays.asList(sizes);
                }
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // A fresh mutable list for every failure.
        return new ArrayList<>();
    }

    /**
     * The three release methods accept null so cleanup can run for resources that were never
     * opened.
     */
    public void releaseImageReader(ImageReader reader) {
        if (reader != null) {
            reader.close();
        }
    }

    public void releaseCameraSession(CameraCaptureSession session) {
        if (session != null) {
            session.close();
        }
    }

    public void releaseCameraDevice(CameraDevice device) {
        if (device != null) {
            device.close();
        }
    }
}
