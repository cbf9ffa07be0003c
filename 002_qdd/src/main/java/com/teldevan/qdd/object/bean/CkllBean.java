package com.teldevan.qdd.object.bean;

/**
 * Element type of CaculateCkllResponse, which nothing uses; no field is read.
 */
public class CkllBean {
}
