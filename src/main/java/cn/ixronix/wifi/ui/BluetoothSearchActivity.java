/*
 * Scans for nearby Bluetooth LE devices, shows the scan state through a radar view and buttons,
 * then uploads what it found and sends the user to a result or payment screen. initView checks the
 * adapter, asks for location permission through the generated dispatcher and resets the UI.
 * Tapping the search button starts a scan whose callbacks fill hosts and switch the UI back when
 * the scan ends. The result button then chains up to three requests: upload, which sets
 * scanRecordId, then an off-status check, then possibly a user-info check, each started only from
 * the previous one's success callback.
 */
package cn.ixronix.wifi.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixronix.bluetooth.ClientManager;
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
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.FastJsonUtil;
import cn.ixronix.wifi.util.MethodUtil;
import cn.ixronix.wifi.util.RssiUtil;
import cn.ixronix.wifi.util.SpUtil;
import cn.ixronix.wifi.view.RadarView;
import cn.ixronix.wifi.wifiwork.Host;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import permissions.dispatcher.PermissionRequest;

@ContentView(R.layout.activity_bluetooth_search)
public class BluetoothSearchActivity extends BaseActivity {

    private static final String TAG = "BluetoothSearchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: the adapter check may already set the state label, the permission request may
     * open dialogs, and initWifiSearchUI then puts the buttons and radar in their idle state with
     * scanRecordId reset to 0.
     */
    @Override
    public void initView() {
        //检查蓝牙状态
        checkBluetoothState();
        //进行定位权限检查
        BluetoothSearchActivityPermissionsDispatcher.ssidAccessWithPermissionCheck(this);
        initWifiSearchUI();
    }

    @ViewInject(R.id.bluetooth_search_bnt)
    private Button bluetooth_search_bnt;
    @ViewInject(R.id.bluetoothstate_textView)
    private TextView bluetoothstate_textView;
    @ViewInject(R.id.search_result_bnt)
    private Button search_result_bnt;

    @ViewInject(R.id.searchResult_textview)
    private TextView searchResult_textview;

    @ViewInject(R.id.radarView)
    private RadarView radarView;

    /**
     * Called by the dispatcher once both location permissions are held, either at once or after
     * the system dialog; nothing starts here because scanning begins only from the search button.
     */
    public void ssidAccess() {

    }

    /**
     * Reached through the dispatcher when the user has already declined once. The positive button
     * calls request.proceed, which asks the system again, and the negative button calls
     * request.cancel, which ends in showDenied.
     */
    public void showRationale(final PermissionRequest request) {
        //此方法在拒绝一次后再次申请权限调用
        final AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(myActivity);
        myAlertDialog.setTitle("温馨提示");
        myAlertDialog.setMessage("android8-10版本需要您授权蓝牙位置权限，以便我们更加精确搜索到附近设备，如果您拒绝程序将无法为您提供良好的使用体验");
        myAlertDialog.setPositiveButton("授权", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.proceed();            //如果用户同意
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.cancel();            //如果用户拒绝了
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    public void showDenied() {
        //权限被拒绝
        AAShowDialog.showAlert(false, myActivity, "您拒绝蓝牙设备权限，将无法正常使用软件功能！");
    }

    /**
     * Shown when a request was denied and the system will no longer show its own prompt. The only
     * way left to grant the permission is the app-details settings page, opened here with a
     * package URI built from this app's package name.
     */
    public void showNeverAskAgain() {
        //用户选择了"不再询问"的情况下，被拒绝
        final AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(myActivity);
        myAlertDialog.setTitle("权限设置提示");
        myAlertDialog.setMessage("应用权限被拒绝,为了不影响您的正常使用，请在 权限 中开启对应权限");
        myAlertDialog.setPositiveButton("进入设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", myActivity.getApplication().getPackageName(), null);
                intent.setData(uri);
                animStartActivity(intent);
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
        BluetoothSearchActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * One xUtils click handler serves three views, told apart by id.
     */
    @Event(value = {R.id.search_result_bnt, R.id.bluetooth_search_bnt, R.id.lin_action})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.bluetooth_search_bnt:
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // With no adapter nothing happens. If the adapter is off, enable is only requested
                // and this tap does not scan, so the user taps again once Bluetooth is on.
                if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                    if (bluetoothAdapter != null) {
                        bluetoothAdapter.enable();
                    }
                } else {
                    // A logged-out user is sent to the phone login screen instead of scanning.
                    if (SpUtil.isLogin(myActivity)){
                        //开始搜索UI样式
                        duringWifiSearchUI();
                        searchDevice();

                        // Keeps the state label in step with the adapter if Bluetooth is switched
                        // on or off after the scan starts. The same listener is registered only
                        // once, however often the user taps.
                        ClientManager.getClient().registerBluetoothStateListener(mBluetoothStateListener);
                    } else {
                        animStartActivity(new Intent(myActivity, LoginPhoneActivity.class));
                    }
                }
                break;
            case R.id.search_result_bnt:
                //上传检测结果
                uploadHosts();
                break;
            case R.id.lin_action:
                Intent intent = new Intent(myActivity, WebViewActivity.class);
                intent.putExtra("mytitle", "蓝牙检测方法");
                intent.putExtra("bundleData", ApiConstantParam.Html_BlueToothInstructionsHtml);
                animStartActivity(intent);
                break;
        }
    }


    /**
     * 检查蓝牙状态
     */
    private void checkBluetoothState() {
        // A device without an adapter is left alone. When the adapter is off, enable is called.
        // Only an immediate false return marks the label in the error colour and shows a toast; a
        // true return means switching on has begun, and the label is left as it is.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                if (!bluetoothAdapter.enable()) {
                    bluetoothException(getString(R.string.textview_bluetooth_unopen));
                    toastShow(getString(R.string.textview_bluetooth_unopen));
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends any running scan.
        ClientManager.getClient().stopSearch();
    }

    @Override
    protected void onDestroy() {
        // The state listener goes with the screen.
        ClientManager.getClient().unregisterBluetoothStateListener(mBluetoothStateListener);
        super.onDestroy();
    }

    /**
     * bluetoothException and bluetoothNormal write the same label and differ only in text colour:
     * colorAccent6 for problems, colorPrimaryDark for the normal state.
     */
    private void bluetoothException(String str){
        bluetoothstate_textView.setText(str);
        bluetoothstate_textView.setTextColor(getResources().getColor(R.color.colorAccent6));
    }

    private void bluetoothNormal(String str){
        bluetoothstate_textView.setText(str);
        bluetoothstate_textView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    // 设备测量相关
    private List<SearchResult> mDevices = new ArrayList<>();
    /**
     * Wrapped so that each add and size call on hosts goes through one lock.
     */
    private List<Host> hosts = Collections.synchronizedList(new ArrayList<Host>());

    /** 开始搜索蓝牙设备 */
    private void searchDevice() {
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(5000, 2)   // 扫BLE设备2次，每次5s
                .build();
        // Results arrive in mSearchResponse, whose callbacks drive both the device list and the UI
        // state.
        ClientManager.getClient().search(request, mSearchResponse);
    }

    /**
     * Reports adapter on/off changes on the state label. Off shows the unopened text in the error
     * colour plus a toast; on shows the opened text in the normal colour.
     */
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (!openOrClosed){
                bluetoothException(getString(R.string.textview_bluetooth_unopen));
                toastShow(getString(R.string.textview_bluetooth_unopen));
            } else {
                bluetoothNormal(getString(R.string.textview_bluetooth_open));
            }
            BluetoothLog.v(String.format("onBluetoothStateChanged %b", openOrClosed));
        }
    };

    private final SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            BluetoothLog.w("BluetoothSearchActivity.onSearchStarted");
            // Clearing here lets a device found by an earlier scan be reported again in this one.
            mDevices.clear();
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            // List.contains compares with SearchResult's equals, so what counts as a repeat
            // follows that class.
            if (!mDevices.contains(device)) {
                mDevices.add(device);
                Log.e(TAG, "========================");
                BluetoothDevice bluetoothDevice = device.device;

                // Each new device becomes one Host with its name, address, distance estimate from
                // the RSSI and a paired flag. The name can be null when the device reports none.
                Host host = new Host();

                host.setHostName(bluetoothDevice.getName());
                host.setMacAddress(bluetoothDevice.getAddress());
                host.setDistance(RssiUtil.getDistance(device.rssi));
                // Any bond state but BOND_BONDED counts as unpaired.
                if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED){
                    host.setBondState(false);
                } else {
                    host.setBondState(true);
                }
                hosts.add(host);

                // These Log.e lines only write the values just stored to the log; nothing reads
                // them back.
                Log.e(TAG,"名称：" + bluetoothDevice.getName());
                Log.e(TAG,"mac地址：" + bluetoothDevice.getAddress());
                Log.e(TAG,"信号强度：" + device.rssi);
                Log.e(TAG,"信号距离：" + RssiUtil.getDistance(device.rssi) + "m");
                if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED){
                    Log.e(TAG,"是否已配对：" + "false");
                } else {
                    Log.e(TAG,"是否已配对：" + "true");
                }
            }
        }

        @Override
        public void onSearchStopped() {
            BluetoothLog.w("BluetoothSearchActivity.onSearchStopped");
            //结束搜索蓝牙UI样式
            endWifiSearchUI();
        }

        @Override
        public void onSearchCanceled() {
            BluetoothLog.w("BluetoothSearchActivity.onSearchCanceled");
            //结束搜索蓝牙UI样式
            endWifiSearchUI();
        }
    };


    /**
     * Server id of the uploaded scan. It is 0 until uploadHosts succeeds and is passed on to the
     * pay and result screens.
     */
    private Integer scanRecordId;

    /**
     * 初始化
     */
    private void initWifiSearchUI(){
        scanRecordId = 0;
        searchResult_textview.setVisibility(View.GONE);
        //搜索按钮
        bluetooth_search_bnt.setVisibility(View.VISIBLE);
        bluetooth_search_bnt.setEnabled(true);
        bluetooth_search_bnt.setText(R.string.textview_wifi_bnt_init);
        bluetooth_search_bnt.setTextColor(getResources().getColor(R.color.white_ffffff));
        bluetooth_search_bnt.setBackground(getResources().getDrawable(R.drawable.shap_rect_radius10_solid12ac3e_stroke23a5c6));
        //检测结果按钮
        search_result_bnt.setVisibility(View.GONE);
        //雷达图搜索停止
        radarView.stop();
    }

    /**
     * 检测中
     */
    private void duringWifiSearchUI(){
        // Busy state: the search button stays visible but disabled in the grey style, the result
        // button is hidden and the radar animates.
        searchResult_textview.setVisibility(View.GONE);
        //搜索按钮
        bluetooth_search_bnt.setVisibility(View.VISIBLE);
        bluetooth_search_bnt.setEnabled(false);
        bluetooth_search_bnt.setText(R.string.textview_wifi_bnt_during);
        bluetooth_search_bnt.setTextColor(getResources().getColor(R.color.colorAccent1));
        bluetooth_search_bnt.setBackground(getResources().getDrawable(R.drawable.shap_rect_radius10_solidf4f5f8_strokef4f5f8));
        //检测结果按钮
        search_result_bnt.setVisibility(View.GONE);
        //雷达图搜索开始
        radarView.start();
    }

    /**
     * 检测结果
     */
    private void endWifiSearchUI(){
        // The number of hosts fills the result text's format placeholder; for example, 3 found
        // devices put 3 into it. The string is then passed through Html.fromHtml so any markup in
        // the resource is rendered.
        searchResult_textview.setVisibility(View.VISIBLE);
        String textviewStr = String.format(getString(R.string.textview_wifi_result), hosts.size());
        searchResult_textview.setText(Html.fromHtml(textviewStr));
        //搜索按钮
        bluetooth_search_bnt.setVisibility(View.GONE);
        bluetooth_search_bnt.setEnabled(true);
        bluetooth_search_bnt.setText(R.string.textview_wifi_bnt_init);
        bluetooth_search_bnt.setTextColor(getResources().getColor(R.color.white_ffffff));
        bluetooth_search_bnt.setBackground(getResources().getDrawable(R.drawable.shap_rect_radius10_solid12ac3e_stroke23a5c6));
        //检测结果按钮
        search_result_bnt.setVisibility(View.VISIBLE);
        //雷达图搜索结束
        radarView.stop();
    }

    /**
     * Sends the whole hosts list tagged as a Bluetooth scan. On success the response data held in
     * the callback's dataContent is parsed by Integer.valueOf into scanRecordId, and only then
     * does the off-status check start.
     */
    public void uploadHosts() {
        SaveScanRecordListReqBean reqBean = new SaveScanRecordListReqBean();
        reqBean.setScanType(ScanTypeEnum.BLUETOOTH);
        reqBean.setHostList(hosts);

        HttpUtil httpUtil = new HttpUtil(myActivity,ApiConstantParam.ScanRecord_Upload,reqBean,true);
        httpUtil.setReqShowAlertNotBaseActivity(true);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String result) {
                scanRecordId = Integer.valueOf(dataContent);

                getSelectOffstatus();
            }
        });
    }


    /**
     * Asks the server about this package name, channel and version code. An offstatus of exactly
     * "1" goes straight to the result screen; any other value, or a response that does not parse,
     * moves on to the user-info check.
     */
    public void getSelectOffstatus(){
        PackageOffReqBean offReqBean = new PackageOffReqBean();
        offReqBean.setPname(x.app().getPackageName());
        offReqBean.setCname(MethodUtil.getChannelName(getBaseContext()));
        offReqBean.setVersionCode(MethodUtil.getVersionCode(getBaseContext()));

        HttpUtil httpUtil = new HttpUtil(myActivity, ApiConstantParam.PackageOff_SelectOffstatus,offReqBean,true);
        httpUtil.setReqShowAlertNotBaseActivity(true);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String result) {
                PackageOffRespBean respBean = FastJsonUtil.toBean(dataContent, PackageOffRespBean.class);
                if (respBean != null && respBean.getOffstatus().equals("1")){
                    goBluetoothResult();
                } else {
                    reqUserInfo();
                }
            }
        });
    }

    private void reqUserInfo(){
        // Unlike the other two requests, this one sends no body and passes false to
        // setReqShowAlertNotBaseActivity.
        HttpUtil httpUtil = new HttpUtil(myActivity,ApiConstantParam.User_Get,null,true);
        httpUtil.setReqShowAlertNotBaseActivity(false);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String result) {
                UserInfoBean userInfoBean = FastJsonUtil.toBean(dataContent, UserInfoBean.class);
                // Results are shown if the VIP flag is "3" or the VIP count or free count is above
                // zero. A free count of 1 alone is enough, while both counts at 0 with any other
                // flag, or an unparsed response, lead to the pay screen.
                if (userInfoBean != null && (userInfoBean.getVipFlag().equals("3") || userInfoBean.getVipCount().intValue() > 0 || userInfoBean.getFreeCount().intValue() > 0)){
                    goBluetoothResult();
                } else {
                    goPayOnce();
                }
            }
        });
    }

    private void goPayOnce(){
        // The pay screen receives the scan record id and the Bluetooth scan type value.
        Intent intent = new Intent(myActivity, PayOnceActivity.class);
        intent.putExtra("scanRecordId",scanRecordId);
        intent.putExtra("scanType",ScanTypeEnum.BLUETOOTH.getValue());
        animStartActivity(intent);
    }

    private void goBluetoothResult(){
        // The result screen receives the record id plus a fixed busType of REALTIME.
        Intent intent = new Intent(myActivity,BluetoothSearchResultActivity.class);
        intent.putExtra("scanRecordId",scanRecordId);
        intent.putExtra("busType","REALTIME");
        animStartActivity(intent);
    }

    /**
     * These BaseActivity hooks stay empty; all setup happens in initView.
     */
    @Override
    public void reqData() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
