package com.altelin.storekirana.activities.imageloader;

import android.graphics.Bitmap;

import com.altelin.storekirana.activities.R;

class DisplayTask implements Runnable {
final ImageLoader outer;
Bitmap bitmap;
PhotoToLoad photo;
public DisplayTask(final ImageLoader imageLoader,Bitmap bitmap,PhotoToLoad photoToLoad){
    outer = imageLoader;
    this.bitmap = bitmap;
    this.photo = photoToLoad;
}
        @Override
        public void run()
        {
           if(outer.isImageViewReused(photo)) return;
            if(bitmap!=null)
                photo.imageView.setImageBitmap(bitmap);
            else
                photo.imageView.setImageResource(R.drawable.image_loading);
           
        }

};
