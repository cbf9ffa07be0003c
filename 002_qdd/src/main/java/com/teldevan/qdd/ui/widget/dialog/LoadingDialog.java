/*
 * Shows and hides a transparent, title-less loading dialog built from the dialog_loading layout.
 * The constructor builds the dialog and inflates its view once, and later calls reuse both.
 * showDialog installs the view only after show(), so it replaces the content AlertDialog sets up
 * on its first show. closeDialog dismisses the dialog and logs an error when the activity behind
 * the context is finishing or destroyed. The context is held only weakly, so this object does not
 * keep the activity reachable.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.teldevan.qdd.R;
import com.teldevan.qdd.util.LogUtil;

import java.lang.ref.WeakReference;

public class LoadingDialog {

    /**
     * init reads this straight after it is assigned, so the context is still reachable then; later
     * get() calls may return null.
     */
    private final WeakReference<Context> mContext;

    private Dialog mDialog = null;

    /**
     * Defaults to false; the two-argument constructor sets it before init reads it.
     */
    private boolean cancelable = false;

    private View mView;

    public LoadingDialog(Context context) {
        mContext = new WeakReference<>(context);
        init();
    }

    public LoadingDialog(Context context, boolean cancelable) {
        mContext = new WeakReference<>(context);
        this.cancelable = cancelable;
        init();
    }

    private void init() {
        mDialog = new AlertDialog.Builder(mContext.get()).create();
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The back key cancels only when cancelable is true; touching outside never cancels in
        // either branch.
        if (!cancelable) {
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }else{
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);


        }
        // Inflated once and reused for every showDialog call.
        mView = LayoutInflater.from(mContext.get()).inflate(R.layout.dialog_loading, null);
    }


    public void showDialog() {
        // Skips show() while the dialog is already visible, so repeated calls do not show it
        // twice.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            mDialog.getWindow().setContentView(mView);

        }
    }


    public void closeDialog() {
       // When the activity is finishing or destroyed, a showing dialog is still dismissed and an
       // error is logged.
       if ( isValidContext( mContext.get())){

           if (mDialog != null && mDialog.isShowing()) {
                      mDialog.dismiss();
                   }

       }else{
           if (mDialog != null && mDialog.isShowing()) {
               mDialog.dismiss();
           }
           LogUtil.e("Context is invalid");
       }


    }

    // Before API 17 the activity state is not checked and the context counts as valid
    private  boolean isValidContext(Context c) {
        // Activity.isDestroyed exists only from API 17, so older versions skip the state check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Activity a = (Activity) c;
            if (a.isDestroyed() || a.isFinishing()) {
                return false;
            }
        }
        return true;

    }

}
