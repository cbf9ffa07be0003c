package com.teldevan.qdd.ui.activity.personal;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.ui.widget.textview.VerticalTextView;
import com.teldevan.qdd.util.FragmentDialogUtil;

import java.util.ArrayList;

/**
 * 邀请好友视图: invite code and link, a scrolling strip of rebate news, and the share panel, which
 * is inflated apart and shown through FragmentDialogUtil.
 */
public class PersonalInviteFriendDelegate extends AppDelegate {

    private VerticalTextView mVertText;
    private View mDialogShare;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_personal_invite_friend;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    /**
     * The menu holds the single "share" item.
     */
    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_invest_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("邀请好友");
        mVertText = get(R.id.tv_vertical_text);
        mVertText.setTextStyle(13, 0, Color.GRAY);
        mVertText.setAnimTime(1000);
        mVertText.setTextStillTime(3000);
        // The ticker reposts itself forever; stop it once the screen is gone.
        mVertText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mVertText.stopAutoScroll();
            }
        });
        mDialogShare = LayoutInflater.from(mContext).inflate(R.layout.fragment_dialog_invite, null);
    }

    /**
     * Sends the clicks of the page and of the share panel to listener.
     */
    public void setRefreshLitener(View.OnClickListener listener) {
        setOnClickListener(listener, R.id.img_copy, R.id.tv_invite_rule, R.id.tv_invite_record, R.id.tv_invite);
        int[] shareIds = {R.id.relative_above, R.id.linear_weichat_friend, R.id.linear_weichat_circle,
                R.id.linear_qq_friend, R.id.linear_url, R.id.linear_cancel};
        for (int id : shareIds) {
            mDialogShare.findViewById(id).setOnClickListener(listener);
        }
    }

    public void setBasicUI(String code, String url) {
        ((TextView) get(R.id.tv_invite_code)).setText(code);
        ((TextView) get(R.id.tv_invite_url)).setText(url);
    }

    public void setVerticalData(ArrayList<String> lists) {
        if (lists != null) {
            mVertText.setTextList(new ArrayList<CharSequence>(lists));
            mVertText.startAutoScroll();
        }
    }

    /**
     * Toggles the share panel: shown if hidden, removed if shown.
     */
    public void showFragmentDialogShare() {
        if (!mDialogShare.isShown()) {
            FragmentDialogUtil.showFragment(mDialogShare);
        } else {
            FragmentDialogUtil.removeDialog(mDialogShare.getContext());
        }
    }
}
