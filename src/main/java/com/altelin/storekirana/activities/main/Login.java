/*
 * Login screen that checks the email and password fields and passes them to a LoginTask given this
 * activity. On creation it reads saved credentials from shared preferences and, when both are
 * present, fills the fields and starts the task with no tap needed. The "login_cart" and
 * "login_home" extras are kept in fields, and openCheckOut and openHome each start the next screen
 * and then finish this one.
 */
package com.altelin.storekirana.activities.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;

public class Login extends Activity implements View.OnClickListener {
	EditText emailField = null;
	EditText passwordField = null;
	Button loginButton = null;
	private TextView registerView = null;
	private TextView forgotPasswordView = null;
	String email;
	String password;
	String savedEmail;
	String savedPassword;
	String loginFromCart;
	String loginFromHome;
	String url, response;

	ProgressBar progressBar;

	private void initViews() {
		emailField = (EditText) findViewById(R.id.emailId_logIn_EditText);
		passwordField = (EditText) findViewById(R.id.password_logIn_EditText);
		loginButton = (Button) findViewById(R.id.logIn_Button);
		registerView = (TextView) findViewById(R.id.register_TextView);
		forgotPasswordView = (TextView) findViewById(R.id.forgotPassword_Button);
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgotPasswordView.setOnClickListener(this);
	}
	
	/**
	 * Checks both fields and shows every error at once, so the email and password errors can both
	 * appear. Focus ends on the last field that failed, so the password field gets it when both
	 * fail. An empty email gets the "required" message rather than the format one.
	 */
	private boolean validateInput() {
		boolean cancel = false;

		email = emailField.getText().toString().trim();
		password = passwordField.getText().toString().trim();

		if (email.equals("")) {
			emailField.setError(getString(R.string.emailid_required));
			emailField.requestFocus();
			cancel = true;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email)
				.matches()) {
			emailField.setError(getString(R.string.emailid_proper));
			emailField.requestFocus();
			cancel = true;
		}
		if (password.equals("")) {
			passwordField.setError(getString(R.string.password_required));
			passwordField.requestFocus();
			cancel = true;
		}
		return !cancel;
	}

	public void openCheckOut(){
		Intent checkOutIntent = new Intent(Login.this,
    	        CheckOutActivity.class);
		startActivity(checkOutIntent);
		finish();
	}
	
	public void openHome(){
		Intent homeIntent = new Intent(Login.this,
    	        HomeActivity.class);
		startActivity(homeIntent);
		finish();
	}
	
	@Override
	public void onClick(View view) {
		// A login tap goes ahead only with a network and valid input; the progress bar is shown
		// and the button is disabled and given the disabled color before the task starts.
		if (view.getId() == R.id.logIn_Button) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (validateInput()) {
					email = emailField.getText().toString().trim();
					password = passwordField.getText().toString().trim();
					progressBar.setVisibility(View.VISIBLE);

					loginButton.setEnabled(false);
					loginButton.setBackgroundResource(R.color.button_disable_color);

					new LoginTask(Login.this).execute(new String[]{email, password});

				}
			}

		} else if (view.getId() == R.id.register_TextView) {
			Intent register = new Intent(Login.this, Register.class);
			startActivity(register);
		} else if (view.getId() == R.id.forgotPassword_Button) {
			Intent forgetPassword = new Intent(this, ForgotPassword.class);
			startActivity(forgetPassword);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// The progress bar is looked up here, before initViews, because onClick uses it.
		progressBar = (ProgressBar) findViewById(R.id.progressBarLogin);
		initViews();
		
		/*
		 * getting saved credentials from
		 * SharedPreferences if previously stored
		 * then make a login request to server.
		 */
		SharedPreferences sharedPreferences = getSharedPreferences(
				"store_kirana_shared_preferences",
				MODE_PRIVATE);
		// "nothing" is the default for a missing key; auto-login runs only when both values differ
		// from it and are not blank.
		email = sharedPreferences.getString(
				"customer_email_address", "nothing");
		password = sharedPreferences.getString(
				"password",
				"nothing");
		Intent intent = getIntent();
		loginFromCart = intent
				.getStringExtra("login_cart");
		loginFromHome = intent
				.getStringExtra("login_home");
		if (!email.equalsIgnoreCase("nothing") && !email.trim().equals("")
				&& !password.equalsIgnoreCase("nothing") && !password.trim().equals("")) {
			emailField.setText(email);
			passwordField.setText(password);
			new LoginTask(Login.this).execute(new String[]{email,
					password});
		}
	}
}
