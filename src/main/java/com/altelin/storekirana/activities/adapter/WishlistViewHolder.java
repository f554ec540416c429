/*
 * Holds the views of one wishlist row; WishlistAdapter stores it in the row's tag and reuses it
 * when that row view is recycled.
 */
package com.altelin.storekirana.activities.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class WishlistViewHolder{
    final WishlistAdapter adapter;

    WishlistViewHolder(WishlistAdapter adapter){
        this.adapter=adapter;
    }

    ImageView image;
    LinearLayout detailsLayout;
    TextView nameView;
    TextView detailsView;
    TextView wishlistDeleteView;
    TextView addToCartView;
}
