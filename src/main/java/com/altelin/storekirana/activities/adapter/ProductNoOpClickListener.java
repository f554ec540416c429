package com.altelin.storekirana.activities.adapter;

import android.view.View;

class ProductNoOpClickListener implements android.view.View.OnClickListener{
    final ProductAdapter adapter;

    ProductNoOpClickListener(ProductAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
    }
}
