/*
 * Opens the product details screen for a tapped search result. The row position indexes
 * owner.products. The chosen product's id and name are passed through static fields on ApiUrls,
 * while the intent itself carries only a Search flag set to true.
 */
package com.altelin.storekirana.activities.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.model.Product;

class GlobalSearchItemClickListener implements AdapterView.OnItemClickListener {

    final GlobalSearch owner;

    GlobalSearchItemClickListener(GlobalSearch owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Product p = (Product) owner.products.get(position);
        ApiUrls.selectedId = Integer.valueOf(p.getProductId());
        ApiUrls.selectedName = p.getName();
        owner.startActivity(new Intent(owner, ProductDetailsActivity.class).putExtra("Search", true));
    }
}
