/*
 * Supplies the hint page's layout, toolbar and default title. RechargeHintActivity calls its
 * setters after initWidget has looked up the justified text view: setConent writes the body text
 * and setPageTitle replaces the title.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.support.v7.widget.Toolbar;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.textview.JustifyTextView;

public class RechargeHintDelegate extends AppDelegate {

    private JustifyTextView mTvContent;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_recharge_hint;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("温馨提示");
        mTvContent = get(R.id.tv_content);
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    public void setConent(String content) {
        mTvContent.setText(content);
    }

    public void setPageTitle(String title) {
        setTitle(title);
    }
}
