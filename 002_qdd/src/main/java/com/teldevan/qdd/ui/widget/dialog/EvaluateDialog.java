/*
 * A prompt dialog with an evaluate button and a close icon. The button forwards to an optional
 * EvaluateDialogInter, while the icon just dismisses. The layout is built in onCreate on the first
 * show(), and the window gets a transparent background and 4/5 of the screen width.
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

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;

public class EvaluateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View mContentView;
    /**
     * Optional; while it is null, tapping evaluate does nothing.
     */
    public EvaluateDialogInter evaluateDialogInter;

    public EvaluateDialog(@NonNull Context context) {
        this(context, R.style.loading_dialog);
    }

    public EvaluateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since it is what creates mContentView.
        getContentView();
        setContentView(mContentView);
        // 去掉ContentView的默认padding
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Outside touches are ignored, but setCancelable is untouched, so the back key still
        // cancels.
        setCanceledOnTouchOutside(false);

        // A 1080 px screen gives 1080 * 4 / 5 = 864 px; the height wraps the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置Dialog宽度是手机屏幕的4/5
        lp.width = MyApplication.getScreenWidth() * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    private void getContentView() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_evaluate, null);
        mContentView.findViewById(R.id.tv_evaluate).setOnClickListener(this);
        mContentView.findViewById(R.id.img_close).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            // The evaluate button does not dismiss; the callback must close the dialog if that is
            // wanted.
            case R.id.tv_evaluate:
                if (evaluateDialogInter != null) {
                    evaluateDialogInter.btnEvaluate();
                }
                break;
        }
    }

    public interface EvaluateDialogInter {
        public void btnEvaluate();
    }

    public void setEvaluateDialogInter(EvaluateDialogInter evaluateDialogInter) {
        this.evaluateDialogInter = evaluateDialogInter;
    }
}
