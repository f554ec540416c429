/*
 * Picks an image cache directory, "LazyList" on mounted external storage or else the app cache
 * directory, and creates it if absent.
 */
package com.altelin.storekirana.activities.imageloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache
{

    private File cacheDir;
    String lastKey;

    public FileCache(Context context)
    {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "LazyList");
        }
        else
        {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists())
        {
            cacheDir.mkdirs();
        }
    }

    public File getFile(String url)
    {
        // Files are named by the URL's hash code, which may be negative, such as "-12345"; URLs
        // with equal hashes share a file, and the file is not created here.
        lastKey = String.valueOf(url.hashCode());
        File f = new File(cacheDir, lastKey);
        return f;
    }

}
