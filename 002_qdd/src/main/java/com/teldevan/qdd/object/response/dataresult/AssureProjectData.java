/*
 * Groups three parts of a guarantee project reply: a ProjectMaterialBean list, item info and bond
 * company info, each settable on its own.
 */
package com.teldevan.qdd.object.response.dataresult;

import com.teldevan.qdd.object.bean.AssureBondCompanyInfo;
import com.teldevan.qdd.object.bean.AssureProjectItemInfo;
import com.teldevan.qdd.object.bean.ProjectMaterialBean;

import java.util.ArrayList;

public class AssureProjectData {

    /**
     * Any of the three may be null if never set, so callers must check each before use; the list
     * is stored by reference, not copied.
     */
    private ArrayList<ProjectMaterialBean> material;
    private AssureProjectItemInfo item_info;
    private AssureBondCompanyInfo bond_company_info;

    public ArrayList<ProjectMaterialBean> getMaterial() {
        return material;
    }

    public void setMaterial(ArrayList<ProjectMaterialBean> material) {
        this.material = material;
    }

    public AssureProjectItemInfo getItem_info() {
        return item_info;
    }

    public void setItem_info(AssureProjectItemInfo item_info) {
        this.item_info = item_info;
    }

    public AssureBondCompanyInfo getBond_company_info() {
        return bond_company_info;
    }

    public void setBond_company_info(AssureBondCompanyInfo bond_company_info) {
        this.bond_company_info = bond_company_info;
    }


}
