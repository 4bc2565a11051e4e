/*
 * Shows the devices found by one scan record as a sorted list with three summary counters.
 * initView reads the record id and the "busType" extra and picks a live or a history request. Each
 * request clears the adapter, posts the id, and passes the parsed device list through listSort.
 * listSort groups the devices, writes the counters, and returns the ordered list that the adapter
 * appends. The refresh layout only plays its animations; it never reloads.
 */
package cn.ixronix.wifi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.adapter.BluetoothResultAdapter;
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

@ContentView(R.layout.activity_bluetooth_search_result)
public class BluetoothSearchResultActivity extends BaseActivity {
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;//刷新控件
    @ViewInject(R.id.bluetooth_RecyclerView)
    private RecyclerView bluetooth_RecyclerView;
    /**
     * The three counters are written only by listSort. This one counts local plus normal devices,
     * the warning one counts warn devices, and the danger one counts danger plus unknown devices.
     */
    @ViewInject(R.id.normalNum_textView)
    private TextView normalNum_textView;//正常
    @ViewInject(R.id.warnNum_textView)
    private TextView warnNum_textView;//隐患
    @ViewInject(R.id.dangerNum_textView)
    private TextView dangerNum_textView;//危险

    /**
     * Created empty in initView, before any request runs. Both request methods clear it first, so
     * it only ever holds the latest response.
     */
    private BluetoothResultAdapter bluetoothResultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        //制定RecyclerView数据布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置ReecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bluetooth_RecyclerView.setLayoutManager(layoutManager);
        bluetoothResultAdapter = new BluetoothResultAdapter(myActivity, new ArrayList<>());
        bluetooth_RecyclerView.setAdapter(bluetoothResultAdapter);
        // A missing extra gives id 0, and both request methods return on 0 after clearing, so the
        // screen stays empty. A busType other than the two listed starts no request.
        Integer scanRecordId = getIntent().getIntExtra("scanRecordId", 0);
        String busType = getIntent().getStringExtra("busType");
        if (busType.equals("REALTIME")) {
            reqBluetoothResultList(scanRecordId);
        } else if (busType.equals("HISTORY")) {
            reqBluetoothResultHistoryList(scanRecordId);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        //刷新控件设置
        ProgressLayout headerView = new ProgressLayout(this);
        headerView.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setHeaderView(headerView);

        //底部加载
        BottomProgressView bottomView = new BottomProgressView(this);
        bottomView.setNormalColor(getResources().getColor(R.color.colorAccent));
        bottomView.setAnimatingColor(getResources().getColor(R.color.colorAccent));
        //加载动画样式
        bottomView.setIndicatorId(16);
        refreshLayout.setBottomView(bottomView);

        // Pull-down and load-more both end their animation at once without fetching, so the list
        // changes only through the request started in initView.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                //关闭刷新
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

                refreshLayout.finishLoadmore();
            }
        });
    }

    //查询扫描记录蓝牙详情
    private void reqBluetoothResultList(Integer scanRecordId) {
        // Clearing comes before the id check, so an invalid id still empties the list left from an
        // earlier load.
        bluetoothResultAdapter.clear();
        if (scanRecordId == null || scanRecordId == 0) {
            return;
        }

        AnalyzeScanRecordListReqBean reqBean = new AnalyzeScanRecordListReqBean();
        reqBean.setScanRecordId(scanRecordId);
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.ScanRecord_List, reqBean, true);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity, httpUtil) {
            @Override
            public void onMySuccess(String result) {
                // Parses the callback's dataContent, not the result argument. State "2" opens the
                // VIP payment screen and "1" loads the list; any other state code shows nothing.
                DeviceRecordResultRespBean deviceRecordRespBean = FastJsonUtil.toBean(dataContent, DeviceRecordResultRespBean.class);
                if (deviceRecordRespBean.getStateCode().equals("2")) {
                    //去充值vip
                    goVipDatePayActivity();
                } else if (deviceRecordRespBean.getStateCode().equals("1")) {
                    List<ScanDeviceAnalyzeRespBean> deviceRecordRespBeanList = deviceRecordRespBean.getWifiDeviceRespBeanList();
                    if (deviceRecordRespBeanList != null && deviceRecordRespBeanList.size() > 0) {
                        // listSort also rewrites the counters, so on the "没有数据" path the counters
                        // keep their previous text.
                        bluetoothResultAdapter.addAll(listSort(deviceRecordRespBeanList));
                    } else {
                        toastShow("没有数据");
                    }
                }
            }
        });
    }

    //查询历史扫描记录蓝牙详情
    private void reqBluetoothResultHistoryList(Integer scanRecordId) {
        bluetoothResultAdapter.clear();
        if (scanRecordId == null || scanRecordId == 0) {
            return;
        }

        UserScanRecordDetailListReqBean reqBean = new UserScanRecordDetailListReqBean();
        reqBean.setScanRecordId(scanRecordId);
        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.Wifibluetooth_RecordDetail, reqBean, true);
        httpUtil.sendPost(new RequestCallBack<String>(myActivity, httpUtil) {
            @Override
            public void onMySuccess(String result) {
                // The history response is parsed straight into a device list with no state code,
                // so this path never redirects to the VIP screen.
                List<ScanDeviceAnalyzeRespBean> historyWifiDeviceRespBeanList = FastJsonUtil.toList(dataContent, ScanDeviceAnalyzeRespBean.class);
                if (historyWifiDeviceRespBeanList != null && historyWifiDeviceRespBeanList.size() > 0) {
                    bluetoothResultAdapter.addAll(listSort(historyWifiDeviceRespBeanList));
                } else {
                    toastShow("没有数据");
                }
            }
        });
    }

    /**
     * 蓝牙设备数据排序
     */
    private List<ScanDeviceAnalyzeRespBean> listSort(List<ScanDeviceAnalyzeRespBean> bluetoothRespBeanList) {
        // Splits the input into five buckets and joins them in a fixed order: local, normal, warn,
        // danger, unknown. Within each bucket the input order is kept. A non-local device whose
        // dangerLevel is none of the four strings is neither listed nor counted. A null input
        // returns an empty list and sets all counters to "0个".
        List<ScanDeviceAnalyzeRespBean> dataList = new ArrayList<>();
        List<ScanDeviceAnalyzeRespBean> listLocal = new ArrayList<>();
        List<ScanDeviceAnalyzeRespBean> listNormal = new ArrayList<>();
        List<ScanDeviceAnalyzeRespBean> listWarn = new ArrayList<>();
        List<ScanDeviceAnalyzeRespBean> listDanger = new ArrayList<>();
        List<ScanDeviceAnalyzeRespBean> listUnKnown = new ArrayList<>();

        if (bluetoothRespBeanList != null) {
            for (ScanDeviceAnalyzeRespBean bluetoothDeviceRespBean : bluetoothRespBeanList) {
                // Local devices go first whatever their danger level, and they count toward the
                // normal total.
                if (bluetoothDeviceRespBean.isLocal()) {
                    listLocal.add(bluetoothDeviceRespBean);
                } else {
                    if (bluetoothDeviceRespBean.getDangerLevel().equals("normal")) {
                        listNormal.add(bluetoothDeviceRespBean);
                    } else if (bluetoothDeviceRespBean.getDangerLevel().equals("warn")) {
                        listWarn.add(bluetoothDeviceRespBean);
                    } else if (bluetoothDeviceRespBean.getDangerLevel().equals("danger")) {
                        listDanger.add(bluetoothDeviceRespBean);
                    }else if (bluetoothDeviceRespBean.getDangerLevel().equals("unknown")) {
                        listUnKnown.add(bluetoothDeviceRespBean);
                    }
                }
            }
        }
        //拼接集合
        dataList.addAll(listLocal);
        dataList.addAll(listNormal);
        dataList.addAll(listWarn);
        dataList.addAll(listDanger);
        dataList.addAll(listUnKnown);
        //显示数量
        normalNum_textView.setText((listLocal.size() + listNormal.size()) + "个");
        warnNum_textView.setText(listWarn.size() + "个");
        dangerNum_textView.setText((listDanger.size() + listUnKnown.size()) + "个");
        return dataList;
    }

    //去充值vip
    private void goVipDatePayActivity() {
        Intent intent = new Intent(this, PayVipActivity.class);
        animStartActivity(intent);
    }

    @Override
    public void reqData() {

    }
}
