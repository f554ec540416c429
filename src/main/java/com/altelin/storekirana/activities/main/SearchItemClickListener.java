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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Product p = (Product) activity.products.get(arg2);
		ApiUrls.selectedId = Integer.valueOf(p.getProductId());
		ApiUrls.lastQuery = p.getName();
		activity.startActivity(new Intent(activity, ProductDetailsActivity.class));
	}
}
