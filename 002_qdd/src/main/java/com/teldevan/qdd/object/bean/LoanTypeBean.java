package com.teldevan.qdd.object.bean;

/**
 * The loan category logo of a recommended loan; nothing reads its fields.
 */
public class LoanTypeBean {
}
