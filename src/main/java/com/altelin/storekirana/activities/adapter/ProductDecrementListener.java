/*
 * Lowers the quantity of the tapped product row by one, down to a minimum of 1.
 */
package com.altelin.storekirana.activities.adapter;

import android.view.View;
import android.widget.Toast;


class ProductDecrementListener implements android.view.View.OnClickListener{
    final ProductAdapter adapter;

    ProductDecrementListener(ProductAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.lastPosition = Integer.valueOf(String.valueOf(v.getTag()));
        adapter.quantity = Integer.valueOf(adapter.productSelections.get(adapter.lastPosition).getQuantity());
        // E.g. a quantity of 3 becomes 2 and the list is redrawn; at 1 it stays 1 and a toast
        // explains the limit.
        if (adapter.quantity.intValue() > 1)
        {
            adapter.productSelections.get(adapter.lastPosition).setQuantity(String.valueOf(-1 + adapter.quantity.intValue()));
            adapter.notifyDataSetChanged();
        } else
        {
            Toast.makeText(adapter.context, "Minimum Quantity must be 1 !", Toast.LENGTH_SHORT).show();
        }
    }
}
