package cn.ixronix.wifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Random;
import java.util.Scanner;

import cn.ixronix.wifi.bean.UserInfoBean;
import cn.ixronix.wifi.ui.BluetoothSearchResultActivity;
import cn.ixronix.wifi.ui.MyBluetoothSearchRecordActivity;
import cn.ixronix.wifi.ui.MyWifiSearchRecordActivity;
import cn.ixronix.wifi.ui.WifiSearchResultActivity;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /** POSTs a JSON body to the server replacement as the app does; returns the envelope. */
    static JSONObject call(String name, Object userId, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiConstantParam.BASE_URL + name).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (userId != null) {
            c.setRequestProperty("userId", String.valueOf(userId));
        }
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return JSONObject.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** A fresh user logged in through the server and stored as the app stores it. */
    static UserInfoBean login() throws IOException {
        String tel = "138" + String.format("%08d", new Random().nextInt(100000000));
        TestSupport.server();
        call("Message_SendTelCode", null, "{\"telphone\":\"" + tel + "\"}");
        String code = TestSupport.server().smsCode(tel);
        UserInfoBean user = call("User_LoginTelphone", null, "{\"telphone\":\"" + tel + "\",\"code\":\"" + code + "\"}")
                .getObject("content", UserInfoBean.class);
        SpUtil.setUserInfoBean(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Uploads a scan of n devices and unlocks it (ScanRecord_List) as the search screens do; returns its id. */
    private static int record(UserInfoBean user, String scanType, int n) throws IOException {
        StringBuilder hosts = new StringBuilder();
        for (int i = 0; i < n; i++) {
            hosts.append(i == 0 ? "" : ",").append("{\"ip\":\"127.0.0.").append(i + 2)
                    .append("\",\"macAddress\":\"00:11:22:33:44:").append(10 + i).append("\"}");
        }
        int id = call("ScanRecord_Upload", user.getId(), "{\"scanType\":\"" + scanType + "\",\"hostList\":[" + hosts + "]}")
                .getIntValue("content");
        call("ScanRecord_List", user.getId(), "{\"scanRecordId\":" + id + "}");
        return id;
    }

    /** A finger drag over the view from y to y, as a pull would. */
    static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {from, from + Math.signum(to - from) * 30, to, to};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    private static Intent tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void wifiHistoryPagesRefreshesLoadsMoreAndOpensResult() throws IOException {
        TestSupport.server().setting("offstatus", "1");
        UserInfoBean user = login();
        int newest = 0;
        try {
            record(user, "BLUETOOTH", 1);
            for (int i = 1; i <= 12; i++) {
                newest = record(user, "WIFI", i == 12 ? 3 : 1);
            }
        } finally {
            TestSupport.server().setting("offstatus", "0");
        }
        Activity screen = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), MyWifiSearchRecordActivity.class));
        RecyclerView list = screen.findViewById(R.id.wifi_RecyclerView);
        View refresh = screen.findViewById(R.id.refreshLayout);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(TestSupport.texts(list).contains("本次WIFI检测共发现 3 台设备"));

        list.scrollToPosition(9);
        TestSupport.waitUntil(() -> !list.canScrollVertically(1));
        drag(refresh, 400, 50);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        TestSupport.waitUntil(() -> !list.canScrollVertically(1));
        drag(refresh, 400, 50);
        TestSupport.waitUntil(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        TestSupport.waitUntil(() -> !list.canScrollVertically(-1));
        drag(refresh, 50, 400);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);

        Intent open = tapRow(list, 0);
        assertEquals(WifiSearchResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("HISTORY", open.getStringExtra("busType"));
        assertEquals(newest, open.getIntExtra("scanRecordId", 0));
        Activity result = TestSupport.startNext();
        RecyclerView devices = result.findViewById(R.id.wifi_RecyclerView);
        TestSupport.waitUntil(() -> devices.getAdapter().getItemCount() == 3);
    }

    @Test
    public void bluetoothHistoryListsItsRecordsAndOpensResult() throws IOException {
        UserInfoBean user = login();
        int id = record(user, "BLUETOOTH", 2);
        Activity screen = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), MyBluetoothSearchRecordActivity.class));
        RecyclerView list = screen.findViewById(R.id.bluetooth_RecyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(TestSupport.texts(list).contains("本次蓝牙检测共发现 2 个设备"));

        Intent open = tapRow(list, 0);
        assertEquals(BluetoothSearchResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("HISTORY", open.getStringExtra("busType"));
        assertEquals(id, open.getIntExtra("scanRecordId", 0));
        Activity result = TestSupport.startNext();
        RecyclerView devices = result.findViewById(R.id.bluetooth_RecyclerView);
        TestSupport.waitUntil(() -> devices.getAdapter().getItemCount() == 2);
    }
}
