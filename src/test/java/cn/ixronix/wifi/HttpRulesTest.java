/*
 * Exercises HttpUtil with a RequestCallBack, hosted in a live WebViewActivity, against the test
 * server, one case per kind of answer: status 1, another status, 403 with no stored user, and no
 * connection at all. Every success appends the callback's dataContent to successes, so the list's
 * size shows how many requests reached onMySuccess.
 */
package cn.ixronix.wifi;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.ixronix.wifi.bean.MessageCodeReqBean;
import cn.ixronix.wifi.bean.UserInfoBean;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.ui.LoginPhoneActivity;
import cn.ixronix.wifi.ui.WebViewActivity;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.FastJsonUtil;
import cn.ixronix.wifi.util.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    /**
     * Instance field: JUnit makes a new instance per test, so it starts empty in each.
     */
    private final List<String> successes = new ArrayList<>();

    /** Sends a request from the activity as the screens do; successes collect dataContent. */
    private HttpUtil send(Activity activity, String url, Object bean, boolean withUser) {
        HttpUtil http = new HttpUtil(activity, url, bean, withUser);
        // Only the success hook is overridden, so failures take the same default handling the
        // screens get.
        http.sendPost(new RequestCallBack<String>(activity, http) {
            @Override
            public void onMySuccess(String result) {
                successes.add(dataContent);
            }
        });
        return http;
    }

    @Test
    public void envelopeRules() throws Exception {
        TestSupport.server();
        Activity screen = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class));

        // Status 1: content handed on; the stored user goes along as "userId".
        UserInfoBean user = TestSupport.login();
        HttpUtil ok = send(screen, ApiConstantParam.User_Get, null, true);
        // The loading dialog is up as soon as sendPost returns and is closed once the answer is
        // handled.
        assertTrue(ok.loadingDialog.isShowing());
        TestSupport.waitUntil(() -> successes.size() == 1);
        assertFalse(ok.loadingDialog.isShowing());
        // dataContent holds the user as JSON; parsing it back gives the logged-in user's phone.
        assertEquals(user.getTelphone(), FastJsonUtil.toBean(successes.get(0), UserInfoBean.class).getTelphone());

        // Another status: its message is shown, nothing else happens.
        MessageCodeReqBean bad = new MessageCodeReqBean();
        // A three-digit phone makes the server answer with a status other than 1 and a message.
        bad.setTelphone("123");
        send(screen, ApiConstantParam.Message_SendTelCode, bad, false);
        TestSupport.waitUntil(() -> TestSupport.dialog("请输入正确的手机号") != null);
        // Null: the error path started no activity.
        assertNull(HomeTest.nextStarted());

        // 403 (no stored user): message and login.
        SpUtil.setUserInfoBean(screen, null);
        send(screen, ApiConstantParam.User_Get, null, true);
        TestSupport.waitUntil(() -> TestSupport.dialog("请先登录") != null);
        assertEquals(LoginPhoneActivity.class.getName(), HomeTest.nextStarted().getComponent().getClassName());

        // No answer at all: the network message, loading closed.
        HttpUtil down = send(screen, "http://127.0.0.1:1/User_Get", null, false);
        TestSupport.waitUntil(() -> TestSupport.dialog("请检查网络稍后重试") != null);
        assertFalse(down.loadingDialog.isShowing());
        // Still 1: only the first request reached onMySuccess.
        assertEquals(1, successes.size());
    }
}
