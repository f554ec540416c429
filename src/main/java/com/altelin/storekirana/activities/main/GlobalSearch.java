/*
 * Searches products by keyword from the action bar's SearchView and shows the matches in a list,
 * with cart and wishlist buttons backed by the local database. Submitting a query calls
 * performSearch, which starts a SearchProductsTask given this activity and hides the keyboard.
 * Results are drawn through showResults, which switches rootLayout's content between the product
 * list, the empty view and nothing. Cart and wishlist rows are reloaded from DatabaseHelper in
 * onResume, so the badge and the empty checks in cartCall and wishListCall see changes made on
 * other screens. initViews must run first, since every other method uses the views it looks up.
 */
package com.altelin.storekirana.activities.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.ProductAdapter;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductAttribute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearch extends Activity implements View.OnClickListener, SearchView.OnQueryTextListener {
	/**
	 * Cart rows as last read from the database; their count is shown on the badge and decides
	 * whether cartCall opens the cart.
	 */
	ArrayList cartItems = new ArrayList();
	private Typeface iconTypeface;
	private LinearLayout rootLayout;
	private TextView emptyView;
	private ListView productList;
	private TextView wishListButton;
	private TextView cartButton;
	private TextView badgeText;
	/**
	 * Wishlist rows as last read from the database; wishListCall opens the wishlist only when this
	 * holds at least one entry.
	 */
	private ArrayList wishListItems = new ArrayList();
	String url;
	ProgressBar progressBar;
	String searchResponse;
	ArrayList products = new ArrayList();
	String keyword;
	/**
	 * Replaces everything inside rootLayout with one of three states: the list for a non-empty
	 * result, the empty view for an empty result, and nothing for null, which is how onCreate
	 * starts. Both views are detached and re-added on each call, so the layout holds at most one
	 * of them at a time.
	 */
	void showResults(ArrayList products) {
		if (products != null) {
			if (!products.isEmpty()) {
				rootLayout.removeAllViews();
				// Each call builds a new adapter over the given list and a new click listener
				// bound to this activity, so no earlier result stays attached.
				ProductAdapter productAdapter = new ProductAdapter(products,
						GlobalSearch.this);
				productList.setAdapter(productAdapter);
				productList
						.setOnItemClickListener(new GlobalSearchItemClickListener(
								GlobalSearch.this));
				rootLayout.addView(productList);
			} else {
				rootLayout.removeAllViews();
				emptyView.setVisibility(View.VISIBLE);
				rootLayout.addView(emptyView);
			}
		} else {
			rootLayout.removeAllViews();
		}
	}
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.mainRoot);
		emptyView = (TextView) findViewById(R.id.empty_view);
		productList = (ListView) findViewById(R.id.productList_globalSearch_ListView);
		wishListButton = (TextView) findViewById(R.id.btnWishList);
		cartButton = (TextView) findViewById(R.id.btnCart);
		progressBar = (ProgressBar) findViewById(R.id.progressBarGlobal);
		badgeText = (TextView) findViewById(R.id.badgetext);
		cartButton.setOnClickListener(this);
		wishListButton.setOnClickListener(this);

	}
	/**
	 * Copies the string fields of one product JSON object into the given Product and returns that
	 * same instance. Any missing key makes getString throw JSONException to the caller, so one bad
	 * field stops the whole product.
	 */
	public Product parseProduct(Product product, JSONObject productJson)throws JSONException {
	    product.setProductId(productJson.getString("products_id"));
	    product.setModel(productJson.getString("products_model"));
	    product.setImage(productJson.getString("products_image"));
	    product.setPrice(productJson.getString("products_price"));
	    product.setMrp(productJson.getString("products_mrp"));
	    product.setDateAdded(productJson.getString("products_date_added"));
	    product.setLastModified(productJson.getString("products_last_modified"));
	    product
	            .setProductCode(productJson.getString("products_date_available"));
	    product.setStatus(productJson.getString("products_status"));
	    product
	            .setManufacturersId(productJson.getString("manufacturers_id"));
	    product.setCategoryId(productJson.getString("category_id"));
	    product.setRating(productJson.getString("products_rating"));
	    product.setName(productJson.getString("products_name"));
	    // parsing a product attribute JSONArray.
	    product.setProductAttr(productJson.getString("product_attr"));
	    ArrayList attributes = new ArrayList();
	    // An empty product_attr string means no attributes and leaves an empty list; otherwise the
	    // value must be a JSON array or getJSONArray throws. For example, an array of two objects
	    // gives two ProductAttribute entries in the same order.
	    if (!productJson.getString("product_attr").equalsIgnoreCase("")) {
	        JSONArray productAttributesArray = productJson
	                .getJSONArray("product_attr");
	        for (int j = 0; j < productAttributesArray.length(); j++) {
	            JSONObject productAttributesObject = productAttributesArray
	                    .getJSONObject(j);
	            attributes.add(new ProductAttribute(
	            		productAttributesObject.getString("id"),
	            		productAttributesObject.getString("optionid"),
	            		productAttributesObject.getString("name"),
	            		productAttributesObject.getString("text"),
	            		productAttributesObject
	            		.getString("optionprice"),
	            		productAttributesObject
	            		.getString("optionprefix")
	            		));
	        }
	        product.setAttributes(attributes);
	        return product;
	    } else {
	        product.setAttributes(attributes);
	        return product;
	    }
	}
	/**
	 * Opens a helper only for this read and closes it before the badge is set; for example, three
	 * cart rows show "3".
	 */
	public void loadCartItems() {
		DatabaseHelper db = new DatabaseHelper(this);
		cartItems = db.getCart();
		db.close();
		badgeText.setText("" + cartItems.size());
	}

	/**
	 * A search starts only when the keyword is non-empty, is not blank after trimming and a
	 * network is available. An empty string shows a toast, while a string of spaces or a missing
	 * network returns with no message. The keyboard is hidden only after the task has started.
	 */
	public void performSearch(String keyword) {
		Log.e("Query", "" + keyword);
		if (keyword.length() > 0) {
			if (!(keyword.trim().equals(""))) {
				if (NetworkUtils.isNetworkAvailable(this)) {
					new SearchProductsTask(this).execute(keyword);
					View v = GlobalSearch.this.getCurrentFocus();
					if (v != null) {
						InputMethodManager imn = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imn.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
		} else {
			Toast.makeText(GlobalSearch.this,
					"Search Keyword must not be empty !", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	public void loadWishList() {
		DatabaseHelper db = new DatabaseHelper(this);
		wishListItems = db.getWishlist();
		db.close();
	}

	/**
	 * Uses the count loaded in onResume or loadCartItems rather than querying again, so it
	 * reflects the last reload.
	 */
	public void cartCall(View view) {
		if (cartItems.size() > 0) {
			Intent i = new Intent(GlobalSearch.this, CartActivity.class);
			startActivity(i);
		} else {
			Toast.makeText(GlobalSearch.this, "Cart is Empty !",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		View v = GlobalSearch.this.getCurrentFocus();
		if (v != null) {
			InputMethodManager imn = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imn.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnWishList:
			wishListCall(v);
			break;
		case R.id.btnCart:
			cartCall(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, or its findViewById calls find nothing.
		setContentView(R.layout.activity_global_search);
		initViews();
		// The icon font is applied to both button texts so they render as glyphs.
		iconTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/FontAwesome.otf");

		cartButton.setTypeface(iconTypeface);
		wishListButton.setTypeface(iconTypeface);
		progressBar.setVisibility(View.INVISIBLE);

		// Null clears the root, so the screen stays blank until a search returns.
		showResults(null);
		ActionBar actionBar = getActionBar();
		if(actionBar!=null){
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_global_search, menu);
		// SEARCH ACTION BAR.
		MenuItem searchViewItem = menu.findItem(R.id.action_global_search);
		// The SearchView is expanded and focused so typing can start at once; its submit events
		// come back to onQueryTextSubmit.
		SearchView searchView = (SearchView) searchViewItem.getActionView();
		searchView.setOnQueryTextListener(this);
		searchView.setIconifiedByDefault(false);
		searchView.requestFocus();
		searchView.setQueryRefinementEnabled(true);

		// When the screen is opened by a search intent, the query is only saved to recent
		// suggestions under the provider authority; it is not run until the user submits.
		if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
			String query = getIntent().getStringExtra(SearchManager.QUERY);
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
					this,
					"com.altelin.storekirana.activities.MySuggestionProvider",
					SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			suggestions.saveRecentQuery(query, "");

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			View v = GlobalSearch.this.getCurrentFocus();
			if (v != null) {
				InputMethodManager imn = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imn.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Typing alone does nothing; returning true marks the change as handled.
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Every submit goes through performSearch, which applies the empty-keyword and network
		// checks.
		performSearch(query);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both lists are read in one database session and the badge is refreshed each time the
		// screen returns to the foreground.
		DatabaseHelper db = new DatabaseHelper(this);
		cartItems = db.getCart();
		wishListItems = db.getWishlist();
		db.close();
		badgeText.setText("" + cartItems.size());
	}

	/**
	 * Uses the wishlist count loaded in onResume, so entries added on another screen count once
	 * this screen is resumed.
	 */
	public void wishListCall(View view) {
		if (wishListItems.size() > 0) {
			Intent intent = new Intent(GlobalSearch.this, WishListActivity.class);
			startActivity(intent);
		} else {
			Toast.makeText(GlobalSearch.this, "WishList is Empty !",
					Toast.LENGTH_SHORT).show();
		}
	}
}
