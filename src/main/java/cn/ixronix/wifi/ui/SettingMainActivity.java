/*
 * Runs the settings screen. It shows the installed version name, checks the server for a newer
 * build, and opens the privacy, agreement and about-us pages in WebViewActivity. On creation it
 * posts the package name and channel and stores the reply in packageOffRespBean. The new-version
 * label is shown only when the server's versionCode is higher than the installed one. Tapping the
 * version row reuses that stored reply to offer a download, and both account rows lead to the same
 * confirmation dialog that clears the stored user info.
 */
package cn.ixronix.wifi.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.bean.PackageOffReqBean;
import cn.ixronix.wifi.bean.PackageOffRespBean;
import cn.ixronix.wifi.dialog.AAMyAlertDialog;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.FastJsonUtil;
import cn.ixronix.wifi.util.MethodUtil;
import cn.ixronix.wifi.util.SpUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setting_main)
public class SettingMainActivity extends BaseActivity {

    private String TAG = "SettingMainActivity: ";

    @ViewInject(R.id.versionnum_textView)
    private TextView versionnum_textView;

    @ViewInject(R.id.newVersion_textView)
    private TextView newVersion_textView;

    @ViewInject(R.id.version_constraint)
    private ConstraintLayout version_constraint;


    @ViewInject(R.id.privacyPolicy_constraint)
    private ConstraintLayout privacyPolicy_constraint;

    @ViewInject(R.id.aboutUs_constraint)
    private ConstraintLayout aboutUs_constraint;

    @ViewInject(R.id.userPolicy_constraint)
    private ConstraintLayout userPolicy_constraint;


    @ViewInject(R.id.logout_textView)
    private TextView logout_textView;

    @ViewInject(R.id.cancle_textView)
    private TextView cancle_textView;


    /**
     * 版本更新
     */
    private PackageOffRespBean packageOffRespBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        versionnum_textView.setText(MethodUtil.getVersionName(this));
        // Hidden from the start, and shown only once the version check finds a newer build.
        newVersion_textView.setVisibility(View.GONE);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void reqData() {
        getLastVersion();
    }

    @Event(value = {R.id.version_constraint, R.id.privacyPolicy_constraint, R.id.cancle_textView, R.id.aboutUs_constraint
            , R.id.userPolicy_constraint, R.id.logout_textView})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.version_constraint: {
                gotoApkUrl();
                break;
            }
            // Each page row passes its title and a page address from ApiConstantParam to
            // WebViewActivity as the "mytitle" and "bundleData" extras.
            case R.id.privacyPolicy_constraint: {
                //隐私政策
                Intent intent = new Intent(myActivity, WebViewActivity.class);
                intent.putExtra("mytitle", "隐私政策");
                intent.putExtra("bundleData", ApiConstantParam.Html_AppPrivacyPolicyHtml);
                animStartActivity(intent);
                break;
            }
            case R.id.userPolicy_constraint: {
                //用户协议
                Intent intent = new Intent(myActivity, WebViewActivity.class);
                intent.putExtra("mytitle", "用户协议");
                intent.putExtra("bundleData", ApiConstantParam.Html_AppUserPolicyHtml);
                animStartActivity(intent);
                break;
            }

            case R.id.aboutUs_constraint: {
                //关于我们
                Intent intent = new Intent(myActivity, WebViewActivity.class);
                intent.putExtra("mytitle", "关于我们");
                intent.putExtra("bundleData", ApiConstantParam.Html_AboutUsDesrcHtml);
                animStartActivity(intent);
                break;
            }
            // The cancel-account row and the logout row both run the same logout dialog.
            case R.id.cancle_textView: {
                //注销账号
                logout();
                break;
            }
            case R.id.logout_textView: {
                //退出登录
                logout();
                break;
            }
        }


    }

    /**
     * 注销账号，退出登录
     */
    private void logout() {
        // Builds a confirmation dialog. Its positive button clears the saved user info by writing
        // null, finishes this screen and opens LoginPhoneActivity, while its negative button only
        // dismisses the dialog.
        AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(myActivity);
        myAlertDialog.setTitle("温馨提示");
        myAlertDialog.setMessage("退出后，您本地登录信息将会被清除！");
        myAlertDialog.setPositiveButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myAlertDialog.dismiss();
                SpUtil.setUserInfoBean(myActivity, null);//清除信息
                finish();
                animStartActivity(new Intent(myActivity, LoginPhoneActivity.class));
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

    private void getLastVersion() {
        PackageOffReqBean bean = new PackageOffReqBean();
        bean.setPname(x.app().getPackageName());
        bean.setCname(MethodUtil.getChannelName(this));
        // The installed version code is read before the request so the callback can compare
        // against it. For example, a server versionCode of 12 against an installed 11 shows the
        // label.
        int versionCode_app = MethodUtil.getVersionCode(this);

        //开始请求数据
        HttpUtil httpUtil_regist = new HttpUtil(myActivity, ApiConstantParam.PackageOff_GetLastVersion, bean, true);
        httpUtil_regist.sendPost(new RequestCallBack<String>(myActivity, httpUtil_regist) {
            @Override
            public void onMySuccess(String result) {
                // Kept in the field so that a later tap on the version row can reuse the reply
                // without sending another request.
                packageOffRespBean = FastJsonUtil.toBean(dataContent, PackageOffRespBean.class);
                if (packageOffRespBean != null) {
                    if (packageOffRespBean.getVersionCode() > versionCode_app) {
                        newVersion_textView.setVisibility(View.VISIBLE);
                    } else {
                        newVersion_textView.setVisibility(View.GONE);
                    }
                } else {
                    newVersion_textView.setVisibility(View.GONE);
                }

            }

        });
    }

    /**
     * 跳转到下载
     */
    private void gotoApkUrl() {
        // Repeats the version comparison against the stored reply. A null reply, or a server
        // version that is equal or lower, shows the "already latest" toast.
        int versionCode = MethodUtil.getVersionCode(this);

        if (packageOffRespBean != null && packageOffRespBean.getVersionCode() > versionCode) {
            AAMyAlertDialog myAlertDialog = new AAMyAlertDialog(myActivity);
            myAlertDialog.setTitle("版本更新");
            myAlertDialog.setMessage("有新版本" + packageOffRespBean.getVersionName() + "可以更新");
            myAlertDialog.setPositiveButton("前往更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myAlertDialog.dismiss();
                    // ACTION_VIEW on the apk address lets the system choose which installed app
                    // opens the link.
                    Uri uri = Uri.parse(packageOffRespBean.getApkUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    animStartActivity(intent);
                }
            });
            myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myAlertDialog.dismiss();
                }
            });
            myAlertDialog.show();
        } else {
            toastShow("当前已是最新版本");
        }
    }

}
