/*
 * Wraps a plain Dialog with no title, a transparent background and outside-touch cancelling turned
 * off, built once in the constructor from dialog_bind_email. showDilog shows it, sets the content
 * view and sizes it to five sixths of the screen width. Only the cancel button has an effect:
 * confirm clicks reach onClick but fall through to the default case.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

public class BindEmailDialog implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private int screenWidth = 0;
    private Dialog mDialog = null;
    private View mView;
    private ViewFinder mViewFinder;
    private TextView mTvSure;
    private TextView mTvCancel;

    public BindEmailDialog(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        screenWidth = MyApplication.getScreenWidth();
        // The dialog and its views exist from construction, so close() and isShowing() work before
        // the first showDilog().
        initDialogView();
    }

    private void initDialogView() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(false);
        mView = mInflater.inflate(R.layout.dialog_bind_email, null);
        mViewFinder = new ViewFinder(mView);
        mTvSure = mViewFinder.find(R.id.tv_confirm);
        mTvCancel = mViewFinder.find(R.id.tv_cancel);
    }

    public void showDilog() {
        mDialog.show();
        mDialog.getWindow().setContentView(mView);
        // Divides before multiplying, so a 1080-pixel screen gives 1080/6=180, times 5 = 900
        // pixels. The height wraps the content.
        mDialog.getWindow().setLayout(screenWidth / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvSure.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    /**
     * Cancels only while visible, so it is harmless to call repeatedly.
     */
    public void close() {
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                close();
                break;

            default:
                break;
        }
    }
}
