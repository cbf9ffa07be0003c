/*
 * Carries one exchange record as serializable strings: id, consn, review status, add time, member
 * name, points, logo text and two issingle flags. The accessors only store and return values, so
 * nothing here enforces the single versus multiple purchase rule; callers must read issingle
 * themselves.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be written out through Java serialization; each field
 * is a String, so the whole object serializes with no custom code.
 */
@SuppressWarnings("all")
public class ExchangeBean implements Serializable {

    /**
     *  ([issingle] => 项目是否随机比例 0否 1是 此参数为1的话 用户要单张购买 如果为0 可以多张购买)
     */
    private String issingle;
    /**
     *  ([id] => 自增id)
     */
    private String id;
    /**
     * ([consn] => 唯一标识符（审核时 通过此字段确定唯一标识）)
     */
    private String consn;
    /**
     *  ([status] => 审核结果说明)
     */
    private String status;
    /**
     *  ([timeadd] => 添加时间)
     */
    private String timeadd;
    /**
     * 会员昵称
     */
    private String name;
    /**
     *  ([integral] => 兑换积分 仅仅在appid 15 的时候有效)
     */
    private String integral;
    /**
     *  ([logo] => 说明)
     */
    private String logo;
    /**
     *ratio 不为0 说明该产品法编号项目只存在一笔  ，是否 编号一笔投标项目
     */
    private String issingle_result;

    /**
     * The flag is text, so the 0/1 check from the field comment must be a string comparison such
     * as "1".equals(getIssingle()); null matches neither value.
     */
    public String getIssingle() {
        return issingle;
    }

    public void setIssingle(String issingle) {
        this.issingle = issingle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsn() {
        return consn;
    }

    public void setConsn(String consn) {
        this.consn = consn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimeadd() {
        return timeadd;
    }

    public void setTimeadd(String timeadd) {
        this.timeadd = timeadd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Independent of issingle; the two flags are set separately, and nothing keeps them in
     * agreement.
     */
    public String getIssingle_result() {
        return issingle_result;
    }

    public void setIssingle_result(String issingle_result) {
        this.issingle_result = issingle_result;
    }
}
