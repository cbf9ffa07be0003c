package com.teldevan.qdd.object.sqlmodel;

import org.litepal.crud.DataSupport;

/**
 * LitePal model holding one forum search history entry.
 */
public class ForumSearchModel extends DataSupport {

    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
