/*
 * Lazily picks and caches one language table: the CN subclass when the default locale's language
 * is zh, otherwise EN. The first call fixes the choice, so later locale changes are not picked up.
 */
package com.teldevan.qdd.ui.widget.sign;

import java.util.Locale;

public abstract class DPLManager {
    private static DPLManager sLanguage;

    public static DPLManager getInstance() {
        if (sLanguage == null) {
            if (Locale.getDefault().getLanguage().toLowerCase().equals("zh")) {
                sLanguage = new CN();
            } else {
                sLanguage = new EN();
            }
        }
        return sLanguage;
    }

    public abstract String[] titleWeek();

    public abstract String[] titleMonth();

    public abstract String titleBC();

    public abstract String titleEnsure();

}
