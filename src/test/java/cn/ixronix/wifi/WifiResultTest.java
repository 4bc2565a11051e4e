/*
 * Uploads a six-host Wi-Fi scan for a fresh logged-in user through the in-process server. It then
 * opens the result screen for that record as REALTIME and as HISTORY, and compares the rows and
 * counts read by WifiSearchTest.shown. rebound binds a danger-styled device and then a blank one
 * to the same row. An adapter that sets a look only for some devices and keeps it on rebind is
 * caught this way.
 */
package cn.ixronix.wifi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.ixronix.wifi.adapter.WifiResultAdapter;
import cn.ixronix.wifi.bean.ScanDeviceAnalyzeRespBean;
import cn.ixronix.wifi.ui.WifiSearchResultActivity;

import static org.junit.Assert.assertEquals;

/** The Wi-Fi result's rule: devices grouped local, normal, warn, danger, unknown, with the three counts; REALTIME and HISTORY. */
@RunWith(RobolectricTestRunner.class)
public class WifiResultTest {

    /**
     * One hostList entry of the upload body.
     */
    private static JSONObject host(String ip, String mac, boolean local) {
        return new JSONObject().fluentPut("ip", ip).fluentPut("macAddress", mac).fluentPut("local", local);
    }

    @Test
    public void devicesAreGroupedAndCounted() throws Exception {
        TestSupport.server();
        Integer user = TestSupport.login().getId();
        JSONArray hosts = new JSONArray(Arrays.asList(
                host("127.0.0.10", "02:11:22:33:44:55", false), // random MAC: unknown
                host("127.0.0.11", "44:47:CC:00:00:01", false), // camera maker: danger
                host("127.0.0.12", "30:FB:B8:00:00:02", false), // normal
                host("127.0.0.13", "02:00:00:00:00:00", true),  // the phone
                host("127.0.0.14", "A4:45:19:00:00:03", false), // warn
                host("127.0.0.15", "44:D7:91:00:00:04", false))); // normal
        // The upload is sent as this user, and the envelope's content is the new record's id.
        int record = TestSupport.api("ScanRecord_Upload", new JSONObject().fluentPut("scanType", "WIFI")
                .fluentPut("hostList", hosts), user).getIntValue("content");

        String ok = " 常见设备，安全";
        // Rows run local, normal, warn, danger, unknown, keeping upload order within a group (.12
        // before .15). The counts are normal 3 (.13, .12, .15), warn 1 (.14) and danger 2 (.11,
        // .10), so the phone counts as normal and the unknown device as danger.
        java.util.List<String> expected = Arrays.asList("127.0.0.13 本机", "127.0.0.12" + ok, "127.0.0.15" + ok,
                "127.0.0.14 该厂商生产摄像头，请留意", "127.0.0.11 摄像头厂商设备，请重点排查",
                "127.0.0.10 随机MAC地址，无法识别厂商，请人工确认", "3", "1", "2");
        // busType is the assertion message, so a failure names the mode.
        for (String busType : new String[]{"REALTIME", "HISTORY"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WifiSearchResultActivity.class)
                    .putExtra("scanRecordId", record).putExtra("busType", busType);
            assertEquals(busType, expected, WifiSearchTest.shown(TestSupport.start(intent), 6));
        }
    }

    /** A danger-styled device with a brand and a distance. */
    static ScanDeviceAnalyzeRespBean styled() {
        ScanDeviceAnalyzeRespBean device = new ScanDeviceAnalyzeRespBean();
        device.setDangerLevel("danger");
        device.setBrandName("海康威视");
        device.setSlogon("摄像头厂商设备，请重点排查");
        device.setDistance(3.456f);
        return device;
    }

    /** Binds the styled device to a row, then a device without a danger level to that same row, as a scrolled list does. */
    @SuppressWarnings("unchecked")
    static View rebound(java.util.function.BiFunction<Activity, java.util.List, RecyclerView.Adapter> adapterOf) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Position 0 is the styled device, position 1 a bean left at its defaults.
        RecyclerView.Adapter adapter = adapterOf.apply(activity, Arrays.asList(styled(), new ScanDeviceAnalyzeRespBean()));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        // Rebinding the same holder mimics a recycled row; anything set only for a danger device
        // stays unless the bind resets it.
        adapter.onBindViewHolder(row, 1);
        return row.itemView;
    }

    @Test
    public void recycledRowDropsTheEarlierDevicesLook() {
        View row = rebound(WifiResultAdapter::new);
        assertEquals(Arrays.asList("未知厂商", "搜索厂商"), TestSupport.texts(row));
        // The danger look's raised card must be reset to exactly zero elevation.
        assertEquals(0, row.findViewById(R.id.item_ConstraintLayout).getElevation(), 0);
    }
}
