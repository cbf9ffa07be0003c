/*
 * Holds the shop home view: the user's integral balance and name, a license string, a hot list and
 * a main list of ShopImgBean items, and the get_integral_url link.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ShopImgBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so Java serialization of an instance only succeeds if the ShopImgBean
 * objects inside hotlist and list are serializable too; no serialVersionUID is declared, so the
 * runtime computes one from the class shape.
 */
public class ShopHomeData implements Serializable{

    private String userintegrals;
    private String username;
    private String license;
    private ArrayList<ShopImgBean> hotlist;
    private ArrayList<ShopImgBean> list;
    private String get_integral_url;// 如何获得积分

    public String getUserintegrals() {
        return userintegrals;
    }

    public void setUserintegrals(String userintegrals) {
        this.userintegrals = userintegrals;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public ArrayList<ShopImgBean> getHotlist() {
        return hotlist;
    }

    public void setHotlist(ArrayList<ShopImgBean> hotlist) {
        this.hotlist = hotlist;
    }

    public ArrayList<ShopImgBean> getList() {
        return list;
    }

    public void setList(ArrayList<ShopImgBean> list) {
        this.list = list;
    }

    public String getGet_integral_url() {
        return get_integral_url;
    }

    public void setGet_integral_url(String get_integral_url) {
        this.get_integral_url = get_integral_url;
    }
}
