/*
 * Back button handler for SearchActivity: it closes the activity and hides the soft keyboard.
 */
package com.altelin.storekirana.activities.main;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchBackClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchBackClickListener(SearchActivity activityReference) {
		activity = activityReference;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the clicked view's window token. finish() only schedules the close, so the view is
		// still attached when the keyboard is hidden.
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
