/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): makes SkinAttrs by attribute name. */
package solid.ren.skinlibrary.attr.base;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import solid.ren.skinlibrary.attr.BackgroundAttr;
import solid.ren.skinlibrary.attr.SrcAttr;
import solid.ren.skinlibrary.attr.TextColorAttr;

public class AttrFactory {
    private static final Map<String, SkinAttr> SUPPORTED = new HashMap<>();

    static {
        SUPPORTED.put("background", new BackgroundAttr());
        SUPPORTED.put("textColor", new TextColorAttr());
        SUPPORTED.put("src", new SrcAttr());
    }

    public static void register(String attrName, SkinAttr attr) {
        SUPPORTED.put(attrName, attr);
    }

    /** A new attribute for attrName referring to resId, or null when the name is not supported. */
    public static SkinAttr get(String attrName, int resId, Resources res) {
        SkinAttr prototype = SUPPORTED.get(attrName);
        if (prototype == null) {
            return null;
        }
        SkinAttr attr;
        try {
            attr = prototype.getClass().newInstance();
            attr.attrValueTypeName = res.getResourceTypeName(resId);
        } catch (Exception e) {
            return null;
        }
        attr.attrName = attrName;
        attr.attrValueRefId = resId;
        return attr;
    }
}
