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
    final ViewPendingOrders orders;
    ProgressDialog progressDialog = null;

    FetchOrdersTask(ViewPendingOrders orders) {
        super();
        this.orders = orders;
    }

    protected String fetchOrders(String... params) {
        this.orders.customerIdText = params[0];
        this.orders.email = params[1];
        this.orders.password = params[2];
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("customer_id", this.orders.customerIdText));
        nameValuePairs.add(new BasicNameValuePair("email_address", this.orders.email));
        nameValuePairs.add(new BasicNameValuePair("password", this.orders.password));
        this.orders.url = "http://www.shop.example/mob/vieworders.php";
        // logs customer_id and email_address only
        Log.e("nameValuePairList", nameValuePairs.subList(0, 2) + "");
        this.orders.response = new HttpPostClient().post(this.orders.url, nameValuePairs);
        return this.orders.response;
    }

    protected void showOrders(String response) {
        super.onPostExecute(response);
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.orders.progressBar.setVisibility(View.GONE);
        }
        this.orders.pendingOrders = new ArrayList();
        try {
            JSONArray ordersArray = new JSONObject(response).getJSONObject("Store Kirana").getJSONArray("Orders");
            ListView listView = (ListView) this.orders.findViewById(R.id.view_pending_order_ListView);
            if(ordersArray.length() > 0) {
                int index;
                for(index = 0; index < ordersArray.length(); ++index) {
                    JSONObject orderObject = ordersArray.getJSONObject(index);
                    OptionValue order = new OptionValue();
                    order.setId(orderObject.getInt("orders_id"));
                    order.setName(orderObject.getString("date_purchased"));
                    order.setValue(orderObject.getString("order_total"));
                    order.setPrice(orderObject.getString("orders_status_name"));
                    order.setPrefix(orderObject.getString("products_count"));
                    this.orders.pendingOrders.add(order);
                    this.orders.progressBar.setVisibility(View.GONE);
                }
                OrderAdapter adapter = new OrderAdapter(this.orders, R.layout.view_order_list_view_item, this.orders.pendingOrders);
                listView.setOnItemClickListener(this.orders);
                listView.setAdapter(adapter);
                this.orders.progressBar.setVisibility(View.GONE);
            }
            else {
                TextView textView = (TextView) this.orders.findViewById(R.id.empty_pendingOrder_TextView);
                this.orders.progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                listView.setEmptyView(textView);
                this.orders.progressBar.setVisibility(View.GONE);
            }
        }
        catch(JSONException exception) {
            Log.e("View Order", "" + exception.getMessage());
            Toast.makeText(this.orders, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchOrders((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showOrders((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.orders);
        this.progressDialog.setTitle("Fetching Order History");
        this.progressDialog.setMessage(this.orders.getString(R.string.kindly_wait));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.show();
        this.orders.progressBar.setVisibility(View.VISIBLE);
    }
}
