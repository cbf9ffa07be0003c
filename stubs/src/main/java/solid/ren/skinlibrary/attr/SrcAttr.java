/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): skinnable image of an ImageView. */
package solid.ren.skinlibrary.attr;

import android.view.View;
import android.widget.ImageView;

import solid.ren.skinlibrary.attr.base.SkinAttr;
import solid.ren.skinlibrary.loader.SkinManager;

public class SrcAttr extends SkinAttr {
    @Override
    protected void applySkin(View view) {
        if (view instanceof ImageView && isDrawable()) {
            ((ImageView) view).setImageDrawable(SkinManager.getInstance().getDrawable(attrValueRefId));
        }
    }
}
