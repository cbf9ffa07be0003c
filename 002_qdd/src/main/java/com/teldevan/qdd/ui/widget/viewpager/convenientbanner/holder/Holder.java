package com.teldevan.qdd.ui.widget.viewpager.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * ViewHolder 这个接口可以实现很多类型
 */

public interface Holder<T> {

    /**
     * 创建View
     *
     * @return
     */
    View createView(Context context);

    /**
     * 绑定数据
     *
     * @param context
     * @param position
     * @param data
     */
    void UpdateUI(Context context, int position, T data);
}
