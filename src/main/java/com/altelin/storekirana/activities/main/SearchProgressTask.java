/*
 * Shows SearchActivity's progress bar, waits 700 ms on a background thread, then hides it again;
 * nothing is loaded, so it only gives visible feedback after a search. An interrupted sleep is
 * printed and still returns null, so the bar is hidden either way.
 */
package com.altelin.storekirana.activities.main;

import android.os.AsyncTask;
import android.view.View;

class SearchProgressTask extends AsyncTask {
	final SearchActivity activity;

	SearchProgressTask(SearchActivity activityReference) {
		activity = activityReference;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			Thread.sleep(700);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
