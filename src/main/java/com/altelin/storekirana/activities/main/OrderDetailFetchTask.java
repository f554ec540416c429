/*
 * Loads the products of one order for OrderDetailActivity. doInBackground reads the email,
 * password and customer id saved at login and requests the order detail endpoint with them and the
 * activity's ordersId as query parameters. onPostExecute parses the reply into a fresh list of
 * OrderProduct objects and then calls populateProductList whether or not parsing succeeded. The
 * progress dialog and progress bar shown in onPreExecute are cleared once the response arrives.
 */
package com.altelin.storekirana.activities.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.loader.HttpPostClient;
import com.altelin.storekirana.activities.model.OrderProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderDetailFetchTask extends AsyncTask {
    ProgressDialog progressDialog = null;
    final OrderDetailActivity activity;

    OrderDetailFetchTask(OrderDetailActivity activity) {
        this.activity = activity;
    }

    protected String fetchOrderDetail(Object... args) {
        SharedPreferences prefs = activity.getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE);
        // The defaults "nothing" and 0 are sent when no login has been saved, and the server
        // decides how to answer.
        activity.email = prefs.getString("customer_email_address", "nothing");
        activity.password = prefs.getString("password", "nothing");
        activity.customerId = "" + prefs.getInt("customer_id", 0);
        // Email and password pass through Uri.encode so characters such as @ or & do not split the
        // query. Customer id and order id are appended as they are. ordersId must be set on the
        // activity before execute.
        activity.url = "http://www.grocery-shop.example/mob/orderdetail.php?email_address=" + Uri.encode(activity.email) + "&password=" + Uri.encode(activity.password) + "&customer_id=" + activity.customerId + "&order_id=" + activity.ordersId;
        // Every parameter is already in the URL, so an empty form list is posted.
        activity.response = new HttpPostClient().post(activity.url, new ArrayList());
        return activity.response;
    }

    protected void showOrderDetail(String response) {
        super.onPostExecute(response);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // The progress bar is hidden here only together with the dialog. The parsing loops
            // below hide it again.
            activity.progressBar.setVisibility(View.GONE);
        }
        try {
            activity.orderJson = new JSONObject(response);
            // Only msg equal to 1 builds products. Any other value leaves orderProducts untouched.
            if (activity.orderJson.getInt("msg") == 1) {
                activity.orderDetailsJson = activity.orderJson.getJSONArray("OrderDetail");
                activity.orderProducts = new ArrayList();
                // Products from every OrderDetail entry are flattened into one list, in order. For
                // example, entries with 2 and 3 products give 5 OrderProducts.
                for (int i = 0; i < activity.orderDetailsJson.length(); i++) {
                    activity.orderDetailJson = activity.orderDetailsJson.getJSONObject(i);
                    activity.productsInfoJson = activity.orderDetailJson.getJSONArray("products_info");
                    activity.progressBar.setVisibility(View.GONE);
                    for (int j = 0; j < activity.productsInfoJson.length(); j++) {
                        JSONObject product = activity.productsInfoJson.getJSONObject(j);
                        JSONArray attributes = product.getJSONArray("attributes");
                        ArrayList attr = new ArrayList();
                        activity.progressBar.setVisibility(View.GONE);
                        // Each attribute is taken as a plain string. An empty attributes array
                        // gives the product an empty list.
                        for (int k = 0; k < attributes.length(); k++) {
                            attr.add(attributes.getString(k));
                            activity.progressBar.setVisibility(View.GONE);
                        }
                        // Constructor order is quantity, name, attribute list, then final_price.
                        activity.orderProducts.add(new OrderProduct(product.getString("quantity"), product.getString("name"), attr, product.getString("final_price")));
                        activity.progressBar.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps the products already added, because the list is
            // filled in place.
            Log.e("Orderdetailsactivity", "Exception", e);
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
        // Called after errors too, so the list view shows whatever was parsed.
        activity.populateProductList();
    }

    @Override
    protected Object doInBackground(Object... objs) {
        return fetchOrderDetail(objs);
    }

    @Override
    protected void onPostExecute(Object response) {
        showOrderDetail((String) response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("Getting Orders !");
        progressDialog.setMessage(activity.getString(R.string.kindly_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
