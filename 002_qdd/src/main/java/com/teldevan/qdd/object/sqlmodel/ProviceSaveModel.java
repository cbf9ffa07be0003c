/*
 * LitePal model that stores a list of province entries; DataSupport supplies its save and query
 * methods.
 */
package com.teldevan.qdd.object.sqlmodel;

import com.teldevan.qdd.object.xmlparser.ProvinceModel;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class ProviceSaveModel extends DataSupport{

    private ArrayList<ProvinceModel> provices;

    public ArrayList<ProvinceModel> getProvices() {
        return provices;
    }

    public void setProvices(ArrayList<ProvinceModel> provices) {
        this.provices = provices;
    }
}
