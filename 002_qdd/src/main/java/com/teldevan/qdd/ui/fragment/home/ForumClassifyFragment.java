/*
 * Loads the forum's category list with one "qian_faq" request of type "ask" and shows it in
 * ForumDelegate's pull-to-refresh recycler, with load-more turned off because the list is not
 * paged. A successful reply replaces the whole list and is also posted on the default EventBus for
 * any subscribers, and pulling to refresh repeats the same request. Tapping a category opens
 * ForumCategoryActivity for it.
 */
package com.teldevan.qdd.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.VolleyError;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ForumClassifyAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ForumClassifyResponse;
import com.teldevan.qdd.object.response.dataresult.ForumClassifyData;
import com.teldevan.qdd.ui.activity.home.ForumCategoryActivity;
import com.teldevan.qdd.ui.widget.refresh.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ForumClassifyFragment extends FragmentPresenter<ForumDelegate> implements OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    private ForumClassifyAdapter adapter;
    /**
     * Created with the field so the adapter built in initData shares the same instance that
     * response refills.
     */
    private ArrayList<ForumClassifyData.Simple> lists = new ArrayList<>();

    @Override
    protected Class<ForumDelegate> getDelegateClass() {
        return ForumDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewDelegate.setLoadMoreEnable(false);
        viewDelegate.setRefreshLitener(this);
        // The adapter is attached before the request so the reply has a bound adapter to notify.
        initData();
        showDialog();
        request();
    }

    private void initData() {
        adapter = new ForumClassifyAdapter(mContext, R.layout.item_forum_classify, lists);
        adapter.setOnRecyclerViewItemClickListener(this);
        viewDelegate.setAdapter(adapter);
    }

    private void request() {
        httpRequest(new DiverseRequest<>(mContext, this, "qian_faq", ForumClassifyResponse.class, getRequestData()));
    }

    public HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        // Only "type" is sent; there are no paging values.
        map.put("type", "ask");
        return map;
    }

    @Override
    protected void stopRefreshOrLoadMore() {
        if (viewDelegate != null) {
            viewDelegate.stopRefreshOrLoadMore();
        }
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // A reply arriving while viewDelegate is null is ignored.
        if (viewDelegate != null) {
            stopRefreshOrLoadMore();
            ForumClassifyResponse response = (ForumClassifyResponse) obj;
            // Code "0" means success; any other code shows the server's message and keeps the
            // current list.
            if (response.getCode().equals("0")) {
                // Cleared before adding, so a refresh replaces rather than appends; if the reply
                // carries no list the view ends up empty.
                lists.clear();
                ForumClassifyData data = response.getData();
                // The whole data object, not only its list, is published to subscribers.
                EventBus.getDefault().post(data);
                ArrayList<ForumClassifyData.Simple> arrays = data.getData();
                if (arrays != null) {
                    lists.addAll(arrays);
                }
                adapter.notifyDataSetChanged();
            } else {
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    @Override
    public void responseError(VolleyError error) {
        super.responseError(error);
        // Only the spinner is stopped; the list is left as it was.
        stopRefreshOrLoadMore();
    }

    @Override
    public void onRefresh() {
        request();
    }

    @Override
    public void onItemClick(View view, int position) {
        ForumClassifyData.Simple item = lists.get(position);
        Bundle bundle = new Bundle();
        // The category id travels as "typeFlag" and its name as "typeName".
        bundle.putString("typeFlag", item.getId());
        bundle.putString("typeName", item.getName());
        startActivty(ForumCategoryActivity.class, bundle);
    }

}
