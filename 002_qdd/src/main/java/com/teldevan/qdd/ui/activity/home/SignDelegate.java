/*
 * Builds the daily sign-in screen: it binds the calendar, avatar and text views from
 * activity_sign, then sets the calendar to the current month with marked dates drawn as blue
 * circles. initWidget must run first, because it assigns the views that initSignData and
 * setBasicUI write to. setBasicUI fills the user fields and the cumulative-day hint. It then
 * redraws the calendar with the dates it is given, through the shared DPCManager instance whose
 * cache is cleared on every call.
 */
package com.teldevan.qdd.ui.activity.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.ui.widget.sign.DPCManager;
import com.teldevan.qdd.ui.widget.sign.DPDecor;
import com.teldevan.qdd.ui.widget.sign.DPMode;
import com.teldevan.qdd.ui.widget.sign.DatePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignDelegate extends AppDelegate {
    public static final String TAG = "SignDelegate";
    private DatePicker mDatePicker;
    private CircleImageView mImgHead;
    private TextView mTvUsername, mTvIntegral, mTvTotalDay, mTvTotalMonth;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public String getOptionTag() {
        return TAG;
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_single_right;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle("每日签到");
        mDatePicker = get(R.id.datepicker);
        mImgHead = get(R.id.img_head);
        mTvUsername = get(R.id.tv_username);
        mTvIntegral = get(R.id.tv_integral);
        mTvTotalDay = get(R.id.tv_totalofday);
        mTvTotalMonth = get(R.id.tv_totalofmonth);
        /*******
         * 每日签到打钩时有背景的日期列表
         ******/
        List<String> tmp = new ArrayList<>();
        // Renders the calendar once with an empty date list, so the current month shows with no
        // marks before any sign-in data arrives. mDatePicker must already be assigned above.
        initSignData(tmp);
    }

    /**
     * @param lists 需要画背景的日期列表
     */
    public void initSignData(List<String> lists) {
        DPCManager dpcManager = DPCManager.getInstance();
        // DPCManager is a single shared instance, so dates set by an earlier call would otherwise
        // stay alongside the new list.
        dpcManager.clearnDATE_CACHE(); //清除静态缓存
        dpcManager.setDecorBG(lists);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; January yields 0 + 1 = 1.
        int month = c.get(Calendar.MONTH) + 1;
        mDatePicker.setDate(year, month);
        mDatePicker.setMode(DPMode.NONE);
        mDatePicker.setFestivalDisplay(false);
        mDatePicker.setTodayDisplay(false);
        mDatePicker.setHolidayDisplay(false);
        mDatePicker.setDeferredDisplay(false);
        mDatePicker.setIsScroll(false);
        mDatePicker.setIsSelChangeColor(true, mContext.getResources().getColor(R.color.white));
        // Decorated dates are painted as a circle slightly off the cell centre. For a
        // 70-pixel-wide cell centred at (35, 55), the circle is drawn at (36, 48) with radius 20.
        mDatePicker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                paint.setColor(mContext.getResources().getColor(R.color.text_blue));
                //画外面的圆
                canvas.drawCircle(rect.centerX() / 1.0f + 1.0f, rect.centerY() / 1.1f - 2.0f,
                        rect.width() / 3.5f, paint);
            }
        });
    }

    /**
     * @param mDrawbleRequest glide model
     * @param medaparams      头像、用户名、积分、今日积分、累计签到天数
     */
    public void setBasicUI(DrawableRequestBuilder<String> mDrawbleRequest, List<String> lists, String... medaparams) {
        // medaparams must hold at least five entries, in the order avatar URL, user name, points,
        // today's points and cumulative days; fewer entries throw ArrayIndexOutOfBoundsException.
        // The same default drawable serves as both placeholder and error image.
        GlideProvider.loadImgByDontAnimate(mContext, mImgHead, medaparams[0], R.drawable.defaut_img, R.drawable.defaut_img);
        mTvUsername.setText(medaparams[1]);
        mTvIntegral.setText(medaparams[2]);
        mTvTotalDay.setText("签到成功,今日已赚取" + medaparams[3] + "积分");
        // The day count must parse as a decimal int. Otherwise Integer.parseInt throws
        // NumberFormatException before the calendar is refreshed.
        mTvTotalMonth.setText(singHint(Integer.parseInt(medaparams[4])));
        initSignData(lists);
    }

    /**
     * 累计签到N天，再签到 次，可得积分
     */
    private String singHint(int day) {
        // Milestones fall every 5 days up to 30, and each step raises the reward by 10 points; the
        // hint names the days left to the next milestone. Day 7 falls in 5 to 9, so it gives 10 -
        // 7 = 3 more days for 20 points. Day 0 or below lands in the first branch, and day 30 or
        // more gets the fixed extra-60 text.
        StringBuilder builder = new StringBuilder("已累计签到" + day + "天");
        if (day < 5) {
            builder.append("，再签到" + (5 - day) + "次即可获得10积分");
        } else if (day >= 5 && day < 10) {
            builder.append("，再签到" + (10 - day) + "次即可获得20积分");
        } else if (day >= 10 && day < 15) {
            builder.append("，再签到" + (15 - day) + "次即可获得30积分");
        } else if (day >= 15 && day < 20) {
            builder.append("，再签到" + (20 - day) + "次即可获得40积分");
        } else if (day >= 20 && day < 25) {
            builder.append("，再签到" + (25 - day) + "次即可获得50积分");
        } else if (day >= 25 && day < 30) {
            builder.append("，再签到" + (30 - day) + "次即可获得60积分");
        } else {
            builder.append("，额外获得60积分");
        }
        return builder.toString();
    }

}
