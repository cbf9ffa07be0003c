/*
 * A singleton that builds the DPInfo grid for a year and month, placing each day by its weekday
 * and marking festivals, fixed holidays, weekends, today and decorated days. Festivals and
 * holidays are fixed tables keyed by month-day. Decorated days are full year-month-day strings
 * added through setDecorBG. Grids are cached, so decorations and today's date are read only when a
 * month is first built; clearnDATE_CACHE must run before later changes can show.
 */
package com.teldevan.qdd.ui.widget.sign;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds and caches the 6x7 day grid of a month. Dates are "yyyy-M-d" without zero padding.
 */
public class DPCManager {
    private static final Map<String, String> FESTIVALS = new HashMap<>();
    private static final Set<String> HOLIDAYS = new HashSet<>();
    private static final Map<String, DPInfo[][]> DATE_CACHE = new HashMap<>();
    private static final Set<String> DECOR_BG = new HashSet<>();
    private static DPCManager sManager;

    static {
        String[] festivals = {"1-1", "元旦", "2-14", "情人节", "3-8", "妇女节", "3-12", "植树节", "5-1", "劳动节",
                "5-4", "青年节", "6-1", "儿童节", "7-1", "建党节", "8-1", "建军节", "9-10", "教师节",
                "10-1", "国庆节", "12-25", "圣诞节"};
        // The array alternates a month-day key and its festival name.
        for (int i = 0; i < festivals.length; i += 2) {
            FESTIVALS.put(festivals[i], festivals[i + 1]);
        }
        String[] holidays = {"1-1", "5-1", "10-1", "10-2", "10-3"};
        for (String day : holidays) {
            HOLIDAYS.add(day);
        }
    }

    private DPCManager() {
    }

    public static DPCManager getInstance() {
        // Created on first use and shared by every caller afterwards.
        if (sManager == null) {
            sManager = new DPCManager();
        }
        return sManager;
    }

    /**
     * Drops the cached grids and the decorated days.
     */
    public void clearnDATE_CACHE() {
        DATE_CACHE.clear();
        DECOR_BG.clear();
    }

    public void setDecorBG(List<String> days) {
        // Adds to the existing set; only months built afterwards pick these up unless the cache is
        // cleared.
        DECOR_BG.addAll(days);
    }

    /**
     * @param month 1 to 12
     * @return rows of weeks starting on Sunday; cells outside the month are null
     */
    public DPInfo[][] obtainDPInfo(int year, int month) {
        String key = year + ":" + month;
        DPInfo[][] grid = DATE_CACHE.get(key);
        if (grid != null) {
            return grid;
        }
        grid = new DPInfo[6][7];
        Calendar c = Calendar.getInstance();
        // Today is read before clear(), which wipes the calendar's fields.
        int todayY = c.get(Calendar.YEAR), todayM = c.get(Calendar.MONTH) + 1, todayD = c.get(Calendar.DAY_OF_MONTH);
        c.clear();
        c.set(year, month - 1, 1);
        // This is the column of the 1st, 0 for Sunday; a 1st on a Wednesday gives 3.
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // With an offset of 3, day 30 gives pos 32, which lands in row 4, column 4; the
            // largest pos is 6 + 30 = 36, which fits the 42 cells.
            int pos = offset + day - 1;
            DPInfo info = new DPInfo();
            String md = month + "-" + day;
            info.strG = String.valueOf(day);
            info.strF = FESTIVALS.get(md);
            info.isFestival = info.strF != null;
            info.isHoliday = HOLIDAYS.contains(md);
            info.isToday = year == todayY && month == todayM && day == todayD;
            // Columns 0 and 6 are Sunday and Saturday.
            info.isWeekend = pos % 7 == 0 || pos % 7 == 6;
            info.isDecorBG = DECOR_BG.contains(year + "-" + md);
            // Deferred days are exactly the decorated ones.
            info.isDeferred = info.isDecorBG;
            grid[pos / 7][pos % 7] = info;
        }
        DATE_CACHE.put(key, grid);
        return grid;
    }
}
