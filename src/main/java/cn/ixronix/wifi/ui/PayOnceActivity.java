/*
 * Runs a one-off payment screen. On creation it fetches the price bundle and the enabled payment
 * channels from the server, shows the price, and hides any channel that is switched off. The user
 * picks Alipay or WeChat Pay, with Alipay preselected, and must tick the agreement box before
 * pay_bnt goes ahead. Paying posts a pre-order carrying numCount from the price response and hands
 * the returned order data to the matching JPay client. On success it waits three seconds behind a
 * loading dialog, then opens the Wi-Fi or Bluetooth result screen for the scan record named in the
 * launching Intent.
 */
package cn.ixronix.wifi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.bean.PayPreOrderReqBean;
import cn.ixronix.wifi.bean.PayResultRespBean;
import cn.ixronix.wifi.bean.PayWayListBean;
import cn.ixronix.wifi.bean.VipPayWayNumberBean;
import cn.ixronix.wifi.bean.WechatPayResultRespBean;
import cn.ixronix.wifi.bean.enums.ScanTypeEnum;
import cn.ixronix.wifi.dialog.AALoadingDialog;
import cn.ixronix.wifi.dialog.AAShowDialog;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.FastJsonUtil;

import com.jpay.alipay.JPay;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils ContentView annotation binds the layout, and ViewInject fills the view fields below,
 * so no view is looked up with findViewById.
 */
@ContentView(R.layout.activity_pay_once)
public class PayOnceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // reqData runs right after super.onCreate returns, so both server requests start as soon
        // as the activity is created, and their callbacks write into the injected views.
        reqData();
    }

    @ViewInject(R.id.govip_btn)
    private Button govip_btn;
    @ViewInject(R.id.agree_checkBox)
    private CheckBox agree_checkBox;
    @ViewInject(R.id.userPolicy_textView)
    private TextView userPolicy_textView;
    @ViewInject(R.id.wecharmoney_TextView)
    private TextView wecharmoney_TextView;
    @ViewInject(R.id.alipaymoney_TextView)
    private TextView alipaymoney_TextView;
    @ViewInject(R.id.pay_bnt)
    private Button pay_bnt;
    @ViewInject(R.id.wechartpay_checkBox)
    private ImageView wechartpay_checkBox;
    @ViewInject(R.id.alipay_checkBox)
    private ImageView alipay_checkBox;
    @ViewInject(R.id.wechartpayway_constraint)
    private ConstraintLayout wechartpayway_constraint;
    @ViewInject(R.id.alipayway_constraint)
    private ConstraintLayout alipayway_constraint;

    /**
     * Taken from the first price-list entry. It stays 0 until reqPriceList succeeds and is sent
     * unchanged in both pre-order requests.
     */
    private int numCount;
    public static final String PAY_ALIPAY = "PAY_ALIPAY";
    public static final String PAY_WECHATPAY = "PAY_WECHATPAY";
    /**
     * Holds PAY_ALIPAY or PAY_WECHATPAY once changeSelect has run, and stays null before that;
     * pay_bnt checks it for null.
     */
    private String checkPayWay = null;
    //来源扫码
    private String scanType = null;
    /**
     * Both scan fields come from the launching Intent and only goResult reads them. A missing
     * scanRecordId extra gives 0, and a missing scanType makes goResult do nothing.
     */
    private Integer scanRecordId = 0;

    @Override
    public void initView() {
        scanRecordId = getIntent().getIntExtra("scanRecordId", 0);
        scanType = getIntent().getStringExtra("scanType");
    }

    @Override
    public void initData() {
        // Preselects Alipay so checkPayWay is non-null, even if payWaylist later hides the Alipay
        // row.
        changeSelect(PAY_ALIPAY);
    }

    @Override
    public void reqData() {
        reqPriceList();
        payWaylist();
    }

    @Override
    public void initListener() {
    }

    /**
     * The xUtils Event annotation sends clicks on these six views to setClick, which switches on
     * the view id.
     */
    @Event(value = {R.id.pay_bnt, R.id.userPolicy_textView, R.id.govip_btn, R.id.wechartpayway_constraint, R.id.alipayway_constraint, R.id.agree_checkBox})
    private void setClick(View ceview) {
        switch (ceview.getId()) {
            case R.id.pay_bnt:
                // The agreement check comes before the channel check, so an unticked box is
                // reported first.
                if (!agree_checkBox.isChecked()) {
                    toastShow("您需要同意《用户协议》，请选中勾选框");
                    return;
                }
                if (checkPayWay == null) {
                    toastShow("未选中支付方式");
                    return;
                }
                goPayWay(checkPayWay);
                break;
            case R.id.userPolicy_textView:
                //用户协议
                Intent intent = new Intent(myActivity, WebViewActivity.class);
                intent.putExtra("mytitle", "用户协议");
                // Opens the agreement page in WebViewActivity, passing the title and the page
                // constant under the extras mytitle and bundleData.
                intent.putExtra("bundleData", ApiConstantParam.Html_AppUserPolicyHtml);
                animStartActivity(intent);
                break;
            case R.id.govip_btn:
                animStartActivity(PayVipActivity.class);
                break;
            case R.id.agree_checkBox:
                agree_checkBox.isChecked();
                break;
            case R.id.wechartpayway_constraint:
                changeSelect(PAY_WECHATPAY);
                break;
            case R.id.alipayway_constraint:
                changeSelect(PAY_ALIPAY);
                break;
            default:
                break;
        }

    }

    /**
     * Any string other than the two constants falls through and starts no request.
     */
    private void goPayWay(String payWay) {
        if (payWay.equals(PAY_ALIPAY)) {
            reqAlipay();
        } else if (payWay.equals(PAY_WECHATPAY)) {
            reqWechatPay();
        }
    }

    /**
     * Swaps the two radio icons and records the choice. Any unknown value leaves both the icons
     * and checkPayWay unchanged.
     */
    private void changeSelect(String payWay) {
        if (payWay.equals(PAY_ALIPAY)) {
            alipay_checkBox.setImageResource(R.drawable.ic_baseline_check_circle_24dp);
            wechartpay_checkBox.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_24dp);
            checkPayWay = PAY_ALIPAY;
        } else if (payWay.equals(PAY_WECHATPAY)) {
            alipay_checkBox.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_24dp);
            wechartpay_checkBox.setImageResource(R.drawable.ic_baseline_check_circle_24dp);
            checkPayWay = PAY_WECHATPAY;
        }
    }

    private void reqPriceList() {
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.Price_NumberList, null, true);
        // Both setup requests turn this alert flag off, but the pre-order requests leave it at its
        // default.
        httpUtil.setReqShowAlertNotBaseActivity(false);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity, httpUtil) {
            @Override
            public void onMySuccess(String data) {
                List<VipPayWayNumberBean> numberBeanList = FastJsonUtil.toList(dataContent, VipPayWayNumberBean.class);
                // Only the first entry is used. For example, an entry with moneyTotal "9.9" shows
                // ￥9.9元 on both channel rows.
                numCount = numberBeanList.get(0).getNumCount();
                String moneyTotal = numberBeanList.get(0).getMoneyTotal();
                wecharmoney_TextView.setText("￥" + moneyTotal + "元");
                alipaymoney_TextView.setText("￥" + moneyTotal + "元");
            }
        });
    }

    private void payWaylist() {
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.Price_PayWaylist, null, true);
        httpUtil.setReqShowAlertNotBaseActivity(false);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity, httpUtil) {
            @Override
            public void onMySuccess(String data) {
                PayWayListBean payWayListBean = FastJsonUtil.toBean(dataContent, PayWayListBean.class);
                // A null parse leaves both rows as the layout has them. Otherwise each row is
                // shown, or set to GONE so it takes no space, according to its own flag.
                if (payWayListBean != null) {
                    if (payWayListBean.isAliPayWay()) {
                        alipayway_constraint.setVisibility(View.VISIBLE);
                    } else {
                        alipayway_constraint.setVisibility(View.GONE);
                    }
                    if (payWayListBean.isWechatPayWay()) {
                        wechartpayway_constraint.setVisibility(View.VISIBLE);
                    } else {
                        wechartpayway_constraint.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 获取支付宝下单信息
     */
    private void reqAlipay() {
        PayPreOrderReqBean preOrderReqBean = new PayPreOrderReqBean();
        // The pre-order body is pay way "1" plus numCount; the endpoint constant is what picks the
        // channel.
        preOrderReqBean.setPayWay("1");
        preOrderReqBean.setNumCount(numCount);
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.AliPay_PreOrder, preOrderReqBean, true);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String data) {
                PayResultRespBean payResultRespBean = FastJsonUtil.toBean(dataContent, PayResultRespBean.class);
                // The order string from the server goes straight to the Alipay client, which
                // reports back through the listener in pullAliPay.
                pullAliPay(payResultRespBean.getOrderInfoStr());
            }
        });
    }

    /**
     * Sends the same pre-order body as reqAlipay but to the WeChat endpoint. The response carries
     * the six fields that pullWechatPay forwards.
     */
    private void reqWechatPay() {
        PayPreOrderReqBean preOrderReqBean = new PayPreOrderReqBean();
        preOrderReqBean.setPayWay("1");
        preOrderReqBean.setNumCount(numCount);
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.WechatPay_PreOrder, preOrderReqBean, true);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String data) {
                WechatPayResultRespBean respBean = FastJsonUtil.toBean(dataContent, WechatPayResultRespBean.class);
                pullWechatPay(respBean);
            }
        });
    }

    private void pullAliPay(String orderInfo) {
        // Uses the JPay class from com.jpay.alipay. Success leads to goResult after a delay; error
        // and cancel each show one alert and leave the user on this screen.
        JPay.getIntance(myActivity).toAliPay(orderInfo, new JPay.AliPayListener() {
            @Override
            public void onPaySuccess() {
                toastShow("支付成功");
                AALoadingDialog aaLoadingDialog = new AALoadingDialog(myActivity);
                aaLoadingDialog.setMsg("正在分析设备信息");
                aaLoadingDialog.show();
                // The Handler is tied to the calling thread's looper. After 3000 ms it closes the
                // dialog and then calls goResult.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aaLoadingDialog.dismiss();
                        goResult();
                    }
                }, 3000); //延迟三秒
            }

            @Override
            public void onPayError(int code, String msg) {
                AAShowDialog.showAlert(true, myActivity, "支付失败");
            }

            @Override
            public void onPayCancel() {
                AAShowDialog.showAlert(true, myActivity, "取消了支付");
            }
        });
    }

    private void pullWechatPay(WechatPayResultRespBean respBean) {
        String appid = respBean.getAppid();
        String partnerid = respBean.getPartnerid();
        String prepayid = respBean.getPrepayid();
        String noncestr = respBean.getNoncestr();
        String timestamp = respBean.getTimestamp();
        String sign = respBean.getSign();
        // Uses the app's own wxapi JPay class rather than the Alipay one imported above, and
        // passes the six response fields unchanged in the order toWxPay takes them.
        cn.ixronix.wifi.wxapi.JPay.getIntance(myActivity).toWxPay(appid, partnerid, prepayid, noncestr, timestamp, sign, new cn.ixronix.wifi.wxapi.JPay.WxPayListener() {
            @Override
            public void onPaySuccess() {
                toastShow("支付成功");
                AALoadingDialog aaLoadingDialog = new AALoadingDialog(myActivity);
                aaLoadingDialog.setMsg("正在分析设备信息");
                aaLoadingDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aaLoadingDialog.dismiss();
                        goResult();
                    }
                }, 3000); //延迟三秒
            }

            @Override
            public void onPayError(int code, String msg) {
                // Neither the code nor the message is shown to the user, only a fixed failure
                // alert.
                AAShowDialog.showAlert(true, myActivity, "支付失败");
            }

            @Override
            public void onPayCancel() {
                AAShowDialog.showAlert(true, myActivity, "取消了支付");
            }
        });
    }

    private void goResult() {
        if (scanType != null) {
            // valueOf matches the Intent string against the exact constant name, so "WIFI" opens
            // WifiSearchResultActivity and "BLUETOOTH" opens BluetoothSearchResultActivity.
            ScanTypeEnum scanTypeEnum = ScanTypeEnum.valueOf(scanType);
            Intent intent = null;
            switch (scanTypeEnum) {
                case WIFI:
                    intent = new Intent(myActivity, WifiSearchResultActivity.class);
                    break;
                case BLUETOOTH:
                    intent = new Intent(myActivity, BluetoothSearchResultActivity.class);
                    break;
            }
            // The result screen receives the scanRecordId from the launching Intent and busType
            // REALTIME.
            intent.putExtra("scanRecordId", scanRecordId);
            intent.putExtra("busType", "REALTIME");
            animStartActivity(intent);
        }
    }
}
