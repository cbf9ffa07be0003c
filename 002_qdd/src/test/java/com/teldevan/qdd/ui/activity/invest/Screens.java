/*
 * Opens invest screens the way a user reaches them. loan logs in through App.loginAs, launches
 * MainActivity, switches to the invest tab, picks the normal-loan list and taps the row whose
 * texts include the wanted title. Each step waits on App.until for the fragment or list it needs,
 * and loan first clears the fragments' static mInstance fields, so those waits cannot succeed on a
 * fragment left from an earlier test. records builds the custody invest record screen directly
 * with its type extra.
 */
package com.teldevan.qdd.ui.activity.invest;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.main.MainActivity;
import com.teldevan.qdd.ui.activity.personal.PersonalCgInvestRecordActivity;
import com.teldevan.qdd.ui.fragment.invest.AssembleInvestFragment;
import com.teldevan.qdd.ui.fragment.invest.NormalInvestFragment;
import com.teldevan.qdd.ui.fragment.invest.TabInvestFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Screens of the invest area reached as the user reaches them from the app's start. */
final class Screens {
    private Screens() {
    }

    /** The logged-in user's custody invest records, as the personal tab opens them. */
    static PersonalCgInvestRecordActivity records() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCgInvestRecordActivity.class);
        return Robolectric.buildActivity(PersonalCgInvestRecordActivity.class, intent.putExtra("type", "new-personal")).setup().get();
    }

    /** Starts the app logged in as user, opens 企标 on the invest tab and taps the loan titled so. */
    static InvestDetailActivity loan(Backend backend, String user, String title) {
        AssembleInvestFragment.mInstance = null;
        NormalInvestFragment.mInstance = null;
        App.loginAs(backend, user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabWidget) App.view(main, android.R.id.tabs)).getChildTabViewAt(1).performClick();
        App.until(() -> AssembleInvestFragment.mInstance != null && AssembleInvestFragment.mInstance.getView() != null);
        View tab = null;
        // The last TabInvestFragment found is used; if none is attached, tab stays null and the
        // click below throws NullPointerException.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabInvestFragment) {
                tab = f.getView();
            }
        }
        tab.findViewById(R.id.tv_normal).performClick();
        App.until(() -> NormalInvestFragment.mInstance.getView() != null
                && ((RecyclerView) NormalInvestFragment.mInstance.getView().findViewById(R.id.swipe_target)).getChildCount() > 1);
        RecyclerView list = NormalInvestFragment.mInstance.getView().findViewById(R.id.swipe_target);
        // Each row is scrolled to and bound before its texts are read, because a RecyclerView
        // creates view holders only for visible positions.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // A copy of i, because the lambda needs an effectively final value.
            int position = i;
            App.until(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (App.texts(row).contains(title)) {
                row.performClick();
                InvestDetailActivity detail = App.next(main, InvestDetailActivity.class);
                // An empty tv_sn means the loan detail has not loaded yet, and callers expect the
                // returned screen to be filled.
                App.until(() -> ((TextView) App.view(detail, R.id.tv_sn)).getText().length() > 0);
                while (shadowOf(main).getNextStartedActivity() != null) {
                    // the start-up's permission request
                }
                return detail;
            }
        }
        // No row matched, and the failure names the title that was looked for.
        throw new AssertionError(title);
    }
}
