/*
 * Lets a signed-in customer edit profile details kept in shared preferences and send them to the
 * server. onCreate builds the views and creates the two date formats before filling the form from
 * preferences, because populateFormData needs the formats to exist. A tap on the update button
 * validates the form, reads the stored customer id, email and password, converts the birth date to
 * server form and hands everything to UpdateAccountTask. The calendar icon opens a date picker and
 * cancel closes the screen. Dates are shown as dd-MMM-yyyy and sent as yyyy-MM-dd.
 */
package com.altelin.storekirana.activities.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UpdateAccountInfo extends Activity implements View.OnClickListener
{
	RadioGroup genderGroup = null;
	EditText firstNameEditText = null;
	EditText lastNameEditText = null;
	private EditText emailEditText = null;
	EditText mobileEditText = null;
	EditText telephoneEditText = null;
	Button updateButton = null;
	private TextView cancelTextView = null;
	private TextView dobErrorTextView = null;
	EditText dobEditText = null;
	private TextView dobCalendarTextView = null;
	SimpleDateFormat displayDateFormat;
	SimpleDateFormat serverDateFormat;
	private Typeface iconTypeface;
	String gender;
	String firstName;
	String lastName;
	String email;
	String password;
	String telephoneNumber;
	String mobileNumber;
	String dateOfBirth;
	String customerIdText;
	String emailAddress;
	String url;
	String response;
	ProgressBar progressBar;

	private void initViews()
	{
		getActionBar().setIcon(R.drawable.ic_launcher);
		genderGroup = (RadioGroup) findViewById(R.id.gender_UpdateAccountInfo_RadioGroup);
		firstNameEditText = (EditText) findViewById(R.id.firstName_UpdateAccountInfo_EditText);
		lastNameEditText = (EditText) findViewById(R.id.lastName_UpdateAccountInfo_EditText);
		emailEditText = (EditText) findViewById(R.id.emailId_UpdateAccountInfo_EditText);
		mobileEditText = (EditText) findViewById(R.id.mobileNumber_UpdateAccountInfo_EditText);
		telephoneEditText = (EditText) findViewById(R.id.telephoneNumber_UpdateAccountInfo_EditText);
		dobEditText = (EditText) findViewById(R.id.dobEditText);
		// TYPE_NULL keeps the soft keyboard away, so the birth date is set through the date picker
		// rather than typed.
		dobEditText.setInputType(InputType.TYPE_NULL);
		cancelTextView = (TextView) findViewById(R.id.cancel_updateAccount_TextView);
		updateButton = (Button) findViewById(R.id.updateAccount_Button);
		dobErrorTextView = (TextView) findViewById(R.id.dobError_updateAccountInfo_TextView);
		iconTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/FontAwesome.otf");
		dobCalendarTextView = (TextView) findViewById(R.id.dobCalClickTextView);
		dobCalendarTextView.setTypeface(iconTypeface);
		dobCalendarTextView.setOnClickListener(this);
		updateButton.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
	}

	private void populateFormData()
	{
		SharedPreferences preferences = getSharedPreferences("store_kirana_shared_preferences", MODE_PRIVATE);
		gender = preferences.getString("customer_gender", "nothing");
		// A stored gender of "m" checks male; any other value, including the "nothing" default,
		// checks female, so one button is always selected when the form opens.
		if (gender.equalsIgnoreCase("m"))
		{
			genderGroup.check(R.id.male_updateAccountInfo_RadioButton);
		}
		else
		{
			genderGroup.check(R.id.female_updateAccountInfo_RadioButton);
		}
		firstNameEditText.setText(preferences.getString("customer_first_name", "nothing"));
		lastNameEditText.setText(preferences.getString("customer_last_name", "nothing"));
		emailEditText.setText(preferences.getString("customer_email_address", "nothing"));
		// Email is shown but cannot be edited; the value sent on update is re-read from
		// preferences, not taken from this field.
		emailEditText.setEnabled(false);
		mobileEditText.setText(preferences.getString("customer_mobile_no", "nothing"));
		telephoneEditText.setText(preferences.getString("customer_telephone_no", "nothing"));
		// The stored date is in server form, so "1990-03-05" is shown as "05-Mar-1990". If it
		// cannot be parsed, as with the "nothing" default, the field stays empty and only a log
		// line is written.
		String dateOfBirth = preferences.getString("customer_dob", "nothing");
		try
		{
			Date date = serverDateFormat.parse(dateOfBirth);
			dobEditText.setText(displayDateFormat.format(date));
		}
		catch (ParseException e)
		{
			Log.e("populateFormData", "Error : " + e);
		}
	}

	private void showDatePicker()
	{
		// The picker opens on today's date, and the chosen date is delivered to
		// DobDateSetListener.
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		new DatePickerDialog(this, new DobDateSetListener(this), year, month, day).show();
	}

	@SuppressLint("SimpleDateFormat")
	private boolean validateForm()
	{
		// Every check runs even after one fails, so each invalid field gets its own error. Each
		// failing field also requests focus, so the last failing field in check order ends up
		// focused.
		boolean result = true;
		firstName = firstNameEditText.getText().toString().trim();
		lastName = lastNameEditText.getText().toString().trim();
		email = emailEditText.getText().toString().trim();
		dateOfBirth = dobEditText.getText().toString();
		mobileNumber = mobileEditText.getText().toString().trim();
		// Names need at least two characters after trimming, so " A" fails.
		if (firstName.equals("") || firstName.length() < 2)
		{
			result = false;
			firstNameEditText.setError(getString(R.string.first_name_error));
			firstNameEditText.requestFocus();
		}
		if (lastName.equals("") || lastName.length() < 2)
		{
			result = false;
			lastNameEditText.setError(getString(R.string.last_name_error));
			lastNameEditText.requestFocus();
		}
		if (email.equals("") || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
		{
			result = false;
			emailEditText.setError(getString(R.string.emailid_proper));
			emailEditText.requestFocus();
		}
		// The date passes only if the field parses with the display format. An empty field, or
		// text such as "1990-03-05", throws and shows the date error; success clears the error
		// text.
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String date = format.format(displayDateFormat.parse(dateOfBirth));
			if (date == null)
			{
				result = false;
				dobErrorTextView.setText(R.string.date_error);
			}
			else
			{
				dobErrorTextView.setText(R.string.empty);
			}
		}
		catch (Exception e)
		{
			dobErrorTextView.setText(R.string.date_error);
			result = false;
		}
		// Mobile needs at least four characters after trimming; the telephone field has no check.
		if (mobileNumber.equals("") || mobileNumber.length() < 4)
		{
			result = false;
			mobileEditText.setError(getString(R.string.mobile_num_error));
			mobileEditText.requestFocus();
		}
		return result;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.updateAccount_Button)
		{
			if (NetworkUtils.isNetworkAvailable(this))
			{
				if (validateForm())
				{
					SharedPreferences preferences = getSharedPreferences("store_kirana_shared_preferences", MODE_PRIVATE);
					// A missing customer id defaults to 0 and is sent as the text "0".
					int customerId = preferences.getInt("customer_id", 0);
					email = preferences.getString("customer_email_address", "nothing");
					password = preferences.getString("password", "nothing");
					int selectedGenderId = genderGroup.getCheckedRadioButtonId();
					RadioButton genderButton = (RadioButton) findViewById(selectedGenderId);
					// The checked button's label is lowercased and only its first character is
					// sent, so "Male" becomes "m", matching the check in populateFormData.
					gender = genderButton.getText().toString();
					gender = gender.toLowerCase();
					firstName = firstNameEditText.getText().toString().trim();
					lastName = lastNameEditText.getText().toString().trim();
					
					String dob = dobEditText.getText().toString();
					try
					{
						// validateForm has already parsed this text, so this conversion is
						// expected to succeed; for example, "05-Mar-1990" becomes "1990-03-05".
						dateOfBirth = serverDateFormat.format(displayDateFormat.parse(dob));
					}
					catch (ParseException e)
					{
						Log.e("updateAccount_Button Onclick", "Error : " + e);
					}
					mobileNumber = mobileEditText.getText().toString().trim();
					telephoneNumber = telephoneEditText.getText().toString().trim();
					progressBar.setVisibility(View.VISIBLE);
					if (password != null || email != null)
					{
						// The button is greyed out and disabled before the task starts, which
						// stops repeat taps while the update runs.
						updateButton.setBackgroundResource(R.color.button_disable_color);
						updateButton.setEnabled(false);
					}
					// The task arguments are positional: gender initial, first name, last name,
					// email, birth date, mobile, telephone, customer id, email again, password.
					new UpdateAccountTask(this).execute(new String[]{gender.charAt(0) + "", firstName, lastName, email, dateOfBirth, mobileNumber, telephoneNumber, customerId + "", email, password});
				}
			}
		}
		else if (v.getId() == R.id.cancel_updateAccount_TextView)
		{
			finish();
		}
		else if (v.getId() == R.id.dobCalClickTextView)
		{
			showDatePicker();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_account_info);
		initViews();
		progressBar = (ProgressBar) findViewById(R.id.progressBarUpdateAccInfo);
		progressBar.setVisibility(View.GONE);
		// Locale.US keeps month names in English, so shown dates parse the same way whatever the
		// device language.
		displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		populateFormData();
		ActionBar actionBar = getActionBar();
		if(actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(R.drawable.ic_launcher);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean choice = false;
	    switch (item.getItemId())
	    {
	    	case android.R.id.home:
	        	finish();
	        	choice = true;
	        	break;
	    	default:
	    		choice = super.onOptionsItemSelected(item);
	    }
	    return choice;
	}
}
