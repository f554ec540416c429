/*
 * Opens ImageActivity for a tapped product image, passing the view's tag as the "url" extra; the
 * tag must be a String or the cast fails.
 */
package com.altelin.storekirana.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.altelin.storekirana.activities.main.ImageActivity;

class ProductNoOpClickListener implements android.view.View.OnClickListener{
    final ProductAdapter adapter;

    ProductNoOpClickListener(ProductAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.context.startActivity(new Intent(adapter.context, ImageActivity.class).putExtra("url", (String) v.getTag()));
    }
}
