/*
 * Submits a new-account form for the Register activity and reports the outcome with alert dialogs.
 * onPreExecute disables the create button and shows spinners. doInBackground copies eleven strings
 * into the activity's fields and posts them with three fixed location values. onPostExecute
 * branches on the msg code in the JSON reply. Three dialog listeners receive this task: the
 * success listener reaches back through registerActivity to close the screen, and the other two
 * only dismiss their alert.
 */
package com.altelin.storekirana.activities.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
 * Held by its dialog listeners, which read registerActivity from it.
 */
class RegisterTask extends AsyncTask {

	final Register registerActivity;
	ProgressDialog progressDialog = null;

	RegisterTask(Register activityReference) {
		registerActivity = activityReference;
	}

	/**
	 * params must hold eleven strings in this order: gender, first name, last name, email, date of
	 * birth, street, area, zip code, mobile, telephone, password. A shorter array throws
	 * ArrayIndexOutOfBoundsException before anything is sent.
	 */
	protected String sendRegistration(String[] params) {
		registerActivity.gender = params[0];
		registerActivity.firstName = params[1];
		registerActivity.lastName = params[2];
		registerActivity.email = params[3];
		registerActivity.dateOfBirth = params[4];
		registerActivity.street = params[5];
		registerActivity.area = params[6];
		registerActivity.zipCode = params[7];
		registerActivity.mobile = params[8];
		registerActivity.telephone = params[9];
		registerActivity.password = params[10];

		List<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();
		nameValuePairList.add(new BasicNameValuePair("gender", registerActivity.gender));
		nameValuePairList.add(new BasicNameValuePair("firstname", registerActivity.firstName));
		nameValuePairList.add(new BasicNameValuePair("lastname", registerActivity.lastName));
		nameValuePairList.add(new BasicNameValuePair("email_address", registerActivity.email));
		nameValuePairList.add(new BasicNameValuePair("dob", registerActivity.dateOfBirth));
		nameValuePairList.add(new BasicNameValuePair("street_address", registerActivity.street));
		nameValuePairList.add(new BasicNameValuePair("suburb", registerActivity.area));
		nameValuePairList.add(new BasicNameValuePair("postcode", registerActivity.zipCode));
		// City, state and country are fixed values sent with every registration; they are not
		// taken from params.
		nameValuePairList.add(new BasicNameValuePair("city", "Surat"));
		nameValuePairList.add(new BasicNameValuePair("state", "10"));
		nameValuePairList.add(new BasicNameValuePair("country", "99"));
		// The server field names differ from the activity's names: the mobile number goes out as
		// telephone and the telephone number as fax.
		nameValuePairList.add(new BasicNameValuePair("telephone", registerActivity.mobile));
		nameValuePairList.add(new BasicNameValuePair("fax", registerActivity.telephone));
		nameValuePairList.add(new BasicNameValuePair("password", registerActivity.password));

		registerActivity.url = "http://www.shop.example/mob/account.php";

		registerActivity.response = new HttpPostClient().post(
				registerActivity.url, nameValuePairList);

		return registerActivity.response;
	}

	/**
	 * Reads an integer msg from the JSON reply. A value of 1 shows the created alert, whose Ok
	 * closes the Register screen, and 2 flags the email field. Every other integer shows a generic
	 * failure alert. Parsing failures end in a toast instead of an alert.
	 */
	protected void handleRegisterResponse(String registerServerreturn) {
		JSONObject responseJson = null;
		super.onPostExecute(registerServerreturn);
		// The button and spinner are restored here only when the dialog was still up; each msg
		// branch below restores them again.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				registerActivity.progressBar.setVisibility(View.GONE);
				registerActivity.createAccountButton
						.setBackgroundResource(R.color.button_enable_color);
				registerActivity.createAccountButton.setEnabled(true);
			}
		}
		try {
			responseJson = new JSONObject(registerServerreturn);
			int msg = responseJson
					.getInt("msg");
			if (msg == 1) {
				AlertDialog registrationAlert = new AlertDialog.Builder(
						registerActivity).create();
				registrationAlert.setTitle("Account created");
				registrationAlert
						.setMessage("Login with the registered email id and password");
				registrationAlert.setButton(DialogInterface.BUTTON_POSITIVE,
						"Ok", new RegisterSuccessListener(this));
				registrationAlert.show();
				registerActivity.progressBar.setVisibility(View.GONE);
				registerActivity.createAccountButton.setEnabled(true);
				registerActivity.createAccountButton
						.setBackgroundResource(R.color.button_enable_color);
			} else if (msg == 2) {
				// For a duplicate email both password fields are cleared and the email field gets
				// an inline error and focus, so the user can correct it before retrying.
				registerActivity.passwordEdit.setText("");
				registerActivity.confirmPasswordEdit.setText("");
				registerActivity.emailEdit.setError("Email Id already exist");
				registerActivity.emailEdit.requestFocus();
				AlertDialog emailExistsAlert = new AlertDialog.Builder(
						registerActivity).create();
				emailExistsAlert.setTitle("Account not created");
				emailExistsAlert.setMessage("Email Id already exist.");
				emailExistsAlert.setButton(DialogInterface.BUTTON_POSITIVE,
						"Ok", new EmailExistsDismissListener(this));
				emailExistsAlert.show();
				registerActivity.progressBar.setVisibility(View.GONE);
				registerActivity.createAccountButton.setEnabled(true);
				registerActivity.createAccountButton
						.setBackgroundResource(R.color.button_enable_color);
			} else {
				// Reached for any msg other than 1 or 2, for example 0 or 3.
				AlertDialog somethingWentWrong = new AlertDialog.Builder(
						registerActivity).create();
				somethingWentWrong.setTitle("Account not created");
				somethingWentWrong
						.setMessage("Something went wrong please try again.");
				somethingWentWrong.setButton(DialogInterface.BUTTON_POSITIVE,
						"Ok", new RegisterErrorDismissListener(this));
				somethingWentWrong.show();
				registerActivity.progressBar.setVisibility(View.GONE);
				registerActivity.createAccountButton
						.setBackgroundResource(R.color.button_enable_color);
				registerActivity.createAccountButton.setEnabled(true);
			}
		} catch (final Exception e) {
			// Non-JSON bodies, a missing or non-integer msg and a null result all end here, and
			// the toast is the only feedback.
			Log.e("Register", "" + e.getMessage());
			Toast.makeText(registerActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected Object doInBackground(Object... param) {
		// As in the other tasks, execute must receive a String[] array itself for this cast to
		// succeed.
		return sendRegistration((String[]) param);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleRegisterResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(registerActivity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		registerActivity.progressBar.setVisibility(View.VISIBLE);
		registerActivity.createAccountButton
				.setBackgroundResource(R.color.button_disable_color);
		// The create button stays disabled until a branch of handleRegisterResponse re-enables it.
		registerActivity.createAccountButton.setEnabled(false);
	}
}
