/*
 * Lists two order menus, pending and completed, in a list built in code and opens the matching
 * screen on a tap; the Up arrow finishes it. onGroupClick reads positions in the order onCreate
 * adds the rows.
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
import com.altelin.storekirana.activities.main.ViewCompletedOrders;
import com.altelin.storekirana.activities.main.ViewPendingOrders;

import java.util.ArrayList;

/**
 * Orders hub from the Home menu: pending and completed orders.
 */
public class MyOrdersActivity extends Activity implements ExpandableListView.OnGroupClickListener {
	ArrayList menuItems = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuItems.add(new MenuGroup(null, "Pending Orders", null));
		menuItems.add(new MenuGroup(null, "Completed Orders", null));
		ExpandableListView menuList = new ExpandableListView(this);
		menuList.setAdapter(new MenuAdapter(this, menuItems));
		menuList.setOnGroupClickListener(this);
		setContentView(menuList);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Only position 0 is tested; every other position, here just 1, opens completed orders.
		if (groupPosition == 0)
			startActivity(new Intent(this, ViewPendingOrders.class));
		else
			startActivity(new Intent(this, ViewCompletedOrders.class));
		// Returning true consumes the click, so the group never expands.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the Up arrow enabled in onCreate; finishing returns to the screen
		// that started this one.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
