/*
 * Builds the home screen: a slide banner, four running totals, three shortcut tiles, and prompts
 * for the user agreement and app updates. onCreateView injects the views through xUtils and then
 * calls reqData. reqData fires several independent asynchronous requests, and each callback writes
 * only to its own injected view or opens its own dialog. The agreement check reads a stored flag
 * and can show its dialog at once. Tile clicks are routed by the xUtils @Event binding to
 * setClick, which starts the Bluetooth or camera search activity or navigates to the search
 * destination.
 */
package cn.ixronix.wifi.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.adapter.ImageAdapter;
import cn.ixronix.wifi.anim.NumAnim;
import cn.ixronix.wifi.bean.PackageOffReqBean;
import cn.ixronix.wifi.bean.PackageOffRespBean;
import cn.ixronix.wifi.bean.SlideBean;
import cn.ixronix.wifi.dialog.AAMyAlertDialog;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.ui.BluetoothSearchActivity;
import cn.ixronix.wifi.ui.CameraSearchActivity;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.FastJsonUtil;
import cn.ixronix.wifi.util.HttpSelectOffstatusUtil;
import cn.ixronix.wifi.util.MethodUtil;
import cn.ixronix.wifi.util.SpKey;
import cn.ixronix.wifi.util.SpUtil;
import cn.ixronix.wifi.util.StringUtil;

import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AlphaPageTransformer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;

    @ViewInject(R.id.banner)
    private Banner banner;

    @ViewInject(R.id.bluetooth_ConstraintLayout)
    private ConstraintLayout bluetooth_ConstraintLayout;
    @ViewInject(R.id.camera_ConstraintLayout)
    private ConstraintLayout camera_ConstraintLayout;
    @ViewInject(R.id.wifi_ConstraintLayout)
    private ConstraintLayout wifi_ConstraintLayout;


    @ViewInject(R.id.hot1_imageview)
    private ImageView hot1_imageview;
    @ViewInject(R.id.hot2_imageview)
    private ImageView hot2_imageview;
    @ViewInject(R.id.free_imageview)
    private ImageView free_imageview;

    @ViewInject(R.id.userNumsValue_textview)
    private TextView userNumsValue_textview;
    @ViewInject(R.id.testNumsValue_textview)
    private TextView testNumsValue_textview;
    @ViewInject(R.id.devNumsValue_textview)
    private TextView devNumsValue_textview;
    @ViewInject(R.id.dangerNumsValue_textview)
    private TextView dangerNumsValue_textview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The injection inflates the @ContentView layout and fills every @ViewInject field. It has
        // to run before reqData, because the request callbacks write to those fields.
        View view = x.view().inject(this, inflater, container);
        reqData();


        return view;
    }

    /**
     * The calls return at once and their responses arrive in any order, so none of these steps may
     * rely on another having finished. agreeAPP is the only synchronous one.
     */
    private void reqData() {
        reqBannerData();
        reqNumData();
        viewVisiableControl();
        getLastVersion();
        agreeAPP();
    }


    @Event(value = {R.id.bluetooth_ConstraintLayout, R.id.camera_ConstraintLayout, R.id.wifi_ConstraintLayout})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.bluetooth_ConstraintLayout:
                startActivity(new Intent(getActivity(), BluetoothSearchActivity.class));
                getActivity().overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                break;
            case R.id.camera_ConstraintLayout:
                startActivity(new Intent(getActivity(), CameraSearchActivity.class));
                getActivity().overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                break;
            case R.id.wifi_ConstraintLayout:
                // Requires the host activity to contain the nav_host_fragment view. Otherwise
                // findNavController throws IllegalStateException.
                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
                navController.navigate(R.id.navigation_search);

                break;
            default:
                break;
        }
    }

    /**
     * 轮播图
     */
    private void reqBannerData() {
        HttpUtil httpUtil = new HttpUtil(ApiConstantParam.Public_IndexSlideList);
        httpUtil.setReqShowAlertNotBaseActivity(false);
        httpUtil.sendGet(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String result) {

                // The banner is set up only for a non-null body with at least one slide. Otherwise
                // it stays unconfigured.
                if (dataContent != null) {
                    List<SlideBean> slideBeanList = FastJsonUtil.toList(dataContent, SlideBean.class);
                    if (slideBeanList.size() > 0) {
                        initBanner(slideBeanList);
                    }
                }
            }
        });




    }

    /**
     * 轮播图
     * @param slideBeanList
     */
    private void initBanner(List<SlideBean> slideBeanList) {

        // ImageAdapter gets the slide list together with the fragment's context.
        banner.setAdapter(new ImageAdapter(slideBeanList, getContext()));
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.setBannerGalleryEffect(18, 10);
        banner.addPageTransformer(new AlphaPageTransformer());
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                Log.i("banner轮播图click事件:", position + FastJsonUtil.convertObjectToJSON(data));

                // data is the clicked slide as held by the adapter. A slide whose redirect URL is
                // empty does nothing. Otherwise the URL is opened with ACTION_VIEW by whichever
                // app handles it.
                SlideBean slideBean = (SlideBean)data;
                if (!StringUtil.isEmpty(slideBean.getRedirectUrl())) {
                    // 点击后调用浏览器（系统）
                    Uri uri = Uri.parse(slideBean.getRedirectUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                }
            }
        });



    }


    /**
     * 显示使用人数等统计信息
     */
    private void reqNumData() {
        // 累计使用人数
        HttpUtil httpUtil = new HttpUtil(ApiConstantParam.getUserServerNum);
        httpUtil.setReqShowAlertNotBaseActivity(false);
        httpUtil.sendGet(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String result) {
                // Each of the four totals is its own GET, and its body is expected to be a decimal
                // integer. For example, "1250" animates the label to 1250. A non-numeric body
                // makes Integer.valueOf throw NumberFormatException inside this callback.
                NumAnim.startAnim(userNumsValue_textview, Integer.valueOf(dataContent));
            }
        });
        // 累计检测台次
        HttpUtil httpUtil_testNum = new HttpUtil(ApiConstantParam.getWifiUserTestNum);
        httpUtil_testNum.setReqShowAlertNotBaseActivity(false);
        httpUtil_testNum.sendGet(new RequestCallBack<String>(httpUtil_testNum) {
            @Override
            public void onMySuccess(String result) {
                NumAnim.startAnim(testNumsValue_textview, Integer.valueOf(dataContent));
            }
        });
        // 累计检测终端
        HttpUtil httpUtil_devNum = new HttpUtil(ApiConstantParam.getWifiTestDeviceTotalNum);
        httpUtil_devNum.setReqShowAlertNotBaseActivity(false);
        httpUtil_devNum.sendGet(new RequestCallBack<String>(httpUtil_devNum) {
            @Override
            public void onMySuccess(String result) {
                NumAnim.startAnim(devNumsValue_textview, Integer.valueOf(dataContent));
            }
        });
        // 累计检测危险
        HttpUtil httpUtil_danger = new HttpUtil(ApiConstantParam.getWifiTestDangerDeviceTotalNum);
        httpUtil_danger.setReqShowAlertNotBaseActivity(false);
        httpUtil_danger.sendGet(new RequestCallBack<String>(httpUtil_danger) {
            @Override
            public void onMySuccess(String result) {
                NumAnim.startAnim(dangerNumsValue_textview, Integer.valueOf(dataContent));
            }
        });
    }


    /**
     * Collects the two hot images and the free image so that one getSelectOffstatus call, given
     * the activity, can act on all three.
     */
    private void viewVisiableControl() {
        List<View> list = new ArrayList<>();
        list.add(hot1_imageview);
        list.add(hot2_imageview);
        list.add(free_imageview);

        HttpSelectOffstatusUtil httpSelectOffstatusUtil = new HttpSelectOffstatusUtil();
        httpSelectOffstatusUtil.getSelectOffstatus(getActivity(), list);
    }

    /**
     * The dialog appears every time this view is created until the stored AgreeAPP flag is true.
     */
    public void agreeAPP() {
        boolean isAgree = SpUtil.getBool(getContext(), SpKey.AgreeAPP);
        if (!isAgree) {
            // 提示对话框
            dalogAgreeAPP();
        }
    }

    private void dalogAgreeAPP() {
        final AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(getActivity());
        myAlertDialog.setTitle("用户协议提示");
        myAlertDialog.setMessage("欢迎使用针孔摄像头探测软件！本软件非常尊重并重视您的隐私安全和个人信息保护请您在使用本应用前，务必仔细阅读并充分理解《用户协议》及《隐私政策》。请您悉知以上内容后点击“同意”方可继续使用应用的全部功能。");
        myAlertDialog.setMessageRed(getContext().getString(R.string.agree_tip));

        // "Agree" stores the flag, so later visits skip the dialog. "Cancel" finishes the host
        // activity without storing anything, so the prompt returns on the next launch.
        myAlertDialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpUtil.setBool(getContext(), SpKey.AgreeAPP, true);
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myAlertDialog.dismiss();

                getActivity().finish();
            }
        });
        myAlertDialog.show();
    }

    /**
     * Sends the package name and channel name, then compares the server's versionCode with this
     * build's. Only a strictly higher server value prompts. For example, app 12 and server 13 show
     * the dialog, while server 12 does nothing.
     */
    private void getLastVersion() {
        PackageOffReqBean reqBean = new PackageOffReqBean();
        reqBean.setPname(x.app().getPackageName());
        reqBean.setCname(MethodUtil.getChannelName(getContext()));
        // 获取App版本号
        int versionCode_app = MethodUtil.getVersionCode(getContext());
        HttpUtil httpUtil = new HttpUtil(getActivity(), ApiConstantParam.PackageOff_GetLastVersion, reqBean);
        httpUtil.setReqShowAlertNotBaseActivity(false);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String result) {
                PackageOffRespBean packageOffRespBean = FastJsonUtil.toBean(dataContent, PackageOffRespBean.class);
                if (packageOffRespBean != null) {
                    int versionCode_service = packageOffRespBean.getVersionCode();
                    if (versionCode_service > versionCode_app) {
                        // 提示下载新版本
                        gotoApkUrl(packageOffRespBean, versionCode_app);
                    }
                }
            }
        });


    }

    private void gotoApkUrl(PackageOffRespBean packageOffRespBean, int versionCode_app) {
        // The same check is repeated here, so this method can also be called without the request
        // above.
        if (packageOffRespBean == null || packageOffRespBean.getVersionCode() <= versionCode_app) {
            return;
        }

        // 对话框更新版本 按钮
        AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(getContext());
        myAlertDialog.setTitle("版本更新");
        // The message shows the server's versionName. The positive button dismisses the dialog and
        // opens apkUrl with ACTION_VIEW, and "Cancel" only dismisses it.
        myAlertDialog.setMessage("有新版本" + packageOffRespBean.getVersionName() + "可以更新");
        myAlertDialog.setPositiveButton("前往更新", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myAlertDialog.dismiss();
                Uri uri = Uri.parse(packageOffRespBean.getApkUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
            }
        });
        myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }
}
