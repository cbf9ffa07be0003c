/*
 * Skin attribute that, when a skin is applied, gives a TextView a new top icon looked up from the
 * skin resources by the attribute's reference id. Other view types and non-drawable values are
 * left unchanged.
 */
package com.teldevan.qdd.object.skin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import solid.ren.skinlibrary.attr.base.SkinAttr;
import solid.ren.skinlibrary.utils.SkinResourcesUtils;

public class TabHostTextViewAttr extends SkinAttr {
    @Override
    protected void applySkin(View view) {
        if (view instanceof TextView) {

            if (isDrawable()) {
                TextView mTvView = (TextView) view;
                Drawable drawable = SkinResourcesUtils
                        .getDrawable(attrValueRefId);
                // Passing null for left, right and bottom removes any icons on those sides, and
                // the icon takes the drawable's own size.
                mTvView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null); //设置顶部图标
            }

        }

    }
}
