/*
 * Builds an in-memory province, city and district tree from a SAX stream by reacting only to start
 * tags. Each province or city that opens becomes the current parent, and each later child element
 * is appended to it, so the tree follows document order. The result is read through
 * getParserDataList once parsing is done.
 */
package com.teldevan.qdd.util;

import com.teldevan.qdd.object.xmlparser.CityModel;
import com.teldevan.qdd.object.xmlparser.DistrictModel;
import com.teldevan.qdd.object.xmlparser.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * SAX handler for assets/province_data.xml:
 * {@code <root><province name=".."><city name=".."><district name=".." zipcode=".."/></city></province></root>}
 * (the zipcode is not kept).
 */
public class XmlParserUtil extends DefaultHandler {
    private final ArrayList<ProvinceModel> mProvinces = new ArrayList<>();
    /**
     * These are the current parents. A city tag is expected only after a province tag, and a
     * district only after a city, since each new element is added to one of these.
     */
    private ProvinceModel mProvince;
    private CityModel mCity;

    public ArrayList<ProvinceModel> getParserDataList() {
        return mProvinces;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Tags are matched on qName; any other tag, such as root, falls through and is ignored.
        if ("province".equals(qName)) {
            mProvince = new ProvinceModel();
            mProvince.setName(attributes.getValue("name"));
            mProvince.setCityList(new ArrayList<CityModel>());
            mProvinces.add(mProvince);
        } else if ("city".equals(qName)) {
            mCity = new CityModel();
            mCity.setName(attributes.getValue("name"));
            mCity.setDistrictList(new ArrayList<DistrictModel>());
            mProvince.getCityList().add(mCity);
        } else if ("district".equals(qName)) {
            DistrictModel district = new DistrictModel();
            // Only the name attribute is read; zipcode and anything else on the tag are dropped.
            district.setName(attributes.getValue("name"));
            mCity.getDistrictList().add(district);
        }
    }
}
