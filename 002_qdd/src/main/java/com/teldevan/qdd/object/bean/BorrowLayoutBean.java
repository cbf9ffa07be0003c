package com.teldevan.qdd.object.bean;

/**
 * One label/value cell of a borrower info block.
 */
public class BorrowLayoutBean {
    private String name;
    private String content;

    public BorrowLayoutBean(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
