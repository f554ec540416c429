/*
 * Posts the order to the server and handles the reply. onPreExecute disables the Confirm button,
 * placeOrder copies the thirteen strings built by ConfirmDialogClickListener onto the fragment and
 * posts them, and showOrderResult reads a numeric msg from the reply. On msg 1 the local cart and
 * product tables are cleared, the check-out activity finishes and the pending-orders screen opens.
 * Any other value or a parse failure re-enables the button, hides the progress bar and shows an
 * error toast.
 */
package com.altelin.storekirana.activities.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.loader.HttpPostClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class PlaceOrderTask extends AsyncTask {
    private ProgressDialog progressDialog = null;
    final CheckOutFragment fragment;

    PlaceOrderTask(CheckOutFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * orderData indexes must match the order in which ConfirmDialogClickListener fills them; each
     * value is stored on the fragment or its activity before being posted.
     */
    protected String placeOrder(Object... orderData) {
        this.fragment.email = (String) orderData[0];
        this.fragment.password = (String) orderData[1];
        this.fragment.customerId = (String) orderData[2];
        this.fragment.productsId = (String) orderData[3];
        this.fragment.quantities = (String) orderData[4];
        this.fragment.attributesId = (String) orderData[5];
        this.fragment.sendTo = (String) orderData[6];
        this.fragment.subTotal = (String) orderData[7];
        this.fragment.total = (String) orderData[8];
        this.fragment.shipCharge = (String) orderData[9];
        this.fragment.checkOutActivity.remark = (String) orderData[10];
        this.fragment.couponFlag = (String) orderData[11];
        this.fragment.couponCode = (String) orderData[12];
        List nameValuePair = new ArrayList();
        nameValuePair.add(new BasicNameValuePair("email_address", this.fragment.email));
        nameValuePair.add(new BasicNameValuePair("password", this.fragment.password));
        nameValuePair.add(new BasicNameValuePair("customer_id", this.fragment.customerId));
        nameValuePair.add(new BasicNameValuePair("productsid", this.fragment.productsId));
        nameValuePair.add(new BasicNameValuePair("quantities", this.fragment.quantities));
        nameValuePair.add(new BasicNameValuePair("attributesid", this.fragment.attributesId));
        nameValuePair.add(new BasicNameValuePair("sendto", this.fragment.sendTo));
        nameValuePair.add(new BasicNameValuePair("sub-total", this.fragment.subTotal));
        nameValuePair.add(new BasicNameValuePair("total", this.fragment.total));
        nameValuePair.add(new BasicNameValuePair("ship_charge", this.fragment.shipCharge));
        nameValuePair.add(new BasicNameValuePair("remark", this.fragment.checkOutActivity.remark));
        // Only one coupon field is sent: coupon_used with "0" when couponFlag is "0", otherwise
        // coupon_code with the code last typed in the box.
        if(this.fragment.couponFlag.equals("0")) {
            nameValuePair.add(new BasicNameValuePair("coupon_used", this.fragment.couponFlag));
        }
        else {
            nameValuePair.add(new BasicNameValuePair("coupon_code", this.fragment.couponCode));
        }
        this.fragment.checkOutActivity.url = "http://www.shop.example/mob/placeorder.php";
        this.fragment.checkOutActivity.response = new HttpPostClient().post(this.fragment.checkOutActivity.url, nameValuePair);
        return this.fragment.checkOutActivity.response;
    }

    protected void showOrderResult(String orderResult) {
        super.onPostExecute(orderResult);
        try {
            // msg arrives as a string and is parsed to an int; a non-numeric value or a missing
            // key throws and goes to the catch branch.
            int msg = Integer.valueOf(new JSONObject(orderResult).getJSONObject("Store Kirana").getString("msg")).intValue();
            if(msg == 1) {
                // The button is re-enabled in every outcome, undoing what onPreExecute did.
                this.fragment.confirmOrderButton.setEnabled(true);
                this.fragment.confirmOrderButton.setBackgroundResource(R.color.button_enable_color);
                Toast.makeText(this.fragment.checkOutActivity, "Your order is placed successfully.", Toast.LENGTH_LONG).show();
                DatabaseHelper db = new DatabaseHelper(this.fragment.checkOutActivity);
                // The local cart and product tables are cleared only after the server reports
                // success, so a failed order leaves the cart as it was.
                db.clearCart();
                db.clearProducts();
                db.close();
                this.fragment.checkOutActivity.finish();
                Intent nextIntent = new Intent(this.fragment.checkOutActivity, ViewPendingOrders.class);
                // These flags open ViewPendingOrders in a new task, clear any screens above an
                // existing instance and reuse it if it is already on top.
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.fragment.startActivity(nextIntent);
            } else {
                this.fragment.confirmOrderButton.setEnabled(true);
                this.fragment.confirmOrderButton.setBackgroundResource(R.color.button_enable_color);
                Toast.makeText(this.fragment.checkOutActivity, "Error Placing Order", Toast.LENGTH_SHORT).show();
                this.fragment.checkOutActivity.progressBar.setVisibility(View.GONE);
            }
        }
        catch(Exception exception) {
            Log.e("Exception", "ConfirmOrder", exception);
            this.fragment.confirmOrderButton.setEnabled(true);
            this.fragment.confirmOrderButton.setBackgroundResource(R.color.button_enable_color);
            this.fragment.checkOutActivity.progressBar.setVisibility(View.GONE);
            Toast.makeText(this.fragment.checkOutActivity, "Error Placing Order", Toast.LENGTH_SHORT).show();
        }
        // Dismissed after whichever branch ran.
        if(this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params are the thirteen order strings built by the confirm dialog.
        return placeOrder(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showOrderResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.fragment.checkOutActivity);
        this.progressDialog.setTitle("Confirming Order");
        this.progressDialog.setMessage(this.fragment.getString(R.string.kindly_wait));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.fragment.checkOutActivity.progressBar.setVisibility(View.VISIBLE);
        // The button stays disabled while the request runs, so it cannot be tapped again;
        // showOrderResult re-enables it.
        this.fragment.confirmOrderButton.setEnabled(false);
        this.fragment.confirmOrderButton.setBackgroundResource(R.color.button_disable_color);
    }
}
