/*
 * Tests MessageNotifyActivity's paged list and MessageDetailActivity against the server's seeded
 * messages. The helpers share the static list that openList sets, so they may only be called after
 * it in the same test. row scrolls a position into view before returning its item view, and tap
 * clicks a row and returns the next started intent. Pulls go through HistoryTest.drag on the
 * list's parent: upward at the end loads the next page, downward at the top refreshes.
 */
package cn.ixronix.wifi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.ixronix.wifi.bean.UserInfoBean;
import cn.ixronix.wifi.ui.MessageDetailActivity;
import cn.ixronix.wifi.ui.MessageNotifyActivity;
import cn.ixronix.wifi.ui.WebViewActivity;
import cn.ixronix.wifi.util.ApiConstantParam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static RecyclerView list;

    private static void openList() {
        Activity screen = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), MessageNotifyActivity.class));
        list = screen.findViewById(R.id.message_RecyclerView);
        // Page one holds 10 messages; polling continues until they are bound.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    /** Seed messages come newest first: row 0 is message 12, row 2 message 10 (URL IN), row 8 message 4 (URL OUT). */
    private static View row(int row) {
        // An off-screen row has no holder, so scroll first and wait for layout to create one.
        list.scrollToPosition(row);
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static Intent tap(int row) {
        row(row).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean unread(int row) {
        return row(row).findViewById(R.id.unread_textView).getVisibility() == View.VISIBLE;
    }

    /**
     * The tests use 400 to 50 to load more and 50 to 400 to refresh.
     */
    private static void pull(float from, float to) {
        HistoryTest.drag((View) list.getParent(), from, to);
    }

    /**
     * Direction 1 waits until the list cannot scroll further down, -1 until it cannot scroll up.
     */
    private static void scrollTo(int row, int direction) {
        list.scrollToPosition(row);
        TestSupport.waitUntil(() -> !list.canScrollVertically(direction));
    }

    @Test
    public void listPagesOpensLinksAndShowsReadMarks() {
        TestSupport.login();
        openList();
        assertTrue(unread(0) && unread(2) && unread(8));

        // Row 2's link opens in WebViewActivity with a title; row 8's leaves the app through
        // ACTION_VIEW.
        Intent in = tap(2);
        assertEquals(WebViewActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(ApiConstantParam.BASE_URL + "Html_AboutUsDesrcHtml", in.getStringExtra("bundleData"));
        assertEquals("关于我们", in.getStringExtra("mytitle"));
        Intent out = tap(8);
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(ApiConstantParam.BASE_URL + "Html_BlueToothInstructionsHtml", out.getDataString());

        scrollTo(9, 1);
        pull(400, 50);
        // The second page adds two rows: 10 + 2 = 12.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        scrollTo(11, 1);
        pull(400, 50);
        // A further pull gives no rows, only the toast.
        TestSupport.waitUntil(() -> "没有数据了".equals(ShadowToast.getTextOfLatestToast()));

        // Refresh: page 1 again, with the two opened links now read.
        scrollTo(0, -1);
        pull(50, 400);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Opening the links marked messages 10 and 4 read on the server; row 0 was never opened
        // and keeps its mark.
        assertTrue(unread(0) && !unread(2) && !unread(8));
    }

    @Test
    public void detailShowsTheMessageAndMarksItRead() {
        UserInfoBean user = TestSupport.login();
        openList();
        Intent open = tap(0);
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        // Row 0 is message 12, whose id goes as the "messageId" extra.
        assertEquals(12, open.getIntExtra("messageId", 0));
        // The recorded intent is started by hand, because nextStarted only hands it back.
        Activity detail = TestSupport.start(open);
        TestSupport.waitUntil(() -> TestSupport.texts(detail.getWindow().getDecorView()).contains("新版本优化了Wi-Fi扫描速度。"));
        assertTrue(TestSupport.texts(detail.getWindow().getDecorView()).containsAll(
                Arrays.asList("新版本上线", "发布人：系统管理员", "发布时间：2024-01-12 09:00:00")));
        // Reads the message through Message_get as the user; readFlag is expected to become READ
        // once the detail screen has reported it.
        TestSupport.waitUntil(() -> "READ".equals(TestSupport.api("Message_get", new JSONObject().fluentPut("messageId", 12),
                user.getId()).getJSONObject("content").getString("readFlag")));
    }
}
