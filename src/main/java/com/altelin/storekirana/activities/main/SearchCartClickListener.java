/*
 * Forwards clicks on the search screen's cart control to SearchActivity.cartCall, passing the
 * clicked view.
 */
package com.altelin.storekirana.activities.main;

import android.view.View;

class SearchCartClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchCartClickListener(SearchActivity activityReference) {
		activity = activityReference;
	}

	@Override
	public void onClick(View v) {
		activity.cartCall(v);
	}
}
