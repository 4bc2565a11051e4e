/*
 * Common base for the app's screens. It registers each activity with AppActivityManagerUtil, hides
 * the action bar, colours the status bar, lets xUtils inject the layout and annotated views, then
 * calls initView, initListener and initData in that order. Subclasses supply those hooks and
 * reqData, which this class never calls itself. It also provides slide-animated start and finish
 * helpers, back-key handling, a title-bar back button, and shortcuts that read, fill and check
 * EditText and TextView fields by id through ViewControlUtil, using myActivity as the context.
 */
package cn.ixronix.wifi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.dialog.AAShowDialog;
import cn.ixronix.wifi.util.AppActivityManagerUtil;
import cn.ixronix.wifi.util.ToastUtil;
import cn.ixronix.wifi.util.ViewControlUtil;
import cn.ixronix.wifi.view.AppTitleBar;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate and onResume; the helpers below use it, so they work only after
     * onCreate has run.
     */
    public Activity myActivity;
    public boolean reqShowAlert = true;
    protected AppTitleBar mTitleBar;
    public static final String bundleData = "bundleData";

    /**
     * Consumes the first back press on any dialog it is attached to, so back cannot dismiss that
     * dialog; key repeats and other keys pass through.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, final KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManagerUtil.getInstance().addActivity(this);//加入管理器
        getSupportActionBar().hide();
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        // Injection comes before findViewById because it sets the content view from the subclass's
        // ContentView annotation.
        x.view().inject(this);
        reqShowAlert = true;
        myActivity = this;
        // A layout without app_title_bar leaves mTitleBar null, and setListener then skips the
        // back button.
        mTitleBar = findViewById(R.id.app_title_bar);
        // The hooks run after injection and after myActivity is set, so subclasses can use
        // injected views and the helpers inside them.
        setListener();
        initView();
        initListener();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        myActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public abstract void reqData();

    public void goback(View vi) {
        myActivity.finish();
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化view
     */
    public abstract void initView();

    protected void setListener() {
        if (mTitleBar != null) {
            mTitleBar.getBack().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closes the screen, hides any open keyboard, and plays the reverse slide.
                    myActivity.finish();
                    hideSoftKeyboard();
                    myActivity.overridePendingTransition(R.anim.fragment_back_enter,
                            R.anim.fragment_back_exit);
                }
            });
        }
    }

    /**
     * 初始化监听
     */
    public abstract void initListener();

    @Override
    public void onClick(View v) {
    }

    protected void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when a view has focus, because its window token is
            // needed; any failure is logged and ignored.
            if (getCurrentFocus() != null && imm != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void animStartActivity(Class<?> arrClass) {
        startActivity(new Intent(myActivity, arrClass));
        myActivity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }

    public void animStartActivityForResult(Class<?> arrClass, int req) {
        startActivityForResult(new Intent(myActivity, arrClass), req);
        myActivity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }

    public void animStartActivityForResult(Intent arrIntent, int req) {
        startActivityForResult(arrIntent, req);
        myActivity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }

    public void animStartActivity(Intent arrIntent) {
        startActivity(arrIntent);
        myActivity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
    }

    /**
     * When true, the back key finishes without the reverse slide animation.
     */
    private boolean closeBackAnimation = false;

    public void setCloseBackAnimation(boolean arrCloseBackAnimation) {
        this.closeBackAnimation = arrCloseBackAnimation;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the framework's default back handling never runs for
        // subclasses that keep this method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (closeBackAnimation) {
                finish();
            } else {
                // animFinish already sets the reverse transition; the next line applies the same
                // pair again.
                animFinish();
                myActivity.overridePendingTransition(R.anim.fragment_back_enter,
                        R.anim.fragment_back_exit);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Unregisters from the manager before the framework teardown, matching addActivity in
        // onCreate.
        AppActivityManagerUtil.getInstance().killActivity(this);//退出管理器
        super.onDestroy();
    }

    public void animFinish() {
        finish();//结束当前activity
        myActivity.overridePendingTransition(R.anim.fragment_back_enter,
                R.anim.fragment_back_exit);
    }

    //edittext控件是否为空的判断封装
    public boolean isEditEmpty(int editTextId) {
        return ViewControlUtil.isEditEmpty(myActivity, editTextId);
    }

    //texttv控件部位空封装
    public boolean isTvEmpty(int editTextId) {
        return ViewControlUtil.isTvEmpty(myActivity, editTextId);
    }


    //根据id获得eidittext里的文字
    public String getStrFrEdit(int editTextId) {
        return ViewControlUtil.getStrFrEdit(myActivity, editTextId);
    }

    //根据id设置eidittext里的文字
    public void setStrToEdit(int textViewId, String string) {
        ViewControlUtil.getEt(myActivity, textViewId).setText(string);
    }

    //根据id设置textTv里的文字
    public void setStrToTv(int textViewId, String string) {
        ViewControlUtil.getTv(myActivity, textViewId).setText(string);
    }

    //根据id获得texttv里的文字
    public String getStrFrTv(int TvId) {
        return ViewControlUtil.getStrFrTv(myActivity, TvId);
    }

    /**
     * 错误提醒消息toast封装
     */
    public void toastShow(String string) {
        ToastUtil.toastShow(myActivity, string);
    }


    /**
     * 提示对话框
     */
    public void showAlert(String title, String str) {
        AAShowDialog.showAlert(myActivity, title, str);
    }


    /**
     * 提示对话框
     */
    public void showAlert(String str) {
        AAShowDialog.showAlert(myActivity, str);
    }

    /**
     * 提示对话框
     */
    public void showAlert(boolean per, String title, String str, String buttonName) {
        AAShowDialog.showAlert(per, myActivity, buttonName, title, str);

    }

    /**
     * 传入控件EditText的id编号
     * 控件储存在数组内
     * 判断里边数据是否全部不为空，然后判断是否为空，若为空则toast提示
     */
    public boolean checkHaveEditEmpty(Integer[] ids) {
        // Stops at the first empty field in array order, so at most one toast appears; an empty
        // array returns false.
        for (int id : ids) {
            if (isEditEmpty(id)) {
                // A field without a hint counts as empty but shows no toast.
                if (ViewControlUtil.getEt(myActivity, id).getHint() == null) {
                    return true;
                }
                String string = ViewControlUtil.getEt(myActivity, id).getHint().toString();
                // A hint such as 手机号 becomes 请输入手机号, while a hint that already starts with 请输入 is
                // shown unchanged.
                toastShow(string.startsWith("请输入") ? string : "请输入" + string);
                return true;
            }
        }

        return false;
    }

    /**
     * 传入控件EditText的id编号
     * 控件储存在数组内
     * 设置里边所有控件无法输入，只显示
     */
    public void setEditUnEnabled(Integer[] ids) {
        for (int id : ids) {
            // Disabled fields keep showing their text but no longer accept input.
            ViewControlUtil.getEt(myActivity, id).setEnabled(false);
        }
    }


}
