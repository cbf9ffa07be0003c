/*
 * Shows a non-cancellable dialog with a rate string and a confirm label chosen by isOpenCg. The
 * constructors only store their arguments. onCreate, which Dialog runs on the first show, inflates
 * dialog_novice_success, fills it and sets the window to four fifths of the screen width. The
 * confirm text and the close image share the caller's listener, so that listener receives both
 * clicks and must tell them apart if it needs to.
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

public class NoviceSuccessDialog extends Dialog {

    private View mContentView;
    private Context context;
    private View.OnClickListener listener;
    private String rate;
    private String isOpenCg;


    /**
     * Uses the loading_dialog style as the theme.
     */
    public NoviceSuccessDialog(@NonNull Context context,String rate,String isOpenCg, View.OnClickListener listener) {
        this(context, R.style.loading_dialog,rate,isOpenCg, listener);
    }

    public NoviceSuccessDialog(@NonNull Context context, @StyleRes int themeResId,String rate,String isOpenCg, View.OnClickListener listener) {
        super(context, themeResId);
        this.context=context;
        this.listener=listener;
        this.rate=rate;
        this.isOpenCg=isOpenCg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentView();
        setContentView(mContentView);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp= this.getWindow().getAttributes();
        // Multiplies before dividing, so a 1080-pixel screen gives 1080 * 4 / 5 = 864.
        lp.width = MyApplication.getScreenWidth() * 4 / 5; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        this.getWindow().setAttributes(lp);

    }

    private void getContentView() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_novice_success, null);
        TextView mTvConfirm=mContentView.findViewById(R.id.tv_novice_confirm);
        mTvConfirm.setOnClickListener(listener);
        // isOpenCg must be non-null. "0" selects the first label, and every other value selects
        // the second.
        if(isOpenCg.equals("0")){
            mTvConfirm.setText("立即领取");

        }else{
            mTvConfirm.setText("知道了");
        }
        mContentView.findViewById(R.id.img_close).setOnClickListener(listener);
        TextView mTvRate=mContentView.findViewById(R.id.tv_rate);
        mTvRate.setText(rate);

    }

    /**
     * Only delegates to Dialog.show, which triggers onCreate on the first call.
     */
    @Override
    public void show() {
        super.show();
    }
}
