/*
 * Wraps a plain Dialog that holds a two-button confirmation layout. The constructor builds the
 * dialog and finds both buttons. showDialog then shows it, installs the layout and width, and
 * wires confirm to the caller's listener while cancel just closes. Confirming does not close the
 * dialog, so the caller's listener must call close itself if it should go away.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

public class DredgeBankDialog {
    private LayoutInflater mInflater;

    private Dialog mDialog;
    private View mView;

    private Context mContext;

    private int screenWidth = 0;
    private TextView mTvSure;
    private TextView mTvCancel;
    private ViewFinder mViewFinder;
    private View.OnClickListener listener;

    public DredgeBankDialog(Context context, View.OnClickListener listener) {
        mDialog = null;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

        screenWidth = MyApplication.getScreenWidth();
        this.listener = listener;
        setDialogView();
    }

    /**
     * 绑定对话框的布局
     */
    private void setDialogView() {
        mDialog = new Dialog(this.mContext);
        // requestWindowFeature has to come before any content is set on the window, and that only
        // happens later in showDialog.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        mDialog.setCanceledOnTouchOutside(false);
        mView = mInflater.inflate(R.layout.dialog_dredge_bank, null);
        mViewFinder = new ViewFinder(mView);
        mTvSure = (TextView) mViewFinder.find(R.id.tv_dialog_dredge_commit);
        mTvCancel = (TextView) mViewFinder.find(R.id.tv_dialog_dredge_cancel);
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        mDialog.show();
        // The content view and size are applied after show(), and again on every call.
        mDialog.getWindow().setContentView(mView);
        // The division truncates before multiplying. For example, a 725 px screen gives (725 / 6)
        // * 5 = 120 * 5 = 600 px rather than 604.
        mDialog.getWindow().setLayout((screenWidth / 6) * 5, LayoutParams.WRAP_CONTENT);
        // Both listeners are set again on each show, replacing the ones from the previous call.
        mTvSure.setOnClickListener(listener);
        mTvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                close();
            }
        });
    }


    /**
     * 关闭对话框
     */
    public void close() {
        // The isShowing guard makes closing an already hidden dialog a no-op.
        if (mDialog.isShowing())
            mDialog.cancel();
    }

    /**
     * 显示/隐藏对话框的状态
     */
    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
