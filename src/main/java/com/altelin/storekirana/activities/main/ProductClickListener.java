package com.altelin.storekirana.activities.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * Attached to the stored product list in onCreateView; item taps do nothing.
 */
class ProductClickListener implements AdapterView.OnItemClickListener {
	final ProductListFragment fragment;

	ProductClickListener(ProductListFragment fragFwd) {
		fragment = fragFwd;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
	}
}
