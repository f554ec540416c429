/*
 * Fetches the store data the same way the product loader does, posting to owner.url in the
 * background and reading the body into owner.builder, but delivers the text to the splash screen's
 * parseStoreData. Before the request starts, onPreExecute opens an indeterminate progress dialog
 * on the splash activity and hides it at once. That same dialog object is passed on with the text,
 * and this class dismisses it only when the fetch throws.
 */
package com.altelin.storekirana.activities.loader;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class SplashLoadTask extends AsyncTask {
	private ProgressDialog dialog;
	final UrlLoader owner;

	public SplashLoadTask(UrlLoader owner) {
		this.owner = owner;
	}

	protected String fetchContent(Object... params) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(owner.url);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			owner.stream = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					owner.stream, "iso-8859-1"), 8);
			owner.builder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				owner.builder.append(line + "\n");
			}
			owner.stream.close();

		} catch (Exception e) {
			// onPreExecute, which AsyncTask runs before doInBackground, has already assigned the
			// dialog when this catch block runs.
			dialog.dismiss();
			e.printStackTrace();
		}
		return null;
	}

	protected void showResult(String result) {
		owner.splash.parseStoreData(String.valueOf(owner.builder), dialog, owner.key);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchContent(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created hidden and handed to the splash screen with the result.
		dialog = ProgressDialog.show(owner.splash, "Store Kirana",
				"Loading Products...", true);
		dialog.hide();
	}
}
