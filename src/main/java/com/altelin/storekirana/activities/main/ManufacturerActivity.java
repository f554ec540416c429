/*
 * Lists manufacturers from the local database and returns the chosen one to the calling screen as
 * an activity result. onCreate loads the list once through DatabaseHelper and hands it to
 * ManufacturerAdapter. A tap puts the chosen entry's title under the "manufacturers_id" extra,
 * sets RESULT_OK and finishes; the up button finishes without setting a result.
 */
package com.altelin.storekirana.activities.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.ManufacturerAdapter;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.ProductSummary;

import java.util.ArrayList;

public class ManufacturerActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private ListView manufacturerList;
	private ArrayList manufacturers = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manufacturer);
		getActionBar().setIcon(R.drawable.ic_launcher);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		manufacturerList = (ListView) findViewById(R.id.manufacturerlist_ListView);
		DatabaseHelper db = new DatabaseHelper(this);
		manufacturers = db.getManufacturers();
		db.close();
		ManufacturerAdapter manufacturerAdapter = new ManufacturerAdapter(
				manufacturers, this);
		manufacturerList.setAdapter(manufacturerAdapter);
		manufacturerList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		// The tapped position is used as a direct index into manufacturers, so the adapter must
		// show the list in the same order; each element is cast to ProductSummary.
		Intent result = new Intent();
		result.putExtra("manufacturers_id",
				((ProductSummary) manufacturers.get(position)).getTitle());
		setResult(RESULT_OK, result);
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond when user clicks on ActionBar
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
}
