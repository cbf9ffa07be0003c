/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): one skinnable attribute of a view. */
package solid.ren.skinlibrary.attr.base;

import android.view.View;

public abstract class SkinAttr {
    /** Attribute name, e.g. "background". */
    public String attrName;
    /** The app's resource the attribute refers to. */
    public int attrValueRefId;
    /** Its resource type, e.g. "color" or "drawable". */
    public String attrValueTypeName;

    public void apply(View view) {
        applySkin(view);
    }

    public boolean isDrawable() {
        return "drawable".equals(attrValueTypeName) || "mipmap".equals(attrValueTypeName);
    }

    public boolean isColor() {
        return "color".equals(attrValueTypeName);
    }

    /** Sets the attribute on view from the current skin. */
    protected abstract void applySkin(View view);
}
