/*
 * Fetches product details for the cart's product ids on a background thread, then on the UI thread
 * attaches each matching product to its cart item. After that it builds the comma-separated
 * product id, quantity and attribute id strings used by the order, shows the items in the list and
 * has the activity compute the totals. The task reads and writes fields of the host
 * CheckOutActivity directly, including the shipping fee and the free-shipping threshold taken from
 * the response.
 */
package com.altelin.storekirana.activities.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.CheckoutAdapter;
import com.altelin.storekirana.activities.model.CartItem;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.loader.HttpPostClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class CheckOutProductsTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final CheckOutActivity activity;

    CheckOutProductsTask(CheckOutActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * params[0] is the product id list, sent as productsid; the raw response is also kept on the
     * activity.
     */
    protected String fetchCartProducts(Object... params) {
        String productIds = (String) params[0];
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("productsid", productIds));
        this.activity.url = "http://www.shop.example/mob/productList.php";
        this.activity.response = new HttpPostClient().post(this.activity.url, nameValuePairs);
        return this.activity.response;
    }

    /**
     * Runs on the UI thread with the response text; any parse failure shows a toast and returns
     * before the id strings, list or totals are built.
     */
    protected void showCartProducts(String response) {
        super.onPostExecute(response);
        try {
            this.activity.progressBar.setVisibility(View.GONE);
            JSONObject responseObject = new JSONObject(response);
            JSONArray productsArray = responseObject.getJSONObject("Store Kirana").getJSONArray("Product");
            // Shipping fee and free-shipping threshold come from the same top-level object as the
            // products and are stored on the activity before the totals are computed below.
            this.activity.shippingFee = responseObject.getJSONObject("Store Kirana").getDouble("Shipping_Charge");
            this.activity.freeShippingThreshold = responseObject.getJSONObject("Store Kirana").getDouble("Freeshipping_Amount");
            // Each cart item is matched to the first product whose products_id equals its id,
            // ignoring case; an item with no match keeps whatever product it already had.
            for(int i = 0; i < this.activity.cartItems.size(); ++i) {
                this.activity.currentProductId = ((CartItem) this.activity.cartItems.get(i)).getProductId();
                for(int j = 0; j < productsArray.length(); ++j) {
                    JSONObject productObj = productsArray.getJSONObject(j);
                    if(productObj.getString("products_id").equalsIgnoreCase(this.activity.currentProductId)) {
                        Product product = this.activity.parseProduct(new Product(), productObj);
                        ((CartItem) this.activity.cartItems.get(i)).setProduct(product);
                        break;
                    }
                }
            }
        }
        catch(Exception exception) {
            Log.e("Exception : ", "Exception :", exception);
            Toast.makeText(this.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            return;
        }

        // comma-separated product ids, quantities and attribute ids of the cart
        this.activity.productIds = "";
        this.activity.quantities = "";
        this.activity.attributeIds = "";
        for(int i = 0; i < this.activity.cartItems.size(); ++i) {
            this.activity.productIds = this.activity.productIds + ((CartItem) this.activity.cartItems.get(i)).getProductId() + ",";
            this.activity.quantities += ((CartItem) this.activity.cartItems.get(i)).getQuantity() + ",";
            this.activity.attributeIds += ((CartItem) this.activity.cartItems.get(i)).getAttributeId() + ",";
        }
        // Each value is appended with a trailing comma, then the last comma is trimmed, e.g. ids
        // 12 and 15 give "12,15," and then "12,15"; an empty cart leaves all three strings empty.
        if(this.activity.productIds.endsWith(",")) {
            this.activity.productIds = this.activity.productIds.substring(0, this.activity.productIds.length() - 1);
        }
        if(this.activity.quantities.endsWith(",")) {
            this.activity.quantities = this.activity.quantities.substring(0, this.activity.quantities.length() - 1);
        }
        if(this.activity.attributeIds.endsWith(",")) {
            this.activity.attributeIds = this.activity.attributeIds.substring(0, this.activity.attributeIds.length() - 1);
        }
        CheckoutAdapter adapter = new CheckoutAdapter(this.activity.cartItems, this.activity);
        this.activity.itemsListView.setAdapter(adapter);
        // Runs only after the products have been attached to the cart items above.
        this.activity.calculateTotals(this.activity.cartItems);
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The execute arguments are passed straight through; only params[0] is read.
        return fetchCartProducts(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showCartProducts((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setTitle("Getting Cart !");
        this.progressDialog.setMessage(this.activity.getString(R.string.kindly_wait));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The activity's progress bar is shown here and hidden once parsing starts in
        // showCartProducts.
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
