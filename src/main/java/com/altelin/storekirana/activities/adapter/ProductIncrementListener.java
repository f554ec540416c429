/*
 * Raises the quantity of the tapped product row by one and redraws the list.
 */
package com.altelin.storekirana.activities.adapter;

import android.view.View;


class ProductIncrementListener implements android.view.View.OnClickListener{
    final ProductAdapter adapter;

    ProductIncrementListener(ProductAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.lastPosition = Integer.valueOf(String.valueOf(v.getTag()));
        // The quantity is kept as text in the row's ProductSelection, so it is parsed, raised
        // (e.g. "4" to "5") and written back as text; there is no upper limit.
        Integer quantity = Integer.valueOf(adapter.productSelections.get(adapter.lastPosition).getQuantity());
        adapter.productSelections.get(adapter.lastPosition).setQuantity(String.valueOf(1 + quantity.intValue()));
        adapter.notifyDataSetChanged();
    }
}
