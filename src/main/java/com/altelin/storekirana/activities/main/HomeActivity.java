/*
 * Main screen holding a product list fragment and a navigation drawer whose expandable menu is
 * built from categories in the local database. onCreate reads the customer's name and default
 * address id from shared preferences, builds the menu groups, wires the drawer toggle, and adds
 * the fragment tagged "CURRENT_FRAGMENT" or reuses it. Each time the options menu is invalidated,
 * onPrepareOptionsMenu reads those preferences again and treats a default address id other than 0
 * as a logged-in customer; otherwise it shows a Guest header with a login entry. Logout clears the
 * preferences and the local tables, then rebuilds the menu and has the fragment refresh its cart
 * badge.
 */
package com.altelin.storekirana.activities.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import com.altelin.storekirana.activities.MyAccountActivity;
import com.altelin.storekirana.activities.MyOrdersActivity;
import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.MenuAdapter;
import com.altelin.storekirana.activities.adapter.MenuGroup;
import com.altelin.storekirana.activities.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HomeActivity extends Activity implements SearchView.OnQueryTextListener {
	Typeface regularTypeface;
	int categoryCount;
	ProgressBar loadingView;
	String firstName;
	String lastName;
	int defaultAddressId;
	/**
	 * Set by the first BACK press; a second press while it is still true leaves to the home
	 * screen.
	 */
	boolean exitPending = false;
	CharSequence originalTitle;
	CharSequence currentTitle;
	private ActionBarDrawerToggle drawerToggle;
	ArrayList cartList = new ArrayList();
	ExpandableListView menuList;
	DrawerLayout drawerLayout = null;
	ArrayList wishList = new ArrayList();
	/**
	 * Menu groups in drawer order; null until loadMenuItems runs in onCreate.
	 */
	ArrayList menuItems = null;
	private ProductListFragment contentFragment;

	/**
	 * Builds three fixed groups first (Shop By Brands, Quick Shop with id "1", and the Shop By
	 * Category header), then one group per top category with its subcategories from the database.
	 * For example, two top categories give five groups in all.
	 */
	public void loadMenuItems() {
		menuItems = new ArrayList();
		DatabaseHelper db = new DatabaseHelper(this);
		menuItems.add(new MenuGroup(null, "Shop By Brands", null));
		menuItems.add(new MenuGroup("1", "Quick Shop", null));
		menuItems.add(new MenuGroup(null, "Shop By Category", null));

		LinkedHashMap<String, String> categoryMap = db.getTopCategories();
		// Keys and values are copied into two lists from the same map, so index i pairs each
		// category id with its name in the map's order.
		ArrayList<String> categoryIds = new ArrayList<String>(
				categoryMap.keySet());
		ArrayList<String> categoryNames = new ArrayList<String>(
				categoryMap.values());
		categoryCount = categoryMap.size();

		for (int i = 0; i < categoryCount; i++) {
			menuItems.add(new MenuGroup(categoryIds.get(i), categoryNames
					.get(i), db.getCategories(categoryIds.get(i))));
		}
	}

	/**
	 * Starts the launcher in a new task, which puts this app in the background rather than closing
	 * it.
	 */
	public void goToHomeScreen() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	/**
	 * True only when there is an active network and it is connected or connecting.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	public void onBackPressed() {
		// A second BACK while the flag is set first runs the normal back handling and then opens
		// the launcher.
		if (exitPending) {
			super.onBackPressed();
			goToHomeScreen();
		} else {
			exitPending = true;
			Toast.makeText(HomeActivity.this, "Please click BACK again to exit",
					Toast.LENGTH_SHORT).show();
			// The ClearFlagRunnable is given this activity and runs 2000 ms after the first press.
			new Handler().postDelayed(new ClearFlagRunnable(this), 2000);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"store_kirana_shared_preferences",
				Context.MODE_PRIVATE);
		defaultAddressId = sharedPreferences.getInt(
				"customer_default_address_id", 0);
		firstName = sharedPreferences.getString(
				"customer_first_name", "");
		lastName = sharedPreferences.getString(
				"customer_last_name", "");
		// Both title fields start from the activity's own title.
		currentTitle = originalTitle = getTitle();

		loadMenuItems();

		loadingView = (ProgressBar) findViewById(R.id.progressBarHome);
		loadingView.setVisibility(View.GONE);
		menuList = (ExpandableListView) findViewById(R.id.expandableListView);
		drawerLayout = (DrawerLayout) findViewById(R.id.menu_slide_layout);
		MenuAdapter menuAdapter = new MenuAdapter(this, menuItems);
		menuList.setAdapter(menuAdapter);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		// The toggle ties the action bar's home button to the drawer, using the given drawable and
		// the open and close strings.
		drawerToggle = new HomeDrawerToggle(this, this, drawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);

		// On a fresh start the fragment is added; after the activity is recreated the fragment
		// manager has already restored it, so it is found by tag instead of being added a second
		// time.
		if (savedInstanceState == null) {
			contentFragment = new ProductListFragment(this);
			getFragmentManager().beginTransaction()
					.add(R.id.content_frame, contentFragment, "CURRENT_FRAGMENT")
					.commit();
		} else
			contentFragment = (ProductListFragment) getFragmentManager().findFragmentByTag("CURRENT_FRAGMENT");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// Called when a particular item from the overflow menu is selected.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle sees every item first, so a tap on the home button opens or closes the
		// drawer before the switch below is reached.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_search:
			Intent searchIntent = new Intent(HomeActivity.this,
					GlobalSearch.class);
			startActivity(searchIntent);
			return true;
		case R.id.myaccount:
			Intent accountIntent = new Intent(HomeActivity.this,
					MyAccountActivity.class);
			this.startActivity(accountIntent);
			return true;
		case R.id.myorders:
			Intent ordersIntent = new Intent(HomeActivity.this,
					MyOrdersActivity.class);
			this.startActivity(ordersIntent);
			return true;
		case R.id.rateus:
			Intent rateUsIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.altelin.storekirana.activities&hl=en"));
			this.startActivity(rateUsIntent);
			return true;
		case R.id.shareapp:
			Intent shareAppIntent = new Intent(Intent.ACTION_SEND);
			shareAppIntent.setType("text/plain");
			String shareAppText = "Online Grocery made easy via Android App -\n"
					+ "https://play.google.com/store/apps/details?id=com.altelin.storekirana.activities&hl=en";
			shareAppIntent.putExtra(Intent.EXTRA_TEXT, shareAppText);
			this.startActivity(Intent.createChooser(shareAppIntent,
					"Sharing via"));
			return true;
		case R.id.contactus:
			Intent contactUSIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.grocery.example/contact_us.php"));
			this.startActivity(contactUSIntent);
			return true;
		case R.id.logout:
			SharedPreferences pref = this.getSharedPreferences(
					"store_kirana_shared_preferences",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// clear removes every key, including the default address id, so the next
			// onPrepareOptionsMenu reads 0 and shows the guest menu.
			editor.clear();
			editor.commit();
			DatabaseHelper databaseHelper = new DatabaseHelper(this);
			databaseHelper.clearAddresses();
			databaseHelper.clearCart();
			databaseHelper.clearWishlist();
			databaseHelper.close();
			Toast.makeText(HomeActivity.this,
					"Logged out Successfully", Toast.LENGTH_SHORT).show();
			// Makes the menu be prepared again, so the logged-out entries are shown.
			invalidateOptionsMenu();
			contentFragment.refreshCartBadge();
			return true;
		case android.R.id.home:
			return true;
		case R.id.login:
			Intent loginHomeIntent = new Intent(HomeActivity.this,
					Login.class);
			loginHomeIntent.putExtra("login_home", "login_home");
			startActivity(loginHomeIntent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"store_kirana_shared_preferences",
				Context.MODE_PRIVATE);
		defaultAddressId = sharedPreferences.getInt(
				"customer_default_address_id", 0);
		firstName = sharedPreferences.getString(
				"customer_first_name", "");
		lastName = sharedPreferences.getString(
				"customer_last_name", "");

		// The search item is hidden while the drawer is open and shown again once it closes.
		boolean drawerOpen = drawerLayout.isDrawerOpen(menuList);
		menu.findItem(R.id.action_search).setVisible(!drawerOpen);
		// A non-zero default address id counts as logged in; the header then shows the first and
		// last name separated by a tab.
		if (defaultAddressId != 0) {
			Log.e("customer id from onprepareoptionsmenu : ", ""
					+ defaultAddressId);
			menu.findItem(R.id.header).setVisible(true)
					.setTitle("" + firstName + "\t" + lastName + "");
			menu.findItem(R.id.myaccount).setVisible(true);
			menu.findItem(R.id.myorders).setVisible(true);
			menu.findItem(R.id.rateus).setVisible(true);
			menu.findItem(R.id.shareapp).setVisible(true);
			menu.findItem(R.id.contactus).setVisible(true);
			menu.findItem(R.id.logout).setVisible(true);
		} else {
			// The guest branch sets only the header, rate, share, contact and login items; the
			// account, orders and logout items keep whatever visibility the menu already has.
			menu.findItem(R.id.header).setVisible(true).setTitle("Guest");
			menu.findItem(R.id.rateus).setVisible(true);
			menu.findItem(R.id.shareapp).setVisible(true);
			menu.findItem(R.id.contactus).setVisible(true);
			menu.findItem(R.id.login).setVisible(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitted queries go to the product fragment and are dropped when none is attached.
		if (contentFragment != null)
			contentFragment.searchProducts(query);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are read again on return from other screens such as Login, and the menu is
		// rebuilt so the header matches the current customer.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"store_kirana_shared_preferences",
				Context.MODE_PRIVATE);
		defaultAddressId = sharedPreferences.getInt(
				"customer_default_address_id", 0);
		firstName = sharedPreferences.getString(
				"customer_first_name", "");
		lastName = sharedPreferences.getString(
				"customer_last_name", "");
		invalidateOptionsMenu();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeps currentTitle in step with what the action bar shows.
		currentTitle = title;
		getActionBar().setTitle(currentTitle);
	}
}
