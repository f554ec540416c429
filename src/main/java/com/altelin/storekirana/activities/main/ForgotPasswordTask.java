/*
 * Requests a password reset for one email address. onPreExecute shows a spinner dialog and
 * progress bar and disables the reset button. doInBackground posts the email on a worker thread,
 * and onPostExecute reads the integer "msg" from the JSON reply to choose a success or
 * invalid-email alert. The email, URL and raw response are stored in the owning ForgotPassword
 * activity's fields. Ok on the success alert finishes the activity; Ok on the error alert only
 * closes the dialog.
 */
package com.altelin.storekirana.activities.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.loader.HttpPostClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class ForgotPasswordTask extends AsyncTask<String, String, String> {

    ProgressDialog progressDialog = null;
    final ForgotPassword owner;

    ForgotPasswordTask(ForgotPassword owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected String doInBackground(String... param) {
        return requestReset(param);
    }

    /**
     * Only param[0] is read, as the email address; any further arguments are ignored.
     */
    protected String requestReset(String... param) {
        owner.email = param[0];

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email_address", owner.email));

        owner.url = "http://www.shop.example/mob/forgotpassword.php";
        owner.response = new HttpPostClient().post(owner.url, params);
        return owner.response;
    }

    @Override
    protected void onPostExecute(String result) {
        handleResetResponse(result);
    }

    protected void handleResetResponse(String result) {
        super.onPostExecute(result);

        // The dialog, bar and button are restored here only while the dialog is still showing. The
        // two branches below restore the button again on their own.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            owner.progressBar.setVisibility(View.GONE);
            owner.resetButton.setEnabled(true);
            owner.resetButton.setBackgroundResource(R.color.button_enable_color);
        }

        try {
            JSONObject json = new JSONObject(result);
            // A value of 1 means success, and every other integer shows the invalid-email alert. A
            // null or non-JSON reply, or one without an integer "msg", ends in the generic toast
            // instead.
            int status = json.getInt("msg");
            if (status == 1) {
                AlertDialog alertDialog = new AlertDialog.Builder(owner).create();
                alertDialog.setTitle("Forgot Password Result");
                alertDialog.setMessage("Password reset successfully. Check your mail box for new password.");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new ForgotPasswordSuccessListener(this));
                alertDialog.show();
                owner.resetButton.setEnabled(true);
                owner.resetButton.setBackgroundResource(R.color.button_enable_color);
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(owner).create();
                alertDialog.setTitle("Forgot Password Result");
                alertDialog.setMessage("Email Id is invalid");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new ForgotPasswordErrorListener(this));
                alertDialog.show();
                owner.progressBar.setVisibility(View.GONE);
                owner.resetButton.setEnabled(true);
                owner.resetButton.setBackgroundResource(R.color.button_enable_color);
            }
        } catch (Exception e) {
            Toast.makeText(owner, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is kept in a field so that handleResetResponse can find and dismiss it.
        progressDialog = new ProgressDialog(owner);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.resetButton.setEnabled(false);
        owner.resetButton.setBackgroundResource(R.color.button_disable_color);

    }
}
