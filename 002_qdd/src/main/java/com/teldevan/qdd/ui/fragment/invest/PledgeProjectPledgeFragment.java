package com.teldevan.qdd.ui.fragment.invest;

/**
 * 我要投资-抵押--抵押物信息: the same page as the package's introduction, showing the HTML "remark"
 * argument (project_info remark).
 */
public class PledgeProjectPledgeFragment extends AssembleIntroduceFragment {

    @Override
    protected String emptyText() {
        return "暂无抵押物信息";
    }
}
