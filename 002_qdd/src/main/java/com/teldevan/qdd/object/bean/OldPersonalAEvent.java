/*
 * Declares an empty class with no fields, methods or state.
 */
package com.teldevan.qdd.object.bean;

public class OldPersonalAEvent {
}
