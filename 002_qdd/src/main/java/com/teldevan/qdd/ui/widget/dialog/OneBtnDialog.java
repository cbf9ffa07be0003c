/*
 * Shows a title-and-content alert with one button, building a new dialog and new views on every
 * show call. The two show methods differ only in what the button does. showDilog closes the dialog
 * itself. showDialog routes the click to onClick, which calls the registered CallBack and leaves
 * the dialog open. hideTitle, setBtnStr and close use objects that a show call creates, so they
 * need one of those calls first.
 */
package com.teldevan.qdd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.util.ViewFinder;

public class OneBtnDialog implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    private Dialog mDialog = null;
    private View view;
    private ViewFinder viewFinder;
    private TextView mTvContent;
    private TextView mTvTitle;
    private TextView mTvSure;
    private RelativeLayout relative;

    /**
     * Read once at construction, not on each show.
     */
    private int screenWidth = 0;

    public OneBtnDialog(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        screenWidth = MyApplication.getScreenWidth();
    }

    private void setDialogView() {
        view = inflater.inflate(R.layout.dialog_one_btn, null);
        viewFinder = new ViewFinder(view);
        mTvContent = (TextView) viewFinder.find(R.id.tv_content);
        mTvTitle = (TextView) viewFinder.find(R.id.tv_title);
        mTvSure = (TextView) viewFinder.find(R.id.tv_one_btn_confirm);
        relative= (RelativeLayout) viewFinder.find(R.id.relative);
    }

    public void showDilog(String title, String content) {
        // A new Dialog every call; the reference to any earlier one is overwritten, so close
        // reaches only the latest.
        mDialog = new Dialog(mContext, R.style.loading_dialog);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        // Inflates fresh views after show, which replace the ones from any earlier call.
        setDialogView();

        mDialog.getWindow().setContentView(view);
        // Divides before multiplying, so the width is truncated first: a 1081-pixel screen gives
        // 1081 / 5 * 4 = 216 * 4 = 864.
        mDialog.getWindow().setLayout(screenWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvTitle.setText(title);
        mTvContent.setText(content);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

    }
    public void showDialog(String title, String content) {
        mDialog = new Dialog(mContext, R.style.loading_dialog);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        setDialogView();

        mDialog.getWindow().setContentView(view);
        mDialog.getWindow().setLayout(screenWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvTitle.setText(title);
        mTvContent.setText(content);
        // Sends the click to this object's onClick rather than closing the dialog.
        mTvSure.setOnClickListener(this);

    }


    public void hideTitle(){
        relative.setVisibility(View.GONE);
    }
    public  void setBtnStr(String str){
        mTvSure.setText(str);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the confirm button is handled. onClick does not close the dialog, so the
            // callback must call close to hide it.
            case R.id.tv_one_btn_confirm:
                if (callBack != null) {
                    callBack.confirmCallback();
                }
                break;
        }
    }


    /**
     * Optional; when null, the confirm click from showDialog does nothing.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void confirmCallback();
    }

    /**
     * mDialog stays null until a show method runs, so this call needs one of them first.
     */
    public void close() {
        mDialog.cancel();
    }
}
