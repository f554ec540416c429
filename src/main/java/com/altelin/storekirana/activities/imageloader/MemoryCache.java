package com.altelin.storekirana.activities.imageloader;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps already loaded, by URL, shared by the UI thread and the loader threads.
 */
public class MemoryCache
{

    private Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

    public synchronized Bitmap get(String url)
    {
        return cache.get(url);
    }

    public synchronized void put(String url, Bitmap bitmap)
    {
        cache.put(url, bitmap);
    }

    public synchronized void clear()
    {
        cache.clear();
    }
}
