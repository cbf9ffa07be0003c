/*
 * English calendar labels in the same order as CN's: three-letter week-day names starting on
 * Sunday, full month names, the before-era label and the confirm word.
 */
package com.teldevan.qdd.ui.widget.sign;

public class EN extends DPLManager {
    @Override
    public String[] titleWeek() {
        return new String[]{"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
    }

    @Override
    public String[] titleMonth() {
        return new String[]{"January", "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December"};
    }

    @Override
    public String titleBC() {
        return "B.C.";
    }

    @Override
    public String titleEnsure() {
        return "Ensure";
    }
}
