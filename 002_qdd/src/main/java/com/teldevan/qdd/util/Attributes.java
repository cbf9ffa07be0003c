/*
 * Holds a two-value Mode enum, Single or Multiple, with no behavior.
 */
package com.teldevan.qdd.util;

public class Attributes {

    public enum Mode {
        Single, Multiple;
    }

}
