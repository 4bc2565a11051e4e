/*
 * Receives WeChat's callback after a payment. handleIntent sends the answer to onResp, which
 * passes pay results to JPay.onResp. The activity closes whether or not the intent could be
 * handled.
 */
package cn.ixronix.wifi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付完成后由微信打开，把结果交给 JPay 的监听后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app id that JPay stored when it started the payment.
        api = WXAPIFactory.createWXAPI(this, JPay.sAppId);
        // An intent that the WeChat SDK does not recognise leaves nothing to do, so the activity
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this new intent instead of the launch
        // intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are passed on. Other response types just close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            JPay.onResp(resp.errCode, resp.errStr);
        }
        finish();
    }
}
