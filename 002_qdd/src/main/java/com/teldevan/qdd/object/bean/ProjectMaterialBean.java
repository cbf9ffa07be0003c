/*
 * One group of project material: a name for the group and its list of MaterialImg entries, both
 * read only through getters.
 */
package com.teldevan.qdd.object.bean;

import java.io.Serializable;
import java.util.List;

public class ProjectMaterialBean implements Serializable {
    private String code_name;
    private List<MaterialImg> list;

    public String getCode_name() {
        return code_name;
    }

    public List<MaterialImg> getList() {
        return list;
    }
}
