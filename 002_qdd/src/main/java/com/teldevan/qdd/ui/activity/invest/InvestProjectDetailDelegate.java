/*
 * Supplies the view layer of a project detail screen: the root layout, a toolbar looked up by id,
 * and the project-detail title applied once the base widgets are initialised.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.support.v7.widget.Toolbar;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

/**
 * Function  : 项目详情Delegate
 */
public class InvestProjectDetailDelegate extends AppDelegate
{
    @Override
    public int getRootLayoutId()
    {
        return R.layout.activity_invest_project_detail;
    }

    @Override
    public Toolbar getToolbar()
    {
        return (Toolbar)get(R.id.toolbar);
    }

    @Override
    public void initWidget()
    {
        super.initWidget();
        setTitle(mContext.getString(R.string.invest_project_detail));
    }

}
