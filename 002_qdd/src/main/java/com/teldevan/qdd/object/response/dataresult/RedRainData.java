package com.teldevan.qdd.object.response.dataresult;

/**
 * The red packet caught in the rain: rate is the added yearly rate RedRainDialog shows.
 */
public class RedRainData {
    private String rate;

    public String getRate() {
        return rate;
    }
}
