/*
 * Collects and checks the sign-up form, then submits it. initViews binds the fields and routes
 * clicks on the calendar icon and the create-account button to onClick. The calendar opens a
 * DatePickerDialog whose listener receives this activity, and the date text is parsed with
 * dateFormat, which onCreate sets to dd-MMM-yyyy. On submit with a network connection,
 * validateForm checks every rule. If all pass, the values are read again, the date is converted to
 * yyyy-MM-dd, and eleven strings go to RegisterTask in a fixed order.
 */
package com.altelin.storekirana.activities.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import java.util.Locale;

//Activity for registering a new user
public class Register extends Activity implements View.OnClickListener{

    private Typeface fontAwesomeTypeface;
    private RadioGroup genderGroup =null;
    /**
     * Set in onCreate before initViews, and used by both validateForm and onClick to parse the
     * displayed date.
     */
    SimpleDateFormat dateFormat;
    /**
     * Refilled from the views on each validation and submit, so they only hold the latest form
     * values.
     */
    String gender, firstName, lastName, email, dateOfBirth, street, area, zipCode, mobile, telephone, password, confirmPassword;
    String response,url;
    ProgressBar progressBar;

    //views accessed from the layout file
    private EditText firstNameEdit, lastNameEdit, streetEdit, areaEdit, zipEdit, mobileEdit, telephoneEdit;
    EditText emailEdit =null;
    EditText passwordEdit =null,confirmPasswordEdit =null;
    EditText dobEdit =null;
    Button createAccountButton =null;
    private TextView dobClickView =null,dobErrorView=null;

    //create typeface for changing font in textviews
    private void initViews()
    {
        genderGroup = (RadioGroup) findViewById(R.id.gender_RadioGroup);
        Typeface openSansTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

        TextView registerText = ((TextView) findViewById(R.id.Register_TextView));
        registerText.setTypeface(openSansTypeface);

        fontAwesomeTypeface = Typeface.createFromAsset(getAssets(), "fonts/FontAwesome.otf");

        //fetch all the views from the XML file
        dobClickView = (TextView) findViewById(R.id.dobCalClickTextView);
        dobClickView.setTypeface(fontAwesomeTypeface);

        dobEdit = (EditText) findViewById(R.id.dobEditText);
        // With no input type, no soft keyboard opens, so the date is filled in through the picker.
        dobEdit.setInputType(InputType.TYPE_NULL);

        firstNameEdit = ((EditText) findViewById(R.id.firstName_EditText));
        lastNameEdit = ((EditText) findViewById(R.id.lastName_EditText));
        emailEdit = ((EditText) findViewById(R.id.emailId_EditText));
        streetEdit = ((EditText) findViewById(R.id.streetAddress_EditText));
        areaEdit = (EditText) findViewById(R.id.area_EditText);
        zipEdit = (EditText) findViewById(R.id.zipCode_EditText);
        mobileEdit = ((EditText) findViewById(R.id.mobileNumber_EditText));
        telephoneEdit = ((EditText) findViewById(R.id.telephoneNumber_EditText));
        passwordEdit = ((EditText) findViewById(R.id.password_EditText));
        confirmPasswordEdit = ((EditText) findViewById(R.id.confirmPassword_register_EditText));
        createAccountButton = (Button) findViewById(R.id.createAccount_Button);
        dobErrorView = ((TextView) findViewById(R.id.dobError_TextView));

        //attach listener for datepicker calendar
        dobClickView.setOnClickListener(this);
        // Both clickable views share this activity as listener, and onClick tells them apart by
        // view id.
        createAccountButton.setOnClickListener(this);
    }

    //show calendar dialog upon click
    private void showDatePicker()
    {
        Calendar calendar =Calendar.getInstance();
        final int year=calendar.get(Calendar.YEAR);
        final int month=calendar.get(Calendar.MONTH);
        final int day=calendar.get(Calendar.DAY_OF_MONTH);

        // The picker opens on today's date.
        DatePickerDialog datePickerDialog=new DatePickerDialog(this,new DateOfBirthSetListener(this),year,month,day);
        datePickerDialog.show();
    }

    @SuppressLint("SimpleDateFormat")
    //method to verify all the input fields before registering
    private boolean validateForm()
    {
        boolean isValid =true;
        firstName = firstNameEdit.getText().toString().trim();
        lastName = lastNameEdit.getText().toString().trim();
        email = emailEdit.getText().toString().trim();
        // Not trimmed, since the text is placed there from the picker rather than typed.
        dateOfBirth = dobEdit.getText().toString();
        street = streetEdit.getText().toString().trim();
        zipCode = zipEdit.getText().toString().trim();
        mobile = mobileEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();

        //display error if first name is incorrect
        if (firstName.equals("") || firstName.length() < 2) {
            isValid =false;
            firstNameEdit.setError(getString(R.string.first_name_error));
            firstNameEdit.requestFocus();
        }

        //display error if last name is incorrect
        if (lastName.equals("") || lastName.length() < 2) {
            isValid =false;
            lastNameEdit.setError(getString(R.string.last_name_error));
            lastNameEdit.requestFocus();
        }

        //display error if email is invalid
        if (email.equals("") || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            isValid =false;
            emailEdit.setError(getString(R.string.emailid_proper));
            emailEdit.requestFocus();
        }

        //display error if date of birth is invalid
        try
        {
            // Parses the displayed date, e.g. "05-Mar-1990", and reformats it, giving
            // "1990-03-05". An empty or malformed date throws and is handled by the catch below.
            SimpleDateFormat jsonFormat=new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate =jsonFormat.format(dateFormat.parse(dateOfBirth));
            if (formattedDate == null) {
                isValid =false;
                dobErrorView.setText(R.string.date_error);
            }
            else  dobErrorView.setText(R.string.empty);
        }
        catch (Exception e)
        {
            isValid =false;
            // Date errors go to a separate TextView rather than setError, because the date field
            // is not typed into.
            dobErrorView.setText(R.string.date_error);
        }

        //display error if street address is invalid
        if (street.equals("") || street.length() < 5) {
            isValid =false;
            streetEdit.setError(getString(R.string.street_address_error));
            streetEdit.requestFocus();
        }

        //display error if mobile is invalid
        if (mobile.equals("") || mobile.length() < 4) {
            isValid =false;
            mobileEdit.setError(getString(R.string.mobile_num_error));
            mobileEdit.requestFocus();
        }

        //display error if password is invalid
        if (password.equals("") || password.length() < 5) {
            isValid =false;
            passwordEdit.setError(getString(R.string.password_error));
            passwordEdit.requestFocus();
        }

        //display error if confirm password does not match the above password
        if (!password.equals(confirmPassword)) {
            isValid =false;
            confirmPasswordEdit.setError(getString(R.string.confirm_password_error));
            confirmPasswordEdit.requestFocus();
        }
        return isValid;
    }

    //handle click on Register Button
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.createAccount_Button)
        {
            // With no network, the click does nothing, not even validation.
            if(NetworkUtils.isNetworkAvailable(this))
            {
                if(validateForm())
                {
                    // Gender is the text of whichever radio button in genderGroup is checked.
                    gender = ((RadioButton) findViewById(genderGroup.getCheckedRadioButtonId())).getText().toString();
                    firstName = firstNameEdit.getText().toString().trim();
                    lastName = lastNameEdit.getText().toString().trim();
                    email = emailEdit.getText().toString().trim();
                    dateOfBirth = dobEdit.getText().toString();
                    try {
                        // Locale.US keeps the digits in the submitted date ASCII regardless of the
                        // device locale.
                        SimpleDateFormat jsonFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                        dateOfBirth = jsonFormat.format(dateFormat.parse(dateOfBirth));
                    }catch (ParseException exception)
                    {
                        // validateForm has already parsed this date, so this path is reached only
                        // if the text changed in between. The unconverted date would then be sent.
                        Log.e("createAccount_Button onClick","Error : "+ exception.getMessage());
                    }
                    street = streetEdit.getText().toString().trim();
                    area = areaEdit.getText().toString().trim();
                    zipCode = zipEdit.getText().toString().trim();
                    mobile = mobileEdit.getText().toString().trim();
                    telephone = telephoneEdit.getText().toString().trim();
                    password = passwordEdit.getText().toString().trim();
                    // RegisterTask gets the values in this order: gender, first and last name,
                    // email, date of birth, street, area, zip code, mobile, telephone, password.
                    // The confirmation password is not sent.
                    new RegisterTask(this).execute(new String[]{gender, firstName, lastName, email, dateOfBirth, street,area,
                                                   zipCode, mobile, telephone, password});
                }
            }
        }
        // A separate check rather than an else, so the calendar click is handled whether or not
        // the network is up.
        if (view.getId() == R.id.dobCalClickTextView)
            showDatePicker();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        // Locale.US makes month abbreviations such as "Mar" parse the same on every device. It
        // must be set before any date is parsed.
        dateFormat=new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
        initViews();

        progressBar=(ProgressBar)findViewById(R.id.progressBarRegister);

        ActionBar actionBar=getActionBar();
        if(actionBar!=null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(R.drawable.ic_launcher);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId()) {
            // The Up arrow simply finishes the registration screen.
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}
