/*
 * Holds one question's title and its options as a list of EvaluatBean, both read only through
 * getters.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.EvaluatBean;

import java.util.List;

/**
 * One risk-appraisal question and its options.
 */
public class EvaluateData {
    private String title;
    private List<EvaluatBean> option;

    public String getTitle() {
        return title;
    }

    public List<EvaluatBean> getOption() {
        return option;
    }
}
