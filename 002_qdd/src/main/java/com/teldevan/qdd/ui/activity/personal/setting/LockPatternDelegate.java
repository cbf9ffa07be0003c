/*
 * Runs the gesture screen as a small state machine keyed by lockFlag. In state "1" it records a
 * first pattern of at least four cells. In state "2" it asks for the same pattern again and saves
 * it. In state "3" it compares a drawing with the stored pattern and then acts on target.
 * savePassword holds either the stored pattern loaded at init or the first drawing of a new
 * pattern; currentPassword holds the latest drawing. The host activity sets the state and target
 * through setFlag, and it handles the EventBus event that ends repeated failures.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.object.bean.LockPattern;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.widget.lockpattern.LockPatternUtils;
import com.teldevan.qdd.ui.widget.lockpattern.LockPatternView;
import com.teldevan.qdd.util.SharePrefUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LockPatternDelegate extends AppDelegate {

    private CircleImageView mImgHead;
    private TextView mTvUsername, mTvHint, mTvForget, mTvGreeting;
    private LockPatternView mLockPattern;

    private Animation shakeAnim;

    private LockPatternUtils lockPatternUtils;
    private String currentPassword, savePassword;

    /**
     * lockFlag stays "1" (draw a new pattern) until setFlag replaces it; target is null until
     * then.
     */
    private String lockFlag = "1", target;

    /**
     * Counts the tries left in state "3". The counter is decremented before the message is shown,
     * so failures one to four report 4, 3, 2 and 1 tries left, and the fifth failure posts the
     * event.
     */
    private int count = 5;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_lock_pattern;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(mContext.getString(R.string.personal_gesture_password));

        mImgHead = get(R.id.img_head);
        mTvUsername = get(R.id.tv_username);
        mTvHint = get(R.id.tv_hint);
        mTvForget = get(R.id.tv_forget);
        mLockPattern = get(R.id.lpv_lock);
        mTvGreeting = get(R.id.tv_greeting);

        mTvGreeting.setText((String) SharePrefUtil.get(mContext, "greetings", ""));

        initLockPattern();
        setLockPatternListener();
    }

    private void initLockPattern() {
        // Uses the stored username, or the default if none is stored. The span before the
        // full-width comma is 50 px and the span after it is 58 px; the comma itself keeps the
        // view's own size.
        String str = "欢迎您，" + SharePrefUtil.get(mContext, "username", "多多用户");
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ssb.setSpan(new AbsoluteSizeSpan(50), 0, str.indexOf("，"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
        ssb.setSpan(new AbsoluteSizeSpan(58), str.indexOf("，") + 1, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
        mTvUsername.setText(ssb);

        shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.shake);
        lockPatternUtils = new LockPatternUtils(mContext);
        // In state "3" drawings are checked against this stored string; in state "1" it is
        // replaced by the first drawing.
        savePassword = lockPatternUtils.getLockPaternString();
    }

    private void setLockPatternListener() {
        mLockPattern.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                if (lockFlag.equals("1")) {
                    // A pattern shorter than four cells is rejected and the state stays "1".
                    if (pattern.size() < 4) {
                        mTvHint.startAnimation(shakeAnim);
                        mTvHint.setText("至少连接4个");
                        mTvHint.setTextColor(ContextCompat.getColor(mContext, R.color.text_red));
                        mLockPattern.clearPattern();
                    } else {
                        // Keeps the first drawing in savePassword so that state "2" compares the
                        // confirmation against it.
                        savePassword = LockPatternUtils.patternToString(pattern);
                        mTvHint.setText("请再次绘制手势密码");
                        mTvHint.setTextColor(ContextCompat.getColor(mContext, R.color.text_black));
                        mLockPattern.clearPattern();
                        lockFlag = "2";
                    }
                } else if (lockFlag.equals("2")) {
                    currentPassword = LockPatternUtils.patternToString(pattern);
                    // On a mismatch the state stays "2" and the first drawing is kept, so only the
                    // confirmation has to be redrawn.
                    if (savePassword.equals(currentPassword)) {
                        // Stores the pattern through LockPatternUtils, marks the lock as set in
                        // app state and preferences, and returns result 200 to the caller.
                        lockPatternUtils.saveLockPattern(pattern);
                        toast("手势密码设置成功");
                        MyApplication.setIsSetLockPattern(true);
                        SharePrefUtil.put(mContext, "lockPattren", true);
                        mContext.setResult(200);
                        mContext.finish();
                    } else {
                        mTvHint.startAnimation(shakeAnim);
                        mTvHint.setText("两次手势不同，请重新绘制");
                        mTvHint.setTextColor(ContextCompat.getColor(mContext, R.color.text_red));
                        mLockPattern.clearPattern();
                    }
                } else if (lockFlag.equals("3")) {
                    // Short patterns are rejected here without using up any of the remaining
                    // tries.
                    if (pattern.size() < 4) {
                        mTvHint.startAnimation(shakeAnim);
                        mTvHint.setText("至少连接4个");
                        mTvHint.setTextColor(ContextCompat.getColor(mContext, R.color.text_red));
                        mLockPattern.clearPattern();
                    } else {
                        currentPassword = LockPatternUtils.patternToString(pattern);
                        if (savePassword.equals(currentPassword)) {
                            // A target other than these four cases leaves the screen unchanged
                            // after a correct pattern.
                            switch (target) {
                                case "close":
                                    MyApplication.setIsSetLockPattern(false);
                                    SharePrefUtil.put(mContext, "lockPattren", false);
                                    mContext.setResult(200);
                                    mContext.finish();
                                    break;
                                case "update":
                                    mTvHint.setText("绘制新的手势图案");
                                    mTvHint.setTextColor(ContextCompat.getColor(mContext, R.color.text_black));
                                    // For "update", once the old pattern is verified the flow goes
                                    // back to state "1", so the new pattern is drawn and confirmed
                                    // like a first setup.
                                    lockFlag = "1";
                                    mLockPattern.clearPattern();
                                    break;
                                case "main_unlock":
                                    // For "main_unlock", the main screen is started before this
                                    // screen closes; for plain "unlock" the screen only closes.
                                    mContext.startActivity(new Intent(mContext, MainActivity.class));
                                    mContext.finish();
                                    break;
                                case "unlock":
                                    mContext.finish();
                                    break;
                            }
                        } else {
                            if (count > 1) {
                                count--;
                                mTvHint.startAnimation(shakeAnim);
                                mTvHint.setText("手势密码错误，还可以尝试" + count + "次");
                                mTvHint.setTextColor(ContextCompat.getColor(mContext, R.color.text_red));
                                mLockPattern.clearPattern();
                            } else {
                                // The pattern is not cleared and count stays at 1, so any later
                                // wrong drawing posts the event again; the activity answers it by
                                // logging out.
                                EventBus.getDefault().post(new LockPattern());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * target must not be null because equals is called on it. For "set" the forget link is hidden,
     * since no pattern exists yet to forget.
     */
    public void setFlag(String target, String lockFlag) {
        this.lockFlag = lockFlag;
        this.target = target;

        if (target.equals("set")) {
            mTvForget.setVisibility(View.GONE);
        }
    }

    public void setHeadImg(String headUrl) {
        // The default image is used as both the placeholder and the error image.
        GlideProvider.loadImgByDontAnimate(mContext, mImgHead, headUrl, R.drawable.defaut_img, R.drawable.defaut_img);
    }
}
