/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): skinnable background. */
package solid.ren.skinlibrary.attr;

import android.view.View;

import solid.ren.skinlibrary.attr.base.SkinAttr;
import solid.ren.skinlibrary.loader.SkinManager;

public class BackgroundAttr extends SkinAttr {
    @Override
    protected void applySkin(View view) {
        if (isColor()) {
            view.setBackgroundColor(SkinManager.getInstance().getColor(attrValueRefId));
        } else if (isDrawable()) {
            view.setBackground(SkinManager.getInstance().getDrawable(attrValueRefId));
        }
    }
}
