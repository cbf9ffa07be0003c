/*
 * Callback for home list taps: a tapped InvestBean goes to one method and a tapped InvestDebtBean
 * to the other.
 */
package com.teldevan.qdd.interf;

import com.teldevan.qdd.object.bean.InvestBean;
import com.teldevan.qdd.object.bean.InvestDebtBean;

public interface IHomeItemRecommedListener {

    /**
     * 预约推荐列表点击
     *
     * @param item
     */
    void onHomeItemRecommedListener(InvestBean item);

    /**
     * 债权表点击
     *
     * @param bean
     */
    void onDebtItemListener(InvestDebtBean bean);
}
