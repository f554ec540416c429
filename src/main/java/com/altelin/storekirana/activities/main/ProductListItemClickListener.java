package com.altelin.storekirana.activities.main;

import android.view.View;
import android.widget.AdapterView;

class ProductListItemClickListener implements AdapterView.OnItemClickListener {
    final ProductListFragment parent;

    ProductListItemClickListener(ProductListFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        //no implementation required
    }
}
