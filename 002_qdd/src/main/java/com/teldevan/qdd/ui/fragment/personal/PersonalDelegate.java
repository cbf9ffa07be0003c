/*
 * Manages the views of the personal screen's top area: a status-bar spacer, the user name or login
 * prompt, an unread-message dot, a guide overlay, and the two personal page fragments held in
 * R.id.fl_personal. initWidget must run first, because every other method uses the views and the
 * FragmentManager it looks up. initUI adds one or both pages, and oldAndNew and loginAgain then
 * switch between them with show and hide on the newPersonal and oldPersonal fields. A new-user
 * flag of "1" means only the new page is used and the switch entry is hidden.
 */
package com.teldevan.qdd.ui.fragment.personal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.ui.widget.guide.GuideView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalDelegate extends AppDelegate {

    private RelativeLayout mRelNoLogin, mRelChangePage, mMassage;
    private TextView mTvUsername, mTvLogin;
    private ImageView mImgMessagePoint;
    private CircleImageView mImgHead;

    /**
     * Taken from the host activity in initWidget. Every transaction here goes through it.
     */
    private FragmentManager fmManager;

    /**
     * Null until initUI or loginAgain creates it. refreshCgInfo skips the update while it is null.
     */
    private NewPersonalFragment newPersonal;
    /**
     * Created only when the new-user flag is not "1". loginAgain with "1" removes it and sets it
     * back to null.
     */
    private OldPersonalFragment oldPersonal;

    private GuideView guideview;
    private RelativeLayout layout_guidance,relative_personal_info;
    //引导
    private ImageView guide_avatar, guide_switch, guide_message;

    private RelativeLayout relative_top;

    private View placeholder;

    /**
     * Tags given to the two fragments when they are added to fl_personal.
     */
    public static final String NEWFRAGMENT = "new";
    public static final String OLDFRAGMENT = "old";

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTvUsername = get(R.id.tv_username);
        mTvLogin = get(R.id.tv_login);
        mRelNoLogin = get(R.id.layout_nologin);
        mRelChangePage = get(R.id.relative_change);
        mMassage = get(R.id.relative_message);
        mImgMessagePoint = get(R.id.img_message_point);
        mImgHead = get(R.id.img_head);
        guide_avatar = get(R.id.guide_avatar);
        guide_switch = get(R.id.guide_switch);
        guide_message = get(R.id.guide_message);
        layout_guidance = get(R.id.layout_guidance);
        relative_personal_info = get(R.id.relative_personal_info);
        fmManager = mContext.getSupportFragmentManager();
        placeholder = get(R.id.placeholder);
        // placeholder is looked up before this call because judgeShow sizes it.
        judgeShow();
        relative_top = get(R.id.relative_top);
        guideview = get(R.id.guideview);
    }

    private void judgeShow() {
        // From KITKAT up, the spacer is shown at the status bar's height. Below that it is set to
        // GONE and takes no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            placeholder.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, getStatusBarHeight(mContext));
            placeholder.setLayoutParams(params);
        } else {
            placeholder.setVisibility(View.GONE);
        }
    }

    /**
     * 获取状态栏高度
     * @return 状态栏的高度
     */
    public int getStatusBarHeight(Activity mActivity) {
        // Stays 0 for a null activity or when getIdentifier finds no "status_bar_height" dimen, in
        // which case the spacer gets zero height.
        int result = 0;
        //获取状态栏高度的资源id
        if(mActivity!=null) {
            int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = mActivity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public ImageView getImgHead() {
        return mImgHead;
    }

    public void setLoginState(boolean islogin) {
        // When logged out, the head image is reset by passing an empty URL with the default
        // drawable for both drawable arguments, and the login prompt replaces the name.
        if (islogin) {
            mRelNoLogin.setVisibility(View.GONE);
            mTvUsername.setVisibility(View.VISIBLE);
            mTvUsername.setText(MyApplication.getUserName());
        } else {
            GlideProvider.loadImgByDontAnimate(mContext, mImgHead, "", R.drawable.defaut_img,
              R.drawable.defaut_img);
            mTvUsername.setVisibility(View.GONE);
            mRelNoLogin.setVisibility(View.VISIBLE);
        }
    }

    public void hasUnreadMsg(boolean b) {
        if (b) {
            mImgMessagePoint.setVisibility(View.VISIBLE);
        } else {
            mImgMessagePoint.setVisibility(View.GONE);
        }
    }

    public void showGuidance(final String isNewUser) {
        // The guide always targets the info block and the message entry. The switch entry is added
        // only when the user is not new, which matches initUI hiding that entry for "1".
        layout_guidance.setVisibility(View.VISIBLE);
        guideview.addGuidView(relative_personal_info);
        guideview.addGuidView(mMassage);
        if(!isNewUser.equals("1")){
            guideview.addGuidView(mRelChangePage);
        }
        ViewTreeObserver massage = relative_personal_info.getViewTreeObserver();
        // The positions depend on measured bounds, which exist only after layout. So the guide
        // images are placed in a global layout callback that removes itself first and therefore
        // runs once.
        massage.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                relative_personal_info.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                RelativeLayout.LayoutParams avatarlp = (RelativeLayout.LayoutParams) guide_avatar
                        .getLayoutParams();
                avatarlp.leftMargin = 0;
                // The avatar guide sits 20 px below the info block: a block ending at 300 gives a
                // topMargin of 320.
                avatarlp.topMargin = relative_personal_info.getBottom() + 20;
                guide_avatar.setLayoutParams(avatarlp);
                RelativeLayout.LayoutParams messagelp = (RelativeLayout.LayoutParams)
                        guide_message.getLayoutParams();
                messagelp.topMargin = relative_top.getBottom();
                messagelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                guide_message.setLayoutParams(messagelp);
                if(!isNewUser.equals("1")){
                    RelativeLayout.LayoutParams switchlp = (RelativeLayout.LayoutParams) guide_switch
                            .getLayoutParams();
                    // The switch guide ends where the switch entry starts: an entry left of 600
                    // and a guide 200 wide give a leftMargin of 400. Its top is 20 px below the
                    // entry's vertical middle.
                    switchlp.leftMargin = mRelChangePage.getLeft() - guide_switch.getWidth();
                    switchlp.topMargin = mRelChangePage.getTop() + mRelChangePage.getHeight() / 2 + 20;
                    guide_switch.setLayoutParams(switchlp);
                }
            }
        });

    }

    public void hidGuidance() {
        // Fades the overlay's alpha from 1 to 0 over 500 ms. The listener then sets it to GONE, so
        // it stops covering the screen and taking touches.
        ObjectAnimator anim = ObjectAnimator.ofFloat(layout_guidance, "alpha", new float[]{1f,
                0f}).setDuration(500);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                layout_guidance.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public void initUI(String isNew, String isCg) {
        FragmentTransaction ft = fmManager.beginTransaction();
        // For "1" only the new page is added, and the switch entry and its guide are hidden.
        // Otherwise both pages go into the same container with the old one hidden, so the new page
        // shows first.
        if (isNew.equals("1")) {
            newPersonal = new NewPersonalFragment();
            newPersonal.setCg(isCg);
            ft.add(R.id.fl_personal, newPersonal, NEWFRAGMENT);
            mRelChangePage.setVisibility(View.GONE);
            guide_switch.setVisibility(View.GONE);
        } else {
            oldPersonal = new OldPersonalFragment();
            newPersonal = new NewPersonalFragment();
            newPersonal.setCg(isCg);
            ft.add(R.id.fl_personal, newPersonal, NEWFRAGMENT);
            ft.add(R.id.fl_personal, oldPersonal, OLDFRAGMENT);
            ft.hide(oldPersonal);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the cost of this change not being part of that saved state.
        ft.commitAllowingStateLoss();
    }

    public void refreshCgInfo(String cgId) {
        // Passes the new value to the new page only if that page exists.
        if(newPersonal != null){
            newPersonal.setCg(cgId);
        }
    }

    public void oldAndNew(int currentPage) {
        // Every call makes the switch entry and its guide visible, even for a value that matches
        // neither case.
        mRelChangePage.setVisibility(View.VISIBLE);
        guide_switch.setVisibility(View.VISIBLE);
        FragmentTransaction ft = fmManager.beginTransaction();
        switch (currentPage) {
            // 0 shows the old page over the new one and 1 does the reverse, each with a fade.
            case 0:
                if (oldPersonal != null) {
                    ft.show(oldPersonal);
                }
                ft.hide(newPersonal);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
            case 1:
                ft.show(newPersonal);
                if (oldPersonal != null) {
                    ft.hide(oldPersonal);
                }
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                break;
        }
        ft.commitAllowingStateLoss();
    }

    public void loginAgain(String isNew) {
        FragmentTransaction ft = fmManager.beginTransaction();
        // For "1" the old page is removed and its field is cleared. The new page, created if
        // missing, is shown without the switch entry.
        if (isNew.equals("1")) {
            if (oldPersonal != null) {
                ft.remove(oldPersonal);
                oldPersonal = null;
            }
            if (newPersonal == null) {
                newPersonal = new NewPersonalFragment();
            }
            ft.show(newPersonal);
            mRelChangePage.setVisibility(View.GONE);
            guide_switch.setVisibility(View.GONE);
        } else {
            // Otherwise any missing page is created and added. The old page is then hidden and the
            // new one shown, so the screen starts on the new page with the switch visible.
            if (oldPersonal == null) {
                oldPersonal = new OldPersonalFragment();
                ft.add(R.id.fl_personal, oldPersonal, OLDFRAGMENT);
            }
            if (newPersonal == null) {
                newPersonal = new NewPersonalFragment();
                ft.add(R.id.fl_personal, newPersonal, NEWFRAGMENT);
            }
            ft.hide(oldPersonal);
            ft.show(newPersonal);
            mRelChangePage.setVisibility(View.VISIBLE);
            guide_switch.setVisibility(View.VISIBLE);
        }
        ft.commitAllowingStateLoss();
    }
}
