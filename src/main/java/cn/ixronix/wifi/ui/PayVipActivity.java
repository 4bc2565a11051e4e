/*
 * Runs the VIP purchase screen. On creation it sends three requests: one for the member count,
 * animated into a label; one for the price plans, filled into three cards; and one for which
 * payment rows to show. Tapping a card highlights it and stores that plan's month count in
 * chooseNumCount, and tapping a payment row stores checkPayWay. The pay button checks the
 * agreement box, the month count and the payment way. It then posts a pre-order and hands the
 * server reply to the matching payment SDK. A successful payment closes this screen and opens
 * MainActivity, while an error or a cancel only shows an alert.
 */
package cn.ixronix.wifi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.anim.NumAnim;
import cn.ixronix.wifi.bean.PayPreOrderReqBean;
import cn.ixronix.wifi.bean.PayResultRespBean;
import cn.ixronix.wifi.bean.PayWayListBean;
import cn.ixronix.wifi.bean.VipPayWayMonthBean;
import cn.ixronix.wifi.bean.WechatPayResultRespBean;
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

@ContentView(R.layout.activity_pay)
public class PayVipActivity extends BaseActivity {

    @ViewInject(R.id.vippaytip_textView)
    private TextView vippaytip_textView;
    @ViewInject(R.id.usercount_textView)
    private TextView usercount_textView;

    @ViewInject(R.id.price1_constraint)
    private ConstraintLayout price1_constraint;

    @ViewInject(R.id.price1_textView)
    private TextView price1_textView;

    @ViewInject(R.id.avg1_textView)
    private TextView avg1_textView;

    @ViewInject(R.id.count1_textView)
    private TextView count1_textView;

    @ViewInject(R.id.price2_constraint)
    private ConstraintLayout price2_constraint;

    @ViewInject(R.id.price2_textView)
    private TextView price2_textView;

    @ViewInject(R.id.avg2_textView)
    private TextView avg2_textView;

    @ViewInject(R.id.count2_textView)
    private TextView count2_textView;

    @ViewInject(R.id.price3_constraint)
    private ConstraintLayout price3_constraint;

    @ViewInject(R.id.price3_textView)
    private TextView price3_textView;

    @ViewInject(R.id.avg3_textView)
    private TextView avg3_textView;

    @ViewInject(R.id.count3_textView)
    private TextView count3_textView;

    @ViewInject(R.id.wechartpay_checkBox)
    private ImageView wechartpay_checkBox;

    @ViewInject(R.id.alipay_checkBox)
    private ImageView alipay_checkBox;

    @ViewInject(R.id.alipayway_constraint)
    private ConstraintLayout alipayway_constraint;

    @ViewInject(R.id.wechartpayway_constraint)
    private ConstraintLayout wechartpayway_constraint;

    @ViewInject(R.id.agree_checkBox)
    private CheckBox agree_checkBox;

    @ViewInject(R.id.userPolicy_textView)
    private TextView userPolicy_textView;

    @ViewInject(R.id.pay_bnt)
    private Button pay_bnt;


    /**
     * Holds PAY_ALIPAY or PAY_WECHATPAY once changePayWaySelect has run. It stays null before
     * that, and the pay button refuses a null value with a toast.
     */
    private String checkPayWay = null;
    public final static String PAY_ALIPAY = "PAY_ALIPAY";//阿里支付标识
    public final static String PAY_WECHATPAY = "PAY_WECHATPAY";//微信标识


    /**
     * Price plans parsed from reqPriceList, where index 0, 1 and 2 feed the first, second and
     * third card. It is null until that response arrives, so changeSelect ignores card taps made
     * before then.
     */
    private List<VipPayWayMonthBean> beanList;

    /**
     * Stays 0 until a card is selected, and the pay button rejects any value of 0 or less.
     * setViewData preselects the second card, so this takes that plan's numMonth as soon as the
     * prices load.
     */
    private int chooseNumCount = 0; //选择的套餐月数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests start right after the base setup. Their callbacks write into the injected
        // views, so those views must already be bound when the responses arrive.
        reqData();
    }

    @Override
    public void initView() {
        vippaytip_textView.setText(Html.fromHtml(getString(R.string.tip_paydesrc)));
        // Starting checked lets the pay button's first check pass unless the user unticks the box.
        agree_checkBox.setChecked(true);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // Preselecting Alipay gives checkPayWay a value before the user taps any payment row.
        changePayWaySelect(PAY_ALIPAY);
    }

    @Override
    public void reqData() {
        // The three requests are independent, and their responses may arrive in any order.
        reqVipCount();
        reqPriceList();
        payWaylist();
    }


    private void reqVipCount() {
        HttpUtil httpUtil = new HttpUtil(ApiConstantParam.Public_AppUserVipBaseNum);
        httpUtil.sendGet(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String result) {
                // Integer.valueOf parses the response payload as a whole number, so a payload that
                // is not numeric throws NumberFormatException instead of animating.
                NumAnim.startAnim(usercount_textView, Integer.valueOf(dataContent));
            }
        });
    }

    private void reqPriceList() {
        //开始请求数据
        HttpUtil httpUtil_login = new HttpUtil(this, ApiConstantParam.Price_MonthList, null, true);
        reqShowAlert = false;
        httpUtil_login.sendPost(new RequestCallBack<String>(httpUtil_login) {
            @Override
            public void onMySuccess(String result) {
                // Replaces the whole plan list with the parsed payload and then redraws the cards
                // from it.
                beanList = FastJsonUtil.toList(dataContent, VipPayWayMonthBean.class);
                setViewData();
            }

        });
    }


    /**
     * Copies the total price, the average price and the description of each plan into the card
     * with the same position, skipping any entry that is null. It then highlights the second card.
     */
    private void setViewData() {
        if (beanList != null && beanList.size() > 0) {
            if (beanList.get(0) != null) {
                price1_textView.setText(beanList.get(0).getMoneyTotal());
                avg1_textView.setText(beanList.get(0).getMoneyAverage());
                count1_textView.setText(beanList.get(0).getDesrction());
            }

            if (beanList.get(1) != null) {
                price2_textView.setText(beanList.get(1).getMoneyTotal());
                avg2_textView.setText(beanList.get(1).getMoneyAverage());
                count2_textView.setText(beanList.get(1).getDesrction());
            }

            if (beanList.get(2) != null) {
                price3_textView.setText(beanList.get(2).getMoneyTotal());
                avg3_textView.setText(beanList.get(2).getMoneyAverage());
                count3_textView.setText(beanList.get(2).getDesrction());
            }

            // Selecting the middle card sets chooseNumCount without a tap. For example, if the
            // second plan has numMonth 12, chooseNumCount becomes 12.
            changeSelect(2);
        }
    }

    /**
     * Accepts num 1, 2 or 3. It turns that card yellow and the other two gray, and copies plan
     * num−1's numMonth into chooseNumCount. Any other num changes nothing, and the method returns
     * at once while no plans are loaded.
     */
    private void changeSelect(int num) {
        if (beanList == null || beanList.size() <= 0) return;
        if (num == 1) {
            price1_constraint.setBackground(getDrawable(R.drawable.shap_rect_yellow_bg));
            price2_constraint.setBackground(getDrawable(R.drawable.shap_rect_gray_bg));
            price3_constraint.setBackground(getDrawable(R.drawable.shap_rect_gray_bg));
            chooseNumCount = beanList.get(0).getNumMonth();
        } else if (num == 2) {
            price1_constraint.setBackground(getDrawable(R.drawable.shap_rect_gray_bg));
            price2_constraint.setBackground(getDrawable(R.drawable.shap_rect_yellow_bg));
            price3_constraint.setBackground(getDrawable(R.drawable.shap_rect_gray_bg));
            chooseNumCount = beanList.get(1).getNumMonth();
        } else if (num == 3) {
            price1_constraint.setBackground(getDrawable(R.drawable.shap_rect_gray_bg));
            price2_constraint.setBackground(getDrawable(R.drawable.shap_rect_gray_bg));
            price3_constraint.setBackground(getDrawable(R.drawable.shap_rect_yellow_bg));
            chooseNumCount = beanList.get(2).getNumMonth();
        }


    }

    private void payWaylist() {
        //开始请求数据
        HttpUtil httpUtil_login = new HttpUtil(myActivity, ApiConstantParam.Price_PayWaylist, null, true);
        httpUtil_login.setReqShowAlertNotBaseActivity(false);
        httpUtil_login.sendPost(new RequestCallBack<String>(myActivity, httpUtil_login) {
            @Override
            public void onMySuccess(String result) {
                // Each payment row is shown or hidden by its own flag. A null parse result leaves
                // both rows as they were.
                PayWayListBean payWayListBean = FastJsonUtil.toBean(dataContent, PayWayListBean.class);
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
     * Swaps the two check icons and records the chosen way. A type that matches neither constant
     * leaves the icons and checkPayWay unchanged.
     */
    private void changePayWaySelect(String type) {
        if (type.equals(PAY_ALIPAY)) {
            alipay_checkBox.setImageResource(R.drawable.ic_baseline_check_circle_24dp);
            wechartpay_checkBox.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_24dp);
            checkPayWay = PAY_ALIPAY;
        } else if (type.equals(PAY_WECHATPAY)) {
            alipay_checkBox.setImageResource(R.drawable.ic_baseline_radio_button_unchecked_24dp);
            wechartpay_checkBox.setImageResource(R.drawable.ic_baseline_check_circle_24dp);
            checkPayWay = PAY_WECHATPAY;
        }
    }


    /**
     * xUtils binds clicks on every listed view id to this method, and the switch below dispatches
     * on the id of the view that was tapped.
     */
    @Event(value = {R.id.price1_constraint, R.id.price2_constraint, R.id.price3_constraint, R.id.agree_checkBox, R.id.userPolicy_textView, R.id.pay_bnt, R.id.wechartpayway_constraint, R.id.alipayway_constraint})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.alipayway_constraint:
                changePayWaySelect(PAY_ALIPAY);
                break;
            case R.id.wechartpayway_constraint:
                changePayWaySelect(PAY_WECHATPAY);
                break;
            case R.id.price1_constraint:
                changeSelect(1);
                break;
            case R.id.price2_constraint:
                changeSelect(2);
                break;
            case R.id.price3_constraint:
                changeSelect(3);
                break;
            case R.id.userPolicy_textView: {
                //用户协议
                Intent intent = new Intent(myActivity, WebViewActivity.class);
                intent.putExtra("mytitle", "用户协议");
                intent.putExtra("bundleData", ApiConstantParam.Html_AppUserPolicyHtml);
                animStartActivity(intent);
                break;
            }

            case R.id.agree_checkBox: {
                Boolean check = agree_checkBox.isChecked();
                break;
            }

            // The checks run in order: agreement, then plan, then payment way. The first one that
            // fails shows a toast and returns before any request is sent.
            case R.id.pay_bnt: {
                if (!agree_checkBox.isChecked()) {
                    toastShow("您需要同意《用户协议》，请选中勾选框");
                    return;
                }
                if (chooseNumCount <= 0) {
                    toastShow("未选中套餐");
                    return;
                }
                if (checkPayWay == null) {
                    toastShow("未选中支付方式");
                    return;
                }
                // Reached only when all three checks have passed, so chooseNumCount is positive
                // and checkPayWay is not null here.
                goPayWay(checkPayWay);

                break;
            }

            default:
                break;
        }
    }


    /**
     * Routes to the matching pre-order request. Any string other than the two constants does
     * nothing.
     */
    private void goPayWay(String payway) {
        if (payway.equals(PAY_ALIPAY)) {
            reqAlipay();
        } else if (payway.equals(PAY_WECHATPAY)) {
            reqWechatPay();
        }
    }

    /**
     * Builds a pre-order with pay way "2" and the selected month count and posts it to the Alipay
     * pre-order endpoint. It then passes orderInfoStr from the reply to pullAliPay.
     */
    private void reqAlipay() {
        PayPreOrderReqBean payPreOrderReqBean = new PayPreOrderReqBean();
        payPreOrderReqBean.setPayWay("2");
        payPreOrderReqBean.setNumMonth(chooseNumCount);

        HttpUtil httpUtil_pre = new HttpUtil(this, ApiConstantParam.AliPay_PreOrder, payPreOrderReqBean, true);
        httpUtil_pre.sendPost(new RequestCallBack<String>(httpUtil_pre) {
            @Override
            public void onMySuccess(String result) {
                PayResultRespBean payResultRespBean = FastJsonUtil.toBean(dataContent, PayResultRespBean.class);
                pullAliPay(payResultRespBean.getOrderInfoStr());
            }
        });
    }

    /**
     * Sends the same request body as reqAlipay, but to the WeChat pre-order endpoint. The reply is
     * parsed into the six-field WeChat bean.
     */
    private void reqWechatPay() {
        PayPreOrderReqBean payPreOrderReqBean = new PayPreOrderReqBean();
        payPreOrderReqBean.setPayWay("2");
        payPreOrderReqBean.setNumMonth(chooseNumCount);
        //开始请求数据
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.WechatPay_PreOrder, payPreOrderReqBean, true);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String result) {
                WechatPayResultRespBean wechatPayResultRespBean = FastJsonUtil.toBean(dataContent, WechatPayResultRespBean.class);
                pullWechatPay(wechatPayResultRespBean);
            }
        });
    }

    /**
     * Hands the server's order string to the Alipay SDK, and the listener receives exactly one of
     * success, error or cancel.
     */
    private void pullAliPay(String orderInfo) {
        JPay.getIntance(myActivity).toAliPay(orderInfo, new JPay.AliPayListener() {
            @Override
            public void onPaySuccess() {
                toastShow("支付成功");
                // Finishing first and then starting MainActivity replaces this screen instead of
                // stacking a new one on top of it. myActivity stays usable as the context for the
                // new intent.
                finish();
                animStartActivity(new Intent(myActivity, MainActivity.class));
            }

            @Override
            public void onPayError(int code, String msg) {
                // On an error or a cancel the screen stays open with its selections intact, so the
                // user can tap pay again.
                AAShowDialog.showAlert(true, myActivity, "支付失败");
            }

            @Override
            public void onPayCancel() {
                AAShowDialog.showAlert(true, myActivity, "取消了支付");
            }
        });
    }

    /**
     * Passes the six reply fields to toWxPay in the order appid, partnerid, prepayid, noncestr,
     * timestamp, sign. It uses the wxapi package's JPay, which is a different class from the
     * com.jpay.alipay.JPay used for Alipay.
     */
    private void pullWechatPay(WechatPayResultRespBean wechatPayResultRespBean) {
        String appid = wechatPayResultRespBean.getAppid();
        String partnerid = wechatPayResultRespBean.getPartnerid();
        String prepayid = wechatPayResultRespBean.getPrepayid();
        String noncestr = wechatPayResultRespBean.getNoncestr();
        String timestamp = wechatPayResultRespBean.getTimestamp();
        String sign = wechatPayResultRespBean.getSign();

        cn.ixronix.wifi.wxapi.JPay.getIntance(myActivity).toWxPay(appid, partnerid, prepayid, noncestr, timestamp, sign, new cn.ixronix.wifi.wxapi.JPay.WxPayListener() {
            @Override
            public void onPaySuccess() {
                toastShow("支付成功");
                finish();
                animStartActivity(new Intent(myActivity, MainActivity.class));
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

}
