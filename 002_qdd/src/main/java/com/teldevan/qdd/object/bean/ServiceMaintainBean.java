package com.teldevan.qdd.object.bean;

/**
 * Event marker for service maintenance; it carries no data.
 */
public class ServiceMaintainBean {
}
