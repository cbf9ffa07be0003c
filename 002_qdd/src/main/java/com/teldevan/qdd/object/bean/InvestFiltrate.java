package com.teldevan.qdd.object.bean;

/**
 * Posted when a filter panel closes; flag "0" normal, "1" package, "2" debt.
 */
public class InvestFiltrate {
    private String flag;

    public InvestFiltrate(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
