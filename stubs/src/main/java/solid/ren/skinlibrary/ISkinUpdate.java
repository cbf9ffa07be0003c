/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): told when the skin changes. */
package solid.ren.skinlibrary;

public interface ISkinUpdate {
    void onThemeUpdate();
}
