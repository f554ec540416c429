/*
 * Background job that skips views already rebound, fetches the bitmap, caches it in memory, then
 * posts a DisplayTask to the handler.
 */
package com.altelin.storekirana.activities.imageloader;

import android.graphics.Bitmap;

class PhotosLoader implements Runnable
{
    final ImageLoader loader;
    PhotoToLoad photo;

    PhotosLoader(ImageLoader imageLoader, PhotoToLoad photoToLoad)
    {
        this.loader=imageLoader;
        photo=photoToLoad;
    }

    @Override
    public void run()
    {
        try
        {
            if (loader.isImageViewReused(photo))
                return;
            Bitmap bmp = loader.fetchBitmap(photo.url);
            // Cached even if the view moved on, so a later request hits memory; bmp is null after
            // a failed fetch.
            loader.memoryCache.put(photo.url, bmp);
            if (loader.isImageViewReused(photo))
                return;

            DisplayTask displayTask = new DisplayTask(loader,bmp,photo);
            loader.handler.post(displayTask);
        }
        catch (Throwable ex)
        {
            // Failures are only printed; the view keeps its placeholder.
            ex.printStackTrace();
        }
    }
}
