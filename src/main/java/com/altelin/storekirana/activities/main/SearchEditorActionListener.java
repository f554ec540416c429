/*
 * Runs the same search as SearchClickListener when the keyboard's search action is pressed in
 * SearchActivity's text field.
 */
package com.altelin.storekirana.activities.main;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activityReference) {
		activity = activityReference;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other editor actions, such as done or next, fall through to the return below without
		// searching.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {

			activity.submittedQuery = activity.searchEditText.getText()
					.toString();
			if (activity.searchEditText.getText().toString().length() > 0) {

				// Whitespace-only text passes the length check but stops here without a toast.
				if (!activity.submittedQuery.trim().equals("")) {
					if (!activity.productAdapter
							.filter(activity.submittedQuery)) {
						activity.emptyViewText.setVisibility(View.VISIBLE);
						activity.productListView.setVisibility(View.GONE);
					} else {
						activity.emptyViewText.setVisibility(View.GONE);
						activity.productListView.setVisibility(View.VISIBLE);
					}

					new SearchProgressTask(activity).execute();
				}
			} else {
				Toast.makeText(activity,
						"Search Keyword must not be empty !",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Returning false reports the action as not consumed, even after a search, so the default
		// editor handling still runs.
		return false;
	}
}
