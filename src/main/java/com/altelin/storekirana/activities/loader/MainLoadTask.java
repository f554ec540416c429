/*
 * Posts a request with no body to the owning UrlLoader's url on a background thread and reads the
 * response text into owner.builder. Back on the UI thread, it hands that text and owner.key to the
 * fragment's parseProducts. doInBackground always returns null, so the body reaches the UI only
 * through the loader's fields. This works because AsyncTask runs onPostExecute only after
 * doInBackground has finished.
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

public class MainLoadTask extends AsyncTask {
	private ProgressDialog dialog;
	final UrlLoader owner;

	public MainLoadTask(UrlLoader owner) {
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
			// readLine strips line endings, so each line gets a newline appended again; a body of
			// "a\r\nb" is stored as "a\nb\n".
			while ((line = reader.readLine()) != null) {
				owner.builder.append(line + "\n");
			}
			owner.stream.close();

		} catch (Exception e) {
			if (dialog != null)
				dialog.dismiss();
			e.printStackTrace();
		}
		return null;
	}

	protected void showResult(String result) {
		// If the request fails before owner.builder is created, String.valueOf turns the null
		// builder into the text "null".
		owner.productListFragment.parseProducts(String.valueOf(owner.builder), dialog, owner.key);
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
	}
}
