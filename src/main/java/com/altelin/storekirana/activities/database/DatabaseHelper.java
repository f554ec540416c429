/*
 * Keeps the shop's local SQLite copy of products, categories, manufacturers, cart, wishlist and
 * customer addresses, built through SQLiteOpenHelper at version 2. Save methods take lists of
 * model objects and upsert them one at a time. Each upsert runs a count query and then chooses
 * update or insert, because no table declares a key. Read methods turn cursor rows back into model
 * objects, and cart and wishlist reads call getProduct for each row to attach product data. Most
 * methods reuse the query and database fields as scratch state and close the handle they opened
 * before returning, so each call stands on its own. databaseExists, createDatabase and
 * openDatabase work on the file path directly, outside the helper's own open logic.
 */
package com.altelin.storekirana.activities.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.altelin.storekirana.activities.adapter.MenuChild;
import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.model.AddressBookEntry;
import com.altelin.storekirana.activities.model.CartItem;
import com.altelin.storekirana.activities.model.CustomerDetails;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductAttribute;
import com.altelin.storekirana.activities.model.ProductLine;
import com.altelin.storekirana.activities.model.ProductSummary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Held so getAddresses can read the saved default address id from SharedPreferences.
	 */
	private final Context context;
	/**
	 * Reassigned by most read and upsert methods; close() closes whatever handle it last held
	 * before the helper closes its own.
	 */
	private SQLiteDatabase database;
	/**
	 * Static, so every instance shares one value; it starts as the bare file name and becomes the
	 * absolute path once a constructor has run, which databaseExists, createDatabase and
	 * openDatabase rely on.
	 */
	private static String databasePath = "storeKirana.sqlite";

	public DatabaseHelper(Context context) {
		// The helper gets a full path under the app's data directory plus "/databases/", the same
		// path stored in databasePath, so the helper and the direct-open methods touch one file; a
		// version above the stored one makes the helper call onUpgrade.
		super(context, context.getFilesDir().getParentFile().getPath() + "/databases/" + "storeKirana.sqlite", null, 2);
		this.context=context;
		databasePath = this.context.getFilesDir().getParentFile().getPath() + "/databases/" + "storeKirana.sqlite";
	}


	@Override
	public synchronized void close() {
		// The null check matters because database stays unset until some method assigns it.
		if (database != null)
			database.close();

		super.close();
	}


	@Override
	public void onCreate(SQLiteDatabase db) {


		// Products keep their attribute options as JSON array text in product_attr, which
		// getProducts and getProduct parse back into ProductAttribute lists.
		String TABLE_CREATE_PRODUCTS = "CREATE TABLE IF NOT EXISTS products(" +
				"products_id INT(11) NOT NULL, " +
				"products_model VARCHAR(100) DEFAULT NULL, " +
				"products_price DECIMAL(15,4), " +
				"products_mrp DECIMAL(15,4), " +
				"products_image VARCHAR(64) DEFAULT NULL, " +
				"products_date_available DATETIME DEFAULT NULL, " +
				"products_last_modified DATETIME DEFAULT NULL, " +
				"products_date_added DATETIME, " +
				"manufacturers_id INT(11) DEFAULT NULL, " +
				"products_status TINYINT(1), " +
				"products_ready_to_ship TINYINT(1), " +
				"products_rating INTEGER DEFAULT 0, " +
				"category_id INTEGER DEFAULT 0 , " +
				"products_name VARCHAR(100) NOT NULL, " +
				"product_attr VARCHAR(20) DEFAULT NULL" +
				");";

		String TABLE_CREATE_CATEGORIES =
				"CREATE TABLE IF NOT EXISTS categories_description(" +
						"categories_id int(11) NOT NULL DEFAULT '0', " +
						"categories_image VARCHAR(64) DEFAULT NULL, " +
						"parent_id int(11) NOT NULL DEFAULT '0', " +
						"sort_order int(11) NOT NULL, " +
						"date_added DATETIME, " +
						"last_modified DATETIME, " +
						"language_id int(11) NOT NULL DEFAULT '1', " +
						"categories_name varchar(32) NOT NULL, " +
						"categories_description longtext, " +
						"categories_seo_title varchar(80) DEFAULT NULL, " +
						"categories_seo_description longtext, " +
						"categories_seo_keywords longtext" +
						");";

		String TABLE_CREATE_MANUFACTURERS =
				"" +
						"CREATE TABLE IF NOT EXISTS manufacturers(" +
						"manufacturers_id int(11) NOT NULL, " +
						"manufacturers_name varchar(32) NOT NULL, " +
						"manufacturers_image varchar(64) DEFAULT NULL, " +
						"date_added datetime DEFAULT NULL, " +
						"last_modified datetime DEFAULT NULL, " +
						"manufacturers_seo_title varchar(80) DEFAULT NULL" +
						");";


		// A cart row is identified by the pair products_id and id, the latter holding the product
		// attribute id, so one product with different attributes sits in separate rows.
		String TABLE_CREATE_CART = "CREATE TABLE IF NOT EXISTS cart (products_id INT(11) NOT NULL, quantity INT NOT NULL, id INT(11));";
		String TABLE_CREATE_WISHLIST = "CREATE TABLE IF NOT EXISTS addtowishlist (products_id INT(11) NOT NULL); ";
		String TABLE_CREATE_ADDRESS =
				"CREATE TABLE IF NOT EXISTS customer_address(" +
						"address_book_id int(11) NOT NULL DEFAULT '0', " +
						"firstname VARCHAR(64) DEFAULT NULL, " +
						"lastname VARCHAR(64) DEFAULT NULL, " +
						"street_address VARCHAR(64) DEFAULT NULL, " +
						"suburb VARCHAR(64) DEFAULT NULL, " +
						"city VARCHAR(64) DEFAULT NULL, " +
						"state VARCHAR(64) DEFAULT NULL, " +
						"postcode VARCHAR(64) DEFAULT NULL, " +
						"zone_id VARCHAR(64) DEFAULT NULL, " +
						"zone_name VARCHAR(64) DEFAULT NULL, " +
						"country_id VARCHAR(64) DEFAULT NULL, " +
						"country_name VARCHAR(64) DEFAULT NULL " +
						") ";





		// IF NOT EXISTS in every statement lets onUpgrade call this after its drops, and since
		// none of the tables declares a key, the save and add methods check with count(*) before
		// inserting.
		db.execSQL(TABLE_CREATE_PRODUCTS);
		db.execSQL(TABLE_CREATE_CATEGORIES);
		db.execSQL(TABLE_CREATE_MANUFACTURERS);


		db.execSQL(TABLE_CREATE_CART);
		db.execSQL(TABLE_CREATE_WISHLIST);
		db.execSQL(TABLE_CREATE_ADDRESS);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS products");
		db.execSQL("DROP TABLE IF EXISTS cart");
     	db.execSQL("DROP TABLE IF EXISTS categories_description");
		db.execSQL("DROP TABLE IF EXISTS manufacturers");
		db.execSQL("DROP TABLE IF EXISTS addtowishlist");
		db.execSQL("DROP TABLE IF EXISTS customer_address");

		// Create tables again
		onCreate(db);
	}

	/**
	 * Returns null when no row matches the id; column 0 is parsed with Integer.valueOf, so a
	 * stored id must be numeric text, and the select's column order must match the
	 * AddressBookEntry constructor arguments as getAddresses also assumes.
	 */
	public AddressBookEntry getAddress(String address_id) {

		AddressBookEntry addressBookEntry = null;

		SQLiteDatabase db = this.getReadableDatabase();

		query = "Select address_book_id , firstname , lastname , street_address , suburb , city , postcode , state , country_id , country_name , zone_id , zone_name From customer_address WHERE address_book_id = ?";

		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(address_id)});

		// Only the first matching row is read; further rows with the same id are ignored.
		if (cursor.moveToFirst()) {

			addressBookEntry = new AddressBookEntry(
					Integer.valueOf(cursor.getString(0)),
					cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3),
					cursor.getString(4),
					cursor.getString(5),
					cursor.getString(6),
					cursor.getString(7),
					cursor.getString(8),
					cursor.getString(9),
					cursor.getString(10),
					cursor.getString(11)
			);


		}

		cursor.close();
		db.close();

		return addressBookEntry;
	}

	/**
	 * Reads every stored address, then moves the one whose id equals the saved default to index 0
	 * by swapping it with the first entry. For ids [5, 7, 9] with default 9 the result is [9, 7,
	 * 5]; if no id matches, the query order is kept.
	 */
	public ArrayList getAddresses() {

		SQLiteDatabase db = this.getReadableDatabase();

		query = "Select address_book_id , firstname , lastname , street_address , suburb , city , postcode , state , country_id , country_name , zone_id , zone_name From customer_address";

		Cursor cursor = db.rawQuery(query, null);

		ArrayList addresses = new ArrayList();
		if (cursor.moveToFirst()) {

			do {

				addresses.add(new AddressBookEntry(
						Integer.valueOf(cursor.getString(0)),
						cursor.getString(1),
						cursor.getString(2),
						cursor.getString(3),
						cursor.getString(4),
						cursor.getString(5),
						cursor.getString(6),
						cursor.getString(7),
						cursor.getString(8),
						cursor.getString(9),
						cursor.getString(10),
						cursor.getString(11)
						));

			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();


		/* set default address */

		SharedPreferences sharedPreferences;
		sharedPreferences = context.getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE);
		// 0 is used when no default has been saved, so then only an address with id 0 would be
		// moved.
		int default_address_id = sharedPreferences.getInt("customer_default_address_id", 0);

		// default address first
		for (int i = 0; i < addresses.size(); i++) {

			if (((AddressBookEntry) addresses.get(i)).getAddressId() == default_address_id) {

				AddressBookEntry addressBookEntry = (AddressBookEntry) addresses.get(i);
				AddressBookEntry temp = (AddressBookEntry) addresses.get(0);

				addresses.set(0, addressBookEntry);
				addresses.set(i, temp);

				// Stopping at the first match means that with duplicate ids only the earliest one
				// is swapped to the front.
				break;
			}
		}

		return addresses;
	}

	public void clearAddresses() {

		SQLiteDatabase db = this.getWritableDatabase();

		// A null where clause deletes every row; clearWishlist, clearCart and clearProducts empty
		// their tables the same way.
		db.delete("customer_address", null, null);

		db.close();
	}

	/**
	 * Inserts each entry as a new row without checking existing ids, so calling with clear set to
	 * false for an address already stored leaves two rows with the same address_book_id.
	 */
	public void saveAddresses(ArrayList addresses, boolean clear) {

		SQLiteDatabase db;
		db = this.getWritableDatabase();

		if(clear)
		db.delete("customer_address", null, null);

		for (int i = 0; i < addresses.size(); i++) {

			ContentValues values = new ContentValues();

			AddressBookEntry bookEntry = (AddressBookEntry) addresses.get(i);

			// This getter-to-column pairing is repeated exactly in updateAddress; changing one
			// without the other would make an update write fields into different columns than the
			// save did.
			values.put("address_book_id", bookEntry.getAddressId());
			values.put("firstname", bookEntry.getFirstName());
			values.put("lastname", bookEntry.getLastName());
			values.put("street_address", bookEntry.getStreet());
			values.put("suburb", bookEntry.getCity());
			values.put("city", bookEntry.getState());
			values.put("state", bookEntry.getCountry());
			values.put("postcode", bookEntry.getZip());
			values.put("zone_id", bookEntry.getCompany());
			values.put("zone_name", bookEntry.getFax());
			values.put("country_id", bookEntry.getPhone());
			values.put("country_name", bookEntry.getEmail());

			// inserting new row
			db.insert("customer_address", null, values);
		}
		db.close(); // Closing database connection
	}

	/**
	 * Rewrites every column of the rows whose address_book_id equals the entry's id and returns
	 * how many rows changed, 0 when none match.
	 */
	public int updateAddress(AddressBookEntry bookEntry) {

		SQLiteDatabase db;
		db = this.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("address_book_id", bookEntry.getAddressId());
		values.put("firstname", bookEntry.getFirstName());
		values.put("lastname", bookEntry.getLastName());
		values.put("street_address", bookEntry.getStreet());
		values.put("suburb", bookEntry.getCity());
		values.put("city", bookEntry.getState());
		values.put("state", bookEntry.getCountry());
		values.put("postcode", bookEntry.getZip());
		values.put("zone_id", bookEntry.getCompany());
		values.put("zone_name", bookEntry.getFax());
		values.put("country_id", bookEntry.getPhone());
		values.put("country_name", bookEntry.getEmail());

		// updating row
		int status = db.update("customer_address", values, "address_book_id=" + bookEntry.getAddressId(), null);

		db.close(); // Closing database connection

		return status;
	}

	/**
	 * Returns the number of deleted rows; a null or empty id skips the database and returns 0.
	 */
	public int deleteAddress(String address_id) {

		int status = 0;

		if (address_id != null && !address_id.isEmpty()) {

			SQLiteDatabase db;
			db = this.getWritableDatabase();

			// delete row
			status = db.delete("customer_address", "address_book_id=?", new String[]{address_id});

			db.close(); // Closing database connection
		}

		return status;
	}

	/**
	 * Each wishlist row yields a ProductLine holding the id string and the product from
	 * getProduct; Select * works because the table's only column is products_id, read at index 0.
	 */
	public ArrayList getWishlist() {

		database = this.getReadableDatabase();

		// Select All Query
		query = "Select * From addtowishlist";

		Cursor cursor = database.rawQuery(query, null);

		ArrayList wishlistArray = new ArrayList();

		if (cursor.moveToFirst()) {

			do {
				// The id is parsed to int for getProduct, so a non-numeric stored id throws
				// NumberFormatException.
				wishlistArray.add(new ProductLine(cursor.getString(0), this.getProduct(Integer.valueOf(cursor.getString(0)))));

			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return wishlistArray;
	}

	public void clearWishlist() {

		SQLiteDatabase db = this.getWritableDatabase();

		db.delete("addtowishlist", null, null);

		db.close();
	}

	/**
	 * Uses a writable handle for changes and a readable one for the count query. count(*) returns
	 * one row, so the loop body runs once: an id already present is updated in place, otherwise
	 * inserted, so repeated calls don't add rows for the same product.
	 */
	public void addToWishlist(String products_id) {

		SQLiteDatabase db;
		db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("products_id", products_id);

		query = "Select count(*) From addtowishlist where products_id=?";

		database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(products_id)});

		int count = 0;
		if (cursor.moveToFirst()) {

			do {
				count = Integer.valueOf(cursor.getString(0));

				if (count > 0) {

					// updating row
					db.update("addtowishlist", values, "products_id=?", new String[]{String.valueOf(products_id)});
				} else {

					// inserting new row
					db.insert("addtowishlist", null, values);
				}
			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();
		db.close(); // Closing database connection
	}

	/**
	 * Does nothing for a null or empty id; otherwise deletes every row carrying that id.
	 */
	public void removeFromWishlist(String products_id) {

		if (products_id != null && !products_id.isEmpty()) {

			SQLiteDatabase db;
			db = this.getWritableDatabase();

			// delete row
			db.delete("addtowishlist", "products_id=?", new String[]{products_id});

			db.close(); // Closing database connection
		}

	}

	/**
	 * Returns top-level categories, those with parent_id 0, as id to name in query order; a
	 * repeated id keeps only the last name read.
	 */
	public LinkedHashMap getTopCategories() {

		LinkedHashMap categories = new LinkedHashMap();

		// Select All Query
		query = "Select categories_id,categories_name From categories_description WHERE parent_id = 0";

		database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(query, null);

		if (cursor.moveToFirst()) {

			do {
				categories.put(cursor.getString(0), cursor.getString(1));

			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return categories;
	}

	public void clearCart() {

		SQLiteDatabase db = this.getWritableDatabase();

		db.delete("cart", null, null);

		db.close();
	}

	/**
	 * Each CartItem gets product id, quantity and attribute id as strings plus the product from
	 * getProduct; an empty table, or a first row whose id is 0 or less, gives an empty list.
	 */
	public ArrayList getCart() {

		query = "Select * From cart";

		database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(query, null);

		ArrayList arrayList = new ArrayList();

		// only the first row's product id is checked before reading all rows
		if (cursor.moveToFirst() && Integer.valueOf(cursor.getString(0)) > 0) {

			do {

				// Columns are read by position in table order: products_id, quantity, then id.
				arrayList.add(new CartItem(
						cursor.getString(0),
						cursor.getString(1),
						cursor.getString(2),
						this.getProduct(Integer.valueOf(cursor.getString(0)))
				));

			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return arrayList;
	}

	public void removeFromCart(String products_id) {

		if (products_id != null && !products_id.isEmpty()) {

			SQLiteDatabase db;
			db = this.getWritableDatabase();

			// delete row
			db.delete("cart", "products_id=?", new String[]{products_id});

			db.close(); // Closing database connection
		}
	}

	/**
	 * Stores a cart line for the product held in ApiUrls.selectedId with the given attribute id.
	 * If a row for that product and attribute exists, its quantity is replaced rather than added
	 * to: a row with quantity 2 becomes 3 after a call with "3".
	 */
	public void addToCart(String quantity , String product_attribute_id) {

		SQLiteDatabase db;
		db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// The product id comes from ApiUrls.selectedId rather than a parameter, so it must hold
		// the intended numeric id before this call.
		values.put("products_id", Integer.valueOf(ApiUrls.selectedId));
		values.put("quantity", quantity);
		values.put("id", product_attribute_id);

		// IN with a single placeholder matches the same rows as id = ?, so the count and the
		// update are keyed on the same pair.
		query = "Select count(*) From cart where products_id = ? AND id IN ( ? )" ;

		database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(ApiUrls.selectedId), String.valueOf(product_attribute_id)});

		int count = 0;
		if (cursor.moveToFirst()) {

			do {
				count = Integer.valueOf(cursor.getString(0));

				if (count > 0) {

					// updating row
					updatedRows = db.update("cart", values, "products_id=? AND id=?", new String[]{String.valueOf(ApiUrls.selectedId), String.valueOf(product_attribute_id)});
				} else {

					// inserting new row
					db.insert("cart", null, values);
				}
			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		db.close(); // Closing database connection
	}

	/**
	 * Writes the item's quantity to matching cart rows and returns the re-read cart from getCart,
	 * so callers get the list as stored afterwards. With an attribute id the match is on product
	 * and attribute; with an empty one it covers every row of that product.
	 */
	public ArrayList updateCart(CartItem cartItem) {

		ContentValues values = new ContentValues();
		values.put("products_id", cartItem.getProductId());
		values.put("quantity", cartItem.getQuantity());
		values.put("id", cartItem.getAttributeId());

		SQLiteDatabase db = this.getWritableDatabase();

		updateQuery = "UPDATE cart SET quantity = " + cartItem.getQuantity() + " WHERE products_id = " + cartItem.getProductId() + " AND id = " + cartItem.getAttributeId();

		if (!cartItem.getAttributeId().equalsIgnoreCase("") &&
				!cartItem.getAttributeId().equalsIgnoreCase(null)
				) {
			// updating row
			db.update("cart", values, "products_id = ? AND id = ?", new String[]{String.valueOf(cartItem.getProductId()), String.valueOf(cartItem.getAttributeId())});
		} else {
			// updating row
			db.update("cart", values, "products_id = ?", new String[]{String.valueOf(cartItem.getProductId())});
		}

		db.close(); // Closing database connection

		return this.getCart();
	}

	/**
	 * Upserts each CustomerDetails entry as a category row keyed by the value put in
	 * categories_id; the same value drives the count query and the update's where clause, so
	 * saving a category twice replaces its row. Rows absent from the list are left in place.
	 */
	public void saveCategories(ArrayList arrayList) {

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < arrayList.size(); i++) {

			ContentValues values = new ContentValues();

			CustomerDetails category = (CustomerDetails) arrayList.get(i);

			values.put("categories_id", category.getPhone());
			values.put("categories_image", category.getFirstName());
			values.put("parent_id", category.getLastName());
			values.put("sort_order", category.getEmail());
			values.put("date_added", category.getStreet());
			values.put("last_modified", category.getState());
			values.put("language_id", category.getZipCode());
			values.put("categories_name", category.getCountry());
			values.put("categories_description", category.getCity());
			values.put("categories_seo_title", category.getMobile());
			values.put("categories_seo_description", category.getFax());
			values.put("categories_seo_keywords", category.getCompany());

			query = "Select count(*) From categories_description where categories_id=?";

			database = this.getReadableDatabase();
			Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(category.getPhone())});

			int count = 0;
			if (cursor.moveToFirst()) {

				do {
					count = Integer.parseInt(cursor.getString(0));

					if (count > 0) {

						// updating row
						db.update("categories_description", values, "categories_id=?", new String[]{String.valueOf(category.getPhone())});
					} else {

						// inserting new row
						db.insert("categories_description", null, values);
					}
				} while (cursor.moveToNext());
			} else {
				// inserting new row
				db.insert("categories_description", null, values);
			}
			cursor.close();
		}

		db.close(); // Closing database connection
	}

	/**
	 * Returns the children of a category as MenuChild items; parent "0" returns an empty list
	 * without querying, top-level entries coming from getTopCategories instead. parent_id must be
	 * non-null, since equalsIgnoreCase is called on it.
	 */
	public List getCategories(String parent_id) {

		List<MenuChild> categories = new ArrayList<MenuChild>();

		if (!parent_id.equalsIgnoreCase("0")) {

			// Select All Query
			query = "Select categories_id,categories_name From categories_description WHERE parent_id = ?";

			database = this.getReadableDatabase();
			Cursor cursor = database.rawQuery(query, new String[]{parent_id});

			if (cursor.moveToFirst()) {

				do {
					MenuChild child = new MenuChild(cursor.getString(0), cursor.getString(1));
					categories.add(child);

				} while (cursor.moveToNext());
			}

			cursor.close();
			database.close();
		}

		return categories;
	}

	public void clearProducts() {

		SQLiteDatabase db = this.getWritableDatabase();

		db.delete("products", null, null);

		db.close();
	}

	/**
	 * Same upsert pattern as saveCategories, keyed on manufacturers_id, with each row taken from a
	 * ProductSummary.
	 */
	public void saveManufacturers(ArrayList arrayList) {

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < arrayList.size(); i++) {

			ContentValues values = new ContentValues();

			ProductSummary manufacturer = (ProductSummary) arrayList.get(i);

			values.put("manufacturers_id", manufacturer.getTitle());
			values.put("manufacturers_name", manufacturer.getDescription());
			values.put("manufacturers_image", manufacturer.getImage());
			values.put("date_added", manufacturer.getPrice());
			values.put("last_modified", manufacturer.getModel());
			values.put("manufacturers_seo_title", manufacturer.getId());

			query = "Select count(*) From manufacturers where manufacturers_id=?";

			database = this.getReadableDatabase();
			Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(manufacturer.getTitle())});

			int count = 0;
			if (cursor.moveToFirst()) {

				do {
					count = Integer.parseInt(cursor.getString(0));

					if (count > 0) {

						// updating row
						db.update("manufacturers", values, "manufacturers_id=?", new String[]{String.valueOf(manufacturer.getTitle())});
					} else {

						// inserting new row
						db.insert("manufacturers", null, values);
					}
				} while (cursor.moveToNext());
			} else {
				// inserting new row
				db.insert("manufacturers", null, values);
			}
			cursor.close();
		}

		db.close(); // Closing database connection
	}

	/**
	 * Same upsert pattern, keyed on products_id, so saving a refreshed list updates known products
	 * and adds new ones while leaving unlisted products in place; clearProducts empties the table
	 * if that is wanted first.
	 */
	public void saveProducts(ArrayList arrayList) {

		SQLiteDatabase db = this.getWritableDatabase();

		for (int i = 0; i < arrayList.size(); i++) {

			ContentValues values = new ContentValues();

			Product product = (Product) arrayList.get(i);

			values.put("products_id", product.getProductId());
			values.put("products_model", product.getModel());
			values.put("products_price", product.getPrice());
			values.put("products_mrp", product.getMrp());
			values.put("products_image", product.getImage());

			values.put("products_date_available", product.getProductCode());
			values.put("products_last_modified", product.getLastModified());
			values.put("products_date_added", product.getDateAdded());

			values.put("manufacturers_id", product.getManufacturersId());
			values.put("products_status", product.getStatus());
			values.put("products_ready_to_ship", product.getDateAvailable());
			values.put("products_rating", product.getRating());
			values.put("category_id", product.getCategoryId());

			values.put("products_name", product.getName());
			values.put("product_attr", product.getProductAttr());

			query = "Select count(*) From products where products_id=?";

			database = this.getReadableDatabase();
			Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(product.getProductId())});

			int count = 0;
			if (cursor.moveToFirst()) {

				do {
					count = Integer.parseInt(cursor.getString(0));

					if (count > 0) {

						// updating row
						db.update("products", values, "products_id=?", new String[]{String.valueOf(product.getProductId())});
					} else {

						// inserting new row
						db.insert("products", null, values);
					}
				} while (cursor.moveToNext());
			} else {
				// inserting new row
				db.insert("products", null, values);
			}
			cursor.close();
		}

		db.close(); // Closing database connection
	}

	/**
	 * Reads only id, name, image and seo title into each ProductSummary, so the date fields
	 * written by saveManufacturers are not filled.
	 */
	public ArrayList getManufacturers() {

		ArrayList arrayList = new ArrayList();

		// Select All Query
		query = "Select manufacturers_id , manufacturers_name , manufacturers_image , manufacturers_seo_title From manufacturers" ;

		database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(query, null);

		if (cursor.moveToFirst()) {

			do {

				ProductSummary manufacturer = new ProductSummary();

				manufacturer.setTitle(cursor.getString(0));
				manufacturer.setDescription(cursor.getString(1));
				manufacturer.setImage(cursor.getString(2));
				manufacturer.setId(cursor.getString(3));

				arrayList.add(manufacturer);

			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return arrayList;
	}

	/**
	 * Rebuilds every product from all stored columns except products_ready_to_ship, then parses
	 * product_attr into ProductAttribute objects.
	 */
	public ArrayList getProducts() {

		ArrayList arrayList = new ArrayList();

		// Select All Query
		query = "Select products_id , products_model , products_image , products_price , products_mrp , products_date_added , products_last_modified , products_date_available , products_status , manufacturers_id , category_id , products_rating , products_name , product_attr From products";

		database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(query, null);

		if (cursor.moveToFirst()) {

			do {

				Product product = new Product();

				product.setProductId(cursor.getString(0));
				product.setModel(cursor.getString(1));
				product.setImage(cursor.getString(2));
				product.setPrice(cursor.getString(3));
				product.setMrp(cursor.getString(4));

				product.setDateAdded(cursor.getString(5));
				product.setLastModified(cursor.getString(6));
				product.setProductCode(cursor.getString(7));

				product.setStatus(cursor.getString(8));
				product.setManufacturersId(cursor.getString(9));
				product.setCategoryId(cursor.getString(10));
				product.setRating(cursor.getString(11));

				product.setName(cursor.getString(12));
				product.setProductAttr(cursor.getString(13));

				ArrayList attributes = new ArrayList();
				JSONObject attributeJsonObject;

				// An empty product_attr gives an empty attribute list; otherwise it must be a JSON
				// array of objects with id, optionid, name, text, optionprice and optionprefix
				// keys.
				if (!cursor.getString(13).equalsIgnoreCase("")) {

					try {

						JSONArray attributeJsonArray = new JSONArray(cursor.getString(13));
						attributes.clear();

						for (int j = 0; j < attributeJsonArray.length(); j++) {

							attributeJsonObject = attributeJsonArray.getJSONObject(j);

							ProductAttribute attribute = new ProductAttribute(
									attributeJsonObject.getString("id"),
									attributeJsonObject.getString("optionid"),
									attributeJsonObject.getString("name"),
									attributeJsonObject.getString("text"),
									attributeJsonObject.getString("optionprice"),
									attributeJsonObject.getString("optionprefix"));

							attributes.add(attribute);
						}

					} catch (Exception e) {

						// On a parse failure the stack trace is printed and the attributes read
						// before it stay in the list, so a product can carry a partial list.
						e.printStackTrace();
					}

					product.setAttributes(attributes);
				} else {
					product.setAttributes(attributes);
				}

				arrayList.add(product);

			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return arrayList;
	}

	/**
	 * Always returns a Product, never null: with no matching row every field stays as the no-arg
	 * constructor leaves it. If several rows share the id, the last one's values win.
	 */
	public Product getProduct(int product_id) {

		Product product = new Product();

		// Reads fewer columns than getProducts: model, dates, status and category are not filled,
		// so cart and wishlist items carry only id, name, prices, image, manufacturer, rating and
		// attributes.
		query = "Select products_id , products_name , products_price , products_mrp , products_image , manufacturers_id , products_rating , product_attr From products Where products_id = " + product_id + ";";
		database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(query, null);

		if (cursor.moveToFirst()) {

			do {

				product.setProductId(cursor.getString(0));
				product.setName(cursor.getString(1));
				product.setPrice(cursor.getString(2));
				product.setMrp(cursor.getString(3));
				product.setImage(cursor.getString(4));
				product.setManufacturersId(cursor.getString(5));
				product.setRating(cursor.getString(6));
				product.setProductAttr(cursor.getString(7));
				ArrayList attributes = new ArrayList();
				JSONObject attributeJsonObject;

				if (!cursor.getString(7).equalsIgnoreCase("")) {

					try {

						JSONArray attributeJsonArray = new JSONArray(cursor.getString(7));
						attributes.clear();

						for (int j = 0; j < attributeJsonArray.length(); j++) {

							attributeJsonObject = attributeJsonArray.getJSONObject(j);

							ProductAttribute attribute = new ProductAttribute(
									attributeJsonObject.getString("id"),
									attributeJsonObject.getString("optionid"),
									attributeJsonObject.getString("name"),
									attributeJsonObject.getString("text"),
									attributeJsonObject.getString("optionprice"),
									attributeJsonObject.getString("optionprefix"));

							attributes.add(attribute);
						}

					} catch (Exception e) {

						e.printStackTrace();
					}

					product.setAttributes(attributes);
				} else {
					product.setAttributes(attributes);
				}


			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return product;
	}

	/**
	 * Returns null when no manufacturer has this id; with duplicate rows the last one read is
	 * returned.
	 */
	public String getManufacturerName(int manufacturers_id) {

		manufacturerName = null;

		query = "Select manufacturers_name From manufacturers Where manufacturers_id = " + manufacturers_id;
		database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(query, null);

		if (cursor.moveToFirst()) {

			do {

				manufacturerName = cursor.getString(0);

			} while (cursor.moveToNext());
		}

		cursor.close();
		database.close();

		return manufacturerName;
	}


	/**
	 * Scratch SQL string that each method overwrites before its query; nothing is carried between
	 * calls.
	 */
	String query;

	/**
	 * Reset to null at the start of getManufacturerName, then set from its query.
	 */
	String manufacturerName;

	/**
	 * Holds the row count from the most recent cart update made by addToCart.
	 */
	int updatedRows;

	String updateQuery;


	// Method to check whether database exists or not. It returns true if the database
	// exists, false otherwise
	public boolean databaseExists() {

		SQLiteDatabase checkDB = null;
		try {

			// OPEN_READWRITE without CREATE_IF_NECESSARY makes the open fail instead of creating a
			// file, and that failure is what lets the result tell whether the file exists.
			checkDB = SQLiteDatabase.openDatabase(databasePath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {
			e.printStackTrace();
			Log.e("checkdatabase", "SQLiteexception", e);
		}

		if (checkDB != null) {

			checkDB.close();
		}

		// return true if checkDB not null and false otherwise
		return checkDB != null;
	}

	/**
	 * Makes sure the file at databasePath exists without leaving it open: an existing file goes
	 * through openDatabase, a missing one is created with CREATE_IF_NECESSARY and reopened
	 * read-write once. Tables are not made here; a new empty file has user_version 0, so the
	 * helper runs onCreate on its first getReadableDatabase or getWritableDatabase call. Failures
	 * are logged rather than thrown.
	 */
	public void createDatabase() throws IOException {

		// Check database existence
		if (databaseExists()) {
			openDatabase();
		} else {
			// database not exists create new empty database
			try {
				database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
				database.close();
				database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
				database.close();
			} catch (Exception e) {

				Log.e("createDatabase", "Exception", e);
			}
		}
	}

	// Method to open database
	public void openDatabase() {
		// Opens and at once closes the file, so afterwards the database field holds a closed
		// handle; an SQLiteException is only printed.
		try {

			database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
			database.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
}
