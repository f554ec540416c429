/*
 * Shows the checkout screen for the items in the local cart. onCreate reads the cart from the
 * database, joins its product ids with commas and, when a network is available, passes them to a
 * CheckOutProductsTask. On first creation it also adds a CheckOutFragment. parseProduct turns one
 * product JSON object, including its attribute array, into a Product. calculateTotals sums item
 * and option prices, adds the shipping fee below the free-shipping threshold, and writes the
 * results to the four total views, so those views must already be bound.
 */
package com.altelin.storekirana.activities.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.CartItem;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductAttribute;

import it.sephiroth.demo.slider.widget.MultiDirectionSlidingDrawer;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutActivity extends Activity 
{
	/**
	 * calculateTotals updates this only for a non-empty list, so an empty list leaves the previous
	 * grand total on screen.
	 */
	Double grandTotal;
	Typeface fontAwesomeTypeface;
	ListView itemsListView;
	ArrayList cartItems;
	MultiDirectionSlidingDrawer drawer;
	private CheckOutFragment checkOutFragment = null;
	String url, response, currentProductId, productIds="", quantities="", attributeIds="";
	private Double subtotalAccumulator;
	/**
	 * shippingFee is charged when the subtotal is below freeShippingThreshold. Both are 0.0 from
	 * the constructor, and a subtotal is never below 0.0, so no fee applies until they are
	 * changed.
	 */
	Double shippingFee, shipping, freeShippingThreshold;
	String remark="";
	double couponAmount;
	DecimalFormat priceFormat;
    TextView itemsTotalView, shippingView, grandTotalView;
    private TextView subTotalView;
    int couponUsed;
    
    ProgressBar progressBar;
    
	Double subtotal;
	
	/**
	 * Initialises the boxed Double fields so that the arithmetic in calculateTotals never unboxes
	 * a null. With the "#.00" pattern, 12.5 formats as "12.50" and 0.0 as ".00".
	 */
	public CheckOutActivity()
	{
		couponUsed = 0;
		couponAmount = 0.0;
		priceFormat = new DecimalFormat("#.00");
		grandTotal = 0.0;
		subtotal = 0.0;
		subtotalAccumulator = 0.0;
		shippingFee = 0.0;
		shipping = 0.0;
		freeShippingThreshold = 0.0;
		remark = "";
	}
	
	/**
	 * Reads from the default shared preferences, not the named preferences file the other screens
	 * use, and returns null when the key is absent.
	 */
	public static String getPreferenceValue(final String key, final Context context)
    {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    	return preferences.getString(key, null);
    }
	
	/**
	 * Works from CartItem entries. Example: price "50", quantity "2" and a matching option price
	 * "10" give a subtotal of 110. With a fee of 30 and a threshold of 500, shipping is 30 and the
	 * grand total is 140.
	 */
	final void calculateTotals(ArrayList productList)
	{    
		    ArrayList attributes;
		    CartItem cartItem;
		    // Resetting the accumulator and shipping lets repeated calls recompute from scratch
		    // instead of adding to the last result.
		    subtotalAccumulator = 0.0;
		    shipping = 0.0;
		    if(productList != null && !productList.isEmpty())
		    {
		    	for(int i=0;i<productList.size();i++)
			    {
			    	// Prices and quantities are strings parsed with Double.valueOf, so a
			    	// non-numeric value throws NumberFormatException.
			    	cartItem = (CartItem)productList.get(i);
			    	attributes = cartItem.getProduct().getAttributes();
			    	// calculate subtotal
			    	subtotalAccumulator += Double.valueOf(cartItem.getProduct().getPrice()) * Double.valueOf(cartItem.getQuantity());
			    	// Adds the option price of the first attribute whose id matches the cart
			    	// item's attribute id, ignoring case. It is added once per item, not
			    	// multiplied by the quantity.
			    	for(int j=0;j<attributes.size();j++)
			    	{
			    		if(cartItem.getAttributeId().equalsIgnoreCase(((ProductAttribute)attributes.get(j)).getId()))
			    		{
			    			subtotalAccumulator += Double.valueOf(((ProductAttribute)attributes.get(j)).getOptionPrice());
			    			break;
			    		}
			    	}
			    }
			    // calculate shipping
			    if(subtotalAccumulator < freeShippingThreshold)
			    	shipping = shippingFee;
			    // calculate grand total
			    grandTotal = subtotalAccumulator + shipping;
		    }
		    // The subtotal field is set even for an empty or null list, becoming 0.0, unlike
		    // grandTotal.
		    subtotal = subtotalAccumulator;
		    itemsTotalView.setText(priceFormat.format(subtotalAccumulator));
		    subTotalView.setText(priceFormat.format(subtotalAccumulator));
		    // Shipping is shown through Double's default text, for example "30.0", not through
		    // priceFormat.
		    shippingView.setText("" + shipping);
		    grandTotalView.setText(priceFormat.format(grandTotal));
	}

	/**
	 * Fills the given product and returns that same object. getString throws JSONException when
	 * any listed key is missing.
	 */
	public Product parseProduct(Product product, JSONObject jObject) throws JSONException
	{
	    	product.setProductId(jObject.getString("products_id"));
	        product.setModel(jObject.getString("products_model"));
	        product.setImage(jObject.getString("products_image"));
	        product.setDescription(jObject.getString("products_mini_description"));
	        product.setPrice(jObject.getString("products_price"));
	        product.setMrp(jObject.getString("products_mrp"));
	        product.setDateAdded(jObject.getString("products_date_added"));
	        product.setLastModified(jObject.getString("products_last_modified"));
	        product.setProductCode(jObject.getString("products_date_available"));
	        product.setStatus(jObject.getString("products_status"));
	        product.setManufacturersId(jObject.getString("manufacturers_id"));
	        product.setCategoryId(jObject.getString("category_id"));
	        product.setRating(jObject.getString("products_rating"));
	        product.setName(jObject.getString("products_name"));
	        product.setProductAttr(jObject.getString("product_attr"));
	    	
	    	ArrayList attributeList = new ArrayList();
	    	
	    	// product_attr is first read as text: an empty string means no attributes, and
	    	// anything else is read as an array. Either way the product gets a non-null list,
	    	// possibly empty.
	    	if(!jObject.getString("product_attr").equalsIgnoreCase(""))
	    	{
				JSONArray jArray = jObject.getJSONArray("product_attr");
				for(int i=0; i< jArray.length();i++)
				{
				    	    JSONObject attrObject = jArray.getJSONObject(i);
				    	    // Constructor argument order: id, optionid, name, text, optionprice,
				    	    // optionprefix.
				    	    ProductAttribute attribute = new ProductAttribute(attrObject.getString("id"),
				    	    		attrObject.getString("optionid"),
				    	    		attrObject.getString("name"),
				    	    		attrObject.getString("text"),
				    	    		attrObject.getString("optionprice"),
				    	    		attrObject.getString("optionprefix"));
				    	    
				    	    attributeList.add(attribute);
				}
				product.setAttributes(attributeList);
	    	}
	    	else
	    	{
	    		product.setAttributes(attributeList);
	    	}
	    	
	    	return product;
    }

	@Override
	public void onContentChanged() 
	{	
		super.onContentChanged();
		// setContentView triggers onContentChanged, so the drawer is looked up as soon as the
		// layout is installed in onCreate.
		drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);
        // remark is null when the key has never been stored.
        remark = getPreferenceValue("remark", getApplicationContext());
        progressBar = (ProgressBar)findViewById(R.id.progressBarCheckOut);
        progressBar.setVisibility(View.GONE);
        fontAwesomeTypeface = Typeface.createFromAsset(getAssets(), "fonts/FontAwesome.otf");
        itemsListView = (ListView)findViewById(R.id.listCheckOutItems_ListView);
        subTotalView = (TextView) findViewById(R.id.txtSubTotal_checkOut_TextView);
        TextView indianRupee = (TextView) findViewById(R.id.indian_rupee_checkOut_TextView);
        indianRupee.setTypeface(fontAwesomeTypeface);
        getActionBar().setIcon(R.drawable.ic_launcher);
        ActionBar actionBar = getActionBar();
	     if(actionBar != null) 
	     {
	    	actionBar.setDisplayHomeAsUpEnabled(true);
	     }
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        cartItems = databaseHelper.getCart();
		databaseHelper.close();
		String cartItemsIds = "";
		// Example: cart product ids 3 and 7 build "3,7,", and the trailing comma is then cut to
		// give "3,7". An empty cart gives "".
		for(int i=0; i<cartItems.size(); i++)
		{
			cartItemsIds += ((CartItem)cartItems.get(i)).getProductId() + ",";
		}
		if(cartItemsIds.endsWith(","))
			cartItemsIds = cartItemsIds.substring(0, cartItemsIds.length() - 1);
		// Without a network the product task is not started, and no message is shown here.
		if(NetworkUtils.isNetworkAvailable(CheckOutActivity.this))
			new CheckOutProductsTask(CheckOutActivity.this).execute(cartItemsIds);
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores it, and checkOutFragment stays null.
        if (savedInstanceState == null) 
        {
			checkOutFragment = new CheckOutFragment(this);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.content_frame_checkout, checkOutFragment, "CURRENT_FRAGMENT").commit();
	    }
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) 
        {
            // The up arrow simply closes checkout.
            case android.R.id.home: 
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
}
