/*
 * Forwards clicks on the search screen's wish list control to SearchActivity.wishListCall with the
 * clicked view.
 */
package com.altelin.storekirana.activities.main;

import android.view.View;

class SearchWishListClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchWishListClickListener(SearchActivity activityReference) {
		activity = activityReference;
	}

	@Override
	public void onClick(View v) {
		activity.wishListCall(v);
	}
}
