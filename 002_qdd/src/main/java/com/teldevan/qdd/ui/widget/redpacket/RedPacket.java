package com.teldevan.qdd.ui.widget.redpacket;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.util.Random;

/**
 * One falling red packet of {@link RedPacketView}. Positions and speeds are in pixels (per second).
 */
public class RedPacket {
    public float x;
    public float y;
    public int width;
    public int height;
    public float speed;
    public float rotation;
    public float rotationSpeed;
    public Bitmap bitmap;
    public boolean isRealRed;

    private final Random random = new Random();
    private final int viewWidth;

    /**
     * Takes ownership of originalBitmap. The packet is scaled randomly between minSize and maxSize
     * times the bitmap, falls at speed plus 300 to 1000 px/s and starts at a random height above
     * the top. viewWidth 0 (view not measured yet) uses the screen width.
     */
    public RedPacket(Context context, Bitmap originalBitmap, int speed, float maxSize, float minSize, int viewWidth) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.viewWidth = viewWidth > 0 ? viewWidth : metrics.widthPixels;
        float scale = minSize + random.nextFloat() * (maxSize - minSize);
        width = Math.max(1, Math.round(originalBitmap.getWidth() * scale));
        height = Math.max(1, Math.round(originalBitmap.getHeight() * scale));
        bitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true);
        if (bitmap != originalBitmap) {
            originalBitmap.recycle();
        }
        this.speed = speed + 300 + random.nextInt(700);
        rotation = random.nextInt(90) - 45;
        rotationSpeed = random.nextInt(90) - 45;
        x = randomXLocation();
        y = -height - random.nextInt(metrics.heightPixels);
        isRealRed = isRealRedPacket();
    }

    /**
     * A random x that keeps the whole packet inside the view.
     */
    public float randomXLocation() {
        return random.nextInt(Math.max(1, viewWidth - width));
    }

    /**
     * Rolls whether the packet holds a prize: one in two.
     */
    public boolean isRealRedPacket() {
        return random.nextBoolean();
    }

    public boolean isContains(float touchX, float touchY) {
        return touchX >= x && touchX <= x + width && touchY >= y && touchY <= y + height;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
