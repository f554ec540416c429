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

    protected String fetchCartProducts(Object... productIds) {
        String productsId = (String) productIds[0];
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair("productsid", productsId));
        this.activity.tempString1 = "http://www.shop.example/mob/productList.php";
        this.activity.tempString2 = new HttpPostClient().post(this.activity.tempString1, nameValuePairs);
        return this.activity.tempString2;
    }

    protected void showCartProducts(String response) {
        super.onPostExecute(response);
        try {
            this.activity.progressBar.setVisibility(View.GONE);
            JSONObject responseObject = new JSONObject(response);
            JSONArray productsArray = responseObject.getJSONObject("Store Kirana").getJSONArray("Product");
            this.activity.shippingFee = responseObject.getJSONObject("Store Kirana").getDouble("Shipping_Charge");
            this.activity.freeShippingThreshold = responseObject.getJSONObject("Store Kirana").getDouble("Freeshipping_Amount");
            for(int i = 0; i < this.activity.cartItems.size(); ++i) {
                this.activity.tempString3 = ((CartItem) this.activity.cartItems.get(i)).getProductId();
                for(int j = 0; j < productsArray.length(); ++j) {
                    JSONObject productObj = productsArray.getJSONObject(j);
                    if(productObj.getString("products_id").equalsIgnoreCase(this.activity.tempString3)) {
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
        this.activity.tempString4 = "";
        this.activity.tempString5 = "";
        this.activity.tempString6 = "";
        for(int i = 0; i < this.activity.cartItems.size(); ++i) {
            this.activity.tempString4 = this.activity.tempString4 + ((CartItem) this.activity.cartItems.get(i)).getProductId() + ",";
            this.activity.tempString5 += ((CartItem) this.activity.cartItems.get(i)).getQuantity() + ",";
            this.activity.tempString6 += ((CartItem) this.activity.cartItems.get(i)).getAttributeId() + ",";
        }
        if(this.activity.tempString4.endsWith(",")) {
            this.activity.tempString4 = this.activity.tempString4.substring(0, this.activity.tempString4.length() - 1);
        }
        if(this.activity.tempString5.endsWith(",")) {
            this.activity.tempString5 = this.activity.tempString5.substring(0, this.activity.tempString5.length() - 1);
        }
        if(this.activity.tempString6.endsWith(",")) {
            this.activity.tempString6 = this.activity.tempString6.substring(0, this.activity.tempString6.length() - 1);
        }
        CheckoutAdapter adapter = new CheckoutAdapter(this.activity.cartItems, this.activity);
        this.activity.itemsListView.setAdapter(adapter);
        this.activity.calculateTotals(this.activity.cartItems);
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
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
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
