/*
 * Lets the customer change their password. validateInputs checks the old password against the one
 * saved in the app's shared preferences, and checks that the new password is at least 5 characters
 * and matches the confirmation. onClick then shows the progress bar, disables the button and
 * starts a ChangePasswordTask with the customer id, email, saved password and new password.
 * onCreate must call setContentView before bindViews and the progress bar lookup, because both
 * read views from the inflated layout.
 */
package com.altelin.storekirana.activities.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;

public class ChangePassword extends Activity implements View.OnClickListener 
{
	/**
	 * Filled by validateInputs from the trimmed field text and read again in onClick once
	 * validation passes.
	 */
	String oldPassword, newPassword, confirmPassword;
    private EditText oldPasswordField = null;
    private EditText newPasswordField = null;
    private EditText confirmPasswordField = null;
    /**
     * savedPassword and storedPassword both hold the "password" preference, which falls back to
     * the string "nothing" when absent.
     */
    String customerEmail, savedPassword, storedPassword;
    String url, response, customerIdText;
    String emailAddress;
    Button changePasswordButton = null;
    private TextView cancelTextView = null;
    
	ProgressBar progressBar;
    
    private void bindViews() 
    {		
    	// The font is loaded from assets on every bind, and only the header text gets it.
    	Typeface fontOpenSans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
    	TextView headerTextView = (TextView)findViewById(R.id.txtChangePassword_TextView);
    	headerTextView.setTypeface(fontOpenSans);
		
		oldPasswordField = (EditText)findViewById(R.id.oldPassword_EditText);
		newPasswordField = (EditText)findViewById(R.id.newPassword_EditText);
		confirmPasswordField = (EditText)findViewById(R.id.confirmPassword_EditText);
		cancelTextView = (TextView)findViewById(R.id.cancel_changePassword_TextView);
		changePasswordButton = (Button)findViewById(R.id.changePassword_Button);
		
		// Both the button and the cancel text share this activity as listener, and onClick tells
		// them apart by view id.
		changePasswordButton.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
	}
    
    private boolean validateInputs() 
    {
    	// Every check runs even after one fails, so the old and new fields can both show an error
    	// at once. Focus ends on the last field that failed, because it calls requestFocus last.
    	boolean retValue = true;
    	oldPassword = oldPasswordField.getText().toString().trim();
    	newPassword = newPasswordField.getText().toString().trim();
    	confirmPassword = confirmPasswordField.getText().toString().trim();
    	
    	SharedPreferences sharedPreferences = getSharedPreferences("store_kirana_shared_preferences", MODE_PRIVATE);
    	// When no password is saved, the typed old password is compared with the default
    	// "nothing".
    	storedPassword = sharedPreferences.getString("password", "nothing");
    	
    	// An empty old password gets its own message and skips the comparison with the stored
    	// value.
    	if(oldPassword.equals("")) 
    	{
    		oldPasswordField.setError(getString(R.string.old_password_error));
    		oldPasswordField.requestFocus();
    		retValue = false;
    	}
    	else if(!oldPassword.equals(storedPassword))
    	{
    		oldPasswordField.setError(getString(R.string.old_password_mismatch_error));
    		oldPasswordField.requestFocus();
    		retValue = false;
    	}
    	// The length check also catches the empty case. For example, "abcd" (4 characters) fails,
    	// while "abcde" passes on to the confirmation check.
    	if(newPassword.equals("") || newPassword.length() < 5)
    	{
    		newPasswordField.setError(getString(R.string.password_error));
    		newPasswordField.requestFocus();
    		retValue = false;
    	}
    	else if(!newPassword.equals(confirmPassword))
    	{
    		// The confirmation is compared only when the new password itself passed, so a short
    		// password never also reports a mismatch.
    		confirmPasswordField.setError(getString(R.string.confirm_password_error));
    		confirmPasswordField.requestFocus();
    		retValue = false;
    	}
    	return retValue;
    }
	
	@Override
	public void onClick(View v) 
	{
		// A submit does nothing unless the network is reachable and every field validates.
		// Validation failures show up only as field errors.
		if(v.getId() == R.id.changePassword_Button)
		{
			if(NetworkUtils.isNetworkAvailable(ChangePassword.this))
			{
				if(validateInputs()) 
				{
					// Repeats the trim that validateInputs applied, so the value sent is the one
					// that was validated.
					newPassword = newPasswordField.getText().toString().trim();
					SharedPreferences sharedPreferences = getSharedPreferences("store_kirana_shared_preferences", MODE_PRIVATE);
					// The customer id falls back to 0 when no id has been stored.
					int customerId = sharedPreferences.getInt("customer_id", 0);
					customerEmail = sharedPreferences.getString("customer_email_address", "nothing");
					savedPassword = sharedPreferences.getString("password", "nothing");
					// Showing the progress bar and disabling the button keeps the form from being
					// submitted again while the task runs.
					progressBar.setVisibility(View.VISIBLE);
					changePasswordButton.setBackgroundResource(R.color.button_disable_color);
					changePasswordButton.setEnabled(false);
					// The task receives its arguments in this order: customer id as text, email,
					// currently saved password, new password.
					new ChangePasswordTask(ChangePassword.this).execute(new String[]{String.valueOf(customerId), customerEmail, savedPassword, newPassword});
				}
			}
		}
		else if(v.getId() == R.id.cancel_changePassword_TextView)
		{
			finish();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		bindViews();
		// Looked up after bindViews and kept hidden until a submit starts.
		progressBar = (ProgressBar)findViewById(R.id.progressBarChangePass);
		progressBar.setVisibility(View.GONE);
		
		ActionBar actionBar = getActionBar();
        if(actionBar != null) 
        {
        	actionBar.setDisplayHomeAsUpEnabled(true);
        	actionBar.setIcon(R.drawable.ic_launcher); // assign Home icon to ActionBar
        }
	}
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) 
        {
            // The action bar's up arrow closes the screen, the same as the cancel text.
            case android.R.id.home: 
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
