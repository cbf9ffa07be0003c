/* Stand-in for Umeng analytics' MobclickAgent (not served by any registry): keeps the events in memory; nothing is sent. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Every event received, as its id followed by its map when there is one, e.g. "register{channel=x}". */
    public static final List<String> EVENTS = new ArrayList<>();

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(map == null ? eventId : eventId + map);
    }
}
