/*
 * Presents the invest tab, which hosts three child list pages (assemble, normal and debt) in one
 * container and switches between them with show/hide transactions while keeping the tab colors and
 * filter button label in step. Only the assemble page is added at start; the normal and debt pages
 * are added the first time their tab is chosen, and every page is reached through its class's
 * static mInstance. The filter button calls showFragmentDialogView on the current page, posting
 * that page's filter event first when the panel is open, and InvestFiltrate events refresh the
 * button label. The fragment is registered with EventBus from onCreate until onDestroy, and it
 * shows a first-use guide until its OK button stores a preference flag.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.FragmentPresenter;
import com.teldevan.qdd.interf.CustomClickListener;
import com.teldevan.qdd.object.bean.InvestAssembleFiltrate;
import com.teldevan.qdd.object.bean.InvestDebtFiltrate;
import com.teldevan.qdd.object.bean.InvestFiltrate;
import com.teldevan.qdd.object.bean.InvestNormalFiltrate;
import com.teldevan.qdd.util.SharePrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 理财
 */

public class TabInvestFragment extends FragmentPresenter<TabInvestDelegate> {
    public static final String TAG = "TabInvestFragment";

    private FragmentManager fmManager;
    /**
     * 0 is the assemble page, 1 the normal page and 2 the debt page; this numbering is used by
     * judgeTopView and by the filter-button switch.
     */
    public int currentPage = 0;

    /**
     * Tags given to the pages when they are added to the fragment manager.
     */
    public static final String ASSEMBLE = "assemble";
    public static final String NORMAL = "normal";
    public static final String DEBT = "debt";


    @Override
    protected Class<TabInvestDelegate> getDelegateClass() {
        return TabInvestDelegate.class;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so InvestFiltrate events reach
        // onEventMainThread for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // The guide's OK button and the three tab labels go through onClick; the filter button
        // gets its own listener through setSingleOnClick.
        viewDelegate.setOnClickListener(this, R.id.guide_ok, R.id.tv_normal, R.id.tv_assemble, R.id.tv_debt);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.setToolbar(viewDelegate.getActivity().getSupportActionBar(), false);
        viewDelegate.setSingleOnClick(new CustomClickListener() {
            @Override
            public void singleClick(View v) {
                // Each branch reads the current page's static mInstance without a null check, so
                // that page must exist: initData creates the assemble page, and onClick creates
                // the other two when their tab is chosen.
                switch (currentPage) {
                    case 0:
                        if (AssembleInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                            // The filter event is posted only while the panel is still shown, that
                            // is, before showFragmentDialogView runs, so it fires when the "确定"
                            // label is tapped.
                            EventBus.getDefault().post(new InvestAssembleFiltrate());
                        }
                        AssembleInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                        // The label is recomputed after showFragmentDialogView so that it reflects
                        // the panel's new visibility.
                        viewDelegate.judgeAssembleFiltrate(AssembleInvestFragment.mInstance);
                        break;
                    case 1:
                        if (NormalInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                            EventBus.getDefault().post(new InvestNormalFiltrate());
                        }
                        NormalInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                        viewDelegate.judgeNormalFiltrate(NormalInvestFragment.mInstance);
                        break;
                    case 2:
                        if (DebtInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                            EventBus.getDefault().post(new InvestDebtFiltrate());
                        }
                        DebtInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                        viewDelegate.judgeDebtFiltrate(DebtInvestFragment.mInstance);
                        break;
                }
            }
        });
        initData();
    }


    private void initData() {
        // Uses the activity's fragment manager, so the pages are added as activity-level fragments
        // into R.id.container.
        fmManager = mContext.getSupportFragmentManager();
        FragmentTransaction ft = fmManager.beginTransaction();
        final AssembleInvestFragment assembleInvestFragment = AssembleInvestFragment.newInstance();
        //把第一个Fragment添加到Activity中
        if (!assembleInvestFragment.isAdded()) {
            ft.add(R.id.container, assembleInvestFragment, ASSEMBLE);
        }
        // commitAllowingStateLoss lets the commit proceed even after the activity state is saved,
        // at the cost of that change being lost if the state is restored.
        ft.commitAllowingStateLoss();
        // The flag defaults to false, so the guide appears until guide_ok stores true.
        boolean tabInvestGuide = (boolean) SharePrefUtil.get(mContext, "tab_new_invest_guide", false);
        if(!tabInvestGuide) {
            viewDelegate.showGuidance();
        }
    }


    /**
     * With no thread mode given, EventBus calls this on the posting thread. The flags number the
     * pages differently from currentPage: "0" is normal, "1" is assemble and "2" is debt, and any
     * other flag is ignored.
     */
    @Subscribe
    public void onEventMainThread(InvestFiltrate bean) {
        switch (bean.getFlag()) {
            case "0":
                viewDelegate.judgeNormalFiltrate(NormalInvestFragment.mInstance);
                break;
            case "1":
                viewDelegate.judgeAssembleFiltrate(AssembleInvestFragment.mInstance);
                break;
            case "2":
                viewDelegate.judgeDebtFiltrate(DebtInvestFragment.mInstance);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_assemble:
                //组合
                if (currentPage != 0) {
                    currentPage = 0;
                    viewDelegate.judgeTopView(0);
                    // Any page being hidden that still has its panel open gets
                    // showFragmentDialogView and a label refresh, so no hidden page keeps its
                    // panel open. The chained null checks cover pages that have not been created
                    // yet.
                    if (NormalInvestFragment.mInstance != null && NormalInvestFragment.mInstance.viewDelegate != null && NormalInvestFragment.mInstance.viewDelegate.filtrateView != null) {
                        if (NormalInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                            NormalInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                            viewDelegate.judgeNormalFiltrate(NormalInvestFragment.mInstance);
                        }
                    }
                    if (DebtInvestFragment.mInstance != null && DebtInvestFragment.mInstance.viewDelegate != null && DebtInvestFragment.mInstance.viewDelegate.filtrateView != null) {
                        if (DebtInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                            DebtInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                            viewDelegate.judgeDebtFiltrate(DebtInvestFragment.mInstance);
                        }
                    }
                    FragmentTransaction ftAssemble = fmManager.beginTransaction();
                    // Shown without a null check; this relies on AssembleInvestFragment.mInstance
                    // having been set when initData created the page.
                    ftAssemble.show(AssembleInvestFragment.mInstance);
                    if (NormalInvestFragment.mInstance != null) {
                        ftAssemble.hide(NormalInvestFragment.mInstance);
                    }
                    if (DebtInvestFragment.mInstance != null) {
                        ftAssemble.hide(DebtInvestFragment.mInstance);
                    }
                    // Every tab switch uses a fade transition.
                    ftAssemble.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    ftAssemble.commitAllowingStateLoss();
                }
                break;
            case R.id.tv_normal:
                //企标
                if (currentPage != 1) {
                    currentPage = 1;
                    viewDelegate.judgeTopView(1);
                    if (AssembleInvestFragment.mInstance != null && AssembleInvestFragment.mInstance.viewDelegate != null && AssembleInvestFragment.mInstance.viewDelegate.filtrateView != null) {
                        if (AssembleInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                            AssembleInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                            viewDelegate.judgeAssembleFiltrate(AssembleInvestFragment.mInstance);
                        }
                    }
                    if (DebtInvestFragment.mInstance != null && DebtInvestFragment.mInstance.viewDelegate != null && DebtInvestFragment.mInstance.viewDelegate.filtrateView != null) {
                        if (DebtInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                            DebtInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                            viewDelegate.judgeDebtFiltrate(DebtInvestFragment.mInstance);
                        }
                    }
                    FragmentTransaction ftNormal = fmManager.beginTransaction();
                    // If the page was never created, a new one is added. If it exists but is not
                    // attached, the same instance is added again. If it is already added, only
                    // show and hide apply.
                    if (NormalInvestFragment.mInstance == null) {
                        ftNormal.add(R.id.container, NormalInvestFragment.newInstance(), NORMAL);
                    } else if (!NormalInvestFragment.mInstance.isAdded()) {
                        ftNormal.add(R.id.container, NormalInvestFragment.mInstance, NORMAL);
                    }
                    // show and hide read the static mInstance fields, so after the null branch
                    // above, NormalInvestFragment.mInstance must already point to the instance
                    // just added.
                    ftNormal.show(NormalInvestFragment.mInstance);
                    ftNormal.hide(AssembleInvestFragment.mInstance);
                    if (DebtInvestFragment.mInstance != null) {
                        ftNormal.hide(DebtInvestFragment.mInstance);
                    }
                    ftNormal.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    ftNormal.commitAllowingStateLoss();
                }
                break;
            case R.id.tv_debt:
                //三方
                if (currentPage != 2) {
                    currentPage = 2;
                    viewDelegate.judgeTopView(2);
                    if (NormalInvestFragment.mInstance != null && NormalInvestFragment.mInstance.viewDelegate != null && NormalInvestFragment.mInstance.viewDelegate.filtrateView != null) {
                        if (NormalInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                            NormalInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                            viewDelegate.judgeNormalFiltrate(NormalInvestFragment.mInstance);
                        }
                    }
                    if (AssembleInvestFragment.mInstance != null && AssembleInvestFragment.mInstance.viewDelegate != null && AssembleInvestFragment.mInstance.viewDelegate.filtrateView != null) {
                        if (AssembleInvestFragment.mInstance.viewDelegate.filtrateView.isShown()) {
                            AssembleInvestFragment.mInstance.viewDelegate.showFragmentDialogView();
                            viewDelegate.judgeAssembleFiltrate(AssembleInvestFragment.mInstance);
                        }
                    }
                    FragmentTransaction ftDebt = fmManager.beginTransaction();
                    // Same three cases as the normal page: create and add, re-add the existing
                    // instance, or only show it.
                    if (DebtInvestFragment.mInstance == null) {
                        ftDebt.add(R.id.container, DebtInvestFragment.newInstance(), DEBT);
                    } else if (!DebtInvestFragment.mInstance.isAdded()) {
                        ftDebt.add(R.id.container, DebtInvestFragment.mInstance, DEBT);
                    }
                    // As with the normal page, DebtInvestFragment.mInstance must be set by this
                    // point, including right after newInstance in the null branch.
                    ftDebt.show(DebtInvestFragment.mInstance);
                    ftDebt.hide(AssembleInvestFragment.mInstance);
                    if (NormalInvestFragment.mInstance != null) {
                        ftDebt.hide(NormalInvestFragment.mInstance);
                    }
                    ftDebt.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    ftDebt.commitAllowingStateLoss();
                }
                break;
            case R.id.guide_ok:
                // Storing true makes initData skip showGuidance on later visits.
                SharePrefUtil.put(getActivity(), "tab_new_invest_guide", true);
                //隐藏引导
                viewDelegate.hideGuidance();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events are delivered to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
