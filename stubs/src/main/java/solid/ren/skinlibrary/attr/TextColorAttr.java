/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): skinnable text color. */
package solid.ren.skinlibrary.attr;

import android.view.View;
import android.widget.TextView;

import solid.ren.skinlibrary.attr.base.SkinAttr;
import solid.ren.skinlibrary.loader.SkinManager;

public class TextColorAttr extends SkinAttr {
    @Override
    protected void applySkin(View view) {
        if (view instanceof TextView && isColor()) {
            ((TextView) view).setTextColor(SkinManager.getInstance().getColorStateList(attrValueRefId));
        }
    }
}
