/*
 * Ties a screen to a view delegate that is created by reflection when the activity object is
 * constructed. onCreate follows a fixed order: the delegate builds its views, the activity shows
 * the delegate's root, the delegate's toolbar (if any) becomes the action bar, initWidget runs,
 * and bindEvenListener runs last. The options menu comes from the delegate's menu id, and the
 * delegate's tag decides the label of the shared right-hand item.
 */
package com.teldevan.qdd.framework.presenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.IDelegate;
import com.teldevan.qdd.ui.activity.base.BaseActivity;

/**
 * A screen whose views live in a delegate of type T. The delegate is made with the presenter, so
 * it can be handed things before onCreate.
 */
public abstract class ActivityPresenter<T extends IDelegate> extends BaseActivity {
    public T viewDelegate;

    public ActivityPresenter() {
        try {
            // newInstance needs an accessible no-argument constructor on the delegate class. If it
            // fails, a RuntimeException is thrown, so the activity itself cannot be created.
            viewDelegate = getDelegateClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error", e);
        }
    }

    protected abstract Class<T> getDelegateClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is created with no parent container.
        viewDelegate.create(getLayoutInflater(), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        // The toolbar comes from the delegate's root view, so this has to run after create.
        Toolbar toolbar = viewDelegate.getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        // Widgets are set up before the listeners are bound, so the listeners find initialised
        // views.
        viewDelegate.initWidget();
        bindEvenListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A menu id of 0 means the screen has no options menu.
        if (viewDelegate.getOptionsMenuId() != 0) {
            getMenuInflater().inflate(viewDelegate.getOptionsMenuId(), menu);
            String title = getOptionTitle(viewDelegate.getOptionTag());
            MenuItem item = menu.findItem(R.id.single_right);
            // When the tag is not in the list, or the menu has no single_right item, the item
            // keeps the label from its menu resource.
            if (title != null && item != null) {
                item.setTitle(title);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The single right-hand menu item is shared by many screens; each screen's tag picks its label.
     */
    private String getOptionTitle(String tag) {
        if (tag == null) {
            return null;
        }
        switch (tag) {
            case "SignDelegate":
                return "额外奖励";
            case "ForumAnswerDelegate":
                return "发送";
            case "ForumSearchDelegate":
                return "取消";
            case "ForumPostDelegate":
                return "发布";
            case "MessageListOldDelegate":
                return "全部已读";
            case "PersonalFundTransferDelegate":
                return "转入记录";
            case "PersonalApplyTransferDelegate":
                return "转让规则";
            case "RechargeDelegate":
            case "RechargeMessageDelegate":
                return "充值说明";
            case "AllGoodsDelegate":
                return getString(R.string.shop_filtrate);
            case "AddressDelegate":
                return "保存";
            case "ToShowGoodsDelegate":
                return "提交";
            case "ShowListDelegate":
                return getString(R.string.shop_show);
            default:
                return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button finishes the screen, and the event is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
