/*
 * Signs a customer in over HTTP off the main thread and, on success, stores the profile and
 * address book locally before moving on. doInBackground posts the email and password, and
 * onPostExecute parses the JSON reply, where msg equal to 1 means success. Profile fields go into
 * the private preferences file and addresses go into DatabaseHelper. Then checkout opens if
 * loginFromCart is set, and home opens if loginFromHome is set. On rejection or any parse error,
 * the progress bar is hidden and the login button re-enabled so the user can retry.
 */
package com.altelin.storekirana.activities.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.loader.HttpPostClient;
import com.altelin.storekirana.activities.model.AddressBookEntry;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class LoginTask extends AsyncTask {
    /**
     * Created in onPreExecute. handleLoginResult dismisses it only if it is showing.
     */
    ProgressDialog progressDialog = null;
    final Login login;

    LoginTask(Login login) {
        this.login = login;
    }

    protected String fetchLogin(String... objs) {
        // Expects two String arguments in order: email, then password. Both are copied onto the
        // Login activity and sent as the email_address and password form fields.
        login.email = objs[0];
        login.password = objs[1];
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("email_address", login.email));
        params.add(new BasicNameValuePair("password", login.password));
        login.url = "http://www.grocery-shop.example/mob/login.php";
        login.response = new HttpPostClient().post(login.url, params);
        return login.response;
    }

    protected void handleLoginResult(String response) {
        super.onPostExecute(response);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("msg") == 1) {
                // OrderDetailFetchTask and OrderSummaryTask later read the email, password and
                // customer_id from this same preferences file.
                SharedPreferences.Editor editor = login.getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE).edit();
                // Saves the current trimmed field contents, not the values sent in the request, so
                // the two can differ if the fields were edited while the request ran.
                editor.putString("customer_email_address", login.emailField.getText().toString().trim());
                editor.putString("password", login.passwordField.getText().toString().trim());
                editor.putInt("customer_id", object.getInt("customer_id"));
                editor.putString("customer_gender", object.getString("customer_gender"));
                editor.putString("customer_first_name", object.getString("customer_first_name"));
                editor.putString("customer_last_name", object.getString("customer_last_name"));
                editor.putString("customer_dob", object.getString("customer_dob"));
                editor.putString("customer_mobile_no", object.getString("customer_mobile_no"));
                editor.putString("customer_telephone_no", object.getString("customer_telephone_no"));
                editor.putInt("customer_default_address_id", object.getInt("customer_default_address_id"));
                // commit writes synchronously, so the values are stored before any screen change
                // below.
                editor.commit();
                // A missing key from here on throws after the preferences are already committed,
                // so the profile stays saved while the error path is shown.
                JSONArray addressesArray = object.getJSONArray("customer_addresses");
                ArrayList customerAddresses = new ArrayList();
                int i = 0;
                // Builds one AddressBookEntry per element of customer_addresses. An empty array
                // saves an empty list.
                while (i < addressesArray.length()) {
                    JSONObject addressJson = addressesArray.getJSONObject(i);
                    AddressBookEntry addressBookEntry = new AddressBookEntry();
                    addressBookEntry.setAddressId(addressJson.getInt("address_book_id"));
                    addressBookEntry.setFirstName(addressJson.getString("firstname"));
                    addressBookEntry.setLastName(addressJson.getString("lastname"));
                    addressBookEntry.setStreet(addressJson.getString("street_address"));
                    addressBookEntry.setCity(addressJson.getString("suburb"));
                    addressBookEntry.setState(addressJson.getString("city"));
                    addressBookEntry.setZip(addressJson.getString("postcode"));
                    addressBookEntry.setCountry(addressJson.getString("state"));
                    addressBookEntry.setCompany(addressJson.getString("zone_id"));
                    addressBookEntry.setFax(addressJson.getString("zone_name"));
                    addressBookEntry.setPhone(addressJson.getString("country_id"));
                    addressBookEntry.setEmail(addressJson.getString("country_name"));
                    customerAddresses.add(addressBookEntry);
                    i++;
                }
                // Addresses are written only after the whole array has parsed, so one bad element
                // saves none of them.
                new DatabaseHelper(login).saveAddresses(customerAddresses, true);
                // The two flags are checked independently, so if both are set, both screens are
                // opened.
                if (login.loginFromCart != null) {
                    Toast.makeText(login, "Logged In Successfully", Toast.LENGTH_SHORT).show();
                    login.openCheckOut();
                }
                if (login.loginFromHome != null) {
                    Toast.makeText(login, "Logged In Successfully", Toast.LENGTH_SHORT).show();
                    login.openHome();
                }
            } else {
                // Any msg other than 1 is treated as rejected credentials. The alert's OK button
                // closes it through DialogDismissListener.
                AlertDialog alertDialog = new AlertDialog.Builder(login).create();
                alertDialog.setTitle("Login Error");
                alertDialog.setMessage("Email Id or Password is invalid");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogDismissListener(this));
                alertDialog.show();
                login.progressBar.setVisibility(View.GONE);
                login.loginButton.setEnabled(true);
                login.loginButton.setBackgroundResource(R.color.button_enable_color);
            }
        } catch (Exception e) {
            // Catches replies that are not valid JSON as well as missing keys, and restores the
            // button so another attempt can be made.
            Log.e("Exception", " Login ", e);
            login.progressBar.setVisibility(View.GONE);
            login.loginButton.setEnabled(true);
            login.loginButton.setBackgroundResource(R.color.button_enable_color);
            Toast.makeText(login, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object... objs) {
        return fetchLogin((String[]) objs);
    }

    @Override
    protected void onPostExecute(Object response) {
        handleLoginResult((String) response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(login);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
}
