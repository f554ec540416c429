/*
 * Fetches one product by id for ProductDetailsActivity and hands the parsed result to it.
 * onPreExecute shows a titled spinner dialog. doInBackground stores the id on the activity and
 * posts it as productsid. onPostExecute parses the first product from the reply, lets the activity
 * build and display it, then dismisses the dialog.
 */
package com.altelin.storekirana.activities.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.loader.HttpPostClient;
import com.altelin.storekirana.activities.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class ProductDetailsLoader extends AsyncTask {

	private ProgressDialog progressDialog;
	final ProductDetailsActivity activity;

	ProductDetailsLoader(ProductDetailsActivity activityReference) {
		activity = activityReference;
	}

	/**
	 * Takes the product id as params[0] and casts only that element to String, so separate
	 * arguments to execute work here.
	 */
	protected String loadProduct(Object[] params) {
		activity.productId = (String) params[0];

		List<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();

		nameValuePairList.add(new BasicNameValuePair(
				"productsid",
				activity.productId));

		activity.url = "http://www.shop.example/mob/productList.php";

		activity.response = new HttpPostClient().post(
				activity.url, nameValuePairList);

		return activity.response;
	}

	protected void parseProductResponse(String productDetailsServerReturn) {
		JSONObject product;
		super.onPostExecute(productDetailsServerReturn);
		try {
			// Expects {"Store Kirana":{"Product":[{...}]}} and uses only the first array entry. An
			// empty array, a missing key or an unparsable body throws and is reported by the toast
			// below.
			product = new JSONObject(productDetailsServerReturn)
					.getJSONObject("Store Kirana")
					.getJSONArray("Product")
					.getJSONObject(0);

			// parseProduct fills the fresh Product from the JSON object, and the result is kept on
			// the activity before showSearchResult displays it.
			activity.searchedProduct = activity.parseProduct(new Product(), product);

			activity.showSearchResult();
		} catch (Exception e) {
			Log.e("Get Product Server onPost", "" + e.getMessage());
			Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
		}
		// Placed after the try so the dialog closes on success and on failure alike.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadProduct(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		parseProductResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("Getting Product !");
		progressDialog.setMessage(activity
				.getString(R.string.kindly_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
}
