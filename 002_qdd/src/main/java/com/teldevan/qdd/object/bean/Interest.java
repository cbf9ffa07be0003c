/*
 * Holds one repayment period's monthly interest, principal repaid and remaining principal as
 * BigDecimal values. Its last field points to the previous period, so periods form a chain that
 * can be walked backwards.
 */
package com.teldevan.qdd.object.bean;

import java.math.BigDecimal;

@SuppressWarnings("all")
public class Interest {
    /**
     *每月收益
     */
    private BigDecimal monInt;
    /**
     * 每月所还本金
     */
    private BigDecimal capital;
    /**
     *本金剩余额
     */
    private BigDecimal surplus ;
    /**
     *上一期
     */
    private Interest last;

    public BigDecimal getMonInt() {
        return monInt;
    }

    public void setMonInt(BigDecimal monInt) {
        this.monInt = monInt;
    }

    public BigDecimal getCapital() {
        return capital;
    }

    public void setCapital(BigDecimal capital) {
        this.capital = capital;
    }

    public BigDecimal getSurplus() {
        return surplus;
    }

    public void setSurplus(BigDecimal surplus) {
        this.surplus = surplus;
    }

    /**
     * Returns null for a period whose last was never set, which marks the start of the chain when
     * walking backwards.
     */
    public Interest getLast() {
        return last;
    }

    public void setLast(Interest last) {
        this.last = last;
    }
}
