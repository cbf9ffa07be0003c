/*
 * Empty class with no fields or methods; only its type exists.
 */
package com.teldevan.qdd.object.bean;

public class LockPattern {
}
