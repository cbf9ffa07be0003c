/*
 * Shows a one-button dialog from the dialog_one_btn layout that cannot be dismissed by touching
 * outside it or by pressing back. Only the confirm button acts, and it is wired to the caller's
 * listener, so the caller must call close to remove the dialog. The content is rendered as HTML,
 * left-aligned, at five sixths of the screen width.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

public class UpdateForceDialog {

    private Dialog dialog = null;
    private int screenWidth = 0;
    private Context context;
    private LayoutInflater inflater;
    private View view;
    private View.OnClickListener listener;
    private ViewFinder viewFinder;

    private TextView mTvTitle, mTvContent, mTvSure;


    public UpdateForceDialog(Context context, View.OnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = MyApplication.getScreenWidth();
        this.listener = listener;
    }

    private void setDialogView() {
        view = inflater.inflate(R.layout.dialog_one_btn, null);
        viewFinder = new ViewFinder(view);
        mTvContent = viewFinder.find(R.id.tv_content);
        mTvTitle = viewFinder.find(R.id.tv_title);
        mTvSure = viewFinder.find(R.id.tv_one_btn_confirm);
    }

    public void showDilog(String title, String content) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // With cancelable set to false, the back key no longer dismisses the dialog, so close is
        // the only way out.
        dialog.setCancelable(false);
        dialog.show();
        setDialogView();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(screenWidth / 6 * 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvTitle.setText(title);
        mTvContent.setText(Html.fromHtml(content));
        mTvContent.setGravity(Gravity.LEFT);
        mTvSure.setOnClickListener(listener);
    }

    /**
     * Needs a prior showDilog, since dialog stays null until then.
     */
    public void close() {
        dialog.cancel();
    }



}
