/*
 * Collects an email address for a password reset. Cancel closes the screen. Reset first requires a
 * network, then an email that is non-empty and matches Android's EMAIL_ADDRESS pattern, and only
 * then starts a ForgotPasswordTask with the trimmed address. bindViews looks up views, so it must
 * run after setContentView in onCreate.
 */
package com.altelin.storekirana.activities.main;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;

public class ForgotPassword extends Activity implements View.OnClickListener
{   
    String email;
    private EditText emailField = null;
    Button resetButton = null;
    private TextView cancelTextView = null;
    String url, response;
    
    ProgressBar progressBar;
    
    /**
     * Applies the Open Sans asset font to the header only, and sends both clicks to this activity.
     */
    private void bindViews() 
    {		
    	Typeface fontOpenSans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
    	TextView headerTextView = (TextView)findViewById(R.id.reset_password_TextView);
    	headerTextView.setTypeface(fontOpenSans);
		
		emailField = (EditText)findViewById(R.id.emailIdForgotPassword_EditText);
		resetButton = (Button)findViewById(R.id.resetPassword_Button);
		cancelTextView = (TextView)findViewById(R.id.cancelForgotPassword_TextView);
		resetButton.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
	}
    
    /**
     * An empty entry reports "required" and skips the pattern check. Otherwise a value such as
     * "abc", which has no "@", reports the format error.
     */
    private boolean validateEmail() 
    {
    	boolean retValue = true;
    	
    	email = emailField.getText().toString().trim();
    	if(email.equals(""))
    	{
    		emailField.setError(getString(R.string.emailid_required));
    		emailField.requestFocus();
    		retValue = false;
    	}
    	else if(!(Patterns.EMAIL_ADDRESS.matcher(email).matches()))
    	{
    		emailField.setError(getString(R.string.emailid_proper));
    		emailField.requestFocus();
    		retValue = false;
    	}
    	
    	return retValue;
    }
    
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.resetPassword_Button)
		{
			if(NetworkUtils.isNetworkAvailable(ForgotPassword.this))
			{
				if(validateEmail())
				{
					// Repeats the trim, so the task gets the same text that validateEmail
					// accepted.
					email = emailField.getText().toString().trim();
					new ForgotPasswordTask(ForgotPassword.this).execute(email);
				}
			}
		}
		else if(v.getId() == R.id.cancelForgotPassword_TextView)
		{
			finish();
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		bindViews();
		// The visibility is left as the layout defines it.
		progressBar = (ProgressBar)findViewById(R.id.progressBarForgotPass);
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
            // The up arrow closes the screen, the same as the cancel text.
            case android.R.id.home: 
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
