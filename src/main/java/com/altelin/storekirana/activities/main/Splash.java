/*
 * Entry screen that prepares the local database, downloads the store catalogue and stores it
 * before the home screen opens. onCreate creates the database, then either starts a network fetch
 * through UrlLoader or shows a retry dialog when offline. parseStoreData takes the downloaded JSON
 * and turns its Product, Categories and Manufacturer arrays into model objects through the three
 * fill helpers. It then saves them through DatabaseHelper; the flag argument and the isDatabase
 * preference decide which save path runs. The progress bar shows while fetching and is hidden on
 * failure or when the activity is destroyed.
 */
package com.altelin.storekirana.activities.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.loader.UrlLoader;
import com.altelin.storekirana.activities.model.CustomerDetails;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductAttribute;
import com.altelin.storekirana.activities.model.ProductSummary;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Splash extends Activity
{
	ProgressBar progressBar;
	String databaseFlag;
	private ArrayList products=null;
	private ArrayList manufacturers=null;
	private ArrayList categories=null;
	private SharedPreferences preferences=null;
	JSONObject rootObject = null;
	JSONObject storeJson = null;

	/**
	 * Copies manufacturer JSON fields into a ProductSummary, one key per setter as mapped here:
	 * the id goes into title, the name into description, the image into image, date_added into
	 * price, last_modified into model and the SEO title into id. Any missing key throws
	 * JSONException, which aborts the whole parse in parseStoreData.
	 */
	private ProductSummary fillManufacturer(ProductSummary manufacturer,JSONObject manufacturerJson) throws JSONException
	{
		manufacturer.setTitle(manufacturerJson.getString("manufacturers_id"));
		manufacturer.setDescription(manufacturerJson.getString("manufacturers_name"));
		manufacturer.setImage(manufacturerJson.getString("manufacturers_image"));
		manufacturer.setPrice(manufacturerJson.getString("date_added"));
		manufacturer.setModel(manufacturerJson.getString("last_modified"));
		manufacturer.setId(manufacturerJson.getString("manufacturers_seo_title"));
		return manufacturer;
	}

	/**
	 * Fills a Product from one JSON entry. Every key is read with getString, so a missing key
	 * throws JSONException and stops the whole catalogue parse.
	 */
	private Product fillProduct(Product product, JSONObject productJson) throws JSONException
	{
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
		ArrayList<ProductAttribute> attributes = new ArrayList<ProductAttribute>();
		// product_attr is first read as text. An empty string yields an empty attribute list;
		// anything else must be a JSON array, or getJSONArray throws. Each element becomes a
		// ProductAttribute built from id, optionid, name, text, optionprice and optionprefix, in
		// that order. Either way the product ends up with a non-null attribute list.
		if(!productJson.getString("product_attr").equalsIgnoreCase(""))
		{
			JSONArray attributeArray=productJson.getJSONArray("product_attr");
			attributes.clear();				
			for(int i=0;i<attributeArray.length();i++)
			{
				JSONObject attributeJson=attributeArray.getJSONObject(i);
				ProductAttribute attr=new ProductAttribute(attributeJson.getString("id"), attributeJson.getString("optionid"), attributeJson.getString("name"), attributeJson.getString("text"),attributeJson.getString("optionprice"), attributeJson.getString("optionprefix"));
				attributes.add(attr);
			}
			product.setAttributes(attributes);
		}
		else
		{
			product.setAttributes(attributes);
		}
		return product;
	}

	/**
	 * Stores category JSON fields in a CustomerDetails object, one key per setter as mapped here;
	 * for example, categories_id goes into the phone field and categories_name into the country
	 * field.
	 */
	private CustomerDetails fillCategory(CustomerDetails category, JSONObject categoryJson) throws JSONException
	{
		category.setPhone(categoryJson.getString("categories_id"));
		category.setFirstName(categoryJson.getString("categories_image"));
		category.setLastName(categoryJson.getString("parent_id"));
		category.setEmail(categoryJson.getString("sort_order"));
		category.setStreet(categoryJson.getString("date_added"));
		category.setState(categoryJson.getString("last_modified"));
		category.setZipCode(categoryJson.getString("language_id"));
		category.setCountry(categoryJson.getString("categories_name"));
		category.setCity(categoryJson.getString("categories_description"));
		category.setMobile(categoryJson.getString("categories_seo_title"));
		category.setFax(categoryJson.getString("categories_seo_description"));
		category.setCompany(categoryJson.getString("categories_seo_keywords"));
		return category;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		progressBar = (ProgressBar) findViewById(R.id.progressBarSplash);
		preferences = getSharedPreferences("store_kirana_shared_preferences", MODE_PRIVATE);
		databaseFlag = preferences.getString("isDatabase", "no");
		// The database is created before any fetch so that the save calls in parseStoreData have
		// tables to write into. An IOException here is only printed, and the fetch still starts.
		createDatabase();
		if(isNetworkAvailable())
		{
			progressBar.setVisibility(View.VISIBLE);
			// Both flag values start the same fetch.
			if(databaseFlag.equalsIgnoreCase("no"))
			{
				fetchStoreData();
			}
			else
			{
				fetchStoreData();
			}
		}
		else
		{
			// Offline, the user gets a dialog whose button is handled by SplashDialogListener. The
			// progress bar is hidden because no fetch is running.
			AlertDialog dialog=new AlertDialog.Builder(Splash.this).create();
			dialog.setTitle("Connnection Error");
			dialog.setMessage("Kindly check your internet connection");
			dialog.setButton(AlertDialog.BUTTON_POSITIVE,"Try Again..", new SplashDialogListener(this));
			dialog.show();
			progressBar.setVisibility(View.GONE);
		}
	}

	private void createDatabase()
	{
		DatabaseHelper db=new DatabaseHelper(this);
		try
		{
			db.createDatabase();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * With flag "no", each of the three lists is saved only when its array is non-empty. With any
	 * other flag, all three are saved regardless and isDatabase is then written as "no". The home
	 * screen opens only when a dialog was passed; with a null dialog the data is saved but no
	 * navigation happens here. On JSONException nothing after the failing point is saved, the
	 * dialog is dismissed, the bar is hidden and an error toast is shown.
	 */
	public void parseStoreData(String result, ProgressDialog dialog, String flag)
	{
		try
		{
			rootObject = new JSONObject(result);
			// The response must wrap everything in a "Store Kirana" object that holds all three
			// arrays; a missing array throws before any list is saved.
			storeJson = rootObject.getJSONObject("Store Kirana");
			JSONArray productsArray = storeJson.getJSONArray("Product");
			JSONArray categoryArray = storeJson.getJSONArray("Categories");
			JSONArray manufacturerArray = storeJson.getJSONArray("Manufacturer");
			products = new ArrayList();
			categories = new ArrayList();
			manufacturers = new ArrayList();

			for (int i = 0; i < productsArray.length(); i++)
			{
		        JSONObject productJson = productsArray.getJSONObject(i);
		        products.add(fillProduct(new Product(), productJson));
			}
			for (int i = 0; i < categoryArray.length(); i++)
			{
				JSONObject categoryJson = categoryArray.getJSONObject(i);
				categories.add(fillCategory(new CustomerDetails(), categoryJson));
			}
			for (int i = 0; i < manufacturerArray.length(); i++)
			{
				JSONObject manufacturerJson = manufacturerArray.getJSONObject(i);
				manufacturers.add(fillManufacturer(new ProductSummary(), manufacturerJson));
			}
			if(flag.equalsIgnoreCase("no"))
			{
				if(productsArray.length()>0)
				{
					saveProducts(products);
				}
				if(categoryArray.length()>0)
				{
					saveCategories(categories);
				}
				if(manufacturerArray.length()>0)
				{
					saveManufacturers(manufacturers);
				}
				if(dialog!=null)
				{
					openHomeActivity();
				}				
			}
			else
			{
				saveProducts(products);
				saveCategories(categories);
				saveManufacturers(manufacturers);
				// commit writes the preference synchronously, so the flag is stored before the
				// home screen is started.
				SharedPreferences.Editor editor=preferences.edit();
				editor.putString("isDatabase", "no");
				editor.commit();
				if(dialog!=null)
				{
					openHomeActivity();
				}			
			}
			if (dialog!=null)
			{
				dialog.dismiss();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			if (dialog!=null)
			{
				dialog.dismiss();
			}
			progressBar.setVisibility(View.GONE);
			Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
		}
	}

	private void openHomeActivity()
	{
		Intent intent = new Intent(Splash.this, HomeActivity.class);
		startActivity(intent);
	}

	private void fetchStoreData()
	{
		new UrlLoader(ApiUrls.getProductsUrl(), Splash.this, "yes", Splash.this).loadForSplash(Splash.this);
	}

	private void saveManufacturers(ArrayList manufacturers)
	{
		DatabaseHelper db=new DatabaseHelper(this);
		db.saveManufacturers(manufacturers);
	}

	/**
	 * Products are cleared before saving so the table holds only the latest download; categories
	 * and manufacturers get no clear call in this class.
	 */
	private void saveProducts(ArrayList products)
	{
		DatabaseHelper db=new DatabaseHelper(this);
		db.clearProducts();
		db.saveProducts(products);
	}

	private void saveCategories(ArrayList categories)
	{
		DatabaseHelper db=new DatabaseHelper(this);
		db.saveCategories(categories);
	}

	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, hence the null check before
		// asking whether it is connected or connecting.
		return activeNetworkInfo!=null && activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.e("MainActivity", "onDestroy");
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
