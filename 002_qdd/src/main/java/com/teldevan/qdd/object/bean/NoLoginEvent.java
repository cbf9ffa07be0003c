/*
 * Empty class without fields or methods; instances differ only by type.
 */
package com.teldevan.qdd.object.bean;

public class NoLoginEvent {
}
