/*
 * Declares the contract for building the animators to run on a given view.
 */
package com.teldevan.qdd.anim;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
	/**
	 * 为目标视图创建动画
	 * 
	 * @param view
	 * @return
	 */
	public abstract Animator[] getAnimators(View view);

}
