/*
 * Opens the product details screen for the tapped row of a product list fragment. It passes the
 * product id and name through static ApiUrls fields rather than intent extras.
 */
package com.altelin.storekirana.activities.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.model.Product;

class ProductListItemClickListener implements AdapterView.OnItemClickListener {
    final ProductListFragment fragment;

    ProductListItemClickListener(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the fragment's products list directly, so that list must be in the
        // same order as the adapter's rows.
        Product p = (Product) this.fragment.products.get(position);
        // The product id must be an integer string, or Integer.valueOf throws
        // NumberFormatException.
        ApiUrls.selectedId = Integer.valueOf(p.getProductId());
        ApiUrls.selectedName = p.getName();
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), ProductDetailsActivity.class));
    }
}
