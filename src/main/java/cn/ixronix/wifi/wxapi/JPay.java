/*
 * Starts a WeChat Pay payment from the six fields returned by the server's pre-order, and sends
 * the result to a listener. toWxPay checks that WeChat is installed, registers the app id, and
 * stores the app id and listener in static fields. WXPayEntryActivity later passes WeChat's answer
 * to onResp, which hands it to the listener once and clears it. Only one pending listener exists
 * at a time, so a new payment replaces any earlier one that has not yet received an answer.
 */
package cn.ixronix.wifi.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：把服务端预下单给的六个字段交给微信。
 * 微信的支付结果经 WXPayEntryActivity 回到这里的监听。
 */
public class JPay {

    /** 未安装微信 */
    private static final int WX_NOT_INSTALLED_ERROR = 1;
    /** 支付请求没有发出（参数不全或微信拒绝） */
    private static final int WX_SEND_ERROR = 2;
    /** 微信返回的失败 */
    private static final int WX_PAY_ERROR = 3;

    /** 当前这笔支付的监听与 appId，回调页用 */
    private static WxPayListener sWxPayListener;
    /**
     * Package-private so WXPayEntryActivity can create its IWXAPI with the same app id.
     */
    static String sAppId;

    private final Activity mActivity;

    private JPay(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns a new instance on every call; no instance is shared.
     */
    public static JPay getIntance(Activity activity) {
        return new JPay(activity);
    }

    public void toWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign, WxPayListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), appId);
        // When WeChat is missing, the listener is called at once and the static fields are left
        // unchanged.
        if (!api.isWXAppInstalled()) {
            listener.onPayError(WX_NOT_INSTALLED_ERROR, "未安装微信");
            return;
        }
        // Registering here and storing sAppId must happen before sendReq, because the result comes
        // back through WXPayEntryActivity, which reads sAppId.
        api.registerApp(appId);
        sAppId = appId;
        sWxPayListener = listener;

        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // A fixed package value. The other fields are passed exactly as the server sent them.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // When the request is not sent, no result will come back, so the listener is cleared and
        // told at once.
        if (!api.sendReq(req)) {
            sWxPayListener = null;
            listener.onPayError(WX_SEND_ERROR, "微信支付请求失败");
        }
    }

    /** 微信的支付结果：0 成功，-2 用户取消，其余失败 */
    static void onResp(int errCode, String errStr) {
        // The listener is read and cleared before it is used, so a duplicate response finds null
        // and is ignored.
        WxPayListener listener = sWxPayListener;
        sWxPayListener = null;
        if (listener == null) {
            return;
        }
        if (errCode == 0) {
            listener.onPaySuccess();
        } else if (errCode == -2) {
            listener.onPayCancel();
        } else {
            listener.onPayError(WX_PAY_ERROR, errStr);
        }
    }

    public interface WxPayListener {
        void onPaySuccess();

        void onPayError(int code, String msg);

        void onPayCancel();
    }
}
