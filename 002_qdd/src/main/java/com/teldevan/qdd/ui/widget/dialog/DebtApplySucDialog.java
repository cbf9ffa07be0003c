/*
 * Shows the result after a debt application has been sent, using the loading_dialog style unless
 * another theme is given. onCreate inflates dialog_debt_apply_suc, makes the background
 * transparent, turns off outside-touch cancelling and sets the width to four fifths of the screen.
 * The close image dismisses the dialog and then calls applySucees. The record link calls
 * viewDebtRecord and leaves the dialog open. With no callback set, close still dismisses and the
 * record link does nothing.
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

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;

/**
 * 债务申请过程中，发起申请后弹出的dialog。
 */
public class DebtApplySucDialog extends Dialog implements View.OnClickListener {

    private View mContentView;
    private Context context;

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

    public DebtApplySucDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog);
    }

    public DebtApplySucDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void getContentView() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_debt_apply_suc, null);
        mContentView.findViewById(R.id.tv_debt_reord).setOnClickListener(this);
        mContentView.findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // Dismisses first, so the dialog is already closing when applySucees runs, even if
                // that callback opens another screen.
                dismiss();
                if (debtApplySucInter != null) {
                    debtApplySucInter.applySucees();
                }
                break;
            case R.id.tv_debt_reord:
                // The dialog stays up, so the caller must dismiss it if it moves to the record
                // screen.
                if (debtApplySucInter != null) {
                    debtApplySucInter.viewDebtRecord();
                }
                break;
        }
    }

    public void setDebtApplySucInter(DebtApplySucInter debtApplySucInter) {
        this.debtApplySucInter = debtApplySucInter;
    }

    /**
     * Public and possibly null. Both buttons check it before calling.
     */
    public DebtApplySucInter debtApplySucInter;

    public interface DebtApplySucInter {
        void applySucees();

        void viewDebtRecord();
    }
}
