/*
 * Leveled logging contract with verbose, debug, info, warning and error methods, each taking a tag
 * and message, optionally a throwable, and returning an int.
 */
package com.teldevan.qdd.ui.widget.photoview.log;

/**
 * Abstract level logger definition
 *
 */

public interface Logger {

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

}
