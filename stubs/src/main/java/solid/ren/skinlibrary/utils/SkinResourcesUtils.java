/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): resources of the current skin. */
package solid.ren.skinlibrary.utils;

import android.graphics.drawable.Drawable;

import solid.ren.skinlibrary.loader.SkinManager;

public class SkinResourcesUtils {
    public static Drawable getDrawable(int resId) {
        return SkinManager.getInstance().getDrawable(resId);
    }

    /** The skin's color colorPrimaryDark, or -1 when no skin is loaded or the skin has none. */
    public static int getColorPrimaryDark() {
        return SkinManager.getInstance().getColorPrimaryDark();
    }
}
