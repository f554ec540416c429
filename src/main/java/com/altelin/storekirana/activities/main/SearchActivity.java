/*
 * Shows a searchable product list loaded once from the local database and narrows it as the user
 * types. onCreate wires the four icon-font buttons to their own click listeners, binds the product
 * list to a ProductAdapter and registers this activity as the text watcher. Each edit lowercases
 * the query, filters the adapter and starts a SearchProgressTask. onResume reloads the cart and
 * wish list from the database and updates the cart badge, and the cart and wish-list calls use
 * those lists to choose between opening their screens and showing a toast.
 */
package com.altelin.storekirana.activities.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.ProductAdapter;
import com.altelin.storekirana.activities.database.DatabaseHelper;

import java.util.ArrayList;

public class SearchActivity extends Activity implements TextWatcher
{
	EditText searchEditText;
	String searchQuery;
	String submittedQuery;
	ListView productListView;
	ArrayList products=null;
	ProductAdapter productAdapter;
	ProgressBar progressBar;
	ArrayList cartItems = new ArrayList();
	private TextView cartButton;
	private TextView cartBadgeText;
	private TextView wishListButton;
	private TextView searchButton;
	private TextView goBackButton;
	private ArrayList wishListItems=new ArrayList();
	private Typeface iconTypeface;
	TextView emptyViewText;
	Typeface openSansTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature is requested before setContentView, since Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);

		emptyViewText=(TextView) findViewById(R.id.search_empty_view_search_TextView_in_search);
		wishListButton=(TextView) findViewById(R.id.btnWishList_search);
		cartButton=(TextView) findViewById(R.id.btnCart_search);
		searchButton=(TextView) findViewById(R.id.searchbtn);
		goBackButton=(TextView) findViewById(R.id.goBackTextView);
		cartBadgeText=(TextView) findViewById(R.id.badgetext_search);

		// The FontAwesome typeface lets these four text views draw icon glyphs instead of ordinary
		// letters.
		iconTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/FontAwesome.otf");
		cartButton.setTypeface(iconTypeface);
		wishListButton.setTypeface(iconTypeface);
		searchButton.setTypeface(iconTypeface);
		goBackButton.setTypeface(iconTypeface);

		searchButton.setOnClickListener(new SearchClickListener(this));
		goBackButton.setOnClickListener(new SearchBackClickListener(this));
		cartButton.setOnClickListener(new SearchCartClickListener(this));
		wishListButton.setOnClickListener(new SearchWishListClickListener(this));

		openSansTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		searchEditText= (EditText) findViewById(R.id.editSearchProduct_search_EditText);
		productListView=(ListView) findViewById(R.id.searchingListProducts_search_ListView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		searchEditText.setTypeface(openSansTypeface);

		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

		// Products are read once here and the helper is closed at once; later searches filter this
		// in-memory list through the adapter rather than querying the database again.
		DatabaseHelper db = new DatabaseHelper(SearchActivity.this);
		products = db.getProducts();
		db.close();
		productAdapter = new ProductAdapter(products, this);
		productListView.setAdapter(productAdapter);
		// The watcher is attached only after the adapter exists, because afterTextChanged calls
		// productAdapter.filter.
		searchEditText.addTextChangedListener(this);
		productListView.setOnItemClickListener(new SearchItemClickListener(this));

		ActionBar actionBar = getActionBar();
		if(actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void afterTextChanged(Editable s)
	{
		// Runs after every edit, including deletions. Lowercasing means the adapter receives
		// "rice" whether the user typed "Rice" or "RICE". A new SearchProgressTask is started on
		// each change.
		searchQuery=searchEditText.getText().toString().toLowerCase();
		productAdapter.filter(searchQuery);
		new SearchProgressTask(this).execute();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	public void wishListCall(View v)
	{
		// wishListItems is filled in onResume, so this check uses the count from the last time the
		// screen resumed, not the live database state.
		if(wishListItems.size()>0)
			startActivity(new Intent(this,WishListActivity.class));
		else
			Toast.makeText(this, "WishList is Empty !", Toast.LENGTH_SHORT).show();
	}

	public void cartCall(View v)
	{
		if (cartItems.size()>0)
			startActivity(new Intent(this, CartActivity.class));
		else
			Toast.makeText(this, "Cart is Empty !", Toast.LENGTH_SHORT).show();
	}

	/**
	 * The home (up) button closes this screen; any other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean choice = false;
	    switch (item.getItemId())
	    {
	    	case android.R.id.home:
	        	finish();
	        	choice = true;
	        	break;
	    	default:
	    		choice = super.onOptionsItemSelected(item);
	    }
	    return choice;
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// onResume runs after onCreate and again on every return from another screen, so the cart
		// and wish-list counts refresh after the user changes them elsewhere.
		DatabaseHelper db = new DatabaseHelper(this);

		cartItems = db.getCart();
		wishListItems = db.getWishlist();
		db.close();
		// Appending an empty string turns the count into text, so three cart items show "3"; an
		// int passed alone would be treated as a string resource id.
		cartBadgeText.setText(cartItems.size()+"");
	}
}
