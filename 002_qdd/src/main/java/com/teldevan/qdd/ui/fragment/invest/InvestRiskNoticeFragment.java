package com.teldevan.qdd.ui.fragment.invest;

import com.teldevan.qdd.constant.Constant;

/**
 * 借款详情-风险告知: the same page as the package's risk notice, showing the risk notice
 * (Constant.PROTOCOL_RISK_INFORMED, set from the init reply).
 */
public class InvestRiskNoticeFragment extends AssembleRiskFragment {

    @Override
    protected String url() {
        return Constant.PROTOCOL_RISK_INFORMED;
    }
}
