/*
 * Runs a live rear-or-front camera preview for spotting hidden cameras, with scrolling search
 * tips. initView goes through the permission dispatcher, which calls cameraAccess once access is
 * granted. cameraAccess picks the camera and preview size, hooks the TextureView, and fetches
 * server tips. When the surface is ready, openCamera opens the device, and onOpened calls
 * createPreviewSession. That builds a capture session that streams to the screen surface and to an
 * ImageReader. onPause releases the reader, session and device. onResume reopens them when
 * cameraManager was set and the surface is still available.
 */
package cn.ixronix.wifi.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.dialog.AAMyAlertDialog;
import cn.ixronix.wifi.dialog.AAShowDialog;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.CameraUtils;
import cn.ixronix.wifi.util.FastJsonUtil;
import cn.ixronix.wifi.view.AutoFitTextureView;

import com.sunfusheng.marqueeview.MarqueeView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import permissions.dispatcher.PermissionRequest;

@ContentView(R.layout.activity_camera_search)
public class CameraSearchActivity extends BaseActivity {
    private static final String TAG = CameraSearchActivity.class.getSimpleName();
    private static final String TAG_PREVIEW = "预览";

    /**
     * cameraManager is set only in initCamera, and onResume uses its null state to tell whether
     * camera setup ever ran.
     */
    private CameraManager cameraManager;
    /**
     * Both are assigned inside camera2 callbacks, in onOpened and onConfigured, and are handed to
     * CameraUtils for release.
     */
    private CameraDevice cameraDevice;
    private CameraCaptureSession cameraCaptureSession;
    private String cameraId;

    @ViewInject(R.id.textureView)
    private AutoFitTextureView previewView;

    @ViewInject(R.id.searchtip_textView)
    MarqueeView searchtip_textView;

    Size previewSize;
    List<Size> outputSizes;
    /**
     * Index into outputSizes of the current previewSize. initCamera and updateCameraPreview both
     * advance it by one and wrap to 0.
     */
    int sizeIndex = 0;

    /**
     * Replaced on every createPreviewSession call, after the previous reader is released.
     */
    ImageReader previewReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Camera setup depends on the permission result: cameraAccess runs here only if access is
        // already granted. Otherwise it runs later from onRequestPermissionsResult.
        CameraSearchActivityPermissionsDispatcher.cameraAccessWithPermissionCheck(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Starts the marquee with the built-in tips. The server list from reqSearchTipArrayJson
        // replaces them when it arrives.
        initSearchtipList(null);
    }

    @Override
    public void reqData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera released in onPause when the preview surface outlived the pause; a new
        // surface opens it through onSurfaceTextureAvailable instead.
        if (cameraManager != null && previewView.isAvailable()) {
            openCamera();
        }
    }

    private void initCamera() {
        cameraManager = CameraUtils.getInstance().getCameraManager();
        cameraId = CameraUtils.getInstance().getCameraId(false);
        outputSizes = CameraUtils.getInstance().getCameraOutputSizes(cameraId, SurfaceTexture.class);
        previewSize = outputSizes.get(0);

        // Advances from index 0, so the preview uses the second listed size when there are two or
        // more. Example: [A, B, C] gives B. A single size stays at index 0.
        if (sizeIndex + 1 < outputSizes.size())
            sizeIndex++;
        else
            sizeIndex = 0;
        previewSize = outputSizes.get(sizeIndex);
    }

    private void initCameraPreviewView() {
        // Passes height before width to the view's aspect setting. createPreviewSession sizes the
        // buffer as width by height.
        previewView.setAspectRation(previewSize.getHeight(), previewSize.getWidth());
        previewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                //surface创建成功后才打开相机
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Cycles to the next output size and rebuilds the session. Example: with 3 sizes, index 2
     * wraps to 0. It needs cameraDevice to be open, since createPreviewSession uses it directly.
     */
    private void updateCameraPreview() {
        if (sizeIndex + 1 < outputSizes.size())
            sizeIndex++;
        else
            sizeIndex = 0;
        previewSize = outputSizes.get(sizeIndex);
        previewView.setAspectRation(previewSize.getHeight(), previewSize.getWidth());
        createPreviewSession();
    }

    //点击
    @Event(value = {R.id.lin_action})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.lin_action:
                // Opens the red-dot detection instructions page in a WebView.
                Intent intent = new Intent(myActivity, WebViewActivity.class);
                intent.putExtra("mytitle", "红点检测方法");
                intent.putExtra("bundleData", ApiConstantParam.Html_CameraInstructionsHtml);
                animStartActivity(intent);
                break;
        }
    }

    public void cameraAccess() {
        //如果没有红外传感器
        if (!checkSensor()) {
            showAlert("未检测到您的手机内置红外感光传感器。红外感光传感器可以帮助您有效检测摄像头");
        }
        // Runs before initCamera, which reads the manager, id and sizes through
        // CameraUtils.getInstance().
        CameraUtils.init(this);
        initCamera();
        initCameraPreviewView();
        reqSearchTipArrayJson();
    }

    public void showRationale(final PermissionRequest request) {
        final AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(myActivity);
        myAlertDialog.setTitle("权限授权");
        myAlertDialog.setMessage("应用需要获取您的相机拍照权限，如果您拒绝程序将无法试用相机探测功能");
        myAlertDialog.setPositiveButton("授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // proceed asks the system for the permissions again, and the result comes back
                // through onRequestPermissionsResult.
                request.proceed();
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dispatcher's cancel shows the denied alert.
                request.cancel();
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    public void showDenied() {
        AAShowDialog.showAlert(false, myActivity, "您拒绝开启手机相机拍照权限，将无法正常使用软件功能！");
    }

    public void showNeverAskAgain() {
        final AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(myActivity);
        myAlertDialog.setTitle("权限设置提示");
        myAlertDialog.setMessage("应用权限被拒绝,为了不影响您的正常使用，请在 权限 中开启对应权限");
        myAlertDialog.setPositiveButton("进入设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's system details page so the user can grant the permissions by
                // hand.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", myActivity.getApplication().getPackageName(), null);
                intent.setData(uri);
                animStartActivity(intent);
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //交给PermissionsDispatcher处理申请结果
        CameraSearchActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 打开相机,配置输出参数
     */
    private void openCamera() {
        try {
            // Needs cameraManager and cameraId from initCamera. The null handler means the camera2
            // callbacks run on the calling thread's looper.
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    if (camera == null)
                        return;
                    // Stored before the session is built, because createPreviewSession and
                    // releaseCamera both read this field.
                    cameraDevice = camera;
                    createPreviewSession();
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    // Disconnect and error both release everything, the passed device too (it may
                    // come before onOpened), and nothing here reopens the camera.
                    releaseCamera();
                    camera.close();
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    releaseCamera();
                    camera.close();
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void createPreviewSession() {
        // Releasing the old reader and session first lets this run again, as updateCameraPreview
        // does, without leaving a stale session open.
        CameraUtils.getInstance().releaseImageReader(previewReader);
        CameraUtils.getInstance().releaseCameraSession(cameraCaptureSession);

        SurfaceTexture surfaceTexture = previewView.getSurfaceTexture();
        //设置TextureView的缓冲区大小
        surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        //获取Surface显示预览数据,这是显示预览的surface
        final Surface previewSurface = new Surface(surfaceTexture);

        //创建预览imageReader
        previewReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.JPEG, 2);
        previewReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                // acquireLatestImage skips older queued frames, so a slow listener sees only the
                // newest one.
                Image image = reader.acquireLatestImage();
                if (image != null) {
                    // Only the first plane is read into an array, and the log reports its byte
                    // count. The frame data is not used beyond that.
                    ByteBuffer yBuffer = image.getPlanes()[0].getBuffer();
                    byte[] data = new byte[yBuffer.remaining()];//data是字节数组，存储的是接收到的图片数据
                    Log.d(TAG, "data-size=" + data.length);
                    yBuffer.get(data);
                    image.close();//处理完一定要关闭Image，否则不会提供数据了
                }
            }
        }, null);

        final Surface readerSurface = previewReader.getSurface();

        try {
            // A surface can be a request target only if it was listed when the session was
            // created, so both are passed here and both are added to the builder below.
            List<Surface> surfaces = Arrays.asList(previewSurface, readerSurface);
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    // Stored in the field, which the parameter name shadows, so a later rebuild or
                    // releaseCamera can close this session.
                    CameraSearchActivity.this.cameraCaptureSession = cameraCaptureSession;
                    try {
                        CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        builder.addTarget(previewSurface);
                        builder.addTarget(readerSurface);
                        // The repeating request keeps streaming preview frames to both targets
                        // until the session is released.
                        cameraCaptureSession.setRepeatingRequest(builder.build(), new CameraCaptureSession.CaptureCallback() {
                            @Override
                            public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
                                super.onCaptureProgressed(session, request, partialResult);
                            }

                            @Override
                            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                                super.onCaptureCompleted(session, request, result);
                            }
                        }, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {

                }
            }, null);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }


    }

    private void releaseCamera() {
        // Reader, session and device are released in that order.
        CameraUtils.getInstance().releaseImageReader(previewReader);
        CameraUtils.getInstance().releaseCameraSession(cameraCaptureSession);
        CameraUtils.getInstance().releaseCameraDevice(cameraDevice);
    }

    // 检查红外感光传感器(光线传感器)
    private boolean checkSensor() {
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        Sensor sensor;
        String name;
        String version;
        String vendor;

        for (int i = 0; i < sensorList.size(); i++) {
            sensor = sensorList.get(i);
            name = sensor.getName();
            version = sensor.getVersion() + "";
            vendor = sensor.getVendor();
            int type = sensor.getType();
            // Returns on the first light sensor found. The name, version and vendor values read
            // above do not affect the result.
            if (type == Sensor.TYPE_LIGHT) {
                return true;
            }
        }
        return false;
    }

    //初始化搜索提示
    private void initSearchtipList(List<String> dataList) {
        //没有数据时使用默认提示
        if (dataList == null || dataList.size() <= 0) {
            dataList = new ArrayList<>();
            dataList.add(getString(R.string.searchtip_1));
            dataList.add(getString(R.string.searchtip_2));
            dataList.add(getString(R.string.searchtip_3));
            dataList.add(getString(R.string.searchtip_4));
        }
        searchtip_textView.startWithList(dataList);
    }


    //请求搜索提示
    private void reqSearchTipArrayJson() {
        // Posts with no request body.
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.App_SearchTipArrayJson, null, true);
        httpUtil.setReqShowAlertNotBaseActivity(false);
        RequestCallBack<String> requestCallBack = new RequestCallBack<String>(myActivity, httpUtil) {
            @Override
            public void onMySuccess(String result) {
                List<String> searchTipList = FastJsonUtil.toList(dataContent, String.class);
                // An empty list still gets passed on, and initSearchtipList then restores the
                // defaults.
                if (searchTipList != null) {
                    initSearchtipList(searchTipList);
                }
            }
        };
        httpUtil.sendPost(requestCallBack);
    }
}
