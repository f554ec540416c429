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
	ArrayList wishListItems;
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
	
	
	public Product parseProduct(Product p, JSONObject a) throws JSONException {
			p.setProductId(a.getString("products_id"));
			p.setModel(a.getString("products_model"));
			p.setImage(a.getString("products_image"));
			p.setPrice(a.getString("products_price"));
			p.setMrp(a.getString("products_mrp"));
			p.setDateAdded(a.getString("products_date_added"));
			p.setLastModified(a.getString("products_last_modified"));
			p.setProductCode(a.getString("products_date_available"));
			p.setStatus(a.getString("products_status"));
			p.setManufacturersId(a.getString("manufacturers_id"));
			p.setCategoryId(a.getString("category_id"));
			p.setRating(a.getString("products_rating"));
			p.setName(a.getString("products_name"));
			p.setProductAttr(a.getString("product_attr"));
			
			ArrayList <ProductAttribute> pa = new ArrayList <ProductAttribute>();
			JSONArray temp;
			if(!a.getString("product_attr").equalsIgnoreCase("")) {
				temp = a.getJSONArray("product_attr");
				for(int i=0;i<temp.length();i++) {
					JSONObject t = temp.getJSONObject(i);
					ProductAttribute p_a = new ProductAttribute(t.getString("id"),
							t.getString("optionid"), t.getString("name"),
							t.getString("text"), t.getString("optionprice"),
							t.getString("optionprefix"));
						pa.add(p_a);
				}
				p.setAttributes(pa);
			}
			else {
				p.setAttributes(pa);
			}
		return p;
	}
	
	public void cartCall(View view) {
		DatabaseHelper db = new DatabaseHelper(this);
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
				
		if (productIdList.endsWith(",")) {
			productIdList = productIdList.substring(0,
					productIdList.length() - 1);
		}
		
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
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
