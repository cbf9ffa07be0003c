/*
 * Empty class whose instances carry no fields, so only the type matters.
 */
package com.teldevan.qdd.object.bean;

public class RechargeSucceedEvent {
}
