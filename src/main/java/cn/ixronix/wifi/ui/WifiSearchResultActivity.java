/*
 * Shows the devices found by one scan record as a list sorted by danger level, plus three count
 * labels above it. initView sets up the list and reads the "scanRecordId" and "busType" extras.
 * busType picks one of two POST requests: the real-time one or the history one. Both responses go
 * through listSort, which reorders the devices and writes the counts before the adapter is filled.
 * A real-time response can instead send the user to the VIP payment screen.
 */
package cn.ixronix.wifi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.adapter.WifiResultAdapter;
import cn.ixronix.wifi.bean.AnalyzeScanRecordListReqBean;
import cn.ixronix.wifi.bean.DeviceRecordResultRespBean;
import cn.ixronix.wifi.bean.ScanDeviceAnalyzeRespBean;
import cn.ixronix.wifi.bean.UserScanRecordDetailListReqBean;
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

@ContentView(R.layout.activity_wifi_search_result)
public class WifiSearchResultActivity extends BaseActivity {

    @ViewInject(R.id.wifi_RecyclerView)
    private RecyclerView wifi_RecyclerView;
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;

    /**
     * These three labels are written only by listSort. They keep their last values when a response
     * is empty, because listSort is then never called.
     */
    @ViewInject(R.id.normalNum_textView)
    private TextView normalNum_textView;
    @ViewInject(R.id.warnNum_textView)
    private TextView warnNum_textView;
    @ViewInject(R.id.dangerNum_textView)
    private TextView dangerNum_textView;



    /**
     * Created in initView. Each request method clears it, and its callback fills it again.
     */
    private WifiResultAdapter wifiResultAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wifi_RecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list, and rows arrive later through addAll in the
        // request callbacks.
        wifiResultAdapter = new WifiResultAdapter(myActivity, new ArrayList<>());
        wifi_RecyclerView.setAdapter(wifiResultAdapter);

        // A missing extra yields 0, which both request methods treat as nothing to load.
        Integer scanRecordId = getIntent().getIntExtra("scanRecordId", 0);
        String busType = getIntent().getStringExtra("busType");
        // Only the exact strings "REALTIME" and "HISTORY" start a request. Any other busType
        // leaves the list empty.
        if (busType.equals("REALTIME")) {
            reqWifiResultList(scanRecordId);
        } else if (busType.equals("HISTORY")) {
            reqWifiResultHistoryList(scanRecordId);
        }



    }

    @Override
    public void initListener() {
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setHeaderView(header);

        BottomProgressView bottomView = new BottomProgressView(this);
        bottomView.setNormalColor(getResources().getColor(R.color.colorAccent));
        bottomView.setAnimatingColor(getResources().getColor(R.color.colorAccent));
        bottomView.setIndicatorId(16);
        refreshLayout.setBottomView(bottomView);
        // Both callbacks finish at once, so pull-to-refresh and load-more only flash the indicator
        // and reload nothing.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });

    }

    /**
     * 获取实时的检测结果
     * @param scanRecordId
     */
    private void reqWifiResultList(Integer scanRecordId) {
        // The list is cleared before the id check, so old rows disappear even when no request is
        // sent.
        wifiResultAdapter.clear();

        if (scanRecordId == null || scanRecordId == 0) {
            return;
        }

        AnalyzeScanRecordListReqBean reqBean = new AnalyzeScanRecordListReqBean();
        reqBean.setScanRecordId(scanRecordId);
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.ScanRecord_List, reqBean, true);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity,httpUtil) {
            @Override
            public void onMySuccess(String result) {
                // The body is parsed from dataContent, not from result. A state code of "2" opens
                // the payment screen, "1" shows the list, and any other code changes nothing.
                DeviceRecordResultRespBean deviceRecordResultRespBean = FastJsonUtil.toBean(dataContent, DeviceRecordResultRespBean.class);
                if (deviceRecordResultRespBean.getStateCode().equals("2")) {
                    goVipDatePayActivity();
                } else if (deviceRecordResultRespBean.getStateCode().equals("1")) {
                    List<ScanDeviceAnalyzeRespBean> wifiDeviceRespBeanList = deviceRecordResultRespBean.getWifiDeviceRespBeanList();

                    // A null or empty list only shows a toast and does not call listSort, so the
                    // counters are not reset.
                    if (wifiDeviceRespBeanList != null && wifiDeviceRespBeanList.size() > 0) {
                        wifiResultAdapter.addAll(listSort(wifiDeviceRespBeanList));
                    } else {
                        toastShow("没有数据");
                    }
                }
            }
        });
    }

    /**
     * 获取历史记录的检测结果
     * @param scanRecordId
     */
    private void reqWifiResultHistoryList(Integer scanRecordId) {
        wifiResultAdapter.clear();

        if (scanRecordId == null || scanRecordId == 0) {
            return;
        }
        UserScanRecordDetailListReqBean reqBean = new UserScanRecordDetailListReqBean();
        reqBean.setScanRecordId(scanRecordId);
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.Wifibluetooth_RecordDetail, reqBean, true);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity,httpUtil) {
            @Override
            public void onMySuccess(String result) {
                // This endpoint returns a bare list with no state code, so history results never
                // lead to the payment screen.
                List<ScanDeviceAnalyzeRespBean> historyWifiDeviceRespBeanList = FastJsonUtil.toList(dataContent, ScanDeviceAnalyzeRespBean.class);
                if (historyWifiDeviceRespBeanList != null && historyWifiDeviceRespBeanList.size() > 0) {
                    wifiResultAdapter.addAll(listSort(historyWifiDeviceRespBeanList));
                } else {
                    toastShow("没有数据");
                }
            }
        });
    }

    /**
     * 检测结果列表排序
     * @param list
     */
    private List<ScanDeviceAnalyzeRespBean> listSort(List<ScanDeviceAnalyzeRespBean> list) {
        // Sorts in one pass into buckets and then concatenates them. isLocal is checked first, so
        // a local device goes into the first bucket whatever its danger level. Within a bucket,
        // the input order is kept.
        List<ScanDeviceAnalyzeRespBean> bstaticlist = new ArrayList<>();

        List<ScanDeviceAnalyzeRespBean> bstaticlist_local = new ArrayList<>();
        List<ScanDeviceAnalyzeRespBean> bstaticlist_danger_normal = new ArrayList<>();
        List<ScanDeviceAnalyzeRespBean> bstaticlist_danger = new ArrayList<>();
        List<ScanDeviceAnalyzeRespBean> bstaticlist_warn = new ArrayList<>();
        List<ScanDeviceAnalyzeRespBean> bstaticlist_unknow = new ArrayList<>();


        if (list != null) {
            for (ScanDeviceAnalyzeRespBean respBean : list) {
                if (respBean.isLocal()) {
                    bstaticlist_local.add(respBean);
                    continue;
                }

                if (respBean.getDangerLevel().equals("normal")) {
                    bstaticlist_danger_normal.add(respBean);
                    continue;
                }

                if (respBean.getDangerLevel().equals("warn")) {
                    bstaticlist_warn.add(respBean);
                    continue;
                }

                if (respBean.getDangerLevel().equals("danger")) {
                    bstaticlist_danger.add(respBean);
                    continue;
                }

                // A bean whose level matches none of the four strings is left out of both the
                // returned list and the counts.
                if (respBean.getDangerLevel().equals("unknown")) {
                    bstaticlist_unknow.add(respBean);
                    continue;
                }


            }
        }

        // The output order is local, normal, warn, danger, unknown.
        bstaticlist.addAll(bstaticlist_local);
        bstaticlist.addAll(bstaticlist_danger_normal);
        bstaticlist.addAll(bstaticlist_warn);
        bstaticlist.addAll(bstaticlist_danger);
        bstaticlist.addAll(bstaticlist_unknow);

        // Integer addition runs before the "" concatenation. For example, 2 local and 3 normal
        // devices show "5". Danger plus unknown goes into the danger label, so 0 danger and 4
        // unknown show "4".
        normalNum_textView.setText(bstaticlist_local.size() + bstaticlist_danger_normal.size() + "");
        warnNum_textView.setText(bstaticlist_warn.size() + "");
        dangerNum_textView.setText(bstaticlist_danger.size() + bstaticlist_unknow.size() + "");




        return bstaticlist;
    }


    @Override
    public void reqData() {

    }

    @Override
    public void initData() {

    }



    /**
     * Opened when the real-time response has state code "2". It uses BaseActivity's animated
     * start.
     */
    private void goVipDatePayActivity() {
        Intent intent = new Intent(this, PayVipActivity.class);
        animStartActivity(intent);
    }



}
