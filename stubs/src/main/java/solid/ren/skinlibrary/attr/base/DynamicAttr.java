/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): an attribute registered from code. */
package solid.ren.skinlibrary.attr.base;

public class DynamicAttr {
    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }
}
