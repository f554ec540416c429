/*
 * Posts a password change for the customer shown by a ChangePassword activity and reacts to the
 * server's JSON reply. onPreExecute disables the change button and shows spinners on the UI
 * thread. doInBackground copies the four inputs into the activity's fields and sends them as form
 * pairs. onPostExecute parses the reply and restores the button. The activity object is shared by
 * both threads: its customerIdText, emailAddress, savedPassword, newPassword, url and response
 * fields are written in the background, and newPassword is read back after a success to update the
 * stored preferences.
 */
package com.altelin.storekirana.activities.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.loader.HttpPostClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Raw AsyncTask: parameters, progress and result are all Object, so the typed helpers below are
 * reached through casts in the overridden callbacks.
 */
class ChangePasswordTask extends AsyncTask {

	/**
	 * Created in onPreExecute and null until then, which the response handler checks before
	 * dismissing it.
	 */
	ProgressDialog progressDialog = null;
	final ChangePassword changePasswordActivity;

	ChangePasswordTask(ChangePassword activityReference) {
		changePasswordActivity = activityReference;
	}

	/**
	 * Expects params in the order customer id, email, old password, new password; fewer than four
	 * entries throws ArrayIndexOutOfBoundsException on the background thread. Returns what
	 * HttpPostClient.post returns for the form and also leaves it in the activity's response
	 * field.
	 */
	protected String sendPasswordChange(String[] params) {
		changePasswordActivity.customerIdText = params[0];
		changePasswordActivity.emailAddress = params[1];
		changePasswordActivity.savedPassword = params[2];
		changePasswordActivity.newPassword = params[3];

		List<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();

		nameValuePairList.add(new BasicNameValuePair(
				"customer_id",
				changePasswordActivity.customerIdText));
		nameValuePairList.add(new BasicNameValuePair(
				"email_address",
				changePasswordActivity.emailAddress));
		nameValuePairList.add(new BasicNameValuePair(
				"old_password",
				changePasswordActivity.savedPassword));
		nameValuePairList.add(new BasicNameValuePair(
				"new_password",
				changePasswordActivity.newPassword));

		changePasswordActivity.url = "http://www.shop.example/mob/changepassword.php";

		changePasswordActivity.response = new HttpPostClient()
				.post(changePasswordActivity.url,
						nameValuePairList);

		return changePasswordActivity.response;
	}

	/**
	 * Runs on the UI thread with the raw server text. The expected shape is a JSON object with an
	 * integer msg, for example {"msg":1}. A msg of 1 means success and 3 shows an error alert; any
	 * other value leaves only the spinner teardown below.
	 */
	protected void handlePasswordResponse(
			String changePasswordServerReturn) {

		super.onPostExecute(changePasswordServerReturn);
		// The button is re-enabled here only when the dialog was still showing; the success and
		// msg 3 branches re-enable it again on their own.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				changePasswordActivity.progressBar.setVisibility(View.GONE);
				changePasswordActivity.changePasswordButton
						.setEnabled(true);
				changePasswordActivity.changePasswordButton
						.setBackgroundResource(R.color.button_enable_color);
			}
		}
		// A failure to parse the reply, such as a null or non-JSON body or a missing msg key, is
		// caught below and shown as a short toast.
		try {
			JSONObject jsonObject = new JSONObject(
					changePasswordServerReturn);
			int messageInt = jsonObject
					.getInt("msg");
			if (messageInt == 1) {
				SharedPreferences sharedPreferences = changePasswordActivity
						.getSharedPreferences("store_kirana_shared_preferences",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor sharedPreferenceEditor = sharedPreferences.edit();
				// Replaces the saved password with the new one so later reads of the preference
				// see it; commit() writes synchronously before the alert appears.
				sharedPreferenceEditor.putString("password",
						changePasswordActivity.newPassword);
				sharedPreferenceEditor.commit();

				AlertDialog simpleAlert = new AlertDialog.Builder(
						changePasswordActivity).create();
				simpleAlert.setTitle("Change Password Result");
				simpleAlert
						.setMessage(changePasswordActivity
								.getString(R.string.password_change_success));
				simpleAlert.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
						new ExitDialogListener(this));

				simpleAlert.show();
				changePasswordActivity.progressBar.setVisibility(View.GONE);
				changePasswordActivity.changePasswordButton
						.setEnabled(true);
				changePasswordActivity.changePasswordButton
						.setBackgroundResource(R.color.button_enable_color);
			} else if (messageInt == 3) {
				AlertDialog simpleAlert = new AlertDialog.Builder(
						changePasswordActivity).create();
				simpleAlert.setTitle("Change Password Result");
				simpleAlert
						.setMessage(changePasswordActivity
								.getString(R.string.something_went_wrong));
				simpleAlert.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
						new ExitConfirmListener(this));

				simpleAlert.show();
				changePasswordActivity.changePasswordButton
						.setEnabled(true);
				changePasswordActivity.changePasswordButton
						.setBackgroundResource(R.color.button_enable_color);
			}

		} catch (Exception e) {
			Log.e("DoChangePassword On post Execution", "" + e.getMessage());
			Toast.makeText(changePasswordActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The (String[]) cast succeeds only when execute was given a String[] as its whole
		// argument list. Separate string arguments to this raw execute are packed into an
		// Object[], and the cast then throws ClassCastException.
		return sendPasswordChange((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {

		// A null result passes the cast and reaches the parser, where it ends in the catch-all
		// toast.
		handlePasswordResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(changePasswordActivity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		changePasswordActivity.progressBar.setVisibility(View.VISIBLE);
		// The change button is disabled before the request starts, so it cannot be tapped again
		// until the response handler re-enables it.
		changePasswordActivity.changePasswordButton.setEnabled(false);
		changePasswordActivity.changePasswordButton
				.setBackgroundResource(R.color.button_disable_color);
	}
}
