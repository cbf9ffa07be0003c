/*
 * Binds the forum profile header: avatar, user name, an unread-message dot, the verification
 * status row and a login prompt overlay. setLoginState switches between the logged-out layer and
 * the logged-in view, and setBasicUI fills the logged-in details from four strings. Several
 * methods change the verification row's enabled state, so the latest call decides whether it takes
 * taps.
 */
package com.teldevan.qdd.ui.fragment.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;

import de.hdodenhof.circleimageview.CircleImageView;

public class ForumPersonalDelegate extends AppDelegate {

    private CircleImageView mImgHead;
    private TextView mTvUsername;
    private TextView mTvAtteHint;//认证状态hint
    private ImageView mImgPoint;//消息提示小点
    private ImageView mImgArrow;//认证状态箭头，已认证和审核中时隐藏

    private RelativeLayout mRelNoLogin;//登录提示层
    private RelativeLayout mRelAttestation;//认证

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_forum_personal;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mImgHead = get(R.id.img_head);
        mTvUsername = get(R.id.tv_username);
        mTvAtteHint = get(R.id.tv_attestation_hint);
        mImgPoint = get(R.id.img_point);
        mImgArrow = get(R.id.arrow);
        mRelAttestation = get(R.id.relative_attestation);
        mRelNoLogin = get(R.id.layout_nologin);
    }

    public void setRelAttestation() {
        // Disabling the attestation row stops taps on it. Logging out, or a later status "0" or
        // "3", turns it back on.
        mRelAttestation.setEnabled(false);
    }

    /**
     * 设置个人信息
     *
     * @param arrays 头像地址、用户名、消息标记、认证状态
     */
    public void setBasicUI(String... arrays) {
        // arrays needs at least four entries or this method throws ArrayIndexOutOfBoundsException;
        // the default image is shown both while loading and when the load fails.
        GlideProvider.loadImgByDontAnimate(mContext, mImgHead, arrays[0], R.drawable.defaut_img, R.drawable.defaut_img);
        mTvUsername.setText(arrays[1]);
        // Only the exact string "0" hides the dot; any other value, such as "2", shows it.
        if (arrays[2].equals("0")) {
            mImgPoint.setVisibility(View.GONE);
        } else {
            mImgPoint.setVisibility(View.VISIBLE);
        }

        //认证状态 0.未认证 1.已认证 2.审核中 3.审核失败
        switch (arrays[3]) {
            // Statuses 0 and 3 show the arrow and re-enable the row; 1 and 2 hide the arrow but
            // leave the row's enabled state as it was, and any other value changes neither arrow,
            // row nor hint.
            case "0":
                mImgArrow.setVisibility(View.VISIBLE);
                mRelAttestation.setEnabled(true);
                mTvAtteHint.setText("未认证");
                break;
            case "1":
                mImgArrow.setVisibility(View.GONE);
                mTvAtteHint.setText("已认证");
                break;
            case "2":
                mImgArrow.setVisibility(View.GONE);
                mTvAtteHint.setText("审核中");
                break;
            case "3":
                mImgArrow.setVisibility(View.VISIBLE);
                mRelAttestation.setEnabled(true);
                mTvAtteHint.setText("审核失败");
                break;
        }
    }

    /**
     * 设置登录状态下的ui
     *
     * @param isLogin
     */
    public void setLoginState(boolean isLogin) {
        if (isLogin) {//已登录
            // Logging in only hides the prompt; name and avatar stay as they were until setBasicUI
            // fills them.
            mRelNoLogin.setVisibility(View.GONE);
        } else {//未登录
            // Logging out clears the user's details so none remain under the prompt.
            mTvUsername.setText("");
            mImgHead.setImageResource(R.drawable.defaut_img);
            mRelAttestation.setEnabled(true);
            mRelNoLogin.setVisibility(View.VISIBLE);
        }
    }
}
