package com.teldevan.qdd.object.bean;

/**
 * A district of the borrow region tree; its id is sent as distid, the picker shows its name.
 */
public class DistrictBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
