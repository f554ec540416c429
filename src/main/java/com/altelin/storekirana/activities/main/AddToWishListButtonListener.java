/*
 * On each tap, saves the current product to the wish list through the product details activity and
 * confirms with a short toast. No input is checked first.
 */
package com.altelin.storekirana.activities.main;

import android.view.View;
import android.widget.Toast;

class AddToWishListButtonListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    AddToWishListButtonListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveWishlistEntry();
        Toast.makeText(activity.getApplicationContext(), "Added to WishList", Toast.LENGTH_SHORT).show();
    }
}
