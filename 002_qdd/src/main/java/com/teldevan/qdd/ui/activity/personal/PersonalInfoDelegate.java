/*
 * Holds the widgets of the personal-info screen for its presenter: the avatar, the username, two
 * set/unset status labels and an app-version line. In initWidget it also inflates a separate
 * photo-choice view (album, camera, cancel) that FragmentDialogUtil shows and removes. The
 * presenter fills the screen through setBasicUI, setBasicData and setHeadByBitmap. It also
 * attaches one click listener to all of the dialog's controls and toggles the dialog through
 * showFramentDialogView. initWidget has to run before any of these calls, because it is what
 * assigns the fields they use.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.util.FragmentDialogUtil;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalInfoDelegate extends AppDelegate {

    private TextView               mTvUsername, mTvVersion;
    private TextView               mTvUrgency, mTvBenefit;
    private CircleImageView mImgHead;
    private TextView        mTvSelectAlbum;
    private TextView        mTvTakePhoto;
    private TextView        mTvCancel;

    /**
     * Built once in initWidget and kept for the life of the delegate, so every show and remove
     * call acts on the same view instance.
     */
    public View          dialogView;
    private RelativeLayout mRelRelative;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.personal_info));
        mImgHead = get(R.id.img_head);
        mTvUsername = get(R.id.tv_username);
        mTvUrgency = get(R.id.tv_urgency);
        mTvBenefit = get(R.id.tv_benefit);
        mTvVersion = get(R.id.tv_version);
        // The version line is the fixed prefix followed by whatever Tools.getAppInfo returns for
        // this context.
        mTvVersion.setText("当前版本 " + Tools.getAppInfo(mContext));

        // The dialog view is inflated last, after the screen widgets. setOnClickListener and
        // showFramentDialogView dereference its children, so they only work once this has run.
        inflaterFragmentDialogView();
    }

    public void setBasicUI(String username, String headUrl) {
        mTvUsername.setText(username);
        GlideProvider.loadImgByDontAnimate(mContext, mImgHead, headUrl, R.drawable.defaut_img, R.drawable.defaut_img);
    }

    public void setHeadByBitmap(Bitmap bitmap) {
        mImgHead.setImageBitmap(bitmap);
    }

    private void inflaterFragmentDialogView() {
        mContext.getLayoutInflater();
        // With a null parent the view is not attached anywhere, and its root layout parameters are
        // not applied until FragmentDialogUtil places it.
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.fragment_dialog_account_info, null);

        ViewFinder finder = new ViewFinder(dialogView);
        mTvSelectAlbum = (TextView) finder.find(R.id.tv_select_album);
        mTvTakePhoto = (TextView) finder.find(R.id.tv_take_photo);
        mTvCancel = (TextView) finder.find(R.id.tv_cancel);
        mRelRelative = (RelativeLayout) finder.find(R.id.relative_dialog);
    }

    /**
     * The same listener receives clicks from the album, camera and cancel items and from the outer
     * relative_dialog container, so the caller has to tell them apart by view id.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mTvSelectAlbum.setOnClickListener(listener);
        mTvTakePhoto.setOnClickListener(listener);
        mTvCancel.setOnClickListener(listener);
        mRelRelative.setOnClickListener(listener);
    }

    public void showFramentDialogView() {
        // The method acts as a toggle. isShown is false while the view is detached, so the first
        // call shows the dialog and a call while it is visible removes it.
        if (!dialogView.isShown()) {
            FragmentDialogUtil.showFragment(dialogView);
        } else {
            FragmentDialogUtil.removeDialog(dialogView);
        }
    }

    public void setBasicData(String isUrgency, String isBenefit) {
        // Null, empty or "0" shows the not-set text, and any other value, such as "1" or "yes",
        // shows the set text. The benefit label below follows the same rule.
        if (TextUtils.isEmpty(isUrgency) || isUrgency.equals("0")) {
            mTvUrgency.setText("未设置");
        } else {
            mTvUrgency.setText("已设置");
        }

        if (TextUtils.isEmpty(isBenefit) || isBenefit.equals("0")) {
            mTvBenefit.setText("未设置");
        } else {
            mTvBenefit.setText("已设置");
        }
    }

}
