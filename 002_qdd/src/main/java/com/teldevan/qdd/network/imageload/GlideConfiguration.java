/*
 * Glide module that adjusts the builder Glide uses to create its instance. It takes the default
 * memory cache and bitmap pool sizes, enlarges both by 20 percent, prefers ARGB_8888 decoding and
 * puts the disk cache in external cache storage. registerComponents adds nothing, so the default
 * model loaders stay in place.
 */
package com.teldevan.qdd.network.imageload;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        // MemorySizeCalculator derives both defaults from the device; for example, a default cache
        // of 10,000,000 bytes becomes 12,000,000, and the int cast drops any fraction.
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();

        // Set memory cache size
        builder.setMemoryCache(new LruResourceCache((int) (defaultMemoryCacheSize * 1.2)));
        // Set bitmap pool size
        builder.setBitmapPool(new LruBitmapPool((int) (defaultBitmapPoolSize * 1.2)));
        //set bitmap mode
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        //set Glide disk cache size (250 MB)
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, 262144000));
    }

    /**
     * Left empty, so Glide keeps its built-in loaders for strings, URIs, files and resource ids.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
        // register ModelLoaders here.
    }


}
