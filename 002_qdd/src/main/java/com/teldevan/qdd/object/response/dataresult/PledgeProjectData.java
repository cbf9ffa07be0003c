/*
 * Groups a pledged loan's borrower profile, a remark string and a list of ProjectMaterialBean
 * groups. Each group holds its own named list of MaterialImg entries.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.PledgeProjectUserBean;
import com.teldevan.qdd.object.bean.ProjectMaterialBean;

import java.util.ArrayList;

/**
 * A pledged loan's project info: the borrower, the remark and the material.
 */
public class PledgeProjectData {
    private PledgeProjectUserBean userinfo;
    private String remark;
    private ArrayList<ProjectMaterialBean> material;

    public PledgeProjectUserBean getUserinfo() {
        return userinfo;
    }

    public String getRemark() {
        return remark;
    }

    public ArrayList<ProjectMaterialBean> getMaterial() {
        return material;
    }
}
