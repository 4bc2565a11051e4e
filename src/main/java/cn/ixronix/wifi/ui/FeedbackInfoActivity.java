/*
 * Lets the user type free-text feedback of up to 3000 characters and post it to the feedback
 * endpoint. A text watcher on the input keeps the remaining-character label current and cuts any
 * overflow back to the limit. The submit click refuses blank text; otherwise it sends a request
 * whose success callback thanks the user and closes the screen.
 */
package cn.ixronix.wifi.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.bean.FeedbackInfoReqBean;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.StringUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback_info)
public class FeedbackInfoActivity extends BaseActivity {

    @ViewInject(R.id.desrc_editText)
    private EditText desrc_editText;
    @ViewInject(R.id.leftcharcount_textView)
    private TextView leftcharcount_textView;
    @ViewInject(R.id.submit_bnt)
    private Button submit_bnt;

    /**
     * Maximum length of the feedback text; the initial label, the remaining-count label and the
     * truncation in the watcher all read it, so changing it here moves all three.
     */
    int all = 3000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        leftcharcount_textView.setText("还可以输入" + all + "字数");
    }

    @Override
    public void reqData() {

    }

    @Override
    public void initListener() {

        desrc_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable edt = desrc_editText.getEditableText();
                // The length of the whole current text decides between truncating and just
                // updating the remaining-count label.
                int tempNum = edt.length();
                if (tempNum > all) {
                    toastShow("超出字数限制");
                    // The cursor position is saved before setText replaces the content and drops
                    // it. For example, pasting up to 3005 characters with the cursor at the end
                    // gives an end of 3005, which is clamped below to 3000.
                    int selEndIndex = Selection.getSelectionEnd(edt);
                    String str = edt.toString();
                    String newStr = str.substring(0, all);
                    // Calling setText here fires this watcher again with exactly 3000 characters.
                    // That call takes the else branch, so the truncation does not recurse.
                    desrc_editText.setText(newStr);
                    edt = desrc_editText.getText();
                    int newLen = edt.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = edt.length();
                    }
                    Selection.setSelection(edt, selEndIndex);
                    leftcharcount_textView.setText("还可以输入0字数");
                } else {
                    leftcharcount_textView.setText("还可以输入" + (all - tempNum) + "字数");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Event({R.id.submit_bnt})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.submit_bnt:
                String desrc = desrc_editText.getText().toString();
                // Text made only of whitespace counts as empty, so nothing is sent. Otherwise the
                // untrimmed text is what gets posted.
                if (StringUtil.isEmpty(desrc) || StringUtil.isEmpty(desrc.trim())) {
                    toastShow("请输入内容");
                } else {
                    reqFeedbackAdd(desrc);
                }
                break;
        }

    }

    private void reqFeedbackAdd(String desrc) {
        FeedbackInfoReqBean reqBean = new FeedbackInfoReqBean();
        reqBean.setDesrc(desrc);
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.feedback_add, reqBean, true);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity, httpUtil) {
            @Override
            public void onMySuccess(String result) {
                // finish is reached only from this success callback, after the thank-you toast.
                toastShow("提交成功，感谢您的宝贵意见");
                finish();
            }
        });
    }
}
