/*
 * Runs a keyword product search for GlobalSearch. doInBackground posts the keyword on a worker
 * thread and stores the raw reply in owner.searchResponse. onPostExecute parses the product array,
 * refills owner.products and passes the list to owner.showResults. GlobalSearchItemClickListener
 * later indexes that same list by row position.
 */
package com.altelin.storekirana.activities.main;

import android.os.AsyncTask;
import android.view.View;

import com.altelin.storekirana.activities.loader.HttpPostClient;
import com.altelin.storekirana.activities.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class SearchProductsTask extends AsyncTask<Object, String, String> {

    final GlobalSearch owner;

    SearchProductsTask(GlobalSearch owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Object... param) {
        return requestSearch(param);
    }

    /**
     * param[0] must be a String keyword; a non-String argument throws ClassCastException.
     */
    protected String requestSearch(Object... param) {
        owner.keyword = (String) param[0];
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("keyword", owner.keyword));

        owner.url = "http://www.shop.example/mob/productList.php";
        owner.searchResponse = new HttpPostClient().post(owner.url, params);
        return owner.searchResponse;
    }

    @Override
    protected void onPostExecute(String result) {
        handleSearchResponse(result);
    }

    protected void handleSearchResponse(String result) {

        super.onPostExecute(result);
        try {
            JSONObject responseJson = new JSONObject(result);
            JSONObject storeJson = responseJson.getJSONObject("Store Kirana");
            JSONArray jsonArray = storeJson.getJSONArray("Product");

            // The list is cleared only after the reply has parsed as far as the array, so a
            // malformed reply leaves the previous results in place. An empty array empties the
            // list. If a product fails partway through, the list stays partly filled and
            // showResults is not called.
            owner.products.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject singleProduct = jsonArray.getJSONObject(i);
                owner.products.add(owner.parseProduct(new Product(), singleProduct));
            }

            owner.showResults(owner.products);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This sits outside the try block, so the bar is hidden even when parsing fails.
        owner.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.progressBar.setVisibility(View.VISIBLE);
    }
}
