/*
 * Shows the wish list saved in the local database and lets the user jump to the cart. onCreate
 * loads wish list lines from DatabaseHelper and joins their keys into one comma-separated string.
 * It hands that string to WishListProductsTask when the list is non-empty and the network is
 * available. parseProduct turns one product JSON object into a Product. The cart button opens
 * CartActivity only when the stored cart has at least one item.
 */
package com.altelin.storekirana.activities.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductAttribute;
import com.altelin.storekirana.activities.model.ProductLine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishListActivity extends Activity implements View.OnClickListener{
	ListView wishListView;
	/**
	 * Wish list lines loaded from the database in onCreate.
	 */
	ArrayList wishListItems;
	/**
	 * Starts empty and is built from the wish list keys in onCreate.
	 */
	String productIdList = "";
	String url;
	String response;
	String currentProductId;
	ProgressBar progressBar;
	private ArrayList cartItems = new ArrayList();
	Button openCartButton = null;
	ArrayList pendingItems = new ArrayList();
	
	
	private void setupCartButton() {
		openCartButton = (Button) findViewById(R.id.openCart_Button);
		openCartButton.setOnClickListener(this);
	}
	
	
	/**
	 * Fills the given Product in place from the JSON object and returns it. Any missing key throws
	 * JSONException to the caller.
	 */
	public Product parseProduct(Product product, JSONObject productJson) throws JSONException {
			product.setProductId(productJson.getString("products_id"));
			product.setModel(productJson.getString("products_model"));
			product.setImage(productJson.getString("products_image"));
			product.setPrice(productJson.getString("products_price"));
			product.setMrp(productJson.getString("products_mrp"));
			product.setDateAdded(productJson.getString("products_date_added"));
			product.setLastModified(productJson.getString("products_last_modified"));
			product.setProductCode(productJson.getString("products_date_available"));
			product.setStatus(productJson.getString("products_status"));
			product.setManufacturersId(productJson.getString("manufacturers_id"));
			product.setCategoryId(productJson.getString("category_id"));
			product.setRating(productJson.getString("products_rating"));
			product.setName(productJson.getString("products_name"));
			product.setProductAttr(productJson.getString("product_attr"));
			
			ArrayList <ProductAttribute> attributes = new ArrayList <ProductAttribute>();
			JSONArray attributeArray;
			// product_attr is either an empty string, meaning no attributes are parsed, or an
			// array of objects with id, optionid, name, text, optionprice and optionprefix. Either
			// way setAttributes receives a list, possibly empty.
			if(!productJson.getString("product_attr").equalsIgnoreCase("")) {
				attributeArray = productJson.getJSONArray("product_attr");
				for(int i=0;i<attributeArray.length();i++) {
					JSONObject attributeJson = attributeArray.getJSONObject(i);
					ProductAttribute attribute = new ProductAttribute(attributeJson.getString("id"),
							attributeJson.getString("optionid"), attributeJson.getString("name"),
							attributeJson.getString("text"), attributeJson.getString("optionprice"),
							attributeJson.getString("optionprefix"));
						attributes.add(attribute);
				}
				product.setAttributes(attributes);
			}
			else {
				product.setAttributes(attributes);
			}
		return product;
	}
	
	public void cartCall(View view) {
		DatabaseHelper db = new DatabaseHelper(this);
		// Reloads the cart from the database on each tap, so items added on other screens are
		// counted.
		cartItems = db.getCart();
		if (cartItems.size() > 0) {
			Intent intent = new Intent(this, CartActivity.class);
			startActivity(intent);
		} else {
			Toast.makeText(this, "Cart is Empty !", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void updateCall(View view) {
		//no implementation in this class                            
		}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override 
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.openCart_Button :
			// Without network the tap closes this screen instead of opening the cart.
			if(NetworkUtils.isNetworkAvailable(this)) {
				cartCall(v);
			}
			else {
				finish();
			}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wish_list);
		
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		wishListView = (ListView) findViewById(R.id.WishListItems_ListView);
		progressBar = (ProgressBar) findViewById(R.id.progressBarWishList);
		wishListItems = dbHelper.getWishlist();
		
		setupCartButton();
		getActionBar().setIcon(R.drawable.ic_launcher);
		
		// Comma-separated keys of all wish list entries
		for (int i = 0; i < wishListItems.size(); i++) {
			productIdList += ((ProductLine) wishListItems.get(i)).getKey()
					+ ",";
		}
				
		// An empty wish list leaves the string empty, so nothing is trimmed.
		if (productIdList.endsWith(",")) {
			productIdList = productIdList.substring(0,
					productIdList.length() - 1);
		}
		
		// No task is started for an empty list or without network, so the list view stays
		// unfilled.
		if (wishListItems.size() > 0
				&& NetworkUtils.isNetworkAvailable(this)) {
			WishListProductsTask wishListTask = new WishListProductsTask(this);
			wishListTask.execute(productIdList);
		}
				
		// Show the Up button in the action bar.
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up button closes this screen and returns to the previous one.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
