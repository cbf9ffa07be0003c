/*
 * Checks BaseQuickAdapter's position layout through HelpCenterAdapter inside a real RecyclerView:
 * header first, data rows next, footer last, and the empty view in place of the data. Each test
 * builds the adapter, attaches views, then lays out the list at a fixed size so its children can
 * be read by index. The second test also changes the backing list and lays out again to show the
 * empty view giving way to a row.
 */
package com.teldevan.qdd.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.object.bean.HelpRecomendBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The list rows every screen shows go through BaseQuickAdapter: a header and a footer around the
 * data, the empty view in place of the data, and clicks reported by data position.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAdapterTest {

    /**
     * Hosts the adapter in a RecyclerView inside a throwaway Activity and lays it out at once, so
     * child views exist when the test reads them.
     */
    private RecyclerView list(HelpCenterAdapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        layout(recyclerView);
        return recyclerView;
    }

    /**
     * An exact 480 by 2000 pixel size leaves room for every row, so all children are laid out and
     * getChildAt indexes line up with adapter positions.
     */
    private static void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
    }

    private static List<HelpRecomendBean> items(String... titles) {
        List<HelpRecomendBean> list = new ArrayList<>();
        for (String title : titles) {
            // Beans come from Gson with a title-only JSON object, so only title is set; titles are
            // pasted into the JSON as they are and must not contain a double quote.
            list.add(new Gson().fromJson("{\"title\":\"" + title + "\"}", HelpRecomendBean.class));
        }
        return list;
    }

    @Test
    public void rowsSitBetweenHeaderAndFooterAndClicksGiveTheDataPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HelpCenterAdapter adapter = new HelpCenterAdapter(activity, R.layout.item_help, items("如何充值", "如何提现"));
        View header = new TextView(activity);
        View footer = new TextView(activity);
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
        final int[] clicked = {-1};
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked[0] = position;
            }
        });
        RecyclerView recyclerView = list(adapter);

        // Four positions: the header at 0, the two rows at 1 and 2, and the footer at 3.
        assertEquals(4, adapter.getItemCount());
        assertEquals(header, recyclerView.getChildAt(0));
        assertEquals("如何提现", ((TextView) recyclerView.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(footer, recyclerView.getChildAt(3));
        // The click on list position 2 is reported as 1, the row's index in the data list, not its
        // position with the header counted.
        recyclerView.getChildAt(2).performClick();
        assertEquals(1, clicked[0]);

        // With the header removed the count falls to 3: two rows and the footer.
        adapter.removeHeaderView();
        assertEquals(0, adapter.getHeaderViewsCount());
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void emptyViewStandsInForTheDataOnlyWhileThereIsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HelpRecomendBean> data = new ArrayList<>();
        HelpCenterAdapter adapter = new HelpCenterAdapter(activity, R.layout.item_help, data);
        View header = new TextView(activity);
        View empty = new TextView(activity);
        adapter.addHeaderView(header);
        adapter.setEmptyView(empty);
        RecyclerView recyclerView = list(adapter);

        // With no data the count is 2: the header at 0 and the empty view at 1 in place of rows.
        assertEquals(2, adapter.getItemCount());
        assertEquals(empty, recyclerView.getChildAt(1));

        // The list given to the constructor is changed in place, then notifyDataSetChanged and a
        // fresh layout are run; the asserts below expect the adapter to show the new row.
        data.addAll(items("如何充值"));
        adapter.notifyDataSetChanged();
        layout(recyclerView);
        // The count is still 2, but now it is the header plus one data row, with the empty view
        // gone.
        assertEquals(2, adapter.getItemCount());
        assertEquals("如何充值", ((TextView) recyclerView.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }
}
