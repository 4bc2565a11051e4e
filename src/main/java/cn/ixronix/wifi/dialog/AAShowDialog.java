/*
 * Static helpers that show a single-button alert with AAMyAlertDialog. They can optionally close
 * the calling activity when the button is pressed. Most overloads fill in defaults and delegate to
 * the five-argument version. In that version, a null button text falls back to "确 定", and a title
 * is applied only when one is given. The four-argument overload that starts with an Activity is
 * the exception: it always closes the activity with a plain finish().
 */
package cn.ixronix.wifi.dialog;

import android.app.Activity;
import android.view.View;

import cn.ixronix.wifi.ui.BaseActivity;
import cn.ixronix.wifi.util.StringUtil;

public class AAShowDialog {


    /**
     * Passes noFinish as false, so pressing the button also closes the activity.
     */
    public static void showAlert(Activity activity, String message) {
        AAShowDialog.showAlert(false, activity, null, null, message);
    }

    public static void showAlert(boolean noFinish, Activity activity, String message) {
        AAShowDialog.showAlert(noFinish, activity, null, null, message);
    }

    /**
     * When noFinish is false, the click dismisses the dialog and then casts the activity to
     * BaseActivity to call animFinish. If the activity is not a BaseActivity, the
     * ClassCastException is caught and printed, and the activity stays open.
     */
    public static void showAlert(final boolean noFinish, final Activity context, String buttonText, String title, String message) {
        final AAMyAlertDialog md = new AAMyAlertDialog(context);
        md.setPositiveButton(StringUtil.isEmpty(buttonText) ? "确 定" : buttonText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissed before finishing, so the dialog is closed before its activity
                        // goes away.
                        md.dismiss();
                        if (!noFinish) {
                            try {
                                ((BaseActivity) context).animFinish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        md.setMessage(message);
        // With no title, the dialog keeps whatever title AAMyAlertDialog shows by default.
        if (!StringUtil.isEmpty(title)) {
            md.setTitle(title);
        }
        md.show();
    }

    /**
     * Unlike the five-argument version, this one always finishes the activity and calls finish()
     * directly, so any Activity works without a cast.
     */
    public static void showAlert(final Activity context, String buttonText, String title, String message) {
        final AAMyAlertDialog md = new AAMyAlertDialog(context);
        md.setPositiveButton(StringUtil.isEmpty(buttonText) ? "确 定" : buttonText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        md.dismiss();
                        context.finish();
                    }
                });
        md.setMessage(message);
        if (!StringUtil.isEmpty(title)) {
            md.setTitle(title);
        }
        md.show();
    }

    /**
     * Same as the five-argument form, with the default button label.
     */
    public static void showAlert(boolean noFinish, Activity activity, String title, String message) {
        AAShowDialog.showAlert(noFinish, activity, null, title, message);
    }

    /**
     * Closes the activity on press, using the default button label and the given title.
     */
    public static void showAlert(Activity activity, String title, String message) {
        AAShowDialog.showAlert(false, activity, null, title, message);
    }
}
