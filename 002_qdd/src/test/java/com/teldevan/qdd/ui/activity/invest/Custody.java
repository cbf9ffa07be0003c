package com.teldevan.qdd.ui.activity.invest;

import android.app.Activity;
import android.content.Intent;

import com.teldevan.qdd.App;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.ui.activity.personal.CustodyPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custody bank's page as the user meets it: opened by a tender screen, confirmed, and back. */
final class Custody {
    /** The intent the last custody page was opened with. */
    static Intent page;

    private Custody() {
    }

    /**
     * Waits for `from` to open the custody page, confirms there as the user does, follows it back to
     * the app and hands `from` the result; returns that result code.
     */
    static int confirm(Activity from) throws Exception {
        WebViewActivity web = App.next(from, WebViewActivity.class);
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        page = web.getIntent();
        assertEquals("投资", web.getIntent().getStringExtra("title"));
        assertTrue(CustodyPage.confirm(web));
        assertTrue(web.isFinishing());
        shadowOf(from).receiveResult(request, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        return shadowOf(web).getResultCode();
    }
}
