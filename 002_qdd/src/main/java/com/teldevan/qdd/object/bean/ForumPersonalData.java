/*
 * Holds a forum member's id, name, license text, two status codes and a certimg value as plain
 * strings, with accessors that only store and return them.
 */
package com.teldevan.qdd.object.bean;

@SuppressWarnings("all")
public class ForumPersonalData {
    /**
     *用户id
     */
    private String id;
    /**
     *用户姓名
     */
    private String member_name;
    /**
     *营业执照
     */
    private String license;
    /**
     *团队是否入驻    0=>未提交  1=>已提交，未审核 2=>审核通过 3=>审核未通过
     */
    private String answer_manage_status;
    /*
   认证大V 0 未认证，1已认证，认证中
   */
    private String certimgsta;
    /**
     * certimg is kept apart from certimgsta; setting one does not change the other.
     */
    private String certimg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * Status codes 0 to 3 are returned as text, so a check must compare strings such as
     * "2".equals(getAnswer_manage_status()); null matches none of them.
     */
    public String getAnswer_manage_status() {
        return answer_manage_status;
    }

    public void setAnswer_manage_status(String answer_manage_status) {
        this.answer_manage_status = answer_manage_status;
    }

    public String getCertimgsta() {
        return certimgsta;
    }

    public void setCertimgsta(String certimgsta) {
        this.certimgsta = certimgsta;
    }

    public String getCertimg() {
        return certimg;
    }

    public void setCertimg(String certimg) {
        this.certimg = certimg;
    }
}
