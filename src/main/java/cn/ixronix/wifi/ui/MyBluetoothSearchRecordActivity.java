/*
 * Lists the user's Bluetooth scan records page by page in a pull-to-refresh RecyclerView. onCreate
 * loads the first page through reqData, and the pull-down and pull-up handlers call
 * reqHistoryRecordList after a two-second delay. Each request asks the shared scan-record endpoint
 * for the BLUETOOTH scan type, using currentPageNo and pageSize. Non-empty replies are appended to
 * the adapter and advance currentPageNo by one. The success callback writes into the adapter
 * created in initView, so that adapter has to exist before any reply arrives.
 */
package cn.ixronix.wifi.ui;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.adapter.MyBlueToothRecordAdapter;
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
 * 我的蓝牙搜索记录
 */

@ContentView(R.layout.activity_mybluetooth_search_record)
public class MyBluetoothSearchRecordActivity extends BaseActivity {
    @ViewInject(R.id.bluetooth_RecyclerView)
    private RecyclerView bluetooth_RecyclerView;
    private MyBlueToothRecordAdapter myBlueToothRecordAdapter;
    /**
     * Fixed page size sent with every request; only currentPageNo changes from one page to the
     * next.
     */
    private int pageSize = 10;
    /**
     * The next page to ask for, 1-based. Refresh sets this back to 1, and it is raised only once a
     * page has brought records, so a failed or empty load-more asks for the same page again.
     */
    private int currentPageNo = 1;

    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts loading page 1 after the base setup; the result is applied later in the request
        // callback.
        reqData();
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        bluetooth_RecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter begins empty. Records are added only by addAll in the callback and removed
        // only by clear on refresh.
        List<ScanRecordRespBean> scanRecordList = new ArrayList<>();
        myBlueToothRecordAdapter = new MyBlueToothRecordAdapter(myActivity,scanRecordList);
        bluetooth_RecyclerView.setAdapter(myBlueToothRecordAdapter);
    }

    @Override
    public void initListener() {
        // The header and the bottom progress view both use the accent colour.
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
                // The Handler is bound to the looper of the thread calling onRefresh, and the
                // runnable is posted with a 2000 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number and the adapter must be reset before the request goes
                        // out, or the first page would be appended after the old rows.
                        // finishRefreshing runs right after sending, not when the reply comes
                        // back, so the header can close before the new rows appear.
                        currentPageNo = 1;
                        myBlueToothRecordAdapter.clear();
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
                        // Asks for the next page; the returned rows are appended to the current
                        // list.
                        reqHistoryRecordList();
                        // The footer is closed immediately after the request is posted, without
                        // waiting for its reply.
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
        // Only forwards to reqHistoryRecordList, which reads currentPageNo at call time.
        reqHistoryRecordList();
    }
    private void reqHistoryRecordList(){
        UserScanRecordListReqBean userScanRecordListReqBean = new UserScanRecordListReqBean();
        // The scan type tells the shared record endpoint to return Bluetooth records; the Wi-Fi
        // screen sends WIFI to the same endpoint.
        userScanRecordListReqBean.setScanType(ScanTypeEnum.BLUETOOTH);
        userScanRecordListReqBean.setCurrentPageNo(currentPageNo);
        userScanRecordListReqBean.setPageSize(pageSize);

        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.Wifibluetooth_RecordList,userScanRecordListReqBean,true);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity,httpUtil){
            @Override
            public void onMySuccess(String response) {
                // Parses dataContent, not the response argument. On page 1 with pageSize 10, a
                // reply of 10 records is shown and currentPageNo becomes 2. A null or empty list
                // keeps it at 1 and shows a no-more-data toast, so the next pull-up repeats the
                // same page.
                List<ScanRecordRespBean> array = FastJsonUtil.toList(dataContent,ScanRecordRespBean.class);
                if(array!=null && array.size()>0){
                    myBlueToothRecordAdapter.addAll(array);
                    currentPageNo++;
                }else {
                    toastShow("没有数据了");
                }

            }
        });
    }

}
