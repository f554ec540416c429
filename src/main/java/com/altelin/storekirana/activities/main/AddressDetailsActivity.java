/*
 * Shows the saved address book from DatabaseHelper in a list, marking the entry that matches the
 * customer_default_address_id preference, and lets the user add an address or, when opened for
 * selection, pick one. The list is rebuilt in onResume, so returning from EditAddressActivity
 * shows the change. In either select mode a tap returns the entry's id to the caller as the int
 * extra address_book_id and finishes. The same extra name carries the string "new" when the editor
 * is opened for a new entry.
 */
package com.altelin.storekirana.activities.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.AddressAdapter;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.AddressBookEntry;

import java.util.ArrayList;

public class AddressDetailsActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	ArrayList addresses = new ArrayList();
	ListView addressList;
	ProgressBar progressBar;
	/**
	 * Stays "0" unless the starting intent has a selectaddress extra; any value other than the two
	 * select strings makes list taps do nothing.
	 */
	String selectMode = "0";
	Button newAddressButton = null;

	private void bindViews() {
		addressList = (ListView) findViewById(R.id.listAddr);
		newAddressButton = (Button) findViewById(R.id.btnNewAddr);
		newAddressButton.setOnClickListener(this);
	}

	private void loadAddresses() {
		final SharedPreferences sharedPreferences = getSharedPreferences(
				"store_kirana_shared_preferences", MODE_PRIVATE);
		DatabaseHelper databaseHelper = new DatabaseHelper(AddressDetailsActivity.this);
		addresses.clear();
		// The cleared list is replaced by the one the helper returns, so the adapter and
		// onItemClick both work from this freshly loaded list.
		addresses = databaseHelper.getAddresses();
		databaseHelper.close();
		// The default id falls back to 0 when none has been stored.
		addressList.setAdapter(new AddressAdapter(addresses,
				AddressDetailsActivity.this, sharedPreferences.getInt(
				"customer_default_address_id", 0)));

		addressList.setOnItemClickListener(this);
	}

	public void newAddressCall(View view) {
		// Caps the book at five entries: with five or more saved, the editor is not opened and a
		// toast is shown instead.
		if (addresses.size() < 5) {
			Intent intent = new Intent(AddressDetailsActivity.this,
					EditAddressActivity.class);
			intent.putExtra("address_book_id", "new");
			startActivity(intent);
			progressBar.setVisibility(View.GONE);
		} else {
			Toast.makeText(AddressDetailsActivity.this,
					"Cannot Add More Address !!", Toast.LENGTH_SHORT).show();
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnNewAddr:
			// When offline, the button closes this screen instead of opening the editor.
			if (NetworkUtils.isNetworkAvailable(this))
				newAddressCall(view);
			else
				finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_details);
		final Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("selectaddress"))
				selectMode = intent.getStringExtra("selectaddress");
		}
		bindViews();
		progressBar = (ProgressBar) findViewById(R.id.progressBarAddrDetail);
		progressBar.setVisibility(View.GONE);
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);

			actionBar.setIcon(R.drawable.ic_launcher);
		}
	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {

		if (selectMode.equals("select_shipping_address")) {

			final Intent intent = new Intent();

			intent.putExtra("address_book_id", ((AddressBookEntry) addresses
					.get(position)).getAddressId());
			setResult(RESULT_OK, intent);
			finish();

		} else if (selectMode.equals("select_billing_address")) {
			final Intent intent = new Intent();

			intent.putExtra("address_book_id", ((AddressBookEntry) addresses
					.get(position)).getAddressId());
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAddresses();

	}

}
