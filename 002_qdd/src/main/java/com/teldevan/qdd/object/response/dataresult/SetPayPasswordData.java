package com.teldevan.qdd.object.response.dataresult;

/**
 * The custody bank page to open: post_url, with data posted to it as jump_json_msg.
 */
public class SetPayPasswordData {
    private String data;
    private String post_url;

    public String getData() {
        return data;
    }

    public String getPost_url() {
        return post_url;
    }
}
