/*
 * Shows a fixed success message in one dialog built in the constructor and reused. showDilog shows
 * the dialog, installs the view, sizes it to four fifths of the screen width and gives the cancel
 * text to the caller's listener. close and isShowing both act on that same dialog.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

public class ShowGoodsSuccessDialog {

    private Context mContext;
    private LayoutInflater mInflater;
    private Dialog mDialog = null;
    private View mView;
    private ViewFinder mViewFinder;
    private TextView mTvCancel;

    private int screenWidth = 0;

    public ShowGoodsSuccessDialog(Context context, View.OnClickListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        screenWidth = MyApplication.getScreenWidth();
        this.listener=listener;
        initDialogView();
    }

    private void initDialogView() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // setCancelable is not called, so the back key still cancels even though outside touches
        // do not.
        mDialog.setCanceledOnTouchOutside(false);
        mView = mInflater.inflate(R.layout.dialog_show_success, null);
        mViewFinder = new ViewFinder(mView);
        mTvCancel = (TextView) mViewFinder.find(R.id.tv_cancel);
    }

    public void showDilog() {
        mDialog.show();
        mDialog.getWindow().setContentView(mView);
        mDialog.getWindow().setLayout(screenWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog does not close on this click by itself; the listener decides.
        mTvCancel.setOnClickListener(listener);

    }
    private View.OnClickListener listener;

    /**
     * Guarded, so closing an already hidden dialog does nothing.
     */
    public void close() {
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }


}
