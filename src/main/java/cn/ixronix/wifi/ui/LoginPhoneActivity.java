/*
 * Signs a user in with a phone number and an SMS code. Tapping the send-code label posts the
 * number; on success it locks the label and runs a 60-second countdown on a Handler, which unlocks
 * the label at the end. Typing in the code field switches the login button between its enabled and
 * disabled look. Login needs the policy box checked and both fields filled. A successful response
 * is parsed into a UserInfoBean and saved, an app-info report is posted without waiting for its
 * reply, and the screen hands over to MainActivity and finishes.
 */
package cn.ixronix.wifi.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.bean.LoginTelphoneReqBean;
import cn.ixronix.wifi.bean.MessageCodeReqBean;
import cn.ixronix.wifi.bean.PackageOffReqBean;
import cn.ixronix.wifi.bean.UserInfoBean;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.FastJsonUtil;
import cn.ixronix.wifi.util.MethodUtil;
import cn.ixronix.wifi.util.SpUtil;
import cn.ixronix.wifi.util.StringUtil;
import cn.ixronix.wifi.util.TextHtmlUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login_phone)
public class LoginPhoneActivity extends BaseActivity {

    @ViewInject(R.id.telphone_editText)
    private EditText telphone_editText;
    @ViewInject(R.id.smscode_editText)
    private EditText smscode_editText;
    @ViewInject(R.id.login_button)
    private Button login_button;
    @ViewInject(R.id.policy_checkBox)
    private CheckBox policy_checkBox;
    @ViewInject(R.id.policy_textView)
    private TextView policy_textView;
    @ViewInject(R.id.sendCode_textView)
    private TextView sendCode_textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        // The policy box starts checked, so login is allowed unless the user unticks it.
        policy_checkBox.setChecked(true);
        // The agreement text is rendered as clickable HTML, and the LinkMovementMethod on the next
        // line is what makes its links respond to taps.
        policy_textView.setText(TextHtmlUtil.getClickableHtml(getString(R.string.agree_tip), this));
        policy_textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void reqData() {

    }

    @Override
    public void initListener() {

        smscode_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only the code field drives the button state; an empty phone number is caught later
            // in loginTelPhoneAndCode.
            @Override
            public void afterTextChanged(Editable s) {
                String smscode = smscode_editText.getText().toString();
                if (!StringUtil.isEmpty(smscode)) {
                    login_button.setEnabled(true);
                    login_button.setTextAppearance(getBaseContext(), R.style.login_usable_btn);
                    login_button.setBackground(getDrawable(R.drawable.shap_rect_radius10_solid12ac3e_stroke23a5c6));
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_baseline_arrow_forward_white_24dp);
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size first; otherwise the arrow would have empty bounds.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    login_button.setCompoundDrawables(null, null, drawable, null);
                } else {
                    login_button.setEnabled(false);
                    login_button.setTextAppearance(getBaseContext(), R.style.login_disable_btn);
                    login_button.setBackground(getDrawable(R.drawable.shap_rect_radius10_solidf4f5f8_strokef4f5f8));
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_right_black_24dp);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    login_button.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
    }

    @Override
    public void initData() {

    }


    @Event({R.id.sendCode_textView,R.id.login_button,R.id.policy_textView})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.sendCode_textView:
                String telphone = telphone_editText.getText().toString();
                // An empty number is refused here before sendSmsCode, which repeats the same
                // check.
                if (StringUtil.isEmpty(telphone)) {
                    toastShow(getString(R.string.warntip_notelphone));
                } else {
                    sendSmsCode(telphone);
                }
                break;
            case R.id.login_button:
                // The policy check comes first, so with the box unticked no field validation or
                // request happens.
                if (!policy_checkBox.isChecked()) {
                    toastShow(getString(R.string.warntip_agreepolicy));
                } else {
                    loginTelPhoneAndCode(telphone_editText.getText().toString(), smscode_editText.getText().toString());
                }
                break;
        }
    }
    /**
     * Its callback handles no messages; the handler is used only to post the countdown runnable on
     * the main thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            return false;
        }
    });
    /**
     * Countdown length in one-second ticks. currentTime counts the ticks already elapsed, so the
     * label shows DelayTime minus currentTime.
     */
    private final int DelayTime = 60;
    private int currentTime = 0;
    private Runnable runnable;

    private void smsCountDown() {
        // restart the countdown for every newly sent code
        currentTime = 0;
        runnable = new Runnable() {
            @Override
            public void run() {

                // Tick trace: the first run, one second after the send, sets currentTime to 1 and
                // shows 59s. The sixtieth run shows 0s, reaches DelayTime and restores the
                // send-code label instead of posting again.
                currentTime++;
                sendCode_textView.setText((DelayTime - currentTime) + "s");
                if (currentTime >= DelayTime) {
                    codeClickBefore();
                } else {
                    handler.postDelayed(this, 1000);
                }

            }
        };
        handler.postDelayed(runnable, 1000);
    }

    private void codeClickAfter() {
        // Makes the label unclickable and greyed out while a code is pending, so taps cannot
        // request another code until the countdown ends.
        sendCode_textView.setClickable(false);
        sendCode_textView.setText(R.string.sendcodeinit_textview);
        sendCode_textView.setTextColor(getResources().getColor(R.color.fc_hint));
    }

    private void codeClickBefore() {
        sendCode_textView.setClickable(true);
        sendCode_textView.setText(R.string.sendcode_textview);
        sendCode_textView.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown, which would otherwise keep reposting and hold this screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
    private void sendSmsCode(String telphone) {
        if(StringUtil.isEmpty(telphone)){
            toastShow("手机号必须填写");
            return;
        }
        MessageCodeReqBean reqBean = new MessageCodeReqBean();
        // Leading, trailing and inner spaces are stripped, so a number typed as 138 0000 0000 is
        // sent as 13800000000.
        reqBean.setTelphone(telphone.trim().replace(" ", ""));
        HttpUtil httpUtil = new HttpUtil(this, ApiConstantParam.Message_SendTelCode, reqBean);
        httpUtil.sendPost(new RequestCallBack<String>(this, httpUtil) {
            @Override
            public void onMySuccess(String result) {
                // The label is locked and the countdown started only after the server accepts the
                // request, so a failed send leaves the label clickable.
                codeClickAfter();
                smsCountDown();
            }
        });
    }
    private void loginTelPhoneAndCode(String telphone, String code) {
        if(StringUtil.isEmpty(telphone) || StringUtil.isEmpty(code)){
            toastShow(getString(R.string.warntip_telphoneCode));
            return;
        }
        LoginTelphoneReqBean reqBean = new LoginTelphoneReqBean();
        reqBean.setTelphone(telphone.trim().replace(" ", ""));
        // The code is sent as typed, without the trimming applied to the phone number.
        reqBean.setCode(code);
        // Package, channel and version details go with the credentials in the same request.
        reqBean.setPname(x.app().getPackageName());
        reqBean.setCname(MethodUtil.getChannelName(this));
        reqBean.setVersionCode(MethodUtil.getVersionCode(this));
        reqBean.setVersionName(MethodUtil.getVersionName(this));
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.User_LoginTelphone, reqBean);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity, httpUtil) {
            @Override
            public void onMySuccess(String result) {
                // dataContent is parsed rather than result, and the parsed user is saved through
                // SpUtil before MainActivity starts.
                UserInfoBean userInfoBean = FastJsonUtil.toBean(dataContent, UserInfoBean.class);
                SpUtil.setUserInfoBean(myActivity, userInfoBean);
                // The app-info report is posted without awaiting its reply, and the screen
                // finishes right after.
                userAddAppInfo();
                animStartActivity(new Intent(myActivity, MainActivity.class));
                finish();
            }
        });
    }

    private void userAddAppInfo() {
        PackageOffReqBean reqBean = new PackageOffReqBean();
        reqBean.setPname(x.app().getPackageName());
        reqBean.setCname(MethodUtil.getChannelName(this));
        reqBean.setVersionCode(MethodUtil.getVersionCode(this));
        reqBean.setVersionName(MethodUtil.getVersionName(this));
        // The same package, channel and version details as the login request are sent again to the
        // app-info endpoint; the reply is ignored.
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.User_AddAppInfo, reqBean,true);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity, httpUtil) {
            @Override
            public void onMySuccess(String result) {
            }
        });
    }

}
