/*
 * Animates a rain of falling, spinning red-packet bitmaps and reports taps on them. An endlessly
 * repeating ValueAnimator serves only as a tick. Each tick moves every packet by its speed times
 * the seconds elapsed, wraps packets that pass the bottom back above the top, and redraws.
 * startRain fills the list, pauseRain and restartRain stop and resume motion in place, and
 * stopRainNow recycles and removes all packets.
 */
package com.teldevan.qdd.ui.widget.redpacket;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.teldevan.qdd.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * <pre>
 *     desc   : 红包雨View
 * </pre>
 */
public class RedPacketView extends View {
    private ValueAnimator animator;
    private int mWidth;
    private int[] mImgIds = new int[]{R.drawable.red_packet_icon};
    private ArrayList<RedPacket> redpacketlist = new ArrayList<>();
    private Random random;
    private long prevTime;
    private Paint paint;
    private OnRedPacketClickListener onRedPacketClickListener;

    /**
     * 红包雨的属性
     */
    private int count;//红包数量
    private int speed;//下落速度
    private float maxSize;//倍数
    private float minSize;//倍数

    public RedPacketView(Context context) {
        super(context);
        init();
    }

    /**
     * Attributes are read by index with defaults of 20 packets, speed 20 and size factors 1.2 and
     * 0.5; the one-argument constructor leaves all four at 0, so startRain then adds no packets.
     */
    public RedPacketView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RedPacketStyle);
        count = a.getInt(0, 20);
        speed = a.getInt(1, 20);
        maxSize = a.getFloat(2, 1.2f);
        minSize = a.getFloat(3, 0.5f);
        a.recycle();
        init();
    }

    private void init() {
        random = new Random();
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setAntiAlias(true);
        animator = ValueAnimator.ofFloat(0, 1);
        // 开启硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initAnimator();
    }

    /**
     * 初始化动画
     */
    private void initAnimator() {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Elapsed time comes from the wall clock, not from the animated fraction: if a
                // packet's speed is 200 and 16 ms have passed, secs is 0.016 and y grows by 3.2.
                long nowTime = System.currentTimeMillis();
                float secs = (float) (nowTime - prevTime) / 1000f;
                prevTime = nowTime;
                for (int i = 0; i < redpacketlist.size(); i++) {
                    RedPacket redPacket = redpacketlist.get(i);
                    redPacket.y += (redPacket.speed * secs);
                    if (redPacket.y > getHeight()) {
                        // The packet is placed one packet height above the top, so it slides back
                        // into view rather than appearing at once.
                        redPacket.y = 0 - redPacket.height;
                        redPacket.x = redPacket.randomXLocation();//随机生成红包X轴位置
                        redPacket.isRealRed = redPacket.isRealRedPacket();  //随机生产红包是真是假
                    }
                    redPacket.rotation = redPacket.rotation += (redPacket.rotationSpeed * secs);
                }
                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // The 10 ms duration, infinite repeats and linear interpolator keep update callbacks
        // coming; the fraction itself is never read.
        animator.setDuration(10);
    }

    /**
     * 立即停止红包雨
     */
    public void stopRainNow() {
        clear();
        invalidate();
        animator.cancel();
    }

    /**
     * 立即开始红包雨
     */
    public void startRain() {
        clear();
        setRedpacketCount(count);
        // prevTime is reset before starting so that the first tick does not count the time since
        // the last run and make the packets jump.
        prevTime = System.currentTimeMillis();
        animator.start();
    }

    /**
     * Appends packets without clearing the list and decodes the bitmap again for each one; the
     * view must be measured first, since mWidth is 0 before onMeasure.
     */
    public void setRedpacketCount(int count) {
        if (mImgIds == null || mImgIds.length == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), mImgIds[0]);
            RedPacket redPacket = new RedPacket(getContext(), originalBitmap, speed, maxSize, minSize, mWidth);
            redpacketlist.add(redPacket);
        }
    }
    /**
     * 暂停红包雨
     */
    public void pauseRain() {
        // Cancelling keeps the packets and their positions, so restartRain resumes from where they
        // stopped.
        animator.cancel();
    }

    /**
     * 重新开始红包雨
     */
    public void restartRain() {
        prevTime = System.currentTimeMillis();
        animator.start();
    }

    private void clear() {
        for (RedPacket redPacket : redpacketlist) {
            redPacket.recycle();
        }
        redpacketlist.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth  = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < redpacketlist.size(); i++) {
            RedPacket redPacket = redpacketlist.get(i);
            Matrix m = new Matrix();
            // Moves the bitmap centre to the origin, rotates it, then moves it back, so an 80 by
            // 100 packet at (50, 20) spins about (90, 70).
            m.setTranslate(-redPacket.width / 2, -redPacket.height / 2);
            m.postRotate(redPacket.rotation);
            m.postTranslate(redPacket.width / 2 + redPacket.x, redPacket.height / 2 + redPacket.y); //注意这里，这样能让红包围绕中心点旋转
            canvas.drawBitmap(redPacket.bitmap, m, paint);
        }
    }

    private boolean isCanPress = true;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // getAction is not masked, so a second finger's ACTION_POINTER_DOWN never matches
        // ACTION_DOWN.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isCanPress) {
                    //只响应单个点击，多点不处理
                    RedPacket redpacket = isRedPacketClick(motionEvent.getX(), motionEvent.getY());
                    if (redpacket != null) {
                        //如果点中红包，则将其移回起始点
                        redpacket.y = 0 - redpacket.height;
                        redpacket.x = redpacket.randomXLocation();//随机生成红包X轴位置
                        if (null != onRedPacketClickListener) {
                            onRedPacketClickListener.onRedPacketClickListener(redpacket);
                        }
                        // Re-rolled after the listener runs, so the listener still sees the
                        // isRealRed value the packet had when it was tapped.
                        redpacket.isRealRed = redpacket.isRealRedPacket();
                    }
                }
                break;
        }
        // 因为要处理事件，所以return true
        return true;
    }
    public interface OnRedPacketClickListener {
        void onRedPacketClickListener(RedPacket redpacket);
    }

    public void setIsCanPress(boolean isCanPress) {
        this.isCanPress = isCanPress;
    }

    /**
     * 判断触摸区域是否在红包上
     */
    private RedPacket isRedPacketClick(float x, float y) {
        // Scans from the end because later packets are drawn on top, so the topmost packet under
        // the finger wins.
        for (int i = redpacketlist.size() - 1; i >= 0; i--) {
            if (redpacketlist.get(i).isContains(x, y)) {
                return redpacketlist.get(i);
            }
        }
        return null;
    }
    public void setOnRedPacketClickListener(OnRedPacketClickListener onRedPacketClickListener) {
        this.onRedPacketClickListener = onRedPacketClickListener;
    }
}
