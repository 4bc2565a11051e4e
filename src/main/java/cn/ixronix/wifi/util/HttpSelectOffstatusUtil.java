/*
 * Asks the server for the app's offline status and toggles the given views. It builds a
 * PackageOffReqBean from the package name, channel and version code, posts it, and on success
 * parses dataContent into PackageOffRespBean.
 */
package cn.ixronix.wifi.util;

import android.app.Activity;
import android.view.View;

import cn.ixronix.wifi.bean.PackageOffReqBean;
import cn.ixronix.wifi.bean.PackageOffRespBean;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;

import java.util.List;

/**
 * 按离线状态控制角标（热门、免费）的显示：
 * offstatus 为 "1"（离线状态，不收费）时隐藏，否则显示。请求失败时不改变。
 */
public class HttpSelectOffstatusUtil {

    public void getSelectOffstatus(Activity activity, final List<View> viewList) {
        PackageOffReqBean reqBean = new PackageOffReqBean();
        reqBean.setPname(activity.getPackageName());
        reqBean.setCname(MethodUtil.getChannelName(activity));
        reqBean.setVersionCode(MethodUtil.getVersionCode(activity));

        HttpUtil httpUtil = new HttpUtil(activity, ApiConstantParam.PackageOff_SelectOffstatus, reqBean);
        // Turns off only the explicit flag; a BaseActivity whose reqShowAlert is true still shows
        // a loading dialog.
        httpUtil.setReqShowAlertNotBaseActivity(false);
        httpUtil.sendPost(new RequestCallBack<String>(httpUtil) {
            @Override
            public void onMySuccess(String result) {
                // dataContent comes from RequestCallBack; an empty value parses to null, which
                // leaves the views visible.
                PackageOffRespBean respBean = FastJsonUtil.toBean(dataContent, PackageOffRespBean.class);
                // Only the exact string "1" hides the views; null, "0" or a missing bean shows
                // them.
                int visibility = respBean != null && "1".equals(respBean.getOffstatus()) ? View.GONE : View.VISIBLE;
                for (View view : viewList) {
                    // Null entries in the list are skipped.
                    if (view != null) {
                        view.setVisibility(visibility);
                    }
                }
            }
        });
    }
}
