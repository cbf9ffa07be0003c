/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): records the skinnable
   attributes of inflated views marked skin:enable="true" and of views registered from code, and re-applies them. */
package solid.ren.skinlibrary.loader;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import solid.ren.skinlibrary.attr.base.AttrFactory;
import solid.ren.skinlibrary.attr.base.DynamicAttr;
import solid.ren.skinlibrary.attr.base.SkinAttr;

public class SkinInflaterFactory implements LayoutInflaterFactory {
    private static final String NAMESPACE = "http://schemas.android.com/android/skin";
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private final Map<View, List<SkinAttr>> skinViews = new WeakHashMap<>();
    private AppCompatActivity activity;

    public void setAppCompatActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // AppCompat's own inflation still runs, since this factory takes its place on the inflater.
        View view = activity == null ? null : activity.getDelegate().createView(parent, name, context, attrs);
        if (!attrs.getAttributeBooleanValue(NAMESPACE, "enable", false)) {
            return view;
        }
        if (view == null) {
            view = createView(name, context, attrs);
        }
        if (view != null) {
            List<SkinAttr> found = new ArrayList<>();
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                int resId = attrs.getAttributeResourceValue(i, 0);
                SkinAttr attr = resId == 0 ? null : AttrFactory.get(attrs.getAttributeName(i), resId, context.getResources());
                if (attr != null) {
                    found.add(attr);
                }
            }
            add(view, found);
        }
        return view;
    }

    public void dynamicAddSkinEnableView(Context context, View view, List<DynamicAttr> pDAttrs) {
        List<SkinAttr> found = new ArrayList<>();
        for (DynamicAttr dynamicAttr : pDAttrs) {
            SkinAttr attr = AttrFactory.get(dynamicAttr.attrName, dynamicAttr.refResId, context.getResources());
            if (attr != null) {
                found.add(attr);
            }
        }
        add(view, found);
    }

    public void dynamicAddSkinEnableView(Context context, View view, String attrName, int attrValueResId) {
        List<DynamicAttr> attrs = new ArrayList<>();
        attrs.add(new DynamicAttr(attrName, attrValueResId));
        dynamicAddSkinEnableView(context, view, attrs);
    }

    /** Fonts are not switched by this stand-in. */
    public void dynamicAddFontEnableView(Context context, TextView textView) {
    }

    /** Re-applies every recorded view's attributes from the current skin. */
    public void applySkin() {
        for (Map.Entry<View, List<SkinAttr>> entry : new ArrayList<>(skinViews.entrySet())) {
            for (SkinAttr attr : entry.getValue()) {
                attr.apply(entry.getKey());
            }
        }
    }

    /** Records attrs for view, replacing ones of the same name, and applies them when a skin is loaded. */
    private void add(View view, List<SkinAttr> attrs) {
        if (attrs.isEmpty()) {
            return;
        }
        List<SkinAttr> current = skinViews.get(view);
        if (current == null) {
            current = new ArrayList<>();
            skinViews.put(view, current);
        }
        for (SkinAttr attr : attrs) {
            for (int i = current.size() - 1; i >= 0; i--) {
                if (current.get(i).attrName.equals(attr.attrName)) {
                    current.remove(i);
                }
            }
            current.add(attr);
            if (SkinManager.getInstance().isExternalSkin()) {
                attr.apply(view);
            }
        }
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        for (String prefix : name.indexOf('.') < 0 ? PREFIXES : new String[]{""}) {
            try {
                return (View) context.getClassLoader().loadClass(prefix + name)
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (Exception e) {
                // not in this package; try the next
            }
        }
        return null;
    }
}
