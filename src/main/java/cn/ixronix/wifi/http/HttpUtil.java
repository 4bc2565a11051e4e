/*
 * Wraps xUtils requests. Each send builds RequestParams for the URL, optionally adds a userId
 * header from the saved user, shows a loading dialog if asked, then hands the params and callback
 * to x.http(). GET sends no body, while POST sends the bean as JSON. Any dialog it creates is kept
 * in loadingDialog for the callback to close.
 */
package cn.ixronix.wifi.http;

import android.app.Activity;
import android.content.Context;

import cn.ixronix.wifi.bean.UserInfoBean;
import cn.ixronix.wifi.dialog.AALoadingDialog;
import cn.ixronix.wifi.ui.BaseActivity;
import cn.ixronix.wifi.util.FastJsonUtil;
import cn.ixronix.wifi.util.SpUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xUtils 网络请求封装。
 * GET：sendGet；POST：sendPost，请求对象由 fastjson 转成 JSON 作为请求体。
 * withUser 为 true 时带请求头 "userId"（已登录用户的编号）。
 * 加载框：activity 为 BaseActivity 且其 reqShowAlert 为 true（发送时读取），
 * 或调用过 setReqShowAlertNotBaseActivity(true) 时显示；RequestCallBack 收到结果后关闭。
 */
public class HttpUtil {

    /**
     * Null until a send shows a dialog; each such send replaces it with a new dialog.
     */
    public AALoadingDialog loadingDialog;

    private Activity activity;
    private final String url;
    private Object bean;
    private boolean withUser;
    private boolean reqShowAlertNotBaseActivity;

    /**
     * Leaves activity null and withUser false, so no loading dialog and no userId header.
     */
    public HttpUtil(String url) {
        this.url = url;
    }

    public HttpUtil(Activity activity, String url, Object bean) {
        this(activity, url, bean, false);
    }

    public HttpUtil(Activity activity, String url, Object bean, boolean withUser) {
        this.activity = activity;
        this.url = url;
        this.bean = bean;
        this.withUser = withUser;
    }

    /**
     * 是否显示加载框（activity 不是 BaseActivity 或没有 reqShowAlert 时用）
     */
    public void setReqShowAlertNotBaseActivity(boolean reqShowAlertNotBaseActivity) {
        this.reqShowAlertNotBaseActivity = reqShowAlertNotBaseActivity;
    }

    public void sendGet(Callback.CommonCallback<String> callback) {
        RequestParams params = buildParams();
        showLoading();
        x.http().get(params, callback);
    }

    public void sendPost(Callback.CommonCallback<String> callback) {
        RequestParams params = buildParams();
        params.setAsJsonContent(true);
        // A null bean still sends a valid empty JSON object rather than an empty body.
        params.setBodyContent(bean == null ? "{}" : FastJsonUtil.convertObjectToJSON(bean));
        showLoading();
        x.http().post(params, callback);
    }

    private RequestParams buildParams() {
        RequestParams params = new RequestParams(url);
        if (withUser) {
            // Without an activity, the xUtils application context is used to read the saved user.
            Context context = activity != null ? activity : x.app();
            UserInfoBean userInfoBean = SpUtil.getUserInfoBean(context);
            // With no saved user or no id yet, the request goes out without the header.
            if (userInfoBean != null && userInfoBean.getId() != null) {
                params.addHeader("userId", String.valueOf(userInfoBean.getId()));
            }
        }
        return params;
    }

    private void showLoading() {
        // Showing a dialog window on a missing or finishing activity would fail, so it is skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The explicit flag, when true, wins over BaseActivity.reqShowAlert.
        boolean show = reqShowAlertNotBaseActivity
                || (activity instanceof BaseActivity && ((BaseActivity) activity).reqShowAlert);
        if (show) {
            loadingDialog = new AALoadingDialog(activity);
            loadingDialog.show();
        }
    }
}
