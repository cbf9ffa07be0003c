package com.teldevan.qdd.ui.widget.button;

/**
 * Sizes and speed of a SwitchButton, given in dp and scaled by the screen density.
 */
public class Configuration {

    private final float density;
    /**
     * Gap between the thumb and the edge of the track, in dp.
     */
    private int thumbMargin = 2;
    /**
     * Distance the thumb moves per animation frame (16 ms), in dp.
     */
    private int velocity = 5;

    private Configuration(float density) {
        this.density = density;
    }

    public static Configuration getDefault(float density) {
        return new Configuration(density);
    }

    public void setThumbMargin(int thumbMargin) {
        this.thumbMargin = thumbMargin;
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }

    float getThumbMarginPixel() {
        return thumbMargin * density;
    }

    float getVelocityPixel() {
        return Math.max(1, velocity) * density;
    }
}
