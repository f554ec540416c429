/*
 * Shows the cart stored by DatabaseHelper. onCreate reads the cart rows, joins their product ids
 * into a comma-separated string and, when online, passes it to a CartProductTask built with this
 * activity. parseProduct turns one product JSON object into a Product with its option attributes,
 * and updateTotals sums amount and savings into the two views. The checkout button routes to Login
 * when no default address id is stored and to CheckOutActivity otherwise, saving the remark text
 * on every tap.
 */
package com.altelin.storekirana.activities.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.CartItem;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductAttribute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends Activity implements View.OnClickListener {
	private Double totalAmount = 0d;
	private double totalSavings = 0d;
	/**
	 * Built once in onCreate; cart product ids 12 and 15 give "12,15".
	 */
	String productIds = "";
	String url, response, currentProductId;

	ArrayList cartItems;
	ListView cartList;
	ArrayList pendingItems = new ArrayList();
	/**
	 * 0 is the getInt fallback and means no default address is stored, which sends checkout to
	 * Login.
	 */
	int defaultAddressId;
	private LinearLayout amountLayout;
	private EditText remarkInput;
	private TextView amountView, savingsView;
	Button checkoutButton;
	ProgressBar progressBar;

	/**
	 * Writes to the default shared preferences rather than the store_kirana_shared_preferences
	 * file, so readers of the remark must use the default preferences; commit writes synchronously
	 * on the calling thread.
	 */
	public static void saveRemark(String key, String remark,
			Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, remark);
		edit.commit();

	}

	/**
	 * Fills the given Product and returns it. Every key read with getString must be present, or a
	 * JSONException stops the parse partway with the earlier setters already applied.
	 */
	public Product parseProduct(Product productData, JSONObject data)
			throws JSONException {
		productData.setProductId(data.getString("products_id"));
		productData.setModel(data.getString("products_model"));
		productData.setImage(data.getString("products_image"));
		productData.setPrice(data.getString("products_price"));
		productData.setMrp(data.getString("products_mrp"));

		productData.setDateAdded(data.getString("products_date_added"));
		productData.setLastModified(data.getString("products_last_modified"));
		productData.setProductCode(data.getString("products_date_available"));
		productData.setStatus(data.getString("products_status"));
		productData.setManufacturersId(data.getString("manufacturers_id"));
		productData.setCategoryId(data.getString("category_id"));
		productData.setRating(data.getString("products_rating"));
		productData.setName(data.getString("products_name"));
		productData.setProductAttr(data.getString("product_attr"));
		ArrayList attributeList = new ArrayList();

		// An empty product_attr leaves an empty list; otherwise it is parsed as an array of option
		// objects. Either way the product's attributes are not null after this method.
		if (!data.getString("product_attr").equalsIgnoreCase("")) {
			JSONArray attrArray = data.getJSONArray("product_attr");
			for (int index = 0; index < attrArray.length(); index++) {
				JSONObject attrObject = attrArray.getJSONObject(index);
				ProductAttribute productAttribute = new ProductAttribute(
						attrObject.getString("id"),
						attrObject.getString("optionid"),
						attrObject.getString("name"),
						attrObject.getString("text"),
						attrObject.getString("optionprice"),
						attrObject.getString("optionprefix"));
				attributeList.add(productAttribute);
			}
			productData.setAttributes(attributeList);
		} else {
			productData.setAttributes(attributeList);
		}

		return productData;
	}

	/**
	 * Resets both totals first, so repeated calls recompute rather than accumulate, then shows
	 * them as double text. Example: price 40, MRP 50, quantity 3 and a selected option priced 5
	 * give an amount of 40 × 3 + 5 = 125.0 and savings of (50 − 40) × 3 = 30.0. Values are parsed
	 * with Double.valueOf, so non-numeric text throws NumberFormatException, and each product
	 * needs an attribute list.
	 */
	public void updateTotals(ArrayList cartItems) {

		totalAmount = 0d;
		totalSavings = 0d;
		if (cartItems != null && !cartItems.isEmpty()) {
			for (int index = 0; index < cartItems.size(); index++) {
				CartItem cartItem = (CartItem) cartItems.get(index);
				ArrayList attributes = cartItem.getProduct().getAttributes();
				Double productMrp = Double.valueOf(cartItem.getProduct().getMrp());
				Double productPrice = Double.valueOf(cartItem.getProduct().getPrice());

				totalAmount = totalAmount + (productPrice) * (Double.valueOf(cartItem.getQuantity()));
					// A product priced above its MRP adds nothing to savings rather than a
					// negative amount.
					if(productMrp>productPrice){
						totalSavings += (productMrp-productPrice)*Double.valueOf(cartItem.getQuantity());
					}

				// The selected attribute's price is added once per cart line, not per unit.
				for (int i = 0; i < attributes.size(); i++) {
					if (cartItem.getAttributeId().equalsIgnoreCase(
							((ProductAttribute) attributes.get(i)).getId())) {

						totalAmount = totalAmount + ((Double.valueOf(((ProductAttribute) attributes.get(i)).getOptionPrice())));

						break;
					}
				}
			}

		}
		// For a null or empty list the loop is skipped and both views show 0.0.
		amountView.setText(totalAmount+"");
		savingsView.setText(totalSavings+"");
	}

	@Override
	public void onClick(View view) {
		if (cartItems.size() > 0) {
			if (defaultAddressId == 0) {
				Intent intent = new Intent(CartActivity.this, Login.class);
				intent.putExtra("login_cart",
						"login_cart");
				// finish runs before startActivity, so the cart leaves the back stack while the
				// next screen still starts.
				CartActivity.this.finish();
				startActivity(intent);

			} else {

				Intent intent = new Intent(CartActivity.this,
						CheckOutActivity.class);
				CartActivity.this.finish();
				startActivity(intent);
			}
		} else
			Toast.makeText(CartActivity.this, "Cart is Empty !",
					Toast.LENGTH_SHORT).show();
		CartActivity.saveRemark("remark", remarkInput.getText().toString(),
				getApplicationContext());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		progressBar = (ProgressBar) findViewById(R.id.progressBarCart);

		defaultAddressId = getSharedPreferences(
				"store_kirana_shared_preferences", MODE_PRIVATE).getInt(
				"customer_default_address_id", 0);
		DatabaseHelper dbHelper = new DatabaseHelper(CartActivity.this);
		cartList = (ListView) findViewById(R.id.listViewCartItems_ListView);
		checkoutButton = (Button) findViewById(R.id.checkoutbtn);
		amountLayout = (LinearLayout) findViewById(R.id.amountlayout);
		amountView = (TextView) findViewById(R.id.txtViewAmount_cart);
		savingsView = (TextView) findViewById(R.id.textViewyousave_cart);
		remarkInput = (EditText) findViewById(R.id.editremark);
		getActionBar().setIcon(R.drawable.ic_launcher);

		checkoutButton.setOnClickListener(this);
		cartItems = dbHelper.getCart();

		for (int index = 0; index < cartItems.size(); index++) {
			productIds = productIds
					+ ((CartItem) cartItems.get(index)).getProductId() + ",";
		}
		// Drops the trailing comma left by the loop; with an empty cart productIds stays "".
		if (productIds.endsWith(","))
			productIds = productIds.substring(0, productIds.length() - 1);
		if (cartItems.size() > 0) {
			// When offline no task starts, and amountLayout's visibility is left unchanged.
			if (NetworkUtils.isNetworkAvailable(this)) {
				amountLayout.setVisibility(LinearLayout.VISIBLE);
				CartProductTask productTask = new CartProductTask(
						CartActivity.this);
				productTask.execute(productIds);
			}

		} else
			amountLayout.setVisibility(LinearLayout.INVISIBLE);
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);

		}

		TextView rupee = (TextView) findViewById(R.id.indian_rupee_TextView_cart);
		TextView rupee2 = (TextView) findViewById(R.id.indian_rupee_TextView2_cart);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/FontAwesome.otf");
		rupee.setTypeface(font);
		rupee2.setTypeface(font);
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
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a default address set on another screen changes where the
		// next checkout tap goes.
		defaultAddressId = getSharedPreferences(
				"store_kirana_shared_preferences", MODE_PRIVATE).getInt(
				"customer_default_address_id", 0);

	}

}
