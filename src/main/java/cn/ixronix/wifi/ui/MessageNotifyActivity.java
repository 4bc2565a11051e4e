/*
 * Shows the user's messages as a paged list in a pull-to-refresh RecyclerView. onCreate asks for
 * the first page through reqData, and the pull-down and pull-up handlers call the same request
 * method after a two-second delay. Each request sends currentPageNo and pageSize. A non-empty
 * reply is appended to the adapter and moves currentPageNo on by one. The success callback writes
 * into the adapter built in initView, so that adapter must exist before any reply arrives.
 */
package cn.ixronix.wifi.ui;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.adapter.MessageAdapter;
import cn.ixronix.wifi.bean.AppPageReqbean;
import cn.ixronix.wifi.bean.MessageRespBean;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.FastJsonUtil;

import com.lcodecore.tkrefreshlayout.Footer.BottomProgressView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_notify)
public class MessageNotifyActivity extends BaseActivity {
    /**
     * Sent as the page size with every request and never changed, so only currentPageNo differs
     * between pages.
     */
    private int pageSize = 10;
    /**
     * The next page to ask for, 1-based. Refresh resets this to 1, and it is incremented only once
     * a page has brought messages, so a failed or empty load-more asks for the same page again.
     */
    private int currentPageNo = 1;
    @ViewInject(R.id.message_RecyclerView)
    private RecyclerView message_RecyclerView;
    private MessageAdapter messageAdapter;


    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for the first page right after the base setup; the reply is handled asynchronously
        // in reqMessageRecordList's callback.
        reqData();
    }

    @Override
    public void initView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        message_RecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts from an empty list. Rows arrive only through addAll in the request
        // callback, and refresh empties it with clear.
        List<MessageRespBean> list = new ArrayList<>();
        messageAdapter = new MessageAdapter(myActivity, list);
        message_RecyclerView.setAdapter(messageAdapter);

    }

    @Override
    public void initListener() {
        // The pull-down header and the pull-up footer both take the accent colour.
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setHeaderView(headerView);

        //上拉加载
        BottomProgressView bottomProgressView = new BottomProgressView(this);
        bottomProgressView.setNormalColor(getResources().getColor(R.color.colorAccent));
        bottomProgressView.setAnimatingColor(getResources().getColor(R.color.colorAccent));
        bottomProgressView.setIndicatorId(16);
        refreshLayout.setBottomView(bottomProgressView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // new Handler() is bound to the looper of the thread running onRefresh, and the
                // runnable runs 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number and the adapter are reset before the request is sent, so
                        // page 1 replaces the old rows instead of following them. finishRefreshing
                        // is called as soon as the request is sent, so the header closes while the
                        // reply may still be on its way.
                        currentPageNo = 1;
                        messageAdapter.clear();
                        reqMessageRecordList();
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Fetches the following page. Its rows are appended, not substituted.
                        reqMessageRecordList();
                        // As with refresh, the footer closes once the request is posted, without
                        // waiting for the reply.
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void reqData() {
        reqMessageRecordList();
    }

    private void reqMessageRecordList(){

        // The request is built from the paging fields as they stand at call time. Refresh has
        // already set currentPageNo to 1, and load-more leaves it at the page after the last one
        // that returned rows.
        AppPageReqbean appPageReqbean = new AppPageReqbean();
        appPageReqbean.setCurrentPageNo(currentPageNo);
        appPageReqbean.setPageSize(pageSize);

        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.Message_MessageList, appPageReqbean,true);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity,httpUtil) {
            @Override
            public void onMySuccess(String response) {

                // Parses dataContent, not the response argument. With pageSize 10 and
                // currentPageNo 2, a reply of 10 rows is appended after the first 10 and
                // currentPageNo becomes 3. A null or empty list leaves it at 2 and shows a
                // no-more-data toast, so the next pull-up asks for page 2 again.
                List<MessageRespBean> messageRespBeanList = FastJsonUtil.toList(dataContent, MessageRespBean.class);
                if(messageRespBeanList!=null && messageRespBeanList.size()>0){
                    messageAdapter.addAll(messageRespBeanList);
                    currentPageNo++;
                }else {
                    toastShow("没有数据了");
                }
            }

        });
    }
}
