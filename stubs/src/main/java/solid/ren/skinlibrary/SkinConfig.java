/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): engine settings. */
package solid.ren.skinlibrary;

import solid.ren.skinlibrary.attr.base.AttrFactory;
import solid.ren.skinlibrary.attr.base.SkinAttr;

public class SkinConfig {
    private static boolean canChangeStatusColor;

    public static boolean isCanChangeStatusColor() {
        return canChangeStatusColor;
    }

    public static void setCanChangeStatusColor(boolean canChange) {
        canChangeStatusColor = canChange;
    }

    /** Lets views carry the attribute name attrName; each view gets a new instance of attr's class. */
    public static void addSupportAttr(String attrName, SkinAttr attr) {
        AttrFactory.register(attrName, attr);
    }
}
