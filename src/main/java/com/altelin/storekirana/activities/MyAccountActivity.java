/*
 * Shows a three-row account menu in a list built in code and opens the screen for the tapped row;
 * the Up arrow closes it. onGroupClick maps positions to screens in the order onCreate adds the
 * rows, so the two must change together.
 */
package com.altelin.storekirana.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.altelin.storekirana.activities.adapter.MenuAdapter;
import com.altelin.storekirana.activities.adapter.MenuGroup;
import com.altelin.storekirana.activities.main.AddressDetailsActivity;
import com.altelin.storekirana.activities.main.ChangePassword;
import com.altelin.storekirana.activities.main.UpdateAccountInfo;

import java.util.ArrayList;

/**
 * Account hub from the Home menu: account details, password and address book.
 */
public class MyAccountActivity extends Activity implements ExpandableListView.OnGroupClickListener {
	/**
	 * Rows handed to MenuAdapter; a row's index here is the groupPosition that onGroupClick
	 * receives.
	 */
	ArrayList menuItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuItems.add(new MenuGroup(null, "My Account", null));
		menuItems.add(new MenuGroup(null, "Change Password", null));
		menuItems.add(new MenuGroup(null, "Address Book", null));
		ExpandableListView menuList = new ExpandableListView(this);
		menuList.setAdapter(new MenuAdapter(this, menuItems));
		menuList.setOnGroupClickListener(this);
		setContentView(menuList);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Any position other than 0 or 1 opens the address book, so a fourth row added in onCreate
		// would also open it unless it gets its own branch.
		if (groupPosition == 0)
			startActivity(new Intent(this, UpdateAccountInfo.class));
		else if (groupPosition == 1)
			startActivity(new Intent(this, ChangePassword.class));
		else
			startActivity(new Intent(this, AddressDetailsActivity.class));
		// Returning true marks the click as handled, so the group never expands and the tap only
		// starts the screen.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
