/*
 * Declares an empty class; instances carry no data beyond their type.
 */
package com.teldevan.qdd.object.bean;

public class PersonalDialog {
}
