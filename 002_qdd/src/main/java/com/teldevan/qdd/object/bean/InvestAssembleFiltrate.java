/*
 * Declares an empty class with no fields or methods.
 */
package com.teldevan.qdd.object.bean;

public class InvestAssembleFiltrate {
}
