package com.altelin.storekirana.activities.imageloader;

import android.widget.ImageView;

class PhotoToLoad
{
    public String url;
    public ImageView imageView;
    final ImageLoader loader;
    public PhotoToLoad(ImageLoader imageLoader,String u, ImageView i)
    {
        loader=imageLoader;
        url=u; 
        imageView=i;
    }
}
