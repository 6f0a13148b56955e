/*
 * Backs Volley's ImageLoader with one static LruCache keyed by URL, so every instance reads,
 * writes and clears the same bitmaps.
 */
package com.netease.deals.widget;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley的内存图片缓存，所有实例共用一个LruCache（最大内存的1/8）
 */
public class LruImageCache implements ImageLoader.ImageCache {
    /**
     * The budget is in bytes, to match sizeOf: a 64 MB maximum heap gives 8 MB.
     */
    private static final LruCache<String, Bitmap> mMemoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Counts pixel bytes per bitmap, so entries are evicted once their summed size
                    // passes the budget.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };

    @Override
    public Bitmap getBitmap(String url) {
        return mMemoryCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mMemoryCache.put(url, bitmap);
    }

    /**
     * 清空内存中的图片缓存
     */
    public void clear() {
        mMemoryCache.evictAll();
    }
}
