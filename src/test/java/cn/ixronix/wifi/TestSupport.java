package cn.ixronix.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import cn.ixronix.wifi.bean.UserInfoBean;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.SpUtil;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the server replacement in-process, the main looper, a user, clicks, and what a screen shows. */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /** The port of the app's server address (ApiConstantParam.BASE_URL). */
    public static final int PORT = java.net.URI.create(ApiConstantParam.BASE_URL).getPort();

    /** Starts the server replacement on the app's server address once. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(PORT);
            } catch (Exception e) {
                if (!(e instanceof BindException || e.getCause() instanceof BindException)) {
                    throw new RuntimeException(e);
                }
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on worker threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that an intent names, as Android does: create, start, resume, visible. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the last one asked for. */
    public static <T extends Activity> T startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return start(next);
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A phone number no test used before: "138" and 8 random digits. */
    public static String freshPhone() {
        return "138" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Calls the server directly (POSTs the body as JSON, GET without one) and returns the envelope. */
    public static JSONObject api(String name, Object body, Integer userId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiConstantParam.BASE_URL + name).openConnection();
            if (userId != null) {
                c.setRequestProperty("userId", String.valueOf(userId));
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A fresh user logged in through the server and stored as the app stores it. */
    public static UserInfoBean login() {
        String tel = freshPhone();
        server();
        api("Message_SendTelCode", new JSONObject().fluentPut("telphone", tel), null);
        JSONObject login = new JSONObject().fluentPut("telphone", tel).fluentPut("code", server().smsCode(tel));
        UserInfoBean user = api("User_LoginTelphone", login, null).getObject("content", UserInfoBean.class);
        SpUtil.setUserInfoBean(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** A tap as a user makes it: xUtils drops an @Event click within 300 ms of the previous one (any view). */
    public static void click(View view) {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        view.performClick();
    }

    /** The text of the TextView with the id under the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The shown dialog whose texts include the given one, else null. */
    public static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }
}
