/* Stand-in for the skin engine solid.ren.skinlibrary (not served by any registry): loads a skin APK and serves
   its resources by the app resource's name, falling back to the app's own. */
package solid.ren.skinlibrary.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.ISkinUpdate;
import solid.ren.skinlibrary.SkinLoaderListener;

public class SkinManager {
    private static final String TAG = "SkinManager";
    private static final String ASSET_DIR = "skin";
    private static final String PREF_SKIN = "skin_name";
    private static final SkinManager INSTANCE = new SkinManager();

    private final List<ISkinUpdate> observers = new ArrayList<>();
    private Context context;
    private Resources skinResources;
    private String skinPackage;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /** Copies the skins in assets/skin/ to the skin dir and loads the skin used last time, if any. */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        observers.clear();
        skinResources = null;
        copyAssetSkins();
        String saved = prefs().getString(PREF_SKIN, null);
        if (saved != null) {
            loadSkin(saved, null);
        }
    }

    /** Loads skinName from the skin dir; on success every attached ISkinUpdate is told. */
    public void loadSkin(String skinName, SkinLoaderListener listener) {
        // Here the skin is read and applied synchronously on the caller's thread, so listener
        // callbacks and observer updates all run before this method returns, unlike the library,
        // which loads the skin package in a background task and reports the outcome afterwards.
        if (listener != null) {
            listener.onStart();
        }
        File file = new File(context.getFilesDir(), ASSET_DIR + "/" + skinName);
        try {
            PackageInfo info = file.isFile()
                    ? context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0) : null;
            if (info == null) {
                throw new IOException("no skin package at " + file);
            }
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, file.getPath());
            Resources base = context.getResources();
            skinResources = new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
            skinPackage = info.packageName;
        } catch (Exception e) {
            Log.w(TAG, "skin not loaded: " + skinName, e);
            if (listener != null) {
                listener.onFailed(e.toString());
            }
            return;
        }
        prefs().edit().putString(PREF_SKIN, skinName).apply();
        for (ISkinUpdate observer : new ArrayList<>(observers)) {
            observer.onThemeUpdate();
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Views built before a skin was loaded are brought up to date when their screen attaches. */
    public void attach(ISkinUpdate observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
            if (isExternalSkin()) {
                observer.onThemeUpdate();
            }
        }
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }

    public boolean isExternalSkin() {
        return skinResources != null;
    }

    public int getColor(int resId) {
        int id = skinId(resId);
        return id != 0 ? skinResources.getColor(id) : context.getResources().getColor(resId);
    }

    public ColorStateList getColorStateList(int resId) {
        int id = skinId(resId);
        return id != 0 ? skinResources.getColorStateList(id) : context.getResources().getColorStateList(resId);
    }

    public Drawable getDrawable(int resId) {
        int id = skinId(resId);
        return id != 0 ? skinResources.getDrawable(id) : context.getResources().getDrawable(resId);
    }

    public int getColorPrimaryDark() {
        int id = isExternalSkin() ? skinResources.getIdentifier("colorPrimaryDark", "color", skinPackage) : 0;
        return id != 0 ? skinResources.getColor(id) : -1;
    }

    /** The id of the skin's resource with the same type and name as the app's resId, or 0. */
    private int skinId(int resId) {
        if (!isExternalSkin()) {
            return 0;
        }
        Resources res = context.getResources();
        return skinResources.getIdentifier(res.getResourceEntryName(resId), res.getResourceTypeName(resId), skinPackage);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("skin", Context.MODE_PRIVATE);
    }

    private void copyAssetSkins() {
        File dir = new File(context.getFilesDir(), ASSET_DIR);
        try {
            String[] names = context.getAssets().list(ASSET_DIR);
            if (names == null || names.length == 0 || !(dir.isDirectory() || dir.mkdirs())) {
                return;
            }
            byte[] buffer = new byte[8192];
            for (String name : names) {
                try (InputStream in = context.getAssets().open(ASSET_DIR + "/" + name);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "skins not copied", e);
        }
    }
}
