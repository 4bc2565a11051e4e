/*
 * Shows one message whose id and optional title arrive in the launching intent. initView sets the
 * title bar when a title is given, then fires two requests with the same id. One fetches the
 * message and fills the date, sender and body views; the other marks the message read and ignores
 * the reply.
 */
package cn.ixronix.wifi.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.bean.MarkReadReqBean;
import cn.ixronix.wifi.bean.MessageRespBean;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.FastJsonUtil;
import cn.ixronix.wifi.util.StringUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_detail)
public class MessageDetailActivity extends BaseActivity {

    @ViewInject(R.id.name_textView)
    private TextView name_textView;
    @ViewInject(R.id.date_textView)
    private TextView date_textView;
    @ViewInject(R.id.content_textView)
    private TextView content_textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {

        // A missing messageId extra yields 0, which is still sent to both requests.
        Integer messageId = getIntent().getIntExtra("messageId", 0);
        String title = getIntent().getStringExtra("title");
        if (!StringUtil.isEmpty(title)) {
            mTitleBar.getTitle().setText(title);
        }

        // Fetching and marking read are posted one after the other, without waiting on each other.
        reqMessageDetail(messageId);
        reqMessageMarkRead(messageId);
    }


    private void reqMessageDetail(Integer messageId) {
        MarkReadReqBean reqBean = new MarkReadReqBean();
        reqBean.setMessageId(messageId);
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.Message_get, reqBean, true);
        // The inherited reqShowAlert flag is cleared before each post in this activity.
        reqShowAlert = false;
        httpUtil.sendPost(new RequestCallBack<String>(myActivity, httpUtil) {
            @Override
            public void onMySuccess(String result) {
                MessageRespBean messageRespBean = FastJsonUtil.toBean(dataContent, MessageRespBean.class);
                // A null parse result leaves the three views unchanged instead of throwing.
                if (messageRespBean != null) {
                    date_textView.setText("发布时间：" + messageRespBean.getCreateTime());
                    name_textView.setText("发布人：" +messageRespBean.getSendAdminName());
                    content_textView.setText(messageRespBean.getContentDesrc());
                }
            }
        });
    }

    private void reqMessageMarkRead(Integer messageId) {
        MarkReadReqBean reqBean = new MarkReadReqBean();
        reqBean.setMessageId(messageId);
        // The same request bean shape as the detail fetch is sent to the mark-read endpoint.
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.Message_MarkRead, reqBean, true);
        reqShowAlert = false;
        httpUtil.sendPost(new RequestCallBack<String>(myActivity, httpUtil) {
            @Override
            public void onMySuccess(String result) {

            }
        });
    }
    @Override
    public void initData() {

    }

    @Override
    public void reqData() {

    }

    @Override
    public void initListener() {

    }
}
