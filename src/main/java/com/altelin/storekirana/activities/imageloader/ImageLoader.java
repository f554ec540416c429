/*
 * Loads images into ImageViews from URLs using a memory cache, a disk cache and a five-thread
 * download pool. displayImage records which URL each view currently wants, then either shows a
 * bitmap from memory or shows a placeholder and queues a PhotosLoader job. That job reads the file
 * cache or downloads, stores the result in memory and posts a DisplayTask through the handler.
 * Both steps call isImageViewReused, so a view rebound to another URL meanwhile never receives the
 * old image.
 */
package com.altelin.storekirana.activities.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.altelin.storekirana.activities.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader
{
    MemoryCache memoryCache = new MemoryCache();
    Handler handler;
    final int placeholderResId = R.drawable.image_loading;
    FileCache fileCache;
    ExecutorService executor;
    private Map imageViewUrls;
    String lastUrl;

    public ImageLoader(Context context)
    {
        // Weak keys drop entries once views are collected; the map is synchronized because pool
        // threads read it while the UI thread writes.
        imageViewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        // Bound to the constructing thread's Looper, so display tasks run there.
        handler = new Handler();
        fileCache = new FileCache(context);
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * On a disk-cache miss the image is written to the cache file first and then decoded from it,
     * so results are always downsampled.
     */
    Bitmap fetchBitmap(String url)
    {
        File file = fileCache.getFile(url);
        Bitmap bitmap = decodeFile(file);
        if (bitmap != null)
        {
            return bitmap;
        }

        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();

            OutputStream os = new FileOutputStream(file);
            StreamUtils.copyStream(is, os);
            os.close();
            conn.disconnect();
            bitmap = decodeFile(file);

        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            // A partly written file would otherwise be decoded as a cache hit later.
            file.delete();
            if (ex instanceof OutOfMemoryError)
            {
                this.memoryCache.clear();
            }
            return null;
        }

        return bitmap;
    }

    private Bitmap decodeFile(File f)
    {
        
        try
        {
            BitmapFactory.Options options;
            FileInputStream stream;
            Bitmap bmp = null;
            
           // decode image size
            try
            {
            int scale = 1;
            options = new BitmapFactory.Options();
            // The first pass reads only dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            stream = new FileInputStream(f);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = options.outWidth;
            int height_tmp = options.outHeight;
            int REQUIRED_SIZE = 70;

           
            // Halves while both halves stay at least 70: 1000x800 goes to 500x400, 250x200, then
            // 125x100, stopping at scale 8. An unreadable file reports -1 sizes and keeps scale 1.
            while (true)
            {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            // decode with inSampleSize
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            
            stream = new FileInputStream(f);

            bmp = BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            }
            catch (FileNotFoundException e){}
            
            return bmp;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;


    }

    private void queuePhoto(String url, ImageView imageView)
    {
        PhotoToLoad p = new PhotoToLoad(this, url, imageView);
        executor.submit(new PhotosLoader(this, p));
    }

    public void displayImage(String url, ImageView imageView)
    {
        // Recorded before anything else, so any older pending load for this view now counts as
        // reused.
        imageViewUrls.put(imageView, url);
        Bitmap bitmap = this.memoryCache.get(url);

        if (bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
        }
        else
        {
            queuePhoto(url, imageView);
            imageView.setImageResource(placeholderResId);
        }
    }

    /**
     * True when the view now maps to another URL or to nothing; a view moved from URL A to B makes
     * A's task stop.
     */
    boolean isImageViewReused(PhotoToLoad photoToLoad)
    {
        String lastUrl = (String) imageViewUrls.get(photoToLoad.imageView);
        if (lastUrl == null || !lastUrl.equals(photoToLoad.url))
        {
            return true;
        }
        return false;
    }

}
