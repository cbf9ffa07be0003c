/*
 * Pairs a ProjectDetailData record with a list of ProjectMaterialBean items.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.ProjectMaterialBean;

import java.util.ArrayList;

public class ProjectDetailUserInfoData {

    private ProjectDetailData userinfo;
    private ArrayList<ProjectMaterialBean> material;

    public ProjectDetailData getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(ProjectDetailData userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<ProjectMaterialBean> getMaterial() {
        return material;
    }

    public void setMaterial(ArrayList<ProjectMaterialBean> material) {
        this.material = material;
    }
}
