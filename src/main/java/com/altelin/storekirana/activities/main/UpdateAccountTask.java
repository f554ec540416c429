/*
 * Sends edited profile fields for UpdateAccountInfo to the server and, on success, mirrors them
 * into the app's shared preferences. onPreExecute disables the update button and shows spinners.
 * doInBackground copies ten strings into the activity and posts nine of them. onPostExecute reads
 * msg from the JSON reply. On msg 1 the cached profile is rebuilt from the on-screen widgets
 * rather than from the posted params, so the form must still be intact when the reply arrives.
 */
package com.altelin.storekirana.activities.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.loader.HttpPostClient;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class UpdateAccountTask extends AsyncTask {
	final UpdateAccountInfo updateAccountActivity;
	ProgressDialog progressDialog = null;

	UpdateAccountTask(UpdateAccountInfo activityReference) {
		updateAccountActivity = activityReference;
	}

	/**
	 * The params order is gender, first name, last name, email, date of birth, mobile, telephone,
	 * customer id, email address, password. params[3] is only stored in the activity's email
	 * field, while the email_address pair sends params[8]. Fewer than ten entries throws before
	 * the post.
	 */
	protected String sendAccountUpdate(String[] params) {
		updateAccountActivity.gender = params[0];
		updateAccountActivity.firstName = params[1];
		updateAccountActivity.lastName = params[2];
		updateAccountActivity.email = params[3];
		updateAccountActivity.dateOfBirth = params[4];
		updateAccountActivity.mobileNumber = params[5];
		updateAccountActivity.telephoneNumber = params[6];
		updateAccountActivity.customerIdText = params[7];
		updateAccountActivity.emailAddress = params[8];
		updateAccountActivity.password = params[9];

		List<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();
		nameValuePairList.add(new BasicNameValuePair(
				"gender", updateAccountActivity.gender));
		nameValuePairList.add(new BasicNameValuePair(
				"firstname",
				updateAccountActivity.firstName));
		nameValuePairList.add(new BasicNameValuePair(
				"lastname",
				updateAccountActivity.lastName));
		nameValuePairList.add(new BasicNameValuePair(
				"dob",
				updateAccountActivity.dateOfBirth));
		nameValuePairList.add(new BasicNameValuePair(
				"mobileno",
				updateAccountActivity.mobileNumber));
		nameValuePairList.add(new BasicNameValuePair(
				"telephoneno",
				updateAccountActivity.telephoneNumber));
		nameValuePairList.add(new BasicNameValuePair(
				"customer_id",
				updateAccountActivity.customerIdText));
		nameValuePairList.add(new BasicNameValuePair(
				"email_address",
				updateAccountActivity.emailAddress));
		nameValuePairList.add(new BasicNameValuePair(
				"password",
				updateAccountActivity.password));

		updateAccountActivity.url = "http://www.shop.example/mob/accountedit.php";

		updateAccountActivity.response = new HttpPostClient()
				.post(updateAccountActivity.url,
						nameValuePairList);

		return updateAccountActivity.response;
	}

	/**
	 * DefaultLocale is suppressed for the toLowerCase call on the gender label below.
	 */
	@SuppressLint("DefaultLocale")
	protected void handleUpdateResponse(
			String accountUpdateServerReturn) {

		JSONObject jsonObject;
		super.onPostExecute(accountUpdateServerReturn);
		// The button is re-enabled here only when the dialog was still showing; the success branch
		// repeats it.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				updateAccountActivity.progressBar.setVisibility(View.GONE);
				updateAccountActivity.updateButton.setEnabled(true);
				updateAccountActivity.updateButton
						.setBackgroundResource(R.color.button_enable_color);
			}
		}
		try {
			jsonObject = new JSONObject(accountUpdateServerReturn);
			int messageInt = jsonObject
					.getInt("msg");
			if (messageInt == 1) {

				// The dob field text is reparsed from the display format and reformatted in the
				// server format before being cached. If parsing fails, the error is logged and
				// dateOfBirth keeps the value from params[4].
				String dobText = updateAccountActivity.dobEditText
						.getText().toString();
				Date date = null;
				try {
					date = updateAccountActivity.displayDateFormat
							.parse(dobText);
					updateAccountActivity.dateOfBirth = updateAccountActivity.serverDateFormat
							.format(date);
				} catch (ParseException e) {
					Log.e("updateAccount_Button Onclick", "Error : " + e);
				}

				SharedPreferences sharedPreferences = updateAccountActivity
						.getSharedPreferences("store_kirana_shared_preferences",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor sharedPreferenceEditor = sharedPreferences.edit();
				// The checked radio button's label gives the gender: its first character,
				// lowercased, is stored, so "Male" becomes "m". With nothing checked findViewById
				// returns null and this throws, as does an empty label. The outer catch then shows
				// the toast, and no preference is written because commit() is never reached.
				RadioButton radioButton = (RadioButton) updateAccountActivity
						.findViewById(updateAccountActivity.genderGroup
								.getCheckedRadioButtonId());
				sharedPreferenceEditor.putString(
						"customer_gender", "" + radioButton
								.getText().toString().toLowerCase().charAt(0));
				// Names and phone numbers are trimmed from the widgets; the date of birth is the
				// only cached value taken from the reformatted field.
				sharedPreferenceEditor.putString(
						"customer_first_name",
						updateAccountActivity.firstNameEditText.getText()
								.toString().trim());
				sharedPreferenceEditor.putString(
						"customer_last_name",
						updateAccountActivity.lastNameEditText.getText()
								.toString().trim());
				sharedPreferenceEditor.putString(
						"customer_dob",
						updateAccountActivity.dateOfBirth);
				sharedPreferenceEditor.putString(
						"customer_mobile_no",
						updateAccountActivity.mobileEditText.getText()
								.toString().trim());
				sharedPreferenceEditor.putString(
						"customer_telephone_no",
						updateAccountActivity.telephoneEditText.getText()
								.toString().trim());
				// commit() writes synchronously, so the preferences are updated before the success
				// alert is shown.
				sharedPreferenceEditor.commit();

				AlertDialog updateAlert = new AlertDialog.Builder(
						updateAccountActivity).create();
				updateAlert.setTitle("Account Updated");
				updateAlert.setMessage("Account updated successfully. ");
				updateAlert.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
						new UpdateSuccessListener(this));

				updateAlert.show();
				updateAccountActivity.progressBar.setVisibility(View.GONE);
				updateAccountActivity.updateButton.setEnabled(true);
				updateAccountActivity.updateButton
						.setBackgroundResource(R.color.button_enable_color);
			} else if (messageInt == 3) {
				// For msg 3 only the progress bar is hidden here, and the update button is
				// re-enabled only if the dialog teardown above ran. Any other msg value shows no
				// alert.
				AlertDialog updateAlert = new AlertDialog.Builder(
						updateAccountActivity).create();
				updateAlert.setTitle("Account not created");
				updateAlert.setMessage("Something went wrong please try again.");
				updateAlert.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
						new UpdateErrorListener(this));

				updateAlert.show();
				updateAccountActivity.progressBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e("UpdateAccountInfo", " " + e.getMessage());
			Toast.makeText(updateAccountActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// As in the other tasks, execute must be given a String[] array itself for this cast to
		// succeed.
		return sendAccountUpdate((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleUpdateResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(updateAccountActivity);
		progressDialog.setTitle("Updating Account Information");
		progressDialog.setMessage(updateAccountActivity
				.getString(R.string.kindly_wait));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		updateAccountActivity.progressBar.setVisibility(View.VISIBLE);
		// The button stays disabled until a branch of handleUpdateResponse re-enables it.
		updateAccountActivity.updateButton.setEnabled(false);
		updateAccountActivity.updateButton
				.setBackgroundResource(R.color.button_disable_color);
	}
}
