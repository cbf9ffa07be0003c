/*
 * Empty class whose instances hold no data and differ only by identity.
 */
package com.teldevan.qdd.object.bean;

public class PersonalGuidanceEvent {
}
