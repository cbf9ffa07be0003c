/*
 * Holds the text for one promotional pop-up as serializable strings: title, tag, image url, jump
 * url and token, with accessors that only store and return them.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class HomeMarketBasicBean implements Serializable{
   /**
    * Each field starts as null and stays so until its setter runs; nothing checks that the url
    * fields are well formed.
    */
   private String act_comm_pop_title;
   private String act_comm_tag;
   private String act_comm_pop_image_url;
   private String act_comm_pop_jump_url;
   private String act_comm_pop_token;

    public String getAct_comm_pop_title() {
        return act_comm_pop_title;
    }

    public void setAct_comm_pop_title(String act_comm_pop_title) {
        this.act_comm_pop_title = act_comm_pop_title;
    }

    public String getAct_comm_tag() {
        return act_comm_tag;
    }

    public void setAct_comm_tag(String act_comm_tag) {
        this.act_comm_tag = act_comm_tag;
    }

    public String getAct_comm_pop_image_url() {
        return act_comm_pop_image_url;
    }

    public void setAct_comm_pop_image_url(String act_comm_pop_image_url) {
        this.act_comm_pop_image_url = act_comm_pop_image_url;
    }

    public String getAct_comm_pop_jump_url() {
        return act_comm_pop_jump_url;
    }

    public void setAct_comm_pop_jump_url(String act_comm_pop_jump_url) {
        this.act_comm_pop_jump_url = act_comm_pop_jump_url;
    }

    /**
     * The token is stored and returned exactly as given, with no trimming or checking; an empty
     * string and null are kept distinct.
     */
    public String getAct_comm_pop_token() {
        return act_comm_pop_token;
    }

    public void setAct_comm_pop_token(String act_comm_pop_token) {
        this.act_comm_pop_token = act_comm_pop_token;
    }
}
