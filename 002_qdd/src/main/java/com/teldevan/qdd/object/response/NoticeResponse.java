/*
 * Wraps one page of notices in the common code and msg envelope; data holds the nested NoticeData
 * with the notice list and page_total.
 */
package com.teldevan.qdd.object.response;

import com.teldevan.qdd.object.bean.NoticeBean;
import com.teldevan.qdd.object.response.base.BaseResponse;

import java.util.ArrayList;

/**
 * One page of the platform notices.
 */
public class NoticeResponse extends BaseResponse {
    private NoticeData data;

    public NoticeData getData() {
        return data;
    }

    /**
     * NoticeData is static, so it is built on its own; its field data is the list of notices, not
     * another envelope.
     */
    public static class NoticeData {
        private ArrayList<NoticeBean> data;
        private int page_total;

        public ArrayList<NoticeBean> getData() {
            return data;
        }

        public int getPage_total() {
            return page_total;
        }
    }
}
