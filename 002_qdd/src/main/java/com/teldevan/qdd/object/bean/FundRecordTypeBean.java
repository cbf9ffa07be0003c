package com.teldevan.qdd.object.bean;

/**
 * Element type of FundRecordData.codeList, which no caller reads.
 */
public class FundRecordTypeBean {
}
