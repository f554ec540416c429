/*
 * Sends an address delete request to the shop server on a background thread and reports the
 * outcome to the adapter. onPreExecute shows a spinner, doInBackground posts the form fields, and
 * onPostExecute parses the JSON reply and calls AddressAdapter.onDeleteResult with success or
 * failure. The request values are stored on the adapter, so its addressId still names the deleted
 * entry when the reply is handled.
 */
package com.altelin.storekirana.activities.adapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.loader.HttpPostClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class DeleteAddressTask extends AsyncTask<Object, Object, String>{
    final AddressAdapter adapter;
    /**
     * Created in onPreExecute and dismissed in onResult once the reply has come back.
     */
    ProgressDialog progressDialog;

    DeleteAddressTask(AddressAdapter adapter){
        this.adapter=adapter;
        progressDialog = null;
    }
    /**
     * Arguments must arrive in this order: address id, email, password, customer id, as
     * DeleteConfirmListener passes them; each one is cast to String.
     */
    protected String deleteAddress(Object args[])
    {
        adapter.addressId = (String)args[0];
        adapter.email = (String)args[1];
        adapter.password = (String)args[2];
        adapter.customerId = (String)args[3];
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email_address", adapter.email));
        params.add(new BasicNameValuePair("password", adapter.password));
        params.add(new BasicNameValuePair("customer_id", adapter.customerId));
        params.add(new BasicNameValuePair("action", "delete"));
        params.add(new BasicNameValuePair("id", adapter.addressId));
        adapter.deleteUrl = "http://www.shop.example/mob/addressbook.php";
        // Blocking HTTP POST; it runs inside doInBackground, off the UI thread.
        adapter.deleteResponse = (new HttpPostClient()).post(adapter.deleteUrl, params);
        return adapter.deleteResponse;
    }

    protected void onResult(String result)
    {
        super.onPostExecute(result);
        // AsyncTask runs onPreExecute on the UI thread before the background work, so the dialog
        // normally exists here; the check covers the case where it was never shown.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        try
        {
            // Success only when the reply is a JSON object whose "msg" is 1; e.g. {"msg":0} is
            // reported as a failure, and a reply that is not JSON or lacks "msg" throws and is
            // reported as a failure in the catch.
            JSONObject resultObject = new JSONObject(result);
            int msg = resultObject.getInt("msg");
            if (msg == 1)
                adapter.onDeleteResult(true, adapter.addressId);
            else
                adapter.onDeleteResult(false, adapter.addressId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            adapter.onDeleteResult(false, adapter.addressId);
        }
    }

    @Override
    protected String doInBackground(Object args[])
    {
        return deleteAddress(args);
    }

    @Override
    protected void onPostExecute(String result)
    {
        onResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        progressDialog = new ProgressDialog(adapter.context);
        progressDialog.setTitle("Fetching Address Details");
        progressDialog.setMessage(adapter.context.getString(R.string.kindly_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
}
