/*
 * Handles taps on rows of the fragment's product list: it takes the tapped Product from the
 * fragment's products list by position, stores its id and name in static ApiUrls fields, and then
 * opens the product details screen.
 */
package com.altelin.storekirana.activities.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.model.Product;

class ProductClickListener implements AdapterView.OnItemClickListener {
	final ProductListFragment fragment;

	ProductClickListener(ProductListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Product p = (Product) fragment.products.get(position);
		// Integer.valueOf throws NumberFormatException if the product id is not numeric.
		ApiUrls.selectedId = Integer.valueOf(p.getProductId());
		ApiUrls.selectedName = p.getName();
		fragment.startActivity(new Intent(fragment.getActivity(), ProductDetailsActivity.class));
	}
}
