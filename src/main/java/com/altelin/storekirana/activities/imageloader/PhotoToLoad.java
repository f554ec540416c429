/*
 * Pairs a requested URL with its ImageView so reuse checks can compare them later.
 */
package com.altelin.storekirana.activities.imageloader;

import android.widget.ImageView;

class PhotoToLoad
{
    public String url;
    public ImageView imageView;
    final ImageLoader loader;
    public PhotoToLoad(ImageLoader imageLoader,String photoUrl, ImageView photoView)
    {
        loader=imageLoader;
        url=photoUrl; 
        imageView=photoView;
    }
}
