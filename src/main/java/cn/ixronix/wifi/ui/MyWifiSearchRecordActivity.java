/*
 * Lists the user's Wi-Fi scan records page by page in a pull-to-refresh RecyclerView. onCreate
 * loads the first page through reqData, and the pull-down and pull-up handlers call
 * reqHistoryRecordList after a two-second delay. Each request asks the shared scan-record endpoint
 * for the WIFI scan type, with currentPageNo and pageSize. A non-empty reply is appended to the
 * adapter and increments currentPageNo. The adapter created in initView must be in place before a
 * reply arrives, since the success callback writes into it.
 */
package cn.ixronix.wifi.ui;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.adapter.MyWifiRecordAdapter;
import cn.ixronix.wifi.bean.ScanRecordRespBean;
import cn.ixronix.wifi.bean.UserScanRecordListReqBean;
import cn.ixronix.wifi.bean.enums.ScanTypeEnum;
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

/**
 * 我的Wifi搜索记录
 */

@ContentView(R.layout.activity_mywifi_search_record)
public class MyWifiSearchRecordActivity extends BaseActivity {
    @ViewInject(R.id.wifi_RecyclerView)
    private RecyclerView wifi_RecyclerView;
    private MyWifiRecordAdapter myWifiRecordAdapter;
    /**
     * Page size sent with each request; it never changes, so paging moves only through
     * currentPageNo.
     */
    private int pageSize = 10;
    /**
     * The next page to ask for, 1-based. Refresh resets this to 1, and it is incremented only once
     * a page has brought records, so a failed or empty load-more asks for the same page again.
     */
    private int currentPageNo = 1;
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests page 1 once the base setup is done; the rows are added asynchronously when the
        // reply arrives.
        reqData();

    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        wifi_RecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts from an empty list. addAll in the callback fills it, and clear on
        // refresh empties it.
        List<ScanRecordRespBean> scanRecordList = new ArrayList<>();
        myWifiRecordAdapter = new MyWifiRecordAdapter(myActivity,scanRecordList);
        wifi_RecyclerView.setAdapter(myWifiRecordAdapter);

    }

    @Override
    public void initListener() {
        // The refresh header and the load-more footer both use the accent colour.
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
                // new Handler() attaches to the looper of the thread running onRefresh, and the
                // runnable runs 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The reset comes before the request, so the reply for page 1 fills an
                        // empty list instead of being appended. finishRefreshing is called as soon
                        // as the request is sent, so the header may close before the rows arrive.
                        currentPageNo = 1;
                        myWifiRecordAdapter.clear();
                        reqHistoryRecordList();
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Fetches the next page; its rows are appended to what is already shown.
                        reqHistoryRecordList();
                        // The footer closes right after the request is posted; it does not wait
                        // for the reply.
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
        // Forwards to reqHistoryRecordList, which uses whatever currentPageNo holds at that
        // moment.
        reqHistoryRecordList();
    }

    private void reqHistoryRecordList(){
        UserScanRecordListReqBean userScanRecordListReqBean = new UserScanRecordListReqBean();
        // WIFI selects Wi-Fi records from the endpoint that the Bluetooth screen also calls with
        // BLUETOOTH.
        userScanRecordListReqBean.setScanType(ScanTypeEnum.WIFI);
        userScanRecordListReqBean.setCurrentPageNo(currentPageNo);
        userScanRecordListReqBean.setPageSize(pageSize);

        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.Wifibluetooth_RecordList,userScanRecordListReqBean,true);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity,httpUtil){
            @Override
            public void onMySuccess(String response) {
                // Parses dataContent, not the response argument. At currentPageNo 3 with pageSize
                // 10, a reply of 4 records is appended and currentPageNo becomes 4. The next
                // pull-up then gets an empty list, which keeps the value at 4 and shows a
                // no-more-data toast.
                List<ScanRecordRespBean> array = FastJsonUtil.toList(dataContent,ScanRecordRespBean.class);
                if(array!=null && array.size()>0){
                    myWifiRecordAdapter.addAll(array);
                    currentPageNo++;
                }else {
                    toastShow("没有数据了");
                }

            }
        });
    }
}
