/*
 * Loads a customer's order history for ViewCompletedOrders and fills its list view. doInBackground
 * stores the customer id, email and password on the activity and posts them with a fixed status
 * filter. onPostExecute parses the Orders array into OptionValue records kept in the activity's
 * completedOrders and binds them through OrderAdapter. An empty array switches to the empty-state
 * text, and JSON errors end with a toast.
 */
package com.altelin.storekirana.activities.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.OrderAdapter;
import com.altelin.storekirana.activities.loader.HttpPostClient;
import com.altelin.storekirana.activities.model.OptionValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ViewOrdersTask extends AsyncTask {
	ProgressDialog progressDialog = null;
	final ViewCompletedOrders viewOrdersActivity;

	ViewOrdersTask(ViewCompletedOrders activityReference) {
		viewOrdersActivity = activityReference;
	}

	/**
	 * Takes three strings: customer id, email, password. The status pair is always "1" and is not
	 * taken from params.
	 */
	protected String fetchOrders(String[] params) {
		viewOrdersActivity.customerIdText = params[0];
		viewOrdersActivity.emailAddress = params[1];
		viewOrdersActivity.password = params[2];

		List<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();

		nameValuePairList.add(new BasicNameValuePair(
				"customer_id",
				viewOrdersActivity.customerIdText));
		nameValuePairList.add(new BasicNameValuePair(
				"email_address",
				viewOrdersActivity.emailAddress));
		nameValuePairList.add(new BasicNameValuePair(
				"password", viewOrdersActivity.password));
		nameValuePairList.add(new BasicNameValuePair(
				"status", "1"));
		viewOrdersActivity.url = "http://www.shop.example/mob/vieworders.php";
		viewOrdersActivity.response = new HttpPostClient()
				.post(viewOrdersActivity.url, nameValuePairList);

		return viewOrdersActivity.response;
	}

	/**
	 * Runs on the UI thread and expects {"Store Kirana":{"Orders":[...]}} with one object per
	 * order.
	 */
	protected void showOrders(String response) {
		JSONArray orderArray;
		JSONObject orderJson;
		OptionValue order;
		super.onPostExecute(response);
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		// The list is replaced before parsing, so earlier entries are dropped even when parsing
		// then fails.
		viewOrdersActivity.completedOrders = new ArrayList<OptionValue>();
		try {
			orderArray = new JSONObject(response)
					.getJSONObject("Store Kirana")
					.getJSONArray("Orders");
			ListView listView = (ListView) viewOrdersActivity
					.findViewById(R.id.view_order_ListView);
			if (orderArray.length() > 0) {

				for (int index = 0; index < orderArray.length(); index++) {
					orderJson = orderArray.getJSONObject(index);
					// OptionValue's generic fields are reused for order data: name holds the
					// purchase date, value the total, price the status name and prefix the product
					// count.
					order = new OptionValue();
					// orders_id must be an integer. A missing key in any entry aborts the loop
					// into the catch; entries added before it stay in completedOrders but are
					// never bound to the list.
					order.setId(orderJson
							.getInt("orders_id"));
					order.setName(orderJson
							.getString("date_purchased"));
					order.setValue(orderJson
							.getString("order_total"));
					order.setPrice(orderJson
							.getString("orders_status_name"));
					order.setPrefix(orderJson
							.getString("products_count"));
					viewOrdersActivity.completedOrders.add(order);
				}

				OrderAdapter orderAdapter = new OrderAdapter(
						viewOrdersActivity, R.layout.view_order_list_view_item,
						viewOrdersActivity.completedOrders);
				// The activity itself handles row clicks, so it must implement
				// AdapterView.OnItemClickListener.
				listView.setOnItemClickListener(viewOrdersActivity);
				listView.setAdapter(orderAdapter);
				viewOrdersActivity.progressBar.setVisibility(View.GONE);
			} else {
				// With zero orders, empty_TextView is shown and registered as the list's empty
				// view.
				TextView emptyText = (TextView) viewOrdersActivity
						.findViewById(R.id.empty_TextView);
				viewOrdersActivity.progressBar.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
				listView.setEmptyView(emptyText);
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, and the progress bar is hidden on that path as
			// well.
			Log.e("View Order", e.getMessage());
			viewOrdersActivity.progressBar.setVisibility(View.GONE);
			Toast.makeText(viewOrdersActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// As in the other tasks, execute must receive a String[] array itself for this cast to
		// succeed.
		return fetchOrders((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {

		showOrders((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created and configured here and showOrders dismisses it if it is showing;
		// the activity's progress bar is what is made visible.
		progressDialog = new ProgressDialog(viewOrdersActivity);
		progressDialog.setTitle("Fetching Order History");
		progressDialog.setMessage(viewOrdersActivity
				.getString(R.string.kindly_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		viewOrdersActivity.progressBar.setVisibility(View.VISIBLE);

	}
}
