/*
 * Drives the home screen's product list and the navigation drawer that feeds it. On creation it
 * shows the products stored in the database, adds the cart and wishlist buttons, and registers
 * itself as the drawer's group and child click listener. A drawer choice clears rootLayout and
 * starts a UrlLoader for a category, the quick shop or a manufacturer. parseProducts rebuilds the
 * list from a JSON response, stores the result in the database, and puts the ListView back into
 * the layout. Cart and wishlist contents are read from the database into fields of the host
 * HomeActivity, which openCart and openWishList then check before opening a screen.
 */
package com.altelin.storekirana.activities.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.MenuChild;
import com.altelin.storekirana.activities.adapter.MenuGroup;
import com.altelin.storekirana.activities.adapter.ProductAdapter;
import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.loader.UrlLoader;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductAttribute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends Fragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
	private TextView cartButton;
	LinearLayout rootLayout;
	ListView productList;
	/**
	 * Stays null until onCreateView loads it from the database, so parseProducts must not run
	 * before that.
	 */
	ArrayList products = null;
	private TextView emptyView,wishListButton;
	private Typeface iconFont;
	HomeActivity activity;
	String categoryName;
	String manufacturerId;
	private TextView badgeText;

	/**
	 * The value passed here is replaced in onCreateView by the attached activity, so the host must
	 * be a HomeActivity.
	 */
	public ProductListFragment(HomeActivity homeActivity) {
		activity = homeActivity;
	}

	public ProductListFragment() {
		// Leaves activity null until onCreateView sets it.
		this(null);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		handleChildClick(groupPosition, childPosition, v);
		// Returning true marks the child click as consumed.
		return true;
	}

	private void handleChildClick(int groupPos, int childPos, View v) {

		MenuGroup group = (MenuGroup) activity.menuItems.get(groupPos);
		MenuChild child = (MenuChild) group.getChildren().get(childPos);
		categoryName = group.getTitle();
		// Children of groups 0 and 1 only record categoryName; children of groups 2 and later also
		// load their category by id and close the drawer.
		if (groupPos >= 2) {
			activity.setTitle(child.getName());
			loadCategory(String.valueOf(child.getId()));
			activity.drawerLayout.closeDrawer(activity.menuList);
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (groupPosition < activity.menuItems.size()) {
			MenuGroup group = (MenuGroup) activity.menuItems.get(groupPosition);
			if (group != null) {
				if (group.getChildren() != null) {
					// Only a group with no children and a real code loads a category; the literal
					// text "null" counts as no code.
					if (group.getChildren().isEmpty()) {

						if (group.getCode() != null && !group.getCode().equals("null")) {
							activity.setTitle(group.getTitle());
							loadCategory(group.getCode());
							activity.drawerLayout.closeDrawer(activity.menuList);
						}
					}
				}

				else if (group.getChildren() == null) {
					// Groups with no child list and no code act as actions, matched by title:
					// "Search" exactly, or "Shop By Brands" in any case.
					if (group.getCode() == null) {
						categoryName = group.getTitle();
						if(categoryName.equals("Search")){
							Intent myIntent = new Intent(getActivity(), GlobalSearch.class);
							startActivity(myIntent);
							activity.drawerLayout.closeDrawer(activity.menuList);
						}
						
						
						else if (categoryName.equalsIgnoreCase("Shop By Brands")) {
							// Request code 666 is checked again in onActivityResult to catch the
							// chosen manufacturer.
							startActivityForResult((new Intent(getActivity(), ManufacturerActivity.class)), 666);
							activity.drawerLayout.closeDrawer(activity.menuList);
						}
					} else if (group.getCode().equalsIgnoreCase("1")) {
						loadQuickShop("1");
						activity.loadingView.setVisibility(View.VISIBLE);
						activity.drawerLayout.closeDrawer(activity.menuList);
					}
				}
			}
		}
		// Returning false leaves the list's default expand and collapse in place for every group.
		return false;
	}

	public void loadCategory(String catId) {
		if (activity.isNetworkAvailable()) {
			// The layout is emptied before the load starts, and parseProducts adds the ListView
			// back after a response.
			rootLayout.removeAllViews();
			UrlLoader categoryLoader = new UrlLoader(ApiUrls.getCategoryUrl() + catId, this, "yes", getActivity());
		
			categoryLoader.loadForMain(this);
			activity.loadingView.setVisibility(View.VISIBLE);
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

			// Setting Alert Dialog Title
			alertDialog.setTitle("connnection Error");

			// Setting Alert Dialog Message
			alertDialog.setMessage("Kindly check your internet connection");

			// Setting OK Button
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new HideProgressClickListener(this));

			// Showing Alert Message
			alertDialog.show();
			// With no network, no request is made and the loading view is hidden after the alert
			// is shown.
			activity.loadingView.setVisibility(View.GONE);
		}
	}

	// ===========================Helper Functions==========================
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
		ArrayList attributes = new ArrayList();

		// An empty product_attr string means no attributes. Any other value is read as an array of
		// objects, each giving one ProductAttribute. The product always ends up with a list, which
		// may be empty.
		if (!productJson.getString("product_attr").equalsIgnoreCase("")) {
			JSONArray attributeArray = productJson.getJSONArray("product_attr");
			for (int j = 0; j < attributeArray.length(); j++) {
				JSONObject attributeItem = attributeArray.getJSONObject(j);
				ProductAttribute attr = new ProductAttribute(attributeItem.getString("id"), attributeItem.getString("optionid"), attributeItem.getString("name"), attributeItem.getString("text"), attributeItem.getString("optionprice"),
						attributeItem.getString("optionprefix"));
				attributes.add(attr);
			}
			product.setAttributes(attributes);
		} else {
			product.setAttributes(attributes);
		}
		return product;
	}
	
	//============Cart Details Function============================	
	
	public void refreshCartBadge() {
		
		DatabaseHelper dbhelper = new DatabaseHelper(getActivity());
		activity.cartList = dbhelper.getCart();
		 dbhelper.close();
		 // The count becomes the badge text, so three cart rows show "3".
		 badgeText.setText(""+activity.cartList.size());
	}
	
	
	public void openCart(View v) {
		// The cart screen opens only when the list loaded most recently holds at least one item;
		// otherwise a toast is shown.
		if(activity.cartList.size()>0){
			Log.e("cartlist is :", ""+activity.cartList);
			Intent myIntent = new Intent(getActivity(), CartActivity.class);
			startActivity(myIntent);
		
		}
		else{
			Toast.makeText(getActivity(), "Cart is Empty !", Toast.LENGTH_SHORT).show();
		}
	}
	private void loadQuickShop(String quickShopId) {
		rootLayout.removeAllViews();
		activity.setTitle("Quick Shop");
		// The quick-shop id is appended to the base URL; for the drawer's quick-shop group this
		// gives the URL with "1" at the end.
		UrlLoader quickShopLoader = new UrlLoader(ApiUrls.getQuickShopUrl() + quickShopId, this, "yes", getActivity());
		quickShopLoader.loadForMain(this);
		activity.loadingView.setVisibility(View.GONE);

	}

	/**
	 * Expects a root object whose "Store Kirana" object holds a "Product" array. The shared
	 * products list is cleared and refilled in place.
	 */
	public void parseProducts(String response, ProgressDialog progress, String type) {
		try {
			JSONObject responseJson = new JSONObject(response);
			JSONArray productArray = responseJson.getJSONObject("Store Kirana").getJSONArray("Product");
			JSONObject productJson;
			products.clear();
			for (int i = 0; i < productArray.length(); i++) {
				productJson = productArray.getJSONObject(i);
				Product product = this.parseProduct(new Product(), productJson);
				products.add(product);
			}

			// The fetched list replaces every stored product, so onCreateView and searchProducts
			// later read these results.
			saveProducts(products);
			activity.loadingView.setVisibility(View.GONE);
			ProductAdapter listAdapter = new ProductAdapter(products, getActivity());
			productList.setAdapter(listAdapter);
			productList.setVisibility(View.VISIBLE);
			productList.setOnItemClickListener(new ProductListItemClickListener(this));
			// The ListView is added back because the loaders removed all views from rootLayout
			// before the request.
			rootLayout.addView(productList);
			if (progress != null) {
				progress.dismiss();
			}

		} catch (JSONException e) {
			// On a parse error the adapter is refreshed over whatever products holds, which may be
			// cleared or partly filled, and the list is shown again with an error toast.
			if (progress != null) {
				progress.dismiss();
			}
			activity.loadingView.setVisibility(View.GONE);
			((ProductAdapter) productList.getAdapter()).notifyDataSetChanged();
			rootLayout.addView(productList);
			Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
		}
	}

	public void refreshWishListBadge() {

		DatabaseHelper dbhelper = new DatabaseHelper(getActivity());
		// Only reloads the wishlist; no badge count is shown for it.
		activity.wishList = dbhelper.getWishlist();
		 dbhelper.close();
	}
	public void openWishList(View v) {
		if(activity.wishList.size()>0){
			Intent myIntent = new Intent(getActivity(), WishListActivity.class);
			startActivity(myIntent);
		
		}
		else{
			Toast.makeText(getActivity(), "WishList is Empty !", Toast.LENGTH_SHORT).show();
		}
	}
	
	// ============================Listeners===============================
	


	@Override
	public void onClick(View clicked) {
		switch (clicked.getId()) {
		case R.id.btnWishList_home_TextView:
			openWishList(clicked);
			break;

		case R.id.btnCart_home_TextView:
			openCart(clicked);
			break;
		}

	}

	

	public void saveProducts(ArrayList products) {
		DatabaseHelper dbhelper = new DatabaseHelper(getActivity());
		// Clearing first means the table holds only the latest list and not a merge with older
		// results.
		dbhelper.clearProducts();
		dbhelper.saveProducts(products);
		dbhelper.close();
	}

	public void loadManufacturerProducts(String manufacturersId) {
		rootLayout.removeAllViews();
		DatabaseHelper dbhelper = new DatabaseHelper(getActivity());
		// The title comes from the manufacturer name stored locally. Integer.valueOf throws if the
		// id is not numeric.
		String manufacturerName = dbhelper.getManufacturerName(Integer.valueOf(manufacturersId));
		activity.setTitle(manufacturerName);
		dbhelper.close();
		UrlLoader manufacturerLoader = new UrlLoader(ApiUrls.getManufacturerUrl() + manufacturersId, this, "yes", getActivity());
		manufacturerLoader.loadForMain(this);
		activity.loadingView.setVisibility(View.GONE);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the manufacturer screen is handled, and data is read
		// without a null check.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 666)) {
			manufacturerId = data.getStringExtra("manufacturers_id");
			// A manufacturers_id of "0" loads nothing.
			if (!manufacturerId.equalsIgnoreCase("0")) {
				loadManufacturerProducts(manufacturerId);
				activity.loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity is cast to HomeActivity here, and this fragment reads its menu,
		// drawer, loading view and lists.
		activity = (HomeActivity) getActivity();
		 View parent  = inflater.inflate(R.layout.fragment_home, container, false);
		// Registers this fragment for drawer clicks, so every drawer choice is routed through
		// onGroupClick and onChildClick.
		activity.menuList.setOnChildClickListener(this);
		activity.menuList.setOnGroupClickListener(this);
		 productList = (ListView) parent.findViewById(R.id.listProducts_home_ListView);
		emptyView = (TextView) parent.findViewById(R.id.search_empty_view_search_TextView);
		rootLayout = (LinearLayout) parent.findViewById(R.id.mainLayoutRoot);
		wishListButton = (TextView)parent. findViewById(R.id.btnWishList_home_TextView);
		cartButton = (TextView)parent. findViewById(R.id.btnCart_home_TextView);
		badgeText = (TextView)parent. findViewById(R.id.badgetext_home_TextView);
		// The cart and wishlist buttons use the icon font, so their text is drawn as glyphs.
		iconFont = Typeface.createFromAsset(activity.getAssets(), "fonts/FontAwesome.otf");
		activity.regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSans-Regular.ttf");

		cartButton.setTypeface(iconFont);
		wishListButton.setTypeface(iconFont);
		
		activity.setTitle("Best Selling Products");
		cartButton.setOnClickListener(this);
		wishListButton.setOnClickListener(this);
		rootLayout.removeAllViews();
		// load the stored products
		DatabaseHelper dbhelper = new DatabaseHelper(getActivity());
		// The first screen shows products saved by the last successful fetch, with no network
		// request.
		products = dbhelper.getProducts();
		dbhelper.close();
		ProductAdapter listAdapter = new ProductAdapter(products, getActivity());
		productList.setAdapter(listAdapter);
		productList.setVisibility(View.VISIBLE);
		// Row taps go to ProductClickListener, which takes items from products by position.
		productList.setOnItemClickListener(new ProductClickListener(this));
		rootLayout.addView(productList); 
		
		
		
		return parent;
	}
	
	public void searchProducts(String chars) {
		
		// An empty keyword shows a toast. Whitespace-only input such as "  " returns without any
		// message.
		if (chars.length() > 0) {
			if (chars.trim().equals("")) {
				return;
			}
			DatabaseHelper dbhelper = new DatabaseHelper(getActivity());
			// Each search reloads the full stored list, so a new filter always starts from all
			// products and not from the previous results.
			products = dbhelper.getProducts();
			dbhelper.close();
			ProductAdapter listAdapter = new ProductAdapter(products, getActivity());
			productList.setAdapter(listAdapter);
			// When the filter finds no match, the empty view replaces the list.
			if (!listAdapter.filter(chars)) {
				emptyView.setVisibility(View.VISIBLE);
				productList.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				productList.setVisibility(View.VISIBLE);
			}
		} else {
			Toast.makeText(getActivity(), "Search Keyword must not be empty !", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads both lists on every resume, so changes made on other screens show up here; only
		// the cart badge text is updated.
		DatabaseHelper dbhelper = new DatabaseHelper(getActivity());
		activity.cartList = dbhelper.getCart();
		activity.wishList = dbhelper.getWishlist();
		dbhelper.close();
		badgeText.setText(""+activity.cartList.size());
	}
	
}
