/*
 * Shows a rate in the dialog_red_rain layout with one image button wired to the caller's listener.
 * Each showDialog call builds a new non-cancellable dialog and inflates fresh views, with the
 * width set to eight ninths of the screen. close cancels the latest dialog, so it needs a prior
 * showDialog.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

/**
 * 红包雨dialog
 */

public class RedRainDialog {
    private Dialog mDialog = null;
    private View view;
    private ViewFinder viewFinder;
    private Context mContext;
    private LayoutInflater inflater;
    private ImageView mImgKown;
    private View.OnClickListener listener;
    /**
     * Read once at construction.
     */
    private int screenWidth = 0;

    private TextView mTvAddRate;

    public RedRainDialog(Context context,View.OnClickListener listener) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.listener=listener;
        screenWidth = MyApplication.getScreenWidth();

    }


    private void setDialogView() {
        view = inflater.inflate(R.layout.dialog_red_rain, null);
        viewFinder = new ViewFinder(view);
        mImgKown = (ImageView) viewFinder.find(R.id.img_kown);
        mTvAddRate = (TextView) viewFinder.find(R.id.tv_add_rate);

    }

    public void showDialog(String rate) {
        mDialog = new Dialog(mContext, R.style.loading_dialog);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        setDialogView();
        mDialog.getWindow().setContentView(view);
        // For example, 1080 / 9 * 8 = 120 * 8 = 960 pixels.
        mDialog.getWindow().setLayout(screenWidth / 9 * 8, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvAddRate.setText(rate);
        // The dialog never closes itself; it cannot be cancelled, so the listener has to call
        // close.
        mImgKown.setOnClickListener(listener);



    }


    /**
     * mDialog is null until showDialog runs, and only the latest dialog is cancelled.
     */
    public void close(){
        mDialog.cancel();
    }

}
