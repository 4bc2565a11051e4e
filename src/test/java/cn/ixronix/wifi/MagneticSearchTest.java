/*
 * Registers a shadow magnetometer, starts MagneticSearchActivity, then feeds readings and checks
 * the dial percent and the vibration after each. The dial scales the field's magnitude against a
 * full scale of 180, capped at 100. Vibration length grows by bands and stops below 80. A last
 * step checks that the instructions entry opens its page in WebViewActivity.
 */
package cn.ixronix.wifi;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.dornetra.dashboardview.view.DashboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;

import cn.ixronix.wifi.ui.MagneticSearchActivity;
import cn.ixronix.wifi.ui.WebViewActivity;
import cn.ixronix.wifi.util.ApiConstantParam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagneticSearchTest {

    @Test
    public void fieldStrengthSetsDialAndVibration() {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity starts so the sensor is there when the activity asks the
        // SensorManager.
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(magnetometer);
        MagneticSearchActivity activity = TestSupport.start(new Intent(app, MagneticSearchActivity.class));
        TextView tips = activity.findViewById(R.id.searchtip_textView);
        // The tip text is awaited before any reading is sent.
        TestSupport.waitUntil(() -> tips.getText().toString().equals("手机靠近可疑物体缓慢移动"));

        DashboardView dial = activity.findViewById(R.id.dashboardView);
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // 135 lies in the 120..150 band: 2 s; 200 is over full scale: 4 s and the dial held at 100.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{0, 0, -135}).build());
        assertEquals(75, dial.getPercent());
        assertEquals(2000, vibrator.getMilliseconds());
        // |(120, 0, 160)| = sqrt(14400 + 25600) = 200, over 180.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{120, 0, 160}).build());
        assertEquals(100, dial.getPercent());
        assertEquals(4000, vibrator.getMilliseconds());
        assertTrue(vibrator.isVibrating());
        // |(30, 40, 0)| = 50: 50 x 100 / 180 rounds to 28; below 80 the vibration stops.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{30, 40, 0}).build());
        assertEquals(28, dial.getPercent());
        assertFalse(vibrator.isVibrating());

        // shadowOf(activity) holds the intent, since the activity itself started it.
        TestSupport.click(activity.findViewById(R.id.lin_action));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiConstantParam.Html_MagneticInstructionsHtml, page.getStringExtra("bundleData"));
    }
}
