/*
 * Fetches server product data for the cart's items in the background and attaches it to the cart
 * activity's items. onPreExecute shows the progress bar and disables checkout. doInBackground
 * posts the product id string. onPostExecute matches returned products to cart items by id, then
 * installs a CartAdapter and recomputes totals. State flows through CartActivity fields
 * (productIds, url, response, currentProductId), which this task overwrites.
 */
package com.altelin.storekirana.activities.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.CartAdapter;
import com.altelin.storekirana.activities.loader.HttpPostClient;
import com.altelin.storekirana.activities.model.CartItem;
import com.altelin.storekirana.activities.model.Product;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class CartProductTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final CartActivity activity;

    CartProductTask(CartActivity activity) {
        this.activity = activity;
    }

    protected String fetchProduct(Object... args) {
        // The first execute argument must be a String of product ids. It is sent as the productsid
        // form field.
        activity.productIds = (String) args[0];
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("productsid", activity.productIds));
        activity.url = "http://www.grocery-shop.example/mob/productList.php";
        // Runs on the worker thread. The reply is stored on the activity as well as passed on to
        // onPostExecute.
        activity.response = new HttpPostClient().post(activity.url, params);
        return activity.response;
    }

    protected void showProducts(String response) {
        super.onPostExecute(response);
        try {
            // The reply must be an object holding a "Store Kirana" object with a "Product" array.
            // A missing key or non-JSON text throws into the catch below.
            JSONArray productsArray = (new JSONObject(response)).getJSONObject("Store Kirana").getJSONArray("Product");
            CartItem cartItem = null;
            // For each cart item, scans the product array for the first products_id equal to the
            // item's id, ignoring case. An item with no match keeps its previous product.
            for (int i = 0; i < activity.cartItems.size(); i++) {
                cartItem = (CartItem) activity.cartItems.get(i);
                activity.currentProductId = cartItem.getProductId();
                for (int j = 0; j < productsArray.length(); j++) {
                    JSONObject productJson = productsArray.getJSONObject(j);
                    if (productJson.getString("products_id").equalsIgnoreCase(activity.currentProductId)) {
                        ((CartItem) activity.cartItems.get(i)).setProduct(activity.parseProduct(new Product(), productJson));
                        activity.progressBar.setVisibility(View.GONE);
                        activity.checkoutButton.setEnabled(true);
                        activity.checkoutButton.setBackgroundResource(R.color.button_enable_color);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Failures only log and toast. The code after the catch still runs, so the list and
            // totals are rebuilt either way.
            Log.e("GetProductFromServer", "" + e.getMessage());
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
        // Re-enables checkout whatever happened above, undoing the disabling done in onPreExecute.
        activity.progressBar.setVisibility(View.GONE);
        activity.checkoutButton.setEnabled(true);
        activity.checkoutButton.setBackgroundResource(R.color.button_enable_color);
        // A new adapter is built over the same cartItems list on each run, and updateTotals then
        // recomputes from that list.
        CartAdapter cartAdapter = new CartAdapter(activity.cartItems, activity);
        activity.cartList.setAdapter(cartAdapter);
        activity.updateTotals(activity.cartItems);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object... objs) {
        return fetchProduct(objs);
    }

    @Override
    protected void onPostExecute(Object response) {
        showProducts((String) response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Checkout stays disabled until showProducts runs, so the cart cannot be checked out while
        // product data is loading.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.checkoutButton.setEnabled(false);
        activity.checkoutButton.setBackgroundResource(R.color.button_disable_color);
    }
}
