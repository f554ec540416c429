/*
 * Applies a finished download to its ImageView on the loader's handler thread, showing the loading
 * drawable when the bitmap is null.
 */
package com.altelin.storekirana.activities.imageloader;

import android.graphics.Bitmap;

import com.altelin.storekirana.activities.R;

class DisplayTask implements Runnable {
final ImageLoader loader;
Bitmap bitmap;
PhotoToLoad photo;
public DisplayTask(final ImageLoader imageLoader,Bitmap bitmap,PhotoToLoad photoToLoad){
    loader = imageLoader;
    this.bitmap = bitmap;
    this.photo = photoToLoad;
}
        @Override
        public void run()
        {
           // Checked again because the view may be rebound between posting and running.
           if(loader.isImageViewReused(photo)) return;
            if(bitmap!=null)
                photo.imageView.setImageBitmap(bitmap);
            else
                photo.imageView.setImageResource(R.drawable.image_loading);
           
        }

};
