/*
 * Holds the views of one product row, including the quantity controls, add buttons and variant
 * spinner, so a recycled row can be refilled without new lookups.
 */
package com.altelin.storekirana.activities.adapter;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

class ProductViewHolder{
    final ProductAdapter adapter;

    ProductViewHolder(ProductAdapter adapter){
        this.adapter=adapter;
    }

    ImageView thumbnail;
    TextView nameView;
    TextView quantityView;
    TextView addToCartView;
    TextView priceView;
    TextView plusView;
    TextView unitView;
    TextView wishListView;
    TextView minusView;
    Spinner variantSpinner;
}
