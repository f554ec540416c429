/*
 * Applies a coupon code at checkout. onPreExecute shows the progress bar and disables the apply
 * button. doInBackground posts the code, customer id and product ids on a worker thread.
 * onPostExecute then parses the JSON reply on the UI thread, computes the discount and refreshes
 * the payable amount. All results are written into fields of the owning CheckOutFragment and its
 * checkOutActivity. Callers must pass three Strings to execute, in this order: coupon code,
 * customer id, product ids.
 */
package com.altelin.storekirana.activities.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.loader.HttpPostClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class CouponApplyTask extends AsyncTask<Object, String, String> {

    final CheckOutFragment owner;
    private ProgressDialog progressDialog;

    CouponApplyTask(CheckOutFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Object... param) {
        return requestCoupon(param);
    }

    /**
     * Copies the arguments into the fragment's fields on the worker thread. Fewer than three
     * arguments throws ArrayIndexOutOfBoundsException, and a non-String argument throws
     * ClassCastException. No views are touched here because this does not run on the UI thread.
     */
    protected String requestCoupon(Object... param) {
        owner.couponCode = (String) param[0];
        owner.customerId = (String) param[1];
        owner.productsId = (String) param[2];

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("couponcode", owner.couponCode));
        params.add(new BasicNameValuePair("customer_id", owner.customerId));
        params.add(new BasicNameValuePair("productsid", owner.productsId));

        owner.checkOutActivity.url = "http://www.shop.example/mob/checkcoupon.php";
        // The raw reply is kept on the activity as well as being returned, so it stays readable
        // after the task finishes.
        owner.checkOutActivity.response = new HttpPostClient().post(owner.checkOutActivity.url, params);
        return owner.checkOutActivity.response;
    }

    @Override
    protected void onPostExecute(String result) {
        handleCouponResponse(result);
    }

    /**
     * Runs on the UI thread. It expects an object named "Store Kirana" holding a status, plus type
     * and amount or a message. A null or malformed reply, or a missing key, throws into the catch
     * block at the end.
     */
    protected void handleCouponResponse(String result) {

        super.onPostExecute(result);
        try {
            owner.checkOutActivity.progressBar.setVisibility(View.INVISIBLE);

            JSONObject responseJson = new JSONObject(result);
            JSONObject storeJson = responseJson.getJSONObject("Store Kirana");
            String couponStatus = storeJson.getString("status");
            // The status arrives as text. Non-numeric text throws NumberFormatException, which is
            // handled by the catch block.
            int status = Integer.valueOf(couponStatus);
            if (status == 1) {
                String type = storeJson.getString("type");
                Double amount = Double.parseDouble(storeJson.getString("amount"));
                // Parsing the view's current text can throw NumberFormatException. That sends
                // control to the catch block before any discount is applied.
                owner.checkOutActivity.couponAmount = Double.valueOf(owner.finalCouponCodeView.getText().toString());
                // For a percentage coupon the discount is that share of the subtotal: an amount of
                // 10 on a subtotal of 500 gives 10 × 0.01 × 500 = 50. A "Rs." coupon is a flat
                // amount. Any other type leaves couponDiscount at its previous value.
                if (type.equals("%")) {
                    owner.couponDiscount = amount * 0.01 * owner.checkOutActivity.subtotal;
                } else if (type.equals("Rs.")) {
                    owner.couponDiscount = amount * 1d;
                }
                owner.finalCouponCodeView.setText(owner.checkOutActivity.priceFormat.format(owner.couponDiscount));
                owner.checkOutActivity.couponAmount = owner.couponDiscount;

                // The grandTotal check further down reads the activity's value after this call.
                owner.updateAmountPayable(owner.checkOutActivity.shipping, owner.checkOutActivity.subtotal, owner.checkOutActivity.couponAmount);
                // Locks both the field and the button so the same coupon cannot be applied again
                // while couponUsed is 1.
                owner.couponCodeEditText.setEnabled(false);

                owner.couponApplyButton.setEnabled(false);
                owner.couponApplyButton.setBackgroundResource(R.color.button_disable_color);
                Toast.makeText(owner.checkOutActivity, "Your Coupon Code applied successfully.", Toast.LENGTH_SHORT).show();
                owner.checkOutActivity.couponUsed = 1;
            } else {
                // On rejection the button is re-enabled so the user can try another code. The
                // server's own message is shown in the alert.
                String couponMsg = storeJson.getString("message");
                owner.couponApplyButton.setEnabled(true);
                owner.couponApplyButton.setBackgroundResource(R.color.button_enable_color);
                owner.checkOutActivity.couponUsed = 0;

                AlertDialog alertDialog = new AlertDialog.Builder(owner.checkOutActivity).create();
                alertDialog.setTitle("Coupon Code Unsuccessful");
                alertDialog.setMessage(couponMsg);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new CouponMessageDismissListener(this));
                alertDialog.show();
            }


            // Undo the coupon when the balance would go negative.
            if (owner.checkOutActivity.grandTotal < 0.00) {
                // Withdraws the discount by zeroing couponAmount and recomputing the payable
                // amount, then shows owner.couponErrorMessage.
                owner.couponApplyButton.setEnabled(true);
                owner.couponApplyButton.setBackgroundResource(R.color.button_enable_color);
                owner.checkOutActivity.couponUsed = 0;
                owner.checkOutActivity.couponAmount = 0.00;

                owner.updateAmountPayable(owner.checkOutActivity.shipping, owner.checkOutActivity.subtotal, owner.checkOutActivity.couponAmount);

                AlertDialog alertDialog = new AlertDialog.Builder(owner.checkOutActivity).create();
                alertDialog.setTitle("Coupon Code Unsuccessful");
                alertDialog.setMessage(owner.couponErrorMessage);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new CouponErrorDismissListener(this));
                alertDialog.show();
            }
        } catch (Exception e) {
            // Re-enables the button so a failed request can be retried.
            Log.e("Exception", "catch-gtecoupncode", e);
            owner.couponApplyButton.setEnabled(true);
            owner.couponApplyButton.setBackgroundResource(R.color.button_enable_color);
            Toast.makeText(owner.checkOutActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(owner.checkOutActivity);
        progressDialog.setTitle("Confirming Order");
        progressDialog.setMessage(owner.getString(R.string.kindly_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // Disabling the button before the request starts stops repeated taps from launching a
        // second request while one is in flight.
        owner.checkOutActivity.progressBar.setVisibility(View.VISIBLE);
        owner.couponApplyButton.setEnabled(false);
        owner.couponApplyButton.setBackgroundResource(R.color.button_disable_color);
    }
}
