package com.teldevan.qdd.ui.widget.lockpattern;

import android.content.Context;

import com.teldevan.qdd.util.SharePrefUtil;

import java.util.List;

/**
 * Converts gesture patterns to strings and keeps the user's pattern in the app preferences.
 */
public class LockPatternUtils {

    private static final String KEY_PATTERN = "lock_pattern_string";

    private final Context mContext;

    public LockPatternUtils(Context context) {
        mContext = context;
    }

    /**
     * Each cell becomes the digit row * 3 + column, e.g. "0124".
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        SharePrefUtil.put(mContext, KEY_PATTERN, patternToString(pattern));
    }

    /**
     * The saved pattern string, or "" when none is saved (so it matches no drawn pattern).
     */
    public String getLockPaternString() {
        return (String) SharePrefUtil.get(mContext, KEY_PATTERN, "");
    }
}
