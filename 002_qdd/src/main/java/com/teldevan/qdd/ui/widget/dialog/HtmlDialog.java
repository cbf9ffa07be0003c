/*
 * Shows a title and body text in a dialog whose single button closes it. Each showDilog builds a
 * new AlertDialog and re-inflates the layout, so the views from an earlier showing are replaced.
 * changeContent works on the views of the latest showing and therefore needs showDilog to have run
 * at least once.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;

public class HtmlDialog {

    private Dialog dialog = null;

    private int screenWidth = 0;

    private LayoutInflater inflater;

    private View view;

    private Context context;

    private TextView mTvContent;

    private TextView mTvTitle;

    private TextView mTvSure;

    private LinearLayout mLiearBottom;

    public HtmlDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        screenWidth = MyApplication.getScreenWidth();
    }

    /**
     * 绑定对话框的布局
     */
    private void setDialogView() {

        // Inflated again on every call, so text changed through changeContent does not survive
        // into the next showDilog.
        view = inflater.inflate(R.layout.dialog_html, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvSure = (TextView) view.findViewById(R.id.tv_one_btn_confirm);
        mLiearBottom = (LinearLayout) view.findViewById(R.id.bottom);

    }

    /**
     * 显示对话框
     */
    public void showDilog(String title,String content) {
        // A new dialog is created on each call; the one from a previous call is not closed here.
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        // The back key cancels the dialog, but touches outside it do not.
        dialog.setCancelable(true);
        dialog.show();

        // The views are built after show(), and setContentView then replaces the AlertDialog's own
        // content. With a 1080 px screen the width is (1080 / 6) * 5 = 900 px.
        setDialogView();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout((screenWidth / 6) * 5, WindowManager.LayoutParams.WRAP_CONTENT);
        mTvTitle.setText(title);
        mTvContent.setText(content);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

    }


    /**
     * 更新内容，"1" 时显示底部按钮
     */
    public void changeContent(String content,String isShowBtn) {
        mTvContent.setText(content);
        // Only the exact string "1" shows the bottom bar; any other value, including "", hides it.
        // A null value is not allowed, since equals is called on it.
        if(isShowBtn.equals("1")){
            mLiearBottom.setVisibility(View.VISIBLE);
        }else {
            mLiearBottom.setVisibility(View.GONE);
        }

    }



    /**
     * 关闭对话框
     */
    public void close() {
        // The null check covers close() being called before any showDilog.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }


}
