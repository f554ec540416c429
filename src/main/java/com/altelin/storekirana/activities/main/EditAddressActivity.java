/*
 * Adds a new customer address or edits an existing one. onCreate reads the "address_book_id"
 * extra: "new" selects adding, and any other value loads that address from the database to prefill
 * the form. Save checks the street, then starts a SaveAddressTask with the id, the loaded address,
 * the form text and the checkbox state. handleSaveResult then receives the outcome, writes the
 * address to the local database, updates the default-address preference when the box is ticked,
 * and closes the screen.
 */
package com.altelin.storekirana.activities.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.AddressBookEntry;

import java.util.ArrayList;

public class EditAddressActivity extends Activity implements View.OnClickListener
{
	/**
	 * Stays "" when the extra is absent. Because "" is not null, onCreate then takes the edit
	 * branch with an empty id.
	 */
	String addressBookId = "";
	/**
	 * Stays null when adding. It is passed to the save task as is.
	 */
	AddressBookEntry address = null;
	String addressStreet, addressArea, addressZip;
	private EditText streetAddressField = null;
    private EditText areaField = null;
    private EditText zipCodeField = null;
    private CheckBox primaryAddressCheckBox = null;
    String trimmedStreet, trimmedZip;
    String requestAddressId, url, response;
    Button saveButton;
    private Button cancelButton;
    /**
     * Assigned in onCreate before any code here reads it.
     */
    private SharedPreferences preferences = null;
    
    ProgressBar progressBar;
    
    /**
     * Receives the save result. savedAddressId is the id returned for the saved address, while
     * addressBookId is the extra passed in. The default-address preference is
     * written only when the box is checked. On failure only a toast is shown, and the screen stays
     * open with its input.
     */
    final void handleSaveResult(boolean addressCreationSuccessful, int savedAddressId)
    {
    	if(addressCreationSuccessful)
    	{
    		// "new" is matched ignoring case, the same as in onCreate.
    		if(this.addressBookId.equalsIgnoreCase("new"))
    		{
    			if(primaryAddressCheckBox.isChecked())
    			{
    				// save as default address id
        			preferences.edit().putInt("customer_default_address_id", savedAddressId).commit();
    			}
    			// The new entry is appended to the full list from getAddresses, and the whole list
    			// is passed to saveAddresses with true. The names come from preferences, fixed
    			// literals fill the other positions, and the last two are null.
    			DatabaseHelper databaseHelper = new DatabaseHelper(EditAddressActivity.this);
        		ArrayList addressList = databaseHelper.getAddresses();
        		
        		AddressBookEntry addressEntry = new AddressBookEntry(
        				savedAddressId,
            			preferences.getString("customer_first_name", ""), 
            			preferences.getString("customer_last_name", ""),
            			streetAddressField.getText().toString(),
            			areaField.getText().toString(),
            			"Surat",
            			zipCodeField.getText().toString(),
            			"Gujarat",
            			"99",
            			"India",null,null);
        		addressList.add(addressEntry);
        		databaseHelper.saveAddresses(addressList, true);
        		databaseHelper.close();
    			saveButton.setEnabled(true);
    			saveButton.setBackgroundResource(R.color.button_enable_color);
    			Toast.makeText(EditAddressActivity.this, "Address Added Successfully", Toast.LENGTH_LONG).show();
    			finish();
    		}
    		else
    		{
    			// In edit mode the default id written is the loaded address's own id, not
    			// savedAddressId.
    			if(primaryAddressCheckBox.isChecked())
    			{
    				// save as default address id
        			preferences.edit().putInt("customer_default_address_id", address.getAddressId()).commit();
    			}
    			DatabaseHelper databaseHelper = new DatabaseHelper(EditAddressActivity.this);
    			// Only street, area and zip are taken from the form. Every other value is copied
    			// from the address loaded in onCreate.
    			databaseHelper.updateAddress(new AddressBookEntry(
    					address.getAddressId(),
    					address.getFirstName(),
    					address.getLastName(),
    					streetAddressField.getText().toString(),
                        areaField.getText().toString(),
            			address.getState(),
                        zipCodeField.getText().toString(), 
            			address.getCountry(),
            			address.getPhone(),
            			address.getEmail(),
            			address.getCompany(),
            			address.getFax()));
    			databaseHelper.close();
    			saveButton.setEnabled(true);
    			saveButton.setBackgroundResource(R.color.button_enable_color);
    			Toast.makeText(EditAddressActivity.this, "Address Edited Successfully", Toast.LENGTH_LONG).show();
    			finish();
    		}
    	}
    	else
    	{
    		Toast.makeText(EditAddressActivity.this, "Problem on Saving", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * The street must have at least 5 characters after trimming. For example, "12 A" fails and "12
     * AB" passes. The zip is read but not checked here.
     */
    private boolean validateStreet() 
    {
    	boolean retValue = true;
    	trimmedStreet = streetAddressField.getText().toString().trim();
    	trimmedZip = zipCodeField.getText().toString().trim();
    	if(trimmedStreet.equals("") || trimmedStreet.length() < 5)
    	{
    		streetAddressField.setError(getString(R.string.street_address_error));
    		streetAddressField.requestFocus();
    		retValue = false;
    	}
    	
    	return retValue;
    }
    
    private void bindViews() 
    {		
    	streetAddressField = (EditText)findViewById(R.id.streetAddress_editAddress_EditText);
		areaField = (EditText)findViewById(R.id.area_editAddress_EditText);
		zipCodeField = (EditText)findViewById(R.id.zipCode_editAddress_EditText);
		primaryAddressCheckBox = (CheckBox)findViewById(R.id.chkboxPrimaryAddress_editAddress_CheckBox);
		saveButton = (Button)findViewById(R.id.btnSave_editAddress_Button);
		cancelButton = (Button)findViewById(R.id.btnCancel_editAddress_Button);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
    
    private void prepareNewAddress()
    {
    	
    }
    
    private void loadExistingAddress()
    {
    	// Uses addressBookId exactly as passed in the extra.
    	DatabaseHelper databaseHelper = new DatabaseHelper(EditAddressActivity.this);
    	address = databaseHelper.getAddress(addressBookId);
    	streetAddressField.setText(address.getStreet());
    	areaField.setText(address.getCity());
    	zipCodeField.setText(address.getZip());
    	
		SharedPreferences sharedPrefs = getSharedPreferences("store_kirana_shared_preferences", MODE_PRIVATE);
		// Falls back to 0 when no default address has been saved.
		int primaryAddressId = sharedPrefs.getInt("customer_default_address_id", 0);
		
    	// The ids are compared as text. For example, address id 12 and stored default 12 tick the
    	// box.
    	if(String.valueOf(address.getAddressId()).equalsIgnoreCase(String.valueOf(primaryAddressId)))
    	{
    		primaryAddressCheckBox.setChecked(true);
    	}
    	else
    	{
    		primaryAddressCheckBox.setChecked(false);
    	}
    	// The current default cannot be unticked. Another address becomes the default only by
    	// ticking its own box.
    	if(primaryAddressCheckBox.isChecked())
    	{
    		primaryAddressCheckBox.setClickable(false);
    	}
    	else
    	{
    		primaryAddressCheckBox.setClickable(true);
    	}
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        preferences = getSharedPreferences("store_kirana_shared_preferences", MODE_PRIVATE);
        Intent intent = getIntent();
        bindViews();
        progressBar = (ProgressBar)findViewById(R.id.progressBarEditAddr);
        progressBar.setVisibility(View.GONE);
        // "new" adds an address, any other value edits the address with that id
        if(intent.hasExtra("address_book_id"))
        {
        	addressBookId = intent.getStringExtra("address_book_id");
        }
        // The id is null only when the extra exists but yields no string. finish() does not
        // return, so the action bar setup below still runs.
        if(addressBookId != null)
        {
        	if(addressBookId.equalsIgnoreCase("new"))
            {
            	prepareNewAddress();
            }
            else
            {
            	loadExistingAddress();
            }
        }
        else
        {
        	finish();
        }
        
        ActionBar actionBar = getActionBar();
        if(actionBar != null) 
        {
        	actionBar.setDisplayHomeAsUpEnabled(true);
        	actionBar.setIcon(R.drawable.ic_launcher); // assign Home icon to ActionBar
        }
        
    }
	
	@Override
	public void onClick(View v) 
	{
		// Any other clicked view, which here is only the cancel button, closes the screen.
		if(v.getId() == R.id.btnSave_editAddress_Button)
		{
			if(NetworkUtils.isNetworkAvailable(EditAddressActivity.this))
			{
				if(validateStreet())
				{
					addressStreet = streetAddressField.getText().toString();
					addressArea = areaField.getText().toString();
					addressZip = zipCodeField.getText().toString();
					// Arguments in order: id, loaded address (null when adding), untrimmed street,
					// area, zip and checkbox state. The street was validated in trimmed form but
					// is sent untrimmed.
					new SaveAddressTask(EditAddressActivity.this).execute(addressBookId, address, addressStreet, addressArea, addressZip, primaryAddressCheckBox.isChecked());
				}	
			}
		}
		else
		{
			finish();
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) 
        {
            // The up arrow discards any edits and closes the screen.
            case android.R.id.home: 
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
