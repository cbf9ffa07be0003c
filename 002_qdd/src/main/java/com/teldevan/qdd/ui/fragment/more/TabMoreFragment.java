/*
 * Presenter for the "more" tab. It routes taps on the views registered in bindEvenListener to
 * screen launches, dialogs, a dial intent, an app-market link and the guidance dismissal. The
 * confirm button of the call dialog also arrives here, because that dialog is built with this
 * fragment as its click listener. Dismissing the guidance stores "tab_more_guide" as true, which
 * MoreDelegate reads so that later visits skip the overlay.
 */
package com.teldevan.qdd.ui.fragment.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.ui.activity.more.BorrowActivity;
import com.teldevan.qdd.ui.activity.more.HelpCenterActivity;
import com.teldevan.qdd.ui.activity.more.NoticeActivity;
import com.teldevan.qdd.ui.activity.more.financial.FinancialSyjsActivity;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

/**
 * @Description 说明 更多功能的例表
 */
public class TabMoreFragment extends FragmentPresenter<MoreDelegate> {
    public static final String TAG = "TabMoreFragment";

    private  TwoBtnDialog dialog;
    private OneBtnDialog oneDialog;
    //获取controller的类
    @Override
    protected Class<MoreDelegate> getDelegateClass() {
        return MoreDelegate.class;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);//开启右上角菜单的方法

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDelegate.setToolbar(viewDelegate.getActivity().getSupportActionBar(),false);
    }
    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Only these ids are wired directly. tv_two_btn_confirm is missing from the list because
        // it reaches onClick through the TwoBtnDialog built with this fragment.
        viewDelegate.setOnClickListener(this,R.id.linear_announcement, R.id.linear_borrow, R.id.linear_help, R.id.linear_financial_tool, R.id.img_call,R.id.linear_grade,R.id.linear_service,R.id.more_guidance);
    }

    @Override
    public void response(Object o) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only from the dialog opened by the img_call case, so dialog is already
            // created when close() runs.
            case R.id.tv_two_btn_confirm://确定拨打客服电话
                dialog.close();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-123-456"));
                startActivity(intent);
                break;
            case R.id.img_call://拨打客服电话
                // Created on first use and reused afterwards, so repeated taps do not build new
                // dialog objects.
                if (dialog == null){
                    dialog = new TwoBtnDialog(mContext, TabMoreFragment.this);
                }
                dialog.showDilog("提示","确定要拨打电话:" + "4000-123-456");
                break;
            case R.id.linear_announcement://公告中心
                startActivty(NoticeActivity.class);
                break;
            case R.id.linear_borrow://借款指南
                startActivty(BorrowActivity.class);
                break;
            case R.id.linear_financial_tool://理财方案
                startActivty(FinancialSyjsActivity.class);
                break;
            case R.id.linear_service://客户经理服务
                // Lazily created and reused, like the call dialog above.
                if (oneDialog == null){
                    oneDialog = new OneBtnDialog(mContext);
                }
                oneDialog.showDilog("提示","多多正在玩命开发中，尽请期待");
                break;
            case R.id.linear_help://帮助中心
                startActivty(HelpCenterActivity.class);
                break;
            case R.id.linear_grade://给我评分
                try{
                    // A market: URI built from this app's own package name. If no installed app
                    // handles it, startActivity throws, and the catch shows a toast asking the
                    // user to install an app market.
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent intents = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK starts the market page in its own task instead of on top of this
                    // activity's stack.
                    intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intents);
                }catch (Exception e){
                    Tools.showToast(mContext,"请先安装应用市场");
                    e.printStackTrace();
                }
                break;
            case R.id.more_guidance:
                // Fades out the overlay, then persists the flag so MoreDelegate.initWidget skips
                // showGuidance from now on.
                viewDelegate.hidGuidance();
                SharePrefUtil.put(getActivity(), "tab_more_guide", true);
                break;
            default:
                break;
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }
}
