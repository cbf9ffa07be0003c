/*
 * Factory that returns a new holder; Holder here is a type variable, not the Holder interface.
 */
package com.teldevan.qdd.ui.widget.viewpager.convenientbanner.holder;

/**
 * Holder创建的工厂，需传递一个实现了Holderable接口的类，用于创建Holder实例对象
 */

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
