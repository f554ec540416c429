/*
 * Fetches product details for the wish list's product ids and attaches each one to its matching
 * wish-list line, then shows the lines in the list. It posts the ids on a background thread and
 * parses the reply on the UI thread. The id list, URL and response are stored on the host
 * WishListActivity.
 */
package com.altelin.storekirana.activities.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.WishlistAdapter;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductLine;
import com.altelin.storekirana.activities.loader.HttpPostClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class WishListProductsTask extends AsyncTask {
    private ProgressDialog progressDialog;
    final WishListActivity activity;

    WishListProductsTask(WishListActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * productIds[0] is the id string; it is kept on the activity as productIdList and sent as
     * productsid.
     */
    protected String fetchProducts(Object... productIds) {
        this.activity.productIdList = (String) productIds[0];
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("productsid", this.activity.productIdList));
        this.activity.url = "http://www.shop.example/mob/productList.php";
        this.activity.response = new HttpPostClient().post(this.activity.url, nameValuePairs);
        return this.activity.response;
    }

    protected void showProducts(String response) {
        super.onPostExecute(response);
        JSONObject productObject;
        int productIndex;
        int itemIndex;
        try {
            JSONArray productsArray = new JSONObject(response).getJSONObject("Store Kirana").getJSONArray("Product");
            // Each line's key is its product id; the first product whose products_id matches it,
            // ignoring case, is parsed and attached, and lines with no match are left as they
            // were.
            for(itemIndex = 0; itemIndex < this.activity.wishListItems.size(); ++itemIndex) {
                this.activity.currentProductId = ((ProductLine) this.activity.wishListItems.get(itemIndex)).getKey();
                this.activity.progressBar.setVisibility(View.GONE);
                for(productIndex = 0; productIndex < productsArray.length(); ++productIndex) {
                    productObject = productsArray.getJSONObject(productIndex);
                    if(productObject.getString("products_id").equalsIgnoreCase(this.activity.currentProductId)) {
                        Product product = this.activity.parseProduct(new Product(), productObject);
                        ((ProductLine) this.activity.wishListItems.get(itemIndex)).setProduct(product);
                        this.activity.progressBar.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
        catch(Exception exception) {
            // A failure does not return early: the adapter below is still set, so lines filled
            // before the error still show.
            Log.e("WishList.getProduct.onPost", "" + exception.getMessage());
            Toast.makeText(this.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }

        // A new adapter is set for every result, whether parsing succeeded or failed.
        WishlistAdapter adapter = new WishlistAdapter(this.activity.wishListItems, this.activity);
        this.activity.wishListView.setAdapter(adapter);
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchProducts(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showProducts((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setTitle("Fetching WishList Details");
        this.progressDialog.setMessage(this.activity.getString(R.string.kindly_wait));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog stays up until showProducts dismisses it.
        this.progressDialog.show();
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
