/*
 * Empty class with no fields or methods; instances carry only their type.
 */
package com.teldevan.qdd.object.bean;

public class InvestNormalFiltrate {
}
