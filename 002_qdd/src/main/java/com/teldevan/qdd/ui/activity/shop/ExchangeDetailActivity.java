/*
 * Shows one exchange record, passed in as a serialized ExchangeBean under "obj", and lets the user
 * continue to ToShowGoodsActivity from the exchange button. onCreate copies the bean's fields into
 * the view and sets the button state. onClick forwards logo, name and consn with request code 101.
 * onActivityResult, on result code 200, marks the record as submitted, refreshes the button, posts
 * an empty ExchangeBean on the EventBus and shows a success dialog.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.ExchangeBean;
import com.teldevan.qdd.ui.widget.dialog.ShowGoodsSuccessDialog;

import org.greenrobot.eventbus.EventBus;

public class ExchangeDetailActivity extends ActivityPresenter<GoodsDetailDelegate> {

    private String logo;
    private String name;
    private String consn;
    private String issingle;
    private ExchangeBean bean;
    private ShowGoodsSuccessDialog mDialog;

    @Override
    protected Class<GoodsDetailDelegate> getDelegateClass() {
        return GoodsDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        Bundle bundle =getIntent().getExtras();
        // Without extras nothing is filled in, and bean, logo, name, consn and issingle stay null.
        if(bundle != null)
        {
            bean = (ExchangeBean) bundle.getSerializable("obj");
            logo = bean.getLogo();
            name = bean.getName();
            consn = bean.getConsn();
            issingle =bean.getIssingle();
            viewDelegate.setExchangeBasicUI(mDrawbleRequest,logo,name,bean.getIntegral(),
                    bean.getTimeadd(),bean.getStatus());
            // The button state is worked out from three inputs together: the record status,
            // issingle and the server's result text.
            viewDelegate.judgeButtonState(bean.getStatus(),issingle,bean.getIssingle_result());
        }
    }

    @Override
    protected void bindEvenListener()
    {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this,R.id.tv_exchange);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.tv_exchange:
                Bundle mBundle = new Bundle();
                mBundle.putString("logo",logo);
                mBundle.putString("name",name);
                mBundle.putString("consn",consn);
                Intent intent = new Intent(this,ToShowGoodsActivity.class);
                intent.putExtras(mBundle);
                startActivityForResult(intent,101);
                break;
            case R.id.tv_cancel:
                // mDialog is only created in onActivityResult, so this branch is reached after the
                // success dialog has been shown.
                mDialog.close();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 101 && resultCode == 200)
        {
            // The result is applied locally rather than by reloading. issingle becomes "1" and the
            // result text becomes "审核中" (under review), so the button reflects the new submission
            // at once.
            issingle="1";
            viewDelegate.judgeButtonState(bean.getStatus(),issingle,"审核中");
            // A new, empty ExchangeBean is posted only as a signal; it carries none of this
            // record's data.
            EventBus.getDefault().post(new ExchangeBean());
            // The success dialog is built once and reused if the user submits again from this
            // screen.
            if(mDialog == null)
            {
                mDialog = new ShowGoodsSuccessDialog(this,this);
            }
            mDialog.showDilog();

        }
    }

}
