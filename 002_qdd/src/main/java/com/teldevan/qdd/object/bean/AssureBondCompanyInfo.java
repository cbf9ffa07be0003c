/*
 * Serializable holder with getters only; serializing it also needs its img list and each
 * ProjectMaterialBean to be serializable.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 担保公司信息: desc is HTML, img holds the material groups.
 */
public class AssureBondCompanyInfo implements Serializable {
    private String name;
    private String desc;
    private List<ProjectMaterialBean> img;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<ProjectMaterialBean> getImg() {
        return img;
    }
}
