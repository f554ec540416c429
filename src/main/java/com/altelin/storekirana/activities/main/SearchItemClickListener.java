/*
 * Opens ProductDetailsActivity for a tapped search result, passing its id and name through static
 * fields on ApiUrls instead of Intent extras.
 */
package com.altelin.storekirana.activities.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.model.Product;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchItemClickListener(SearchActivity activityReference) {
		activity = activityReference;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.products directly, so that list must stay in the same order as
		// the rows the list view shows.
		Product p = (Product) activity.products.get(position);
		// Both static fields are written before startActivity, so the new activity can read them
		// when it starts.
		ApiUrls.selectedId = Integer.valueOf(p.getProductId());
		ApiUrls.selectedName = p.getName();
		activity.startActivity(new Intent(activity, ProductDetailsActivity.class));
	}
}
