/*
 * Shows a title with a single OK button that dismisses the dialog. Neither the back key nor an
 * outside touch can cancel it, so OK is the only way to close it. The title comes from the
 * three-argument constructor and is applied when onCreate runs on the first show(). From then on
 * it stays fixed.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;

public class InvestAuthDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private View mContentView;
    private String title;
    private TextView mTvTitle;

    public InvestAuthDialog(@NonNull Context context) {
        // Passing theme 0 makes Dialog fall back to its default dialog theme.
        this(context, 0);
    }

    public InvestAuthDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The only constructor that sets title; the other two leave it null.
     */
    public InvestAuthDialog(@NonNull Context context, @StyleRes int themeResId, String title) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentView();
        setContentView(mContentView);
        // 去掉ContentView的默认padding
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        // Together with the line above, this leaves the OK button as the only way to close the
        // dialog.
        setCancelable(false);
        // A 1080 px screen gives 1080 * 3 / 4 = 810 px.
        dialogWidth = MyApplication.getScreenWidth() * 3 / 4;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置Dialog宽度是手机屏幕的3/4
        lp.width = dialogWidth;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Written and read only inside onCreate.
     */
    private int dialogWidth;


    private void getContentView() {

        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_invest_auth, null);
        mContentView.findViewById(R.id.invest_auth_ok).setOnClickListener(this);
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        // The title is read when the layout is built, so a dialog made with one of the shorter
        // constructors passes null here.
        mTvTitle.setText(title);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // OK is the only view wired to this listener.
            case R.id.invest_auth_ok:
                dismiss();
                break;
        }
    }
}
