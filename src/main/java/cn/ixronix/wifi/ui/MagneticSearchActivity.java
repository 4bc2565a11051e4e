/*
 * Shows the live magnetic field strength from the device magnetometer on a dashboard gauge and
 * vibrates for longer as the field grows stronger, with a scrolling strip of tips above it.
 * initView gets the vibrator and the sensor and asks the server for tip strings, while initData
 * starts the strip with three built-in tips that a non-empty server list later replaces. The
 * listener is registered in onResume and removed in onPause and onStop, and onStop also stops any
 * running vibration.
 */
package cn.ixronix.wifi.ui;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.FastJsonUtil;

import com.sunfusheng.marqueeview.MarqueeView;
import com.dornetra.dashboardview.view.DashboardView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 地磁实时监测
 */

@ContentView(R.layout.activity_magnetic_search)
public class MagneticSearchActivity extends BaseActivity {

    @ViewInject(R.id.dashboardView)
    private DashboardView dashboardView;
    @ViewInject(R.id.searchtip_textView)
    MarqueeView searchtip_textView;

    /**
     * Largest absolute single-axis reading seen so far; it only grows, since nothing resets it.
     */
    Float max = (float) 0;
    private static final String TAG = "MagneticActivity";

    private SensorManager sensorManager;

    private Sensor sensor;
    private Vibrator vibrator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        initSensor();
        reqSearchTipArrayJson();
    }

    @Override
    public void initData() {
        initSearchtipList(null);
    }

    @Override
    public void reqData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //为传感管理器指定一个监听器
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops readings while the screen is not in the foreground; the next onResume registers
        // the listener again.
        sensorManager.unregisterListener(listener, sensor);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sensorManager.unregisterListener(listener, sensor);
        // Vibration is cancelled here because a vibrate call of up to 4000 ms made just before
        // leaving would otherwise keep running.
        vibrator.cancel();
    }

    @Override
    public void initListener() {

    }

    @Event({R.id.lin_action})
    private void setClick(View v) {
        if (v.getId() == R.id.lin_action) {
            // Opens the instructions page in WebViewActivity, passing its title and the page
            // constant as extras.
            Intent mIntent = new Intent(myActivity, WebViewActivity.class);
            mIntent.putExtra("mytitle", "信号检测方法");
            mIntent.putExtra("bundleData", ApiConstantParam.Html_MagneticInstructionsHtml);
            animStartActivity(mIntent);
        }
    }

    private void initSearchtipList(final List<String> mSearchtipList) {
        List<String> tipList = new ArrayList<>();
        // A null or empty list falls back to the three string resources, so the strip is never
        // started with an empty list.
        if (mSearchtipList != null && mSearchtipList.size() > 0) {
            tipList = mSearchtipList;
        } else {
            tipList.add(getString(R.string.msearchtip_1));
            tipList.add(getString(R.string.msearchtip_2));
            tipList.add(getString(R.string.msearchtip_3));
        }
        searchtip_textView.startWithList(tipList);
    }

    private void initSensor() {
        sensorManager = (SensorManager) myActivity.getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    private void reqSearchTipArrayJson() {
        // Posts to the tip endpoint; on success the strip is restarted with the returned strings.
        HttpUtil mHttpUtil = new HttpUtil(myActivity, ApiConstantParam.App_SearchMagneticTipArrayJson, null, true);
        reqShowAlert = false;
        mHttpUtil.sendPost(new RequestCallBack<String>(myActivity, mHttpUtil) {
            @Override
            public void onMySuccess(String result) {
                // Parses dataContent, held by the callback, rather than the result argument; a
                // null parse leaves the current tips, and an empty list brings back the defaults
                // through initSearchtipList.
                List<String> mSearchtipList = FastJsonUtil.toList(dataContent, String.class);
                if (mSearchtipList != null) {
                    //赋值
                    initSearchtipList(mSearchtipList);
                }
            }
        });
    }

    //传感器监听类
    SensorEventListener listener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Magnitude of the field vector, which Android reports in microtesla; for example
            // x=30, y=40, z=0 gives 50, below 80, so vibration is cancelled.
            double intensity = Math.sqrt(x * x + y * y + z * z);
            if (Math.abs(x) > max) {
                max = Math.abs(x);
            }
            if (Math.abs(y) > max) {
                max = Math.abs(y);
            }
            if (Math.abs(z) > max) {
                max = Math.abs(z);
            }

            // 按磁场强度决定震动时长，仪表盘以180为满刻度
            if (intensity < 80) {
                vibrator.cancel();
            } else if (intensity < 90) {
                // Each band picks a longer vibration; for example intensity 100 falls between 90
                // and 120 and vibrates for 1000 ms.
                vibrator.vibrate(500);
            } else if (intensity < 120) {
                vibrator.vibrate(1000);
            } else if (intensity < 150) {
                vibrator.vibrate(2000);
            } else if (intensity < 180) {
                vibrator.vibrate(3000);
            } else {
                // Readings of 180 or more are clamped so the gauge tops out at 100 percent.
                intensity = 180;
                vibrator.vibrate(4000);
            }
            // Converts to a percentage of the 180 full scale, rounded to nearest; intensity 90
            // gives exactly 50, and 100 gives 55.6, shown as 56.
            dashboardView.setPercent((int) Math.rint(intensity * 100 / 180));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

}
