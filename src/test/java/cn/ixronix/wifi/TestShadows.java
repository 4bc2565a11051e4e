package cn.ixronix.wifi;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.jpay.alipay.JPay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

import java.io.UncheckedIOException;
import java.util.List;

import stubs.server.StubServer;

/**
 * Test-only shadows, used together in one @Config (so they share one extra sandbox), and the server
 * for that sandbox.
 */
final class TestShadows {
    private TestShadows() {
    }

    /** Makes the Alipay stand-in answer "paid" (test code only; the app never can). */
    @Implements(JPay.class)
    public static class PaidAliPay {
        @Implementation
        protected void toAliPay(String orderInfo, JPay.AliPayListener listener) {
            new Handler(Looper.getMainLooper()).post(listener::onPaySuccess);
        }
    }

    /**
     * Robolectric's camera device posts the session callback to the given handler without
     * Android's fallback for null (the calling thread's looper); this adds that fallback.
     */
    @Implements(CameraDeviceImpl.class)
    public static class LooperCameraDevice extends ShadowCameraDeviceImpl {
        @Override
        @Implementation
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                                            Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** Keeps the last repeating request that a capture session was given. */
    @Implements(CameraCaptureSessionImpl.class)
    public static class RecordingSession extends ShadowCameraCaptureSessionImpl {
        static CaptureRequest repeating;

        @Override
        @Implementation
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback,
                                          Handler handler) throws CameraAccessException {
            repeating = request;
            return super.setRepeatingRequest(request, callback, handler);
        }
    }

    /**
     * The extra sandbox has its own statics: it starts the server only when the port is free and
     * stops it after the test (returned, else null), so the default sandbox can start its own.
     */
    static StubServer serverIfFree() {
        try {
            return StubServer.start(TestSupport.PORT);
        } catch (UncheckedIOException e) {
            return null;
        }
    }

    static void stop(StubServer server) {
        if (server != null) {
            server.stop();
        }
    }
}
