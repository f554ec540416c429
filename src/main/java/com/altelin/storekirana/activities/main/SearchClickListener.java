/*
 * Runs a search from SearchActivity's search button. It filters the product adapter with the typed
 * text, shows either the empty message or the list, and starts SearchProgressTask to flash the
 * progress bar.
 */
package com.altelin.storekirana.activities.main;

import android.view.View;
import android.widget.Toast;

class SearchClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchClickListener(SearchActivity activityReference) {
		activity = activityReference;
	}

	@Override
	public void onClick(View v) {

		activity.submittedQuery = activity.searchEditText.getText().toString();
		// An empty field shows the toast. Whitespace-only text such as "   " has length 3 and
		// passes here, then trims to empty below and is ignored without any message.
		if (activity.searchEditText.getText().toString().length() > 0) {

			if (!activity.submittedQuery.trim().equals("")) {
				// filter returns false when nothing matches, and then the empty text replaces the
				// list.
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
					"Search Keyword must not be empty !", Toast.LENGTH_SHORT)
					.show();
		}

	}
}
