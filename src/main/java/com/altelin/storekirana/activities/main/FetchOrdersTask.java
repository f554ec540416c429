/*
 * Loads the customer's order history for ViewPendingOrders. The credentials are posted on a
 * background thread; on the UI thread each order in the response becomes an OptionValue shown in
 * the list, or an empty-state text appears when there are none. The task stores the credentials,
 * URL, response and order list on the host activity, and the activity also handles list item
 * clicks.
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
import com.altelin.storekirana.activities.model.OptionValue;
import com.altelin.storekirana.activities.loader.HttpPostClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchOrdersTask extends AsyncTask {
    final ViewPendingOrders activity;
    ProgressDialog progressDialog = null;

    FetchOrdersTask(ViewPendingOrders activity) {
        super();
        this.activity = activity;
    }

    /**
     * params must be customer id, email and password in that order; they are copied onto the
     * activity before the post.
     */
    protected String fetchOrders(String... params) {
        this.activity.customerIdText = params[0];
        this.activity.email = params[1];
        this.activity.password = params[2];
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("customer_id", this.activity.customerIdText));
        nameValuePairs.add(new BasicNameValuePair("email_address", this.activity.email));
        nameValuePairs.add(new BasicNameValuePair("password", this.activity.password));
        this.activity.url = "http://www.shop.example/mob/vieworders.php";
        // logs customer_id and email_address only
        Log.e("nameValuePairList", nameValuePairs.subList(0, 2) + "");
        this.activity.response = new HttpPostClient().post(this.activity.url, nameValuePairs);
        return this.activity.response;
    }

    protected void showOrders(String response) {
        super.onPostExecute(response);
        // Dialog and progress bar are hidden here only while the dialog is still up; the branches
        // below hide the bar again either way.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.activity.progressBar.setVisibility(View.GONE);
        }
        // The list is replaced before parsing, so after a failed parse it is empty.
        this.activity.pendingOrders = new ArrayList();
        try {
            JSONArray ordersArray = new JSONObject(response).getJSONObject("Store Kirana").getJSONArray("Orders");
            ListView listView = (ListView) this.activity.findViewById(R.id.view_pending_order_ListView);
            if(ordersArray.length() > 0) {
                int index;
                for(index = 0; index < ordersArray.length(); ++index) {
                    JSONObject orderObject = ordersArray.getJSONObject(index);
                    // OptionValue fields hold order data: id the order id, name the purchase date,
                    // value the order total, price the status name and prefix the product count.
                    OptionValue order = new OptionValue();
                    order.setId(orderObject.getInt("orders_id"));
                    order.setName(orderObject.getString("date_purchased"));
                    order.setValue(orderObject.getString("order_total"));
                    order.setPrice(orderObject.getString("orders_status_name"));
                    order.setPrefix(orderObject.getString("products_count"));
                    this.activity.pendingOrders.add(order);
                    this.activity.progressBar.setVisibility(View.GONE);
                }
                OrderAdapter adapter = new OrderAdapter(this.activity, R.layout.view_order_list_view_item, this.activity.pendingOrders);
                // The activity itself handles taps on list items.
                listView.setOnItemClickListener(this.activity);
                listView.setAdapter(adapter);
                this.activity.progressBar.setVisibility(View.GONE);
            }
            else {
                // With zero orders, the empty-state text is made visible and set as the list's
                // empty view.
                TextView textView = (TextView) this.activity.findViewById(R.id.empty_pendingOrder_TextView);
                this.activity.progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                listView.setEmptyView(textView);
            }
        }
        catch(JSONException exception) {
            // A malformed response, a missing key or a non-numeric orders_id lands here; no
            // adapter is set, so the list keeps whatever it showed before.
            Log.e("View Order", "" + exception.getMessage());
            Toast.makeText(this.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the task to be started with a String array; the array is passed through
        // as is.
        return fetchOrders((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showOrders((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setTitle("Fetching Order History");
        this.progressDialog.setMessage(this.activity.getString(R.string.kindly_wait));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog stays up until showOrders dismisses it.
        this.progressDialog.show();
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
