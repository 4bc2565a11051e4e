// Stand-in for the JPay Alipay wrapper (com.jpay.alipay, not served by any registry): a billing
// stand-in with no Alipay SDK behind it. It can never pay: every order is answered unpaid
// through onPayError, on the main thread after toAliPay returns, as the SDK answers.
package com.jpay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class JPay {

    /** 支付宝 resultStatus 4000：订单支付失败 */
    private static final int PAY_ERROR = 4000;

    private static final JPay INSTANCE = new JPay();

    public static JPay getIntance(Activity activity) {
        return INSTANCE;
    }

    public void toAliPay(final String orderInfo, final AliPayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayError(PAY_ERROR, "支付失败");
            }
        });
    }

    public interface AliPayListener {
        void onPaySuccess();

        void onPayError(int code, String msg);

        void onPayCancel();
    }
}
