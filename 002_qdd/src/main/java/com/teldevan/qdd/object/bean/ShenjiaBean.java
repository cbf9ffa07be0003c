package com.teldevan.qdd.object.bean;

/**
 * Element type of CaculateShenjiaResponse, which nothing uses; no field is read.
 */
public class ShenjiaBean {
}
