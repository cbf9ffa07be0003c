/*
 * Builds the settings views for SettingActivity. initWidget caches the row labels, writes the
 * installed version, and inflates the share panel once as a detached view. setDialogClickListener
 * needs that inflation to have run first, or the button fields are still null. The activity then
 * pushes server flags, cache size and push state in through the setters, and
 * showFramentDialogShare toggles the panel.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.util.FragmentDialogUtil;
import com.teldevan.qdd.util.Tools;

public class SettingDelegate extends AppDelegate {

    private TextView mTvUrgency;
    private TextView mTvBenefit;
    private TextView mTvCacheSize;
    private TextView mTvVersion;
    private TextView mTvNotification;
    private View mDiaglogShare;
    private RelativeLayout mRelativeShare;
    private LinearLayout mLinearWeichatFriend;
    private LinearLayout mLinearWeichatCircle;
    private LinearLayout mLinearQQFriend;
    private LinearLayout mLinearQQCircle;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_personal_setting;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("设置");
        mTvUrgency=get(R.id.tv_urgency);
        mTvBenefit=get(R.id.tv_benefit);
        mTvCacheSize=get(R.id.tv_cache_size);
        mTvVersion=get(R.id.tv_version);
        mTvVersion.setText("当前版本 "+Tools.getAppInfo(mContext));

        mTvNotification=get(R.id.tv_notification);
        inflaterFragmentDialogView();
    }

    private void inflaterFragmentDialogView()
    {
        mContext.getLayoutInflater();
        // Inflated with no parent, so it stays detached until FragmentDialogUtil shows it; the
        // same view is reused each time.
        mDiaglogShare = LayoutInflater.from(mContext).inflate(R.layout.fragment_dialog_share, null);
        mRelativeShare= (RelativeLayout) mDiaglogShare.findViewById(R.id.relative_above);
        mLinearWeichatFriend= (LinearLayout) mDiaglogShare.findViewById(R.id.linear_weichat_friend);
        mLinearWeichatCircle= (LinearLayout) mDiaglogShare.findViewById(R.id.linear_weichat_circle);
        mLinearQQFriend= (LinearLayout) mDiaglogShare.findViewById(R.id.linear_qq_friend);
        mLinearQQCircle=(LinearLayout) mDiaglogShare.findViewById(R.id.linear_qq_circle);
    }

    public void setDialogClickListener(View.OnClickListener listener)
    {
        mRelativeShare.setOnClickListener(listener);
        mLinearWeichatFriend.setOnClickListener(listener);
        mLinearWeichatCircle.setOnClickListener(listener);
        mLinearQQFriend.setOnClickListener(listener);
        mLinearQQCircle.setOnClickListener(listener);
    }

    public void showFramentDialogShare() {
        // isShown is false while the view is detached or hidden, so the same call opens a closed
        // panel and closes an open one.
        if (!mDiaglogShare.isShown()) {
            FragmentDialogUtil.showFragment(mDiaglogShare);
        } else {
            FragmentDialogUtil.removeDialog(mDiaglogShare.getContext());
        }
    }

    public void setBasicData(String isUrgency,String isBenefit)
    {
        // Null, empty or "0" reads as not set; any other value, such as "1", reads as set.
        if (TextUtils.isEmpty(isUrgency)||isUrgency.equals("0"))
            mTvUrgency.setText("未设置");
        else
            mTvUrgency.setText("已设置");
        if (TextUtils.isEmpty(isBenefit)||isBenefit.equals("0"))
            mTvBenefit.setText("未设置");
        else
            mTvBenefit.setText("已设置");
    }

    public void setCacheSize(String cacheSize)
    {
        mTvCacheSize.setText(cacheSize);
    }

    public void setNotificationData(boolean isPush)
    {
        // true shows the "on" label and false the "off" label.
        if (isPush)
        mTvNotification.setText("开启");
        else
            mTvNotification.setText("关闭");
    }
}
