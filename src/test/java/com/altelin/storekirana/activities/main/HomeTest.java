/*
 * Exercises the home screen and the screens it opens: the product list, the cart badge, the
 * category drawer, brands, the options menu, back handling, product details and the full image.
 * Each test starts from ShopRun.startApp() against the shop server. The static helpers are shared
 * with the other test classes: row() lays out a list so its rows exist, shown() waits for a server
 * load to finish before reading names, and menu() runs the options-menu callbacks by hand. Taps
 * are made on views and adapters directly, and results from started screens are handed back
 * through the Robolectric shadows.
 */
package com.altelin.storekirana.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.ShopRun;
import com.altelin.storekirana.activities.adapter.ManufacturerAdapter;
import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.CartItem;
import com.altelin.storekirana.activities.model.ProductSummary;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Lays the list out and returns the row shown at a position. */
	static View row(ListView list, int position) {
		// Robolectric does no layout by itself. Measuring at 480 x 4000 and laying out makes the
		// list create views for the rows that fit.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// getChildAt counts from the first visible row, so the adapter position is shifted by
		// getFirstVisiblePosition.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The home list, also while a load has taken it off the screen. */
	static ListView list(HomeActivity home) {
		// Reads the list from the fragment tagged CURRENT_FRAGMENT, not from the view tree, so it
		// still works while loadingView has taken the list's place.
		return ((ProductListFragment) home.getFragmentManager().findFragmentByTag("CURRENT_FRAGMENT")).productList;
	}

	static String badge(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.badgetext_home_TextView)).getText().toString();
	}

	/** Draws the screen while time passes, so that the drawer's slide finishes. */
	static void settleDrawer(HomeActivity home) {
		// Drawing the decor view to a bitmap canvas is what moves the drawer's slide forward.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// 40 steps of 50 ms each give 2 s of main-looper time, with a frame drawn after each step.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			home.getWindow().getDecorView().draw(canvas);
		}
	}

	/** The product names the home list shows, once a load from the server has put the list back. */
	static List<String> shown(HomeActivity home) {
		// A load is finished once the list is attached again and loadingView is GONE. Reading
		// earlier would return the list that was shown before.
		ShopRun.waitFor(() -> list(home).getParent() != null && home.loadingView.getVisibility() == View.GONE);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list(home).getCount(); i++)
			names.add(text(row(list(home), i), R.id.txtProductName));
		return names;
	}

	static String title(Activity a) {
		return a.getActionBar().getTitle().toString();
	}

	static Menu menu(HomeActivity home) {
		Menu menu = new RoboMenu(home);
		// Calls onCreateOptionsMenu and then onPrepareOptionsMenu, in the framework's order, so
		// the items carry the titles and visibility the prepare step sets.
		home.onCreateOptionsMenu(menu);
		home.onPrepareOptionsMenu(menu);
		return menu;
	}

	static void tapDrawer(HomeActivity home, int flatPosition) {
		// flatPosition counts every visible group and child row of the expandable drawer list. No
		// row view is passed.
		home.menuList.performItemClick(null, flatPosition, 0);
	}

	@Test
	public void homeListShowsStoredProductsAndCartBadge() {
		HomeActivity home = ShopRun.startApp();
		assertEquals("Best Selling Products", title(home));
		assertEquals(8, shown(home).size());
		View rice = row(list(home), 0);
		assertEquals("Basmati Rice", text(rice, R.id.txtProductName));
		Spanned price = (Spanned) ((TextView) rice.findViewById(R.id.txtprice_productRow_Textview)).getText();
		// The price text joins the selling price, the MRP and the saving: 50.0 - 45.0 = Save 5.0.
		assertEquals("45.0 50.0 Save 5.0", price.toString());
		// Only the MRP carries the strike-through span.
		StrikethroughSpan strike = price.getSpans(0, price.length(), StrikethroughSpan.class)[0];
		assertEquals("50.0", price.subSequence(price.getSpanStart(strike), price.getSpanEnd(strike)).toString());
		// A product whose price equals its MRP shows the price alone.
		assertEquals("38.0", text(row(list(home), 1), R.id.txtprice_productRow_Textview));
		assertEquals("0", badge(home));

		DatabaseHelper db = new DatabaseHelper(home);
		ApiUrls.selectedId = 2;
		db.addToCart("1", "");
		ApiUrls.selectedId = 4;
		db.addToCart("3", "");
		// A new HomeActivity reads the stored cart when it is created, so its badge counts the two
		// lines added above.
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("2", badge(again));
	}

	@Test
	public void drawerCategoryLoadsItsProductsAndChildOfGroup() {
		HomeActivity home = ShopRun.startApp();
		// Opens the drawer without animation, so it is open at once, with the app's title showing.
		home.drawerLayout.openDrawer(home.menuList, false);
		assertEquals("Store Kirana", title(home));
		tapDrawer(home, 4); // Beverages: no sub-categories
		assertEquals("Beverages", title(home));
		// A group with no children loads its products directly and takes its name as the title.
		assertEquals(Arrays.asList("Green Tea", "Mango Juice"), shown(home));
		// The drawer closes after the tap with an animation, so time has to pass before
		// isDrawerOpen turns false.
		settleDrawer(home);
		assertFalse(home.drawerLayout.isDrawerOpen(home.menuList));
		assertEquals("Beverages", title(home));

		// Tapping a group that has children only expands it. After Staples at 3 expands, flat
		// position 4 is Rice and 5 is Flour and Atta.
		tapDrawer(home, 3); // Staples: Rice and Flour and Atta
		assertTrue(home.menuList.isGroupExpanded(3));
		tapDrawer(home, 5);
		assertEquals("Flour and Atta", title(home));
		assertEquals(Arrays.asList("Whole Wheat Atta", "Besan Gram Flour"), shown(home));
	}

	@Test
	public void drawerQuickShopLoadsQuickShopProducts() {
		HomeActivity home = ShopRun.startApp();
		tapDrawer(home, 1);
		assertEquals("Quick Shop", title(home));
		assertEquals(Arrays.asList("Basmati Rice", "Whole Wheat Atta", "Mango Juice", "Dishwash Liquid"), shown(home));
	}

	@Test
	public void shopByBrandsPicksBrandAndLoadsItsProducts() {
		HomeActivity home = ShopRun.startApp();
		tapDrawer(home, 0);
		// The drawer entry at position 0 starts the brand picker for a result. The request code is
		// kept and passed back with the result below.
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(666, started.requestCode);
		ManufacturerActivity brands = Robolectric.buildActivity(ManufacturerActivity.class, started.intent).setup().get();
		ListView brandList = (ListView) brands.findViewById(R.id.manufacturerlist_ListView);
		assertEquals(3, brandList.getCount());
		View sunrise = row(brandList, 1);
		assertEquals("Sunrise Foods", text(sunrise, R.id.txtmanufacturername_manufacturer_TextView));
		brandList.performItemClick(sunrise, 1, 1);
		// Tapping a brand finishes the picker with the brand as its result.
		assertTrue(brands.isFinishing());

		// Hands the picker's result code and intent back to home, which then loads that brand's
		// products and shows its name as the title.
		shadowOf(home).receiveResult(started.intent, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
		assertEquals("Sunrise Foods", title(home));
		assertEquals(Arrays.asList("Sona Masoori Rice", "Whole Wheat Atta", "Mango Juice"), shown(home));
	}

	@Test
	public void productRowChangesQuantityAndAddsToCartAndWishList() {
		HomeActivity home = ShopRun.startApp();
		View rice = row(list(home), 0);
		// The row is fetched again after each click, because the adapter may rebuild its rows.
		// Starting from 1, two pluses and one minus give 2.
		rice.findViewById(R.id.homeplusbtn_productRow_Textview).performClick();
		row(list(home), 0).findViewById(R.id.homeplusbtn_productRow_Textview).performClick();
		row(list(home), 0).findViewById(R.id.homeminusbtn_productRow_Textview).performClick();
		rice = row(list(home), 0);
		assertEquals("2", text(rice, R.id.homequantityText_productRow_Textview));

		View sona = row(list(home), 1);
		// Quantity can't go below 1: the minus is refused with a toast and the text stays at 1.
		sona.findViewById(R.id.homeminusbtn_productRow_Textview).performClick();
		assertEquals("Minimum Quantity must be 1 !", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(row(list(home), 1), R.id.homequantityText_productRow_Textview));

		rice = row(list(home), 0);
		((Spinner) rice.findViewById(R.id.homeproattribute_productRow_Textview)).setSelection(1); // "5 kg"
		rice.findViewById(R.id.btnImageAddToCart).performClick();
		assertEquals("Added to Cart", ShadowToast.getTextOfLatestToast());
		ArrayList cart = new DatabaseHelper(home).getCart();
		assertEquals(1, cart.size());
		CartItem line = (CartItem) cart.get(0);
		// The stored line keeps the row's quantity (2) and the selected option, not the defaults.
		assertEquals(Arrays.asList("1", "2", "2"), Arrays.asList(line.getProductId(), line.getQuantity(), line.getAttributeId()));
		assertEquals("1", badge(home));

		row(list(home), 1).findViewById(R.id.wishListLogo_productRow_Textview).performClick();
		assertEquals("Added to WishList", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new DatabaseHelper(home).getWishlist().size());
	}

	@Test
	public void homeButtonsOpenCartAndWishListOrToastEmpty() {
		HomeActivity home = ShopRun.startApp();
		home.findViewById(R.id.btnCart_home_TextView).performClick();
		assertEquals("Cart is Empty !", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.btnWishList_home_TextView).performClick();
		assertEquals("WishList is Empty !", ShadowToast.getTextOfLatestToast());
		// An empty cart or wish list only shows a toast. No screen is started.
		assertNull(shadowOf(home).getNextStartedActivity());

		row(list(home), 1).findViewById(R.id.btnImageAddToCart).performClick();
		row(list(home), 1).findViewById(R.id.wishListLogo_productRow_Textview).performClick();
		home.findViewById(R.id.btnCart_home_TextView).performClick();
		assertEquals(CartActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btnWishList_home_TextView).performClick();
		assertEquals(WishListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuOpensSearchRateShareContactAndLogin() {
		HomeActivity home = ShopRun.startApp();
		Menu menu = menu(home);
		// A guest sees "Guest" as the header and only the login entry.
		assertEquals("Guest", menu.findItem(R.id.header).getTitle().toString());
		assertTrue(menu.findItem(R.id.login).isVisible());
		assertFalse(menu.findItem(R.id.myaccount).isVisible() || menu.findItem(R.id.logout).isVisible());

		shadowOf(home).clickMenuItem(R.id.action_search);
		assertEquals(GlobalSearch.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.rateus);
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertTrue(rate.getDataString().contains("id=com.altelin.storekirana.activities"));
		shadowOf(home).clickMenuItem(R.id.shareapp);
		// Share is started through a chooser, which carries the actual send intent as
		// EXTRA_INTENT.
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Online Grocery made easy"));
		shadowOf(home).clickMenuItem(R.id.contactus);
		assertEquals("http://www.grocery.example/contact_us.php", shadowOf(home).getNextStartedActivity().getDataString());
		shadowOf(home).clickMenuItem(R.id.login);
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		// The extra tells Login that it was opened from home, which decides where it goes after a
		// successful login.
		assertEquals("login_home", login.getStringExtra("login_home"));
	}

	@Test
	public void loggedInMenuShowsNameAndLogoutClearsCustomer() {
		HomeActivity home = ShopRun.startApp();
		ShopRun.logIn();
		row(list(home), 1).findViewById(R.id.btnImageAddToCart).performClick();
		row(list(home), 1).findViewById(R.id.wishListLogo_productRow_Textview).performClick();
		Menu menu = menu(home);
		// The header joins first and last name with a tab.
		assertEquals("Test\tUser", menu.findItem(R.id.header).getTitle().toString());
		assertTrue(menu.findItem(R.id.myaccount).isVisible() && menu.findItem(R.id.myorders).isVisible() && menu.findItem(R.id.logout).isVisible());
		assertFalse(menu.findItem(R.id.login).isVisible());
		DatabaseHelper db = new DatabaseHelper(home);
		// Login stored at least one address locally. Logout below must remove it.
		assertFalse(db.getAddresses().isEmpty());

		shadowOf(home).clickMenuItem(R.id.logout);
		assertEquals("Logged out Successfully", ShadowToast.getTextOfLatestToast());
		// Logout empties every entry in the shared preferences, not only the login fields.
		assertEquals(0, home.getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE).getAll().size());
		// Logout also clears the local addresses, the cart and the wish list, and the badge drops
		// to 0.
		assertTrue(db.getAddresses().isEmpty() && db.getCart().isEmpty() && db.getWishlist().isEmpty());
		assertEquals("0", badge(home));
		assertEquals("Guest", menu(home).findItem(R.id.header).getTitle().toString());
	}

	@Test
	public void backTwiceLeaves() {
		HomeActivity home = ShopRun.startApp();
		// The first back press only warns, through a toast.
		home.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		// A second press soon after the first finishes home and starts the launcher through a
		// CATEGORY_HOME intent.
		assertTrue(home.isFinishing());
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void backAfterTwoSecondsAsksAgain() {
		HomeActivity home = ShopRun.startApp();
		home.onBackPressed();
		// 2100 ms of looper time is longer than the two seconds the second press must come within,
		// so this press counts as a first press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ShadowToast.reset();
		home.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}

	static ProductDetailsActivity openDetails(HomeActivity home, int position) {
		// Tapping a list row starts product details with that product. The intent is checked and
		// then used to build the screen.
		list(home).performItemClick(row(list(home), position), position, position);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void productDetailsShowsProductTotalAndAddsToCartAndWishList() {
		HomeActivity home = ShopRun.startApp();
		ProductDetailsActivity details = openDetails(home, 0);
		assertEquals("Basmati Rice", details.nameView.getText().toString());
		assertEquals("Green Valley", text(details.findViewById(R.id.txtProductBrand_TextView), R.id.txtProductBrand_TextView));
		// The strike line shows MRP, price and saving: 50.0 - 45.0 = 5.0.
		assertEquals("Rs. 50.0 45.0  You Save: Rs.5.0", text(details.findViewById(R.id.striketxt_TextView), R.id.striketxt_TextView));
		assertEquals(2, details.attributeSpinner.getCount());
		assertEquals("5 kg", details.attributeSpinner.getItemAtPosition(1));

		details.quantityEdit.setText("3");
		// The total follows the typed quantity: 3 x 45.0 = 135.0.
		assertEquals("135.0", text(details.findViewById(R.id.txtTotalPrice_TextView), R.id.txtTotalPrice_TextView));
		details.attributeSpinner.setSelection(1);
		details.addToCartButton.performClick();
		assertEquals("Added to Cart", ShadowToast.getTextOfLatestToast());
		CartItem line = (CartItem) new DatabaseHelper(details).getCart().get(0);
		// The line stores the typed quantity 3 and option id "2", the id of the option at spinner
		// position 1.
		assertEquals(Arrays.asList("1", "3", "2"), Arrays.asList(line.getProductId(), line.getQuantity(), line.getAttributeId()));

		details.wishListButton.performClick();
		assertEquals("Added to WishList", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new DatabaseHelper(details).getWishlist().size());
	}

	@Test
	public void productDetailsRefusesEmptyOrZeroQuantity() {
		HomeActivity home = ShopRun.startApp();
		ProductDetailsActivity details = openDetails(home, 0);
		// Both an empty quantity and zero are refused with the same toast. The field is reset to 1
		// and nothing is added to the cart.
		for (String quantity : new String[] { "", "0" }) {
			details.quantityEdit.setText(quantity);
			details.addToCartButton.performClick();
			assertEquals("quantity must be greater than 0", ShadowToast.getTextOfLatestToast());
			assertEquals("1", details.quantityEdit.getText().toString());
		}
		assertTrue(new DatabaseHelper(details).getCart().isEmpty());
	}

	@Test
	public void productDetailsWithoutOptionsShowsPlainPriceAndStoresNoOption() {
		HomeActivity home = ShopRun.startApp();
		ProductDetailsActivity details = openDetails(home, 1); // Sona Masoori Rice: price equals mrp, no options
		// With no options, the option row is hidden and the plain price row is shown instead of
		// the strike line.
		assertEquals(View.GONE, details.attributeRow.getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.tblRowProductPrice).getVisibility());
		assertEquals("Rs. 38.0", text(details.findViewById(R.id.txtProductPrice_TextView), R.id.txtProductPrice_TextView));
		details.addToCartButton.performClick();
		CartItem line = (CartItem) new DatabaseHelper(details).getCart().get(0);
		// A product without options is stored with an empty option id.
		assertEquals(Arrays.asList("2", "1", ""), Arrays.asList(line.getProductId(), line.getQuantity(), line.getAttributeId()));
	}

	@Test
	public void thumbnailOpensFullImage() {
		HomeActivity home = ShopRun.startApp();
		row(list(home), 0).findViewById(R.id.imgProductThumb_productRow_Imageview).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.grocery-store.example/images/basmati-rice.png", intent.getStringExtra("url"));
		ImageActivity image = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
		ImageView view = (ImageView) image.findViewById(R.id.imgFull_image_ImageView);
		// The full image starts with the image_loading placeholder. The wait ends once a bitmap
		// from elsewhere has replaced it.
		ShopRun.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
				&& shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.image_loading);
	}

	@Test
	public void drawerRefusesOfflineAndIgnoresHeaderEntry() {
		HomeActivity home = ShopRun.startApp();
		// Flat position 2 is a heading only. Tapping it changes neither the title nor the screen.
		tapDrawer(home, 2); // "Shop By Category" is a heading only
		assertEquals("Best Selling Products", title(home));
		assertNull(shadowOf(home).getNextStartedActivity());

		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a drawer tap shows a dialog instead of loading, and after OK the
		// loading view stays hidden.
		shadowOf(cm).setActiveNetworkInfo(null);
		tapDrawer(home, 4);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Kindly check your internet connection", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, home.loadingView.getVisibility());
	}

	/** A list that can't be loaded (the shop unreachable) leaves the shown list in place and says so. */
	@Test
	public void drawerCategoryWithTheShopUnreachableKeepsTheListAndSaysSo() {
		HomeActivity home = ShopRun.startApp();
		// Stops the shop after the first list has loaded, so the category load fails.
		ShopServer.stop();
		tapDrawer(home, 4);
		ShopRun.waitFor(() -> home.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
		// The failed load puts the earlier eight products back, not an empty list.
		assertEquals(8, shown(home).size());
	}

	/** Home rebuilt by the system (rotation) keeps its list, and logout still refreshes the badge. */
	@Test
	public void recreatedHomeKeepsItsListAndLogsOut() {
		ShopRun.startApp();
		ShopRun.logIn();
		// Builds home again after login and recreates it. The rebuilt instance must still reload
		// its list and refresh the badge on logout.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		controller.recreate();
		HomeActivity home = controller.get();
		assertEquals(8, shown(home).size());
		shadowOf(home).clickMenuItem(R.id.logout);
		assertEquals("Logged out Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("0", badge(home));
	}

	/** A brand row reused for a brand without a logo shows no logo. */
	@Test
	public void reusedBrandRowWithoutLogoShowsNone() {
		ProductSummary sunrise = new ProductSummary();
		sunrise.setDescription("Sunrise Foods");
		sunrise.setImage("images/brand-sunrise.png");
		ProductSummary plain = new ProductSummary();
		plain.setDescription("Plain Foods");
		plain.setImage("");
		// Two brands, one with a logo path and one with an empty path, so the second row can reuse
		// the first row's views.
		ManufacturerAdapter adapter = new ManufacturerAdapter(new ArrayList(Arrays.asList(sunrise, plain)), RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, null);
		ImageView logo = (ImageView) row.findViewById(R.id.imgmanufacturer_manufacturer_ImageView);
		assertTrue(logo.getDrawable() != null);
		// Passing the first row back as the convertView reuses its ImageView. A brand with an
		// empty image must clear the old logo, not keep it.
		adapter.getView(1, row, null);
		assertNull(logo.getDrawable());
	}
}
