/*
 * Shows a confirmation for a debt application, with a money figure and a day count, using the
 * loading_dialog style unless another theme is given. The layout is inflated in onCreate, which
 * Dialog runs on the first show() or create(). setData therefore works only after that, because
 * the TextViews are null before it. The confirm button calls the caller's callback and leaves the
 * dialog open, and the close image dismisses it without calling back.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

/**
 * 债务申请确认dialog
 */
public class DebtApplyConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * The view is inflated in onCreate, and the two TextViews below come from it.
     */
    private View mContentView;
    private Context context;
    private TextView debt_monny;

    private TextView debt_days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates and wires the buttons before setContentView, which needs mContentView to be
        // non-null.
        getContentView();
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplies before dividing, so a 1080-pixel screen gives 1080*4/5 = 864 pixels.
        lp.width = MyApplication.getScreenWidth() * 4 / 5;    //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;    //设置高度
        getWindow().setAttributes(lp);
    }

    public DebtApplyConfirmDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog);
    }

    public DebtApplyConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void getContentView() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_debt_apply_confirm, null);
        debt_monny = (TextView) mContentView.findViewById(R.id.debt_monny);
        debt_days = (TextView) mContentView.findViewById(R.id.debt_days);
        mContentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mContentView.findViewById(R.id.img_close).setOnClickListener(this);
    }

    /**
     * Call this after the dialog is shown or created, or debt_monny is still null.
     */
    public void setData(String money,String days){
        debt_monny.setText(money);
        debt_days.setText(days);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The dialog stays open here, so the callback's owner decides when to dismiss it.
                if (debtApplyDialogInter != null) {
                    debtApplyDialogInter.debtApplyConfirm();
                }
                break;
        }
    }

    public void setDebtApplyDialogInter(DebtApplyDialogInter debtApplyDialogInter) {
        this.debtApplyDialogInter = debtApplyDialogInter;
    }

    /**
     * Public and possibly null. Confirm taps are ignored until a callback is set.
     */
    public DebtApplyDialogInter debtApplyDialogInter;

    public interface DebtApplyDialogInter {
        void debtApplyConfirm();
    }
}
