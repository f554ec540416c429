/*
 * Fetches an order's detail record for OrderDetailFragment and fills the summary views and history
 * list. The request is built as in OrderDetailFetchTask, from the email, password and customer id
 * saved at login plus the activity's ordersId. On a reply with msg 1, each OrderDetail entry sets
 * the subtotal, shipping, total, address, shipping method and payment method texts and applies
 * typefaces. It also adds one Order per order_history entry to fragment.items, and bindAdapter
 * then shows that list. It relies on onCreateView having bound every view and set ordersId before
 * execute.
 */
package com.altelin.storekirana.activities.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.loader.HttpPostClient;
import com.altelin.storekirana.activities.model.Order;

import java.util.ArrayList;

import org.json.JSONObject;

class OrderSummaryTask extends AsyncTask {
    /**
     * Shown in onPreExecute and dismissed when the reply arrives.
     */
    ProgressDialog progressDialog = null;
    final OrderDetailFragment fragment;

    OrderSummaryTask(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    protected String fetchOrderSummary(Object... args) {
        // Read on the worker thread. The defaults "nothing" and 0 are sent when nothing was saved
        // at login.
        SharedPreferences prefs = fragment.activity.getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE);
        fragment.activity.email = prefs.getString("customer_email_address", "nothing");
        fragment.activity.password = prefs.getString("password", "nothing");
        fragment.activity.customerId = "" + prefs.getInt("customer_id", 0);
        // Only email and password are passed through Uri.encode. The two ids are appended as they
        // are.
        fragment.activity.url = "http://www.grocery-shop.example/mob/orderdetail.php?email_address=" + Uri.encode(fragment.activity.email) + "&password=" + Uri.encode(fragment.activity.password) + "&customer_id=" + fragment.activity.customerId + "&order_id=" + fragment.activity.ordersId;
        fragment.activity.response = new HttpPostClient().post(fragment.activity.url, new ArrayList());
        return fragment.activity.response;
    }

    protected void showOrderSummary(String response) {
        super.onPostExecute(response);
        Double shippingCharge;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // The progress bar is hidden here only if the dialog was still showing. The loop below
            // hides it again on success.
            fragment.activity.progressBar.setVisibility(View.GONE);
        }
        try {
            fragment.activity.orderJson = new JSONObject(response);
            if (fragment.activity.orderJson.getInt("msg") == 1) {
                fragment.activity.orderDetailsJson = fragment.activity.orderJson.getJSONArray("OrderDetail");
                // A fresh list is made for each reply, and history rows from every detail entry
                // are appended to it.
                fragment.items = new ArrayList();
                // When OrderDetail has several entries, each later one overwrites the texts set by
                // the earlier ones, so the screen shows the last entry's values.
                for (int i = 0; i < fragment.activity.orderDetailsJson.length(); i++) {
                    fragment.activity.orderDetailJson = fragment.activity.orderDetailsJson.getJSONObject(i);
                    fragment.activity.progressBar.setVisibility(View.GONE);
                    // total_count is read by position: index 0 is the subtotal, 1 the shipping
                    // charge and 2 the total, each taken from its "text" field. Fewer than three
                    // entries throw.
                    fragment.totalCount = fragment.activity.orderDetailJson.getJSONArray("total_count");
                    fragment.activity.subtotalView.setText(" " + fragment.totalCount.getJSONObject(0).getString("text"));
                    // The shipping text must be a plain number. "40" becomes 40.0 and is shown as
                    // "40.0", while text such as "Rs 40" throws NumberFormatException and stops
                    // parsing here.
                    shippingCharge = Double.valueOf(fragment.totalCount.getJSONObject(1).getString("text"));
                    fragment.activity.shippingView.setText(shippingCharge.toString());
                    fragment.activity.totalView.setText(" " + fragment.totalCount.getJSONObject(2).getString("text"));
                    // delivery_address holds HTML, so Html.fromHtml turns tags such as <br> into
                    // line breaks.
                    fragment.activity.deliveryAddressView.setText(Html.fromHtml(fragment.activity.orderDetailJson.getString("delivery_address")));
                    fragment.activity.shippingMethodView.setText(fragment.activity.orderDetailJson.getString("shipping_method"));
                    fragment.activity.paymentMethodView.setText(fragment.activity.orderDetailJson.getString("payment_method"));
                    fragment.orderHistory = fragment.activity.orderDetailJson.getJSONArray("order_history");
                    // The amount fields and rupee labels get fontAwesomeTypeface. The address and
                    // method texts get openSansTypeface.
                    fragment.activity.subtotalView.setTypeface(fragment.activity.fontAwesomeTypeface);
                    fragment.activity.subtotalRupee.setTypeface(fragment.activity.fontAwesomeTypeface);
                    fragment.activity.shippingRupee.setTypeface(fragment.activity.fontAwesomeTypeface);
                    fragment.activity.totalRupee.setTypeface(fragment.activity.fontAwesomeTypeface);
                    fragment.activity.shippingView.setTypeface(fragment.activity.fontAwesomeTypeface);
                    fragment.activity.totalView.setTypeface(fragment.activity.fontAwesomeTypeface);
                    fragment.activity.deliveryAddressView.setTypeface(fragment.activity.openSansTypeface);
                    fragment.activity.shippingMethodView.setTypeface(fragment.activity.openSansTypeface);
                    fragment.activity.paymentMethodView.setTypeface(fragment.activity.openSansTypeface);
                    fragment.activity.progressBar.setVisibility(View.GONE);
                    for (int j = 0; j < fragment.orderHistory.length(); j++) {
                        JSONObject orderHistory = fragment.orderHistory.getJSONObject(j);
                        // Each Order takes date_added, then status_name.
                        fragment.items.add(new Order(orderHistory.getString("date_added"), orderHistory.getString("status_name")));
                        fragment.activity.progressBar.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception exception) {
            // Errors are only logged. items keeps any rows already added, and bindAdapter still
            // runs.
            Log.e("OderDetails on Post ", exception.getMessage());
        }
        // Shows nothing if the failure happened before items was created.
        fragment.bindAdapter();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchOrderSummary(params);
    }

    @Override
    protected void onPostExecute(Object response) {
        showOrderSummary((String) response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(fragment.activity);
        progressDialog.setTitle("Getting Orders !");
        progressDialog.setMessage(fragment.getString(R.string.kindly_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        fragment.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
