package com.altelin.storekirana.activities.adapter;

import android.view.View;

import com.altelin.storekirana.activities.model.ProductSelection;

class ProductIncrementListener implements android.view.View.OnClickListener{
    final ProductAdapter adapter;

    ProductIncrementListener(ProductAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.lastPosition = Integer.valueOf(String.valueOf(v.getTag()));
        Integer quantity = Integer.valueOf(((ProductSelection) adapter.productSelections.get(adapter.lastPosition)).getSelectedValue());
        ((ProductSelection) adapter.productSelections.get(adapter.lastPosition)).setSelectedValue(String.valueOf(1 + quantity.intValue()));
        adapter.notifyDataSetChanged();
    }
}
