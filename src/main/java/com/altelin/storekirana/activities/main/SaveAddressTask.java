/*
 * Adds or edits one address book entry. onPreExecute shows a spinner and disables the save button.
 * doInBackground builds a form from the stored customer profile plus the entered address and posts
 * it on a worker thread. onPostExecute parses the reply and reports the outcome through
 * owner.handleSaveResult. The address id argument selects the action: "new" sends add, and any
 * other value sends edit with the entry's id. The request id, URL and response are kept in the
 * owning EditAddressActivity's fields.
 */
package com.altelin.storekirana.activities.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.loader.HttpPostClient;
import com.altelin.storekirana.activities.model.AddressBookEntry;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class SaveAddressTask extends AsyncTask<Object, String, String> {

    ProgressDialog progressDialog = null;
    String postcode = "";
    String area = "";
    String address = "";
    int primary;
    final EditAddressActivity owner;

    SaveAddressTask(EditAddressActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Object... param) {
        return requestSave(param);
    }

    /**
     * Callers must pass six arguments in this order: the address id String, an AddressBookEntry,
     * the address, area and postcode Strings, and a Boolean primary flag. A wrong type throws
     * ClassCastException, and a null Boolean throws NullPointerException when unboxed. Only the
     * edit path reads the AddressBookEntry.
     */
    protected String requestSave(Object... param) {
        // Credentials and profile fields come from the private preferences file. A missing key is
        // sent as an empty string, or as customer id 0.
        SharedPreferences preferences = owner.getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE);

        owner.requestAddressId = (String) param[0];

        AddressBookEntry addressData = (AddressBookEntry) param[1];
        address = (String) param[2];
        area = (String) param[3];
        postcode = (String) param[4];
        // A true flag is sent as primary_add "1" and false as "0".
        primary = (Boolean) param[5] ? 1 : 0;

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("email_address", preferences.getString("customer_email_address", "")));
        params.add(new BasicNameValuePair("password", preferences.getString("password", "")));
        params.add(new BasicNameValuePair("customer_id", String.valueOf(preferences.getInt("customer_id", 0))));
        params.add(new BasicNameValuePair("primary_add", String.valueOf(primary)));
        params.add(new BasicNameValuePair("gender", preferences.getString("customer_gender", "")));
        params.add(new BasicNameValuePair("firstname", preferences.getString("customer_first_name", "")));
        params.add(new BasicNameValuePair("lastname", preferences.getString("customer_last_name", "")));
        params.add(new BasicNameValuePair("address", address));
        // City, state and country are sent as fixed values whatever the user entered.
        params.add(new BasicNameValuePair("city", "Surat"));
        params.add(new BasicNameValuePair("state", "Gujarat"));
        params.add(new BasicNameValuePair("postcode", postcode));
        params.add(new BasicNameValuePair("area", area));
        params.add(new BasicNameValuePair("country_id", "99"));

        // The comparison ignores case, so "NEW" also counts as an add. A null id throws
        // NullPointerException.
        if (owner.requestAddressId.equalsIgnoreCase("new")) {
            params.add(new BasicNameValuePair("action", "add"));
        } else {
            params.add(new BasicNameValuePair("action", "edit"));
            params.add(new BasicNameValuePair("id", "" + addressData.getAddressId()));
        }

        owner.url = "http://www.shop.example/mob/addressbook.php";
        owner.response = new HttpPostClient().post(owner.url, params);
        return owner.response;
    }

    @Override
    protected void onPostExecute(String result) {
        handleSaveResponse(result);
    }

    protected void handleSaveResponse(String result) {
        super.onPostExecute(result);

        // Restores the button and bar only while the spinner is still showing, before the reply is
        // parsed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            owner.progressBar.setVisibility(View.GONE);
            owner.saveButton.setEnabled(true);
            owner.saveButton.setBackgroundResource(R.color.button_enable_color);
        }

        try {
            JSONObject jsonObject = new JSONObject(result);

            // Only a msg of 1 counts as a successful save.
            int status = jsonObject.getInt("msg");
            if (owner.addressBookId.equalsIgnoreCase("new")) {
                // A reply for a new entry must carry inserted_address_id. Without it getInt
                // throws, and the save is reported as failed. Edits pass 0 as the id.
                int id = jsonObject.getInt("inserted_address_id");
                owner.handleSaveResult(status == 1, id);
            } else {
                owner.handleSaveResult(status == 1, 0);
            }
        } catch (Exception e) {
            Log.e("CallServerBackground on pOst", "" + e.getMessage());
            // Every failure, including a null or non-JSON reply, is reported as
            // handleSaveResult(false, 0).
            owner.handleSaveResult(false, 0);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(owner);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.saveButton.setEnabled(false);
        owner.saveButton.setBackgroundResource(R.color.button_disable_color);
    }
}
