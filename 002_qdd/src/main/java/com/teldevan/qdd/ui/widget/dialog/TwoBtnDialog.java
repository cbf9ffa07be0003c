/*
 * Builds a modal two-button dialog from the dialog_two_btn layout, sized to five sixths of the
 * screen width. Each show method creates a fresh Dialog, inflates a new view through setDialogView
 * and binds the title, the content and both buttons. The confirm button gets the caller's
 * listener, and the cancel button closes the dialog. setSureText, setSpannableContent and
 * setGravity work on the TextViews found by the last show call, so they must run after one of the
 * showDilog methods.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

/**
 * Acts as its own click listener so that the cancel button in showDilog(title, content) and
 * showDilogByUpdate can notify the optional CallBack before closing.
 */
public class TwoBtnDialog implements View.OnClickListener {

    private Dialog mDialog = null;
    private int screenWidth = 0;
    private Context mContext;
    private LayoutInflater inflater;
    private View view;
    private View.OnClickListener listener;
    private ViewFinder viewFinder;

    private TextView mTvTitle, mTvCancel, mTvContent, mTvSure;

    /**
     * The screen width is read once here, so every dialog from this instance uses the width known
     * at construction.
     */
    public TwoBtnDialog(Context context, View.OnClickListener listener) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        screenWidth = MyApplication.getScreenWidth();
    }

    /**
     * A new view is inflated on each call with no parent, and the TextView fields are replaced
     * with its views.
     */
    private void setDialogView() {
        view = inflater.inflate(R.layout.dialog_two_btn, null);
        viewFinder = new ViewFinder(view);
        mTvContent = viewFinder.find(R.id.tv_content);
        mTvTitle = viewFinder.find(R.id.tv_title);
        mTvSure = viewFinder.find(R.id.tv_two_btn_confirm);
        mTvCancel = viewFinder.find(R.id.tv_two_btn_cancel);
    }

    public void showDilog(String title, String content) {
        mDialog = new Dialog(mContext, R.style.loading_dialog);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown first; the content view and size are then applied to its
        // already-created window.
        mDialog.show();
        setDialogView();
        mDialog.getWindow().setContentView(view);
        // Integer division runs first: a 1080 px screen gives 1080 / 6 * 5 = 900 px, and a 1081 px
        // screen also gives 900.
        mDialog.getWindow().setLayout(screenWidth / 6 * 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvTitle.setText(title);
        mTvContent.setText(content);
        // The confirm button only calls the caller's listener; the dialog stays open until close
        // is called.
        mTvSure.setOnClickListener(listener);
        mTvCancel.setOnClickListener(this);


    }

    public void showDilog(String title, String content, String flag) {
        mDialog = new Dialog(mContext, R.style.loading_dialog);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        setDialogView();
        mDialog.getWindow().setContentView(view);
        mDialog.getWindow().setLayout(screenWidth / 6 * 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvTitle.setText(title);
        mTvContent.setText(content);
        mTvSure.setOnClickListener(listener);
        // Unlike the two-argument variant, this cancel handler closes without invoking the
        // CallBack.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The flag picks replacement labels for the buttons; the last two cases change only the
        // confirm label, and an unmatched flag keeps the layout's texts.
        switch (flag) {
            case "dialog_cg":
                mTvSure.setText("立即开通");
                mTvCancel.setText("暂不开通");
                break;
            case "dialog_bankbind":
                mTvSure.setText("立即绑定");
                mTvCancel.setText("暂不绑定");
                break;
            case "dialog_avil":
                mTvSure.setText("立即充值");
                mTvCancel.setText("暂不充值");
                break;
            case "dialog_psd":
                mTvSure.setText("立即设置");
                mTvCancel.setText("暂不设置");
                break;
            case "risk_evalution":
                mTvSure.setText("立即测评");
                mTvCancel.setText("暂不测评");
                break;
            case "cg_reg":
                mTvSure.setText("确认无误");
                mTvCancel.setText("我再看看");
                break;
            case "reg_and_findpsd":
                mTvSure.setText("不等");
                mTvCancel.setText("等待");
                break;
            case "bind_info":
                mTvSure.setText("拨打");
                break;
            case "permissions":
                mTvSure.setText("去设置");
                break;
        }
    }

    /**
     * Like the two setters below, this needs a prior show call, because the TextView fields stay
     * null until then.
     */
    public void setSureText(String text) {
        mTvSure.setText(text);
    }


    public void setSpannableContent(SpannableString spannableContent) {
        mTvContent.setText(spannableContent);
    }

    public void setGravity(int gravity) {
        mTvContent.setGravity(gravity);
    }


    /**
     * 版本更新用的对话框
     */
    public void showDilogByUpdate(String title, String content) {
        // Unlike the other show methods, this one keeps the style's window background and renders
        // the content as HTML, left-aligned.
        mDialog = new Dialog(mContext, R.style.loading_dialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        setDialogView();
        mDialog.getWindow().setContentView(view);
        mDialog.getWindow().setLayout(screenWidth / 6 * 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvTitle.setText(title);
        mTvContent.setGravity(Gravity.LEFT);
        mTvContent.setText(Html.fromHtml(content));
        mTvSure.setOnClickListener(listener);
        mTvCancel.setOnClickListener(this);

    }


    public void close() {
        mDialog.cancel();
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is routed here; any other view id is ignored.
        switch (view.getId()) {
            case R.id.tv_two_btn_cancel:
                if (callBack != null) {
                    callBack.cancelCallback();
                }
                close();
                break;

            default:
                break;
        }
    }


    private CallBack callBack;

    public interface CallBack {
        void cancelCallback();
    }

    public void setCloseCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
