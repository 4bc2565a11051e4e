/*
 * Runs the Wi-Fi device-scan screen. It injects its views with xUtils, asks for location
 * permission through the dispatcher, and while resumed listens to Wi-Fi broadcasts to show the
 * SSID and a signal ring that refreshes every 1500 ms. The scan button works only when the user is
 * logged in: it clears the shared host list and starts a ScanHostsAsyncTask over the Wi-Fi subnet.
 * It also adds this phone as a local host on a pool thread, but only once a broadcast has filled
 * in its IP address. Task results come back through the MainAsyncResponse callbacks and are posted
 * to the main looper. The result button uploads the host list, keeps the returned record id, then
 * checks an offline status and the user's account to open either the result screen or the payment
 * screen.
 */
package cn.ixronix.wifi.ui.search;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.bean.PackageOffReqBean;
import cn.ixronix.wifi.bean.PackageOffRespBean;
import cn.ixronix.wifi.bean.SaveScanRecordListReqBean;
import cn.ixronix.wifi.bean.UserInfoBean;
import cn.ixronix.wifi.bean.enums.ScanTypeEnum;
import cn.ixronix.wifi.dialog.AAMyAlertDialog;
import cn.ixronix.wifi.dialog.AAShowDialog;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.ui.LoginPhoneActivity;
import cn.ixronix.wifi.ui.PayOnceActivity;
import cn.ixronix.wifi.ui.WifiSearchResultActivity;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.FastJsonUtil;
import cn.ixronix.wifi.util.MethodUtil;
import cn.ixronix.wifi.util.SpUtil;
import cn.ixronix.wifi.view.RadarView;
import cn.ixronix.wifi.view.WaveView;
import cn.ixronix.wifi.wifiwork.Host;
import cn.ixronix.wifi.wifiwork.Wireless;
import cn.ixronix.wifi.wifiwork.async.ScanHostsAsyncTask;
import cn.ixronix.wifi.wifiwork.response.MainAsyncResponse;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import jcifs.netbios.NbtAddress;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import permissions.dispatcher.PermissionRequest;

/**
 * @description: wifi搜索
 */
@ContentView(R.layout.fragment_wifisearch)
public class WifiSearchFragment extends Fragment implements MainAsyncResponse {

    /**
     * Obtained in onCreateView and scoped to this fragment; nothing else in this class reads it.
     */
    private WifiSearchViewModel wifiSearchViewModel;
    private Wireless wifi;//wifi实例对象
    /**
     * Carries the self-reposting signal refresh; its callbacks are removed when Wi-Fi is lost and
     * in onPause, which ends the loop.
     */
    private Handler signalHandler = new Handler();//wifi信号强度定时器
    /**
     * Created in initView on the main looper, so scan-task callbacks that post through it touch
     * the host list and the views on the UI thread.
     */
    private Handler scanHandler;
    /**
     * Delay between signal refreshes, so the ring updates about every 1.5 seconds while connected.
     */
    private static final int TIMER_INTERVAL = 1500;//定时器刷新频率ms
    private IntentFilter intentFilter = new IntentFilter();//wifi意图监听
    private ProgressDialog scanProgressDialog;//扫描进度提示弹框

    /**
     * Set to 0 by initView and initWifiSearchUI, replaced by the server's id once uploadHosts
     * succeeds, and sent to the result or payment screen.
     */
    private Integer scanRecordId;//本次测试id
    /**
     * Synchronized because both the scan callbacks on the main thread and the local-host worker
     * thread add to it.
     */
    private List<Host> hosts = Collections.synchronizedList(new ArrayList<Host>());//已发现设备
    /**
     * Parsed to 150 in setupHostDiscovery and passed as the third scan argument.
     */
    public static final String DEFAULT_HOST_SOCKET_TIMEOUT = "150";//HOST设备超时时间
    /**
     * Set on each Wi-Fi broadcast and null before the first one; while it is null,
     * setupLocalHostDiscovery does nothing.
     */
    private String internalMobileIpAddress;//本机ip地址
    private String selfMobileHostName;//本机设备名
    private String selfMobileMacAddress;//本机MAC地址

    @ViewInject(R.id.wifiname_textView)
    private TextView wifiname_textView;//wifi名称

    @ViewInject(R.id.wifipower)
    private WaveView wifipowerCircle;//wifi连接信号强度

    @ViewInject(R.id.radarView)
    private RadarView radarView;//雷达动画

    @ViewInject(R.id.power_textview)
    private TextView power_textview;//wifi信号强度百分比

    @ViewInject(R.id.auto_search_bnt)
    private Button auto_search_bnt;//扫描设备按钮

    @ViewInject(R.id.searchResult_textview)
    private TextView searchResult_textview;//设备数量文本

    @ViewInject(R.id.search_result_bnt)
    private Button search_result_bnt;//上传设备按钮

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProviders.of(this) ties the model to this fragment, so the same instance
        // survives configuration changes.
        wifiSearchViewModel =
                ViewModelProviders.of(this).get(WifiSearchViewModel.class);
        // Inflates the @ContentView layout, fills the @ViewInject fields and binds the @Event
        // handler; it must run before initView, which uses those views.
        View root = x.view().inject(this, inflater,container);
        this.initView();
        return root;
    }

    //初始化界面
    public void initView() {
        scanRecordId = 0;
        initWifiSearchUI();
        wifi=new Wireless(getContext());

        // Register intent filters for wifi signal strength updates
        //注册信号强度意图监听
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.RSSI_CHANGED");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");

        // Either calls ssidAccess at once, shows the rationale dialog, or opens the system prompt,
        // whose answer returns through onRequestPermissionsResult.
        WifiSearchFragmentPermissionsDispatcher.ssidAccessWithPermissionCheck(this);
        scanHandler = new Handler(Looper.getMainLooper());
    }

    public void ssidAccess() {
    }

    /**
     * Called by the dispatcher when a rationale is due. Authorizing calls request.proceed, which
     * opens the system prompt; cancelling calls request.cancel, which leads to showDenied.
     */
    public void showRationale(final PermissionRequest request) {

        final AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(getActivity());
        myAlertDialog.setTitle("温馨提示");
        myAlertDialog.setMessage("android8-10版本需要您授权wifi位置权限，如果您拒绝程序将无法为您提供良好的使用体验");

        myAlertDialog.setPositiveButton("授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.proceed();
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.cancel();
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    public void showDenied() {

        AAShowDialog.showAlert(false,getActivity(),"您拒绝wifi权限，将无法正常使用软件功能！");
    }

    /**
     * Called when permission is denied and the system will no longer prompt, so the only route is
     * the app's details page, opened through a package URI.
     */
    public void showNeverAskAgain() {

        final AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(getActivity());
        myAlertDialog.setTitle("权限设置提示");
        myAlertDialog.setMessage("应用权限被拒绝,为了不影响您的正常使用，请在 权限 中开启对应权限");
        myAlertDialog.setPositiveButton("进入设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getApplication().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and the grant results are forwarded; the dispatcher ignores any
        // code but its own.
        WifiSearchFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //点击事件
    @Event(value = {R.id.app_title_action,R.id.auto_search_bnt,R.id.search_result_bnt})
    private void setClick(View view) {
        switch (view.getId()){

            case R.id.app_title_action://设置wifi
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.auto_search_bnt:

                // The UI switches to the searching state first, so that a failure inside
                // setupHostDiscovery can switch it back with initWifiSearchUI.
                if(SpUtil.isLogin(getActivity())){
                    duringWifiSearchUI();
                    setupHostDiscovery();
                    setupLocalHostDiscovery();

                }else{
                    startActivity(new Intent(getActivity(), LoginPhoneActivity.class));
                    getActivity().overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                }

                break;
            case R.id.search_result_bnt:

                uploadHosts();
                break;

        }
    }

    //wifi广播接收
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that carry no network info extra are ignored, so only network state
            // changes reach getNetworkInfo.
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info == null) return;
            getNetworkInfo(info);
        }
    };

    /**
     * Records the IP address, checks that Wi-Fi is enabled, reads the MAC address, and then, if
     * connected, reads the SSID and starts the signal loop; each failure shows its own warning
     * through wifiException.
     */
    private void getNetworkInfo(NetworkInfo info){

        getResources();
        getContext();
        try {

            internalMobileIpAddress = Wireless.getInternalMobileIpAddress();

            if (!wifi.isEnabled()) {

                // The signal loop is stopped first so a later tick cannot overwrite the warning.
                signalHandler.removeCallbacksAndMessages(null);
                wifiException(this.getString(R.string.warntip_wifiNotFound));

                return;
            }

            selfMobileMacAddress= wifi.getMacAddress();

        } catch (Wireless.NoWifiManagerException |UnknownHostException |SocketException e) {
            wifiException(this.getString(R.string.warntip_failedWifiManager));
        }catch (Wireless.NoWifiInterface e) {
            wifiException(this.getString(R.string.warntip_noWifiInterface));
        }

        if (!info.isConnected()) {
            signalHandler.removeCallbacksAndMessages(null);
            wifiException(this.getString(R.string.warntip_wifiNotFound));
            return;
        }


        /*
         * Show current SSID
         */
        final String wifiSsid;
        try {
            wifiSsid = wifi.getSSID();
        } catch (Wireless.NoWifiManagerException e) {
            wifiException(this.getString(R.string.warntip_failedSsid));
            return;
        }

        /*
         * Setup a new recurring Handler to update Wireless network signal strength
         */
        signalHandler.postDelayed(new Runnable() {
            // Each tick reads the link speed and signal, repaints, and reposts itself; a failed
            // read returns without reposting, which ends the loop.
            public void run() {
                int linkSpeed;//wifi连接速度
                int signalStrength;//wifi连接信号强度

                try {
                    linkSpeed = wifi.getLinkSpeed();
                } catch (Wireless.NoWifiManagerException e) {
                    wifiException(getString(R.string.warntip_failedWifiManager));
                    return;
                }

                try {
                    signalStrength = wifi.getSignalStrength();
                } catch (Wireless.NoWifiManagerException e) {
                    wifiException(getString(R.string.warntip_failedWifiManager));
                    return;
                }

                wifiNormal("当前连接WIFI："+wifiSsid,signalStrength);

                signalHandler.postDelayed(this, TIMER_INTERVAL);
            }
        }, 0);

    }

    /**
     * wifi异常，比如断开连接wifi
     */
    private void wifiException(String msg) {

        wifiname_textView.setText(msg);
        wifiname_textView.setTextColor(getResources().getColor(R.color.colorAccent6));
        // -200 is below -100, so getQuality returns 0 and the ring empties.
        wifipowerCircle.setProgress(getQuality(-200));
    }

    /**
     * wifi正常
     */

    private void wifiNormal(String msg,int signalStrength) {

        wifiname_textView.setText(msg);
        wifiname_textView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

        wifipowerCircle.setProgress(getQuality(signalStrength));
    }

    /**
     * 扫描wifi设备
     */
    private void setupHostDiscovery() {
        getResources();
        getContext();

        try {
            boolean wifiEnabled = wifi.isEnabled();
            if (!wifiEnabled||!wifi.isConnectedWifi()) {
                wifiException(this.getString(R.string.warntip_wifiDisabled));

                initWifiSearchUI();
                return;
            }
        } catch (Wireless.NoWifiManagerException e) {
            wifiException(this.getString(R.string.warntip_failedWifiManager));

            initWifiSearchUI();
            return;
        } catch (Wireless.NoConnectivityManagerException e) {
            wifiException(this.getString(R.string.warntip_failedWifiManager));

            initWifiSearchUI();
            return;
        }

        // Cleared so that hosts from an earlier scan are not counted again in the new result.
        hosts.clear();

        //无法获取子网主机数时提示并重置界面
        int wifiSubnetHostCount;
        try {
            wifiSubnetHostCount = wifi.getNumberOfHostsInWifiSubnet();
        } catch (Wireless.NoWifiManagerException e) {
            wifiException(this.getString(R.string.warntip_failedSubnetHosts));
            initWifiSearchUI();
            return;
        }

        try {
            // The address, subnet value and timeout are passed in that order as the task's three
            // Integer parameters.
            Integer ipWifiAddress = wifi.getInternalWifiIpAddress(Integer.class);
            Integer prefix = wifi.getInternalWifiSubnet();
            Integer timeout = Integer.parseInt(DEFAULT_HOST_SOCKET_TIMEOUT);

            /*
             * Perform network hosts discovery
             * * 执行网络主机发现
             */
            new ScanHostsAsyncTask(this).execute(ipWifiAddress, prefix, timeout);

        } catch (UnknownHostException | Wireless.NoWifiManagerException e) {
            wifiException(this.getString(R.string.warntip_wifiNotFound));
            initWifiSearchUI();
        }


    }

    /**
     * 查询本机设备信息
     */
    public void setupLocalHostDiscovery() {

        // Runs only after a Wi-Fi broadcast has set the IP address; before that, no local host is
        // added.
        if (hosts != null&&internalMobileIpAddress!=null) {
            // The name lookups block on the network, so they run on a new cached pool instead of
            // the UI thread.
            Executors.newCachedThreadPool().execute(() -> {
                // Obtain hostname
                try {
                    // If the DNS lookup fails, the worker returns and no local host is added.
                    selfMobileHostName = InetAddress.getByName(internalMobileIpAddress).getCanonicalHostName();
                } catch (UnknownHostException e) {
                    return;
                }

                // Try get NetBIOS name (name type 0x20: server service)
                try {
                    // The first matching NetBIOS name replaces the DNS name; a NetBIOS failure is
                    // swallowed and the DNS name is kept.
                    for (NbtAddress netbiosAddress : NbtAddress.getAllByAddress(internalMobileIpAddress)) {
                        if (netbiosAddress.getNameType() == 32) {
                            selfMobileHostName = netbiosAddress.getHostName();
                            break;
                        }
                    }
                } catch (UnknownHostException e) {
                }
                Host host = new Host(internalMobileIpAddress, selfMobileMacAddress);
                host.setHostName(selfMobileHostName);
                host.setLocal(true);
                // Added from the worker thread, so it can arrive after endWifiSearchUI has already
                // counted the hosts.
                hosts.add(host);
            });

        }
    }

    //扫描主机回调监听=======================================================================================
    @Override
    public void processFinish(Host host, final AtomicInteger i) {
        Log.i("=========-1-1-1-1设备","");
        // The task shares the counter i. Whichever callback brings it to zero ends the scan UI:
        // with i at 3, the third host shown triggers the result view.
        scanHandler.post(() -> {
            hosts.add(host);
            Log.i("共发现({})个设备", hosts.size() + "");
            if (i.decrementAndGet() == 0) {
                Log.i("共发现({})个设备=====", "99999999");
                endWifiSearchUI();

            }
        });
    }

    @Override
    public void processFinish(int i) {
        Log.i("=========00设备",""+i);
        if (scanProgressDialog != null && scanProgressDialog.isShowing()) {
            // Progress moves only while the dialog exists and is showing; otherwise the value is
            // dropped.
            scanProgressDialog.incrementProgressBy(i);
        }
    }

    @Override
    public void processFinish(String s) {
        Log.i("=========-2-2-2-2设备","");
    }

    @Override
    public void processFinish(boolean b) {
        Log.i("=========11设备",""+b);
        scanHandler.post(() -> {
            // Only true ends the scan UI; false leaves the searching state as it is.
            if (b) {
                endWifiSearchUI();
                Log.i("=========1122设备",""+b);
            }
        });
    }

    @Override
    public <T extends Throwable> void processFinish(T t) {

        Log.i("=========33333设备","");
        // The Toast is posted to the main looper because the task can report errors from another
        // thread.
        scanHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(),t.getLocalizedMessage(),Toast.LENGTH_LONG).show();
            }
        });


    }
    //====================================================================================================

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered here and registered in onResume, which keeps the pair balanced; the signal
        // loop also stops so it cannot update the views while paused.
        getActivity().unregisterReceiver(receiver);
        signalHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(receiver, intentFilter);
    }

    //信号强度(dBm)转换为百分比
    private int getQuality(int level) {

        // Converts dBm to a 0–99 value: -120 gives 0, -75 gives 2*25 = 50, -51 gives 98, and -40
        // gives 99.
        if (level <= -100) {
            return 0;
        } else if (level >= -50) {
            return 99;
        } else {
            return  2 * (level + 100);

        }
    }

    //初始化界面
    private void initWifiSearchUI(){

        // Resets the record id as well, so an earlier upload's id is not reused after a failed
        // scan.
        scanRecordId = 0;
        searchResult_textview.setVisibility(View.GONE);
        auto_search_bnt.setVisibility(View.VISIBLE);
        auto_search_bnt.setEnabled(true);
        auto_search_bnt.setText(R.string.textview_wifi_bnt_init);
        auto_search_bnt.setTextColor(getResources().getColor(R.color.white_ffffff));
        auto_search_bnt.setBackground(getResources().getDrawable(R.drawable.shap_rect_radius10_solid12ac3e_stroke23a5c6));
        search_result_bnt.setVisibility(View.GONE);

        radarView.stop();
    }

    //wifi搜索中
    private void duringWifiSearchUI(){

        searchResult_textview.setVisibility(View.GONE);
        auto_search_bnt.setVisibility(View.VISIBLE);
        auto_search_bnt.setEnabled(false);
        auto_search_bnt.setText(R.string.textview_wifi_bnt_during);
        auto_search_bnt.setTextColor(getResources().getColor(R.color.colorAccent1));
        auto_search_bnt.setBackground(getResources().getDrawable(R.drawable.shap_rect_radius10_solidf4f5f8_strokef4f5f8));
        search_result_bnt.setVisibility(View.GONE);

        radarView.start();
    }

    //wifi搜索结束
    private void endWifiSearchUI(){

        searchResult_textview.setVisibility(View.VISIBLE);
        // The count includes the local host only if its worker thread finished before this call.
        String text = String.format(getString(R.string.textview_wifi_result), hosts.size());
        searchResult_textview.setText(Html.fromHtml(text));

        auto_search_bnt.setVisibility(View.GONE);
        auto_search_bnt.setEnabled(true);
        auto_search_bnt.setText(R.string.textview_wifi_bnt_init);
        auto_search_bnt.setTextColor(getResources().getColor(R.color.white_ffffff));
        auto_search_bnt.setBackground(getResources().getDrawable(R.drawable.shap_rect_radius10_solid12ac3e_stroke23a5c6));
        search_result_bnt.setVisibility(View.VISIBLE);

        radarView.stop();
    }

    //批量保存扫描记录
    public void uploadHosts() {

        SaveScanRecordListReqBean saveScanRecordListReqBean = new SaveScanRecordListReqBean();
        saveScanRecordListReqBean.setScanType(ScanTypeEnum.WIFI);

        // A copy taken under the list's lock, as the worker thread may still add the local host.
        saveScanRecordListReqBean.setHostList(new ArrayList<>(this.hosts));

        HttpUtil http = new HttpUtil(getActivity(), ApiConstantParam.ScanRecord_Upload, saveScanRecordListReqBean, true);
        http.setReqShowAlertNotBaseActivity(true);

        http.sendPost(new RequestCallBack<String>(http) {
            @Override
            public void onMySuccess(String datas) {
                // Integer.valueOf throws if dataContent is not a decimal integer, in which case
                // the status check below never runs.
                scanRecordId = Integer.valueOf(dataContent);

                // Called only after the id is stored, because both the result screen and the
                // payment screen send scanRecordId.
                getSelectOffstatus();

            }
        });

    }


    /**
     * 请求是否离线，或者整包提交
     */

    public void getSelectOffstatus() {
        PackageOffReqBean packageOffReqBean = new PackageOffReqBean();
        packageOffReqBean.setPname(x.app().getPackageName());
        packageOffReqBean.setCname(MethodUtil.getChannelName(getContext()));
        packageOffReqBean.setVersionCode(MethodUtil.getVersionCode(getContext()));

        HttpUtil http = new HttpUtil(getActivity(), ApiConstantParam.PackageOff_SelectOffstatus, packageOffReqBean, true);
        http.setReqShowAlertNotBaseActivity(true);
        http.sendPost(new RequestCallBack<String>(http) {
            @Override
            public void onMySuccess(String datas) {
                PackageOffRespBean packageOffRespBean = FastJsonUtil.toBean(dataContent, PackageOffRespBean.class);

                // A null response or any status other than "1" falls through to the account check.
                if (packageOffRespBean != null && packageOffRespBean.getOffstatus().equals("1")) {
                    goWifiResult();

                } else {
                    //扫描结束后用户请求信息，判断是否是会员，如果是会员 直接进入结果页，如果为非会员进入支付页
                    reqUserInfo();
                }

            }
        });
    }

    private void reqUserInfo() {

        HttpUtil http = new HttpUtil(getActivity(), ApiConstantParam.User_Get, null, true);
        http.setReqShowAlertNotBaseActivity(false);
        http.sendPost(new RequestCallBack<String>(http) {
            @Override
            public void onMySuccess(String datas) {

                UserInfoBean userInfoBean = FastJsonUtil.toBean(dataContent, UserInfoBean.class);

                // Any one of the three conditions opens the results; a null bean goes to payment.
                if (userInfoBean != null && (userInfoBean.getVipFlag().equals("3") || userInfoBean.getVipCount() > 0|| userInfoBean.getFreeCount() > 0)) {

                    goWifiResult();
                } else {
                    goPayOnce();
                }

            }
        });

    }

    //跳转去结果页
    private void goWifiResult(){

        Intent intent = new Intent(getActivity(), WifiSearchResultActivity.class);

        // The result screen gets the record id, this phone's IP and a fixed REALTIME type.
        intent.putExtra("scanRecordId",scanRecordId);
        intent.putExtra("internalIpAddress",internalMobileIpAddress);
        intent.putExtra("busType","REALTIME");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);


    }

    //跳转去支付界面
    private void goPayOnce(){

        Intent intent = new Intent(getActivity(), PayOnceActivity.class);
        intent.putExtra("scanRecordId",scanRecordId);
        intent.putExtra("scanType",ScanTypeEnum.WIFI.getValue());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);


    }

}
