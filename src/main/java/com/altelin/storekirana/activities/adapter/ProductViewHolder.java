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
    TextView originalPriceView;
    TextView quantityView;
    TextView priceView;
    TextView stockView;
    TextView unitView;
    TextView totalView;
    TextView discountView;
    Spinner variantSpinner;
}
