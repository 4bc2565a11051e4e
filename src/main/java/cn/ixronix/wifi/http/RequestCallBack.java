/*
 * Receives xUtils HTTP callbacks, dismisses the HttpUtil loading dialog, and parses each response
 * body as an AppResultBean envelope. A statusCode of 1 stores the envelope content as text in
 * dataContent and then calls onMySuccess, which subclasses override because onSuccess is final.
 * Any other code shows the server message, and 403 also opens the phone login screen. A network
 * error shows a retry alert when an Activity was given.
 */
package cn.ixronix.wifi.http;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.dialog.AAShowDialog;
import cn.ixronix.wifi.ui.LoginPhoneActivity;
import cn.ixronix.wifi.util.FastJsonUtil;

import org.xutils.common.Callback;

public class RequestCallBack<ResultType> implements Callback.CommonCallback<ResultType> {
    public String TAG = "=========HTTP======";
    public Activity myActivity;
    public AppResultBean appResult;
    public String dataContent;
    public HttpUtil ahttp;

    public RequestCallBack(Activity aActivity, HttpUtil arHttp) {
        ahttp = arHttp;
        myActivity = aActivity;

    }

    /**
     * With this constructor myActivity stays null, so the error alert, the status alert and the
     * 403 login jump are skipped; only the loading dialog is dismissed.
     */
    public RequestCallBack(HttpUtil arHttp) {
        ahttp = arHttp;
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        try {
            if (ahttp.loadingDialog != null) {
                ahttp.loadingDialog.dismiss();
            }
            if (myActivity != null) {
                AAShowDialog.showAlert(true, myActivity, "请检查网络稍后重试");
            }
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinished() {
    }

    public void onMySuccess(ResultType result) {
    }

    @Override
    public final void onSuccess(ResultType result) {
        // The result is cast to String here and again when parsing, so requests using this
        // callback must produce String results.
        Log.i(TAG, (String) result);
        if (ahttp.loadingDialog != null) {
            ahttp.loadingDialog.dismiss();
        }
        appResult = FastJsonUtil.toBean((String) result, AppResultBean.class);
        if (appResult.statusCode == 1) {
            // String content is kept as it is, while other content, such as a parsed object or
            // list, is turned back into JSON text so that onMySuccess can parse it itself.
            if (appResult.getContent() != null && appResult.getContent() instanceof String) {
                dataContent = (String) appResult.getContent();
            } else {
                dataContent = FastJsonUtil.convertObjectToJSON(appResult.getContent());
            }
            // dataContent and appResult are set before this call, so overrides can read them.
            onMySuccess(result);
        } else {
            if (myActivity != null) {
                AAShowDialog.showAlert(true, myActivity, appResult.message);
            }
            if (appResult.statusCode == 403) {
                if (myActivity != null) {
                    myActivity.startActivity(new Intent(myActivity, LoginPhoneActivity.class));
                    myActivity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                }
            }
        }

    }
}
