/*
 * Callback that receives the InvestBean of a tapped list entry.
 */
package com.teldevan.qdd.interf;

import com.teldevan.qdd.object.bean.InvestBean;

public interface IInvestItemListener {

    /**
     * 投标列表点击
     *
     * @param item
     */
    void onInvestItemListener(InvestBean item);
}
