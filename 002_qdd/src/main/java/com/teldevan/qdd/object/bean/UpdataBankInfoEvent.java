/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.teldevan.qdd.object.bean;

public class UpdataBankInfoEvent
{
}
