/*
 * Extends the base palette with two extra fixed colors, colorL and colorDeferred.
 */
package com.teldevan.qdd.ui.widget.sign;

public class DPCNTheme extends DPBaseTheme {
    public int colorL() {
        return 0xEE888888;
    }

    public int colorDeferred() {
        return 0x50B48172;
    }

}
