package com.teldevan.qdd.object.response.dataresult;

/**
 * The data of the IP look-up (IPRequest); nothing reads its fields.
 */
public class IPData {
}
