/*
 * Drives MainActivity under Robolectric against the local test server. One test seeds a scan
 * record and the offstatus setting, then checks the home page's four totals, banner and update
 * dialog against values read back from the same server API. The other walks the agreement dialog
 * through cancel and agree, then the three entry tiles. The first test puts offstatus back to "0"
 * in a finally block, so the change does not outlive the test even when an assertion fails.
 */
package cn.ixronix.wifi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.ixronix.wifi.ui.BluetoothSearchActivity;
import cn.ixronix.wifi.ui.CameraSearchActivity;
import cn.ixronix.wifi.ui.MainActivity;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.SpKey;
import cn.ixronix.wifi.util.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Pops the next intent the application started, or null if none is queued. Each call consumes
     * one, so tests call it once per expected launch; HttpRulesTest and SettingTest reuse it.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Asks the server API for the named total with no body and no user, and returns the "content"
     * field as a string so it compares directly with a TextView's text.
     */
    private static String total(String name) throws Exception {
        return TestSupport.api(name, null, null).getString("content");
    }

    @Test
    public void homeShowsServerDataAndNewerVersion() throws Exception {
        // A scan of three devices, one of a camera maker, so that the four totals differ.
        JSONArray hosts = new JSONArray();
        for (String mac : new String[]{"30:FB:B8:00:00:01", "44:D7:91:00:00:02", "44:47:CC:00:00:03"}) {
            hosts.add(new JSONObject().fluentPut("ip", "127.0.0.2").fluentPut("macAddress", mac));
        }
        // TestSupport.login() stores a user whose id goes with the upload. The upload must finish
        // before the home page starts, so that its totals already include the record.
        TestSupport.api("ScanRecord_Upload", new JSONObject().fluentPut("scanType", "WIFI").fluentPut("hostList", hosts),
                TestSupport.login().getId());
        // Offstatus "1" hides the free image and the two badges, which the wait and the asserts
        // below check.
        TestSupport.server().setting("offstatus", "1");
        try {
            View home = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.nav_host_fragment);
            Banner<?, ?> banner = home.findViewById(R.id.banner);
            // Each pair holds an API name and, once filled, the server's answer. The answers are
            // read after the activity starts, so they include the upload above.
            String[][] totals = {{"getUserServerNum", null}, {"getWifiUserTestNum", null},
                    {"getWifiTestDeviceTotalNum", null}, {"getWifiTestDangerDeviceTotalNum", null}};
            for (String[] t : totals) {
                t[1] = total(t[0]);
            }
            int[] views = {R.id.userNumsValue_textview, R.id.testNumsValue_textview,
                    R.id.devNumsValue_textview, R.id.dangerNumsValue_textview};
            // Each poll advances the main looper 100 ms so callbacks posted by finished requests
            // run. The condition holds only when all four texts match, the banner has an adapter
            // and the free image is gone.
            TestSupport.waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (int i = 0; i < 4; i++) {
                    if (!totals[i][1].equals(((TextView) home.findViewById(views[i])).getText().toString())) {
                        return false;
                    }
                }
                return banner.getAdapter() != null && home.findViewById(R.id.free_imageview).getVisibility() == View.GONE;
            });
            // offstatus "1": no paid-scan badges.
            assertEquals(View.GONE, home.findViewById(R.id.hot1_imageview).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.hot2_imageview).getVisibility());

            // Three slides; tapping the first opens its redirect address.
            assertEquals(3, banner.getRealCount());
            // ViewPager2 keeps its pages in an internal RecyclerView, its first child; the holder
            // at getCurrentItem() is the visible slide.
            RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
            pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
            Intent slide = nextStarted();
            assertEquals(Intent.ACTION_VIEW, slide.getAction());
            assertEquals(ApiConstantParam.Html_AboutUsDesrcHtml, slide.getDataString());

            // The server's versionCode 2 is newer than the app's 1.
            TestSupport.waitUntil(() -> TestSupport.dialog("版本更新") != null);
            Dialog update = TestSupport.dialog("版本更新");
            assertTrue(TestSupport.texts(update.getWindow().getDecorView()).contains("有新版本1.1.0可以更新"));
            // The positive button starts a view intent for the server's download address, which
            // here equals Html_AboutUsDesrcHtml.
            update.findViewById(R.id.dialog_positive_button).performClick();
            assertEquals(ApiConstantParam.Html_AboutUsDesrcHtml, nextStarted().getDataString());
        } finally {
            TestSupport.server().setting("offstatus", "0");
        }
    }

    @Test
    public void agreementAndEntries() {
        TestSupport.server();
        // Cancel closes the app and stores nothing.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears on setup because AgreeAPP is unset in this test's fresh preferences.
        TestSupport.dialog("用户协议提示").findViewById(R.id.dialog_negative_button).performClick();
        assertTrue(first.isFinishing());
        assertFalse(SpUtil.getBool(first, SpKey.AgreeAPP));

        // Agree stores the flag; the next home shows no agreement.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.dialog("用户协议提示").findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(SpUtil.getBool(second, SpKey.AgreeAPP));
        assertNull(TestSupport.dialog("用户协议提示"));
        // A third start shows the flag, and not only the click, suppresses the dialog at launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(TestSupport.dialog("用户协议提示"));

        // The three entries.
        TestSupport.click(main.findViewById(R.id.bluetooth_ConstraintLayout));
        assertEquals(BluetoothSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        TestSupport.click(main.findViewById(R.id.camera_ConstraintLayout));
        assertEquals(CameraSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        TestSupport.click(main.findViewById(R.id.wifi_ConstraintLayout));
        assertEquals(R.id.navigation_search,
                Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());
    }
}
