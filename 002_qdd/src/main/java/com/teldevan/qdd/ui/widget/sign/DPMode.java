package com.teldevan.qdd.ui.widget.sign;

/**
 * How days may be selected; NONE never produces a selection.
 */
public enum DPMode {
    SINGLE,//单选，同ENSURE配合，则返回value
    MULTIPLE,//可选
    NONE//不可选，不会selected
}
