/*
 * Exercises the two product searches under Robolectric. GlobalSearch is opened from Home's search
 * menu item and queried through the SearchView in its action bar. SearchActivity filters a product
 * list from its EditText as the text changes, on its search button and on the IME search action.
 * Each test checks the result rows, the row buttons that write to the cart and wishlist through
 * DatabaseHelper, the cart and wishlist buttons that start a screen or toast when empty, and the
 * Intent that opens ProductDetailsActivity. submit and find locate the action-bar SearchView by
 * walking the window's view tree, and assertNext takes the next started Intent and checks which
 * class it targets.
 */
package com.altelin.storekirana.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.ShopRun;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.CartItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void globalSearchListsMatchesWithRowActionsAndOpensDetails() {
		GlobalSearch search = openGlobalSearch();
		// "RICE" in capitals still matches both rice products.
		submit(search, "RICE");
		// The result list is absent from the hierarchy until results arrive, so findViewById
		// returns null until then.
		ShopRun.waitFor(() -> search.findViewById(R.id.productList_globalSearch_ListView) != null);
		ListView list = (ListView) search.findViewById(R.id.productList_globalSearch_ListView);
		// The wait lasts until both rows are laid out, because getChildAt reaches only laid-out
		// children.
		ShopRun.waitFor(() -> list.getChildCount() == 2);
		assertEquals("Basmati Rice", text(list.getChildAt(0), R.id.txtProductName));
		assertEquals("Sona Masoori Rice", text(list.getChildAt(1), R.id.txtProductName));

		// One plus press before adding gives the cart line quantity "2".
		list.getChildAt(1).findViewById(R.id.homeplusbtn_productRow_Textview).performClick();
		list.getChildAt(1).findViewById(R.id.btnImageAddToCart).performClick();
		assertEquals("Added to Cart", ShadowToast.getTextOfLatestToast());
		// The wishlist button on row 0 adds Basmati Rice to the wishlist, separately from the
		// cart.
		list.getChildAt(0).findViewById(R.id.wishListLogo_productRow_Textview).performClick();
		DatabaseHelper db = new DatabaseHelper(search);
		CartItem line = (CartItem) db.getCart().get(0);
		assertEquals("2", line.getQuantity());
		assertEquals("Sona Masoori Rice", line.getProduct().getName());
		assertEquals(1, db.getWishlist().size());
		// The badge counts cart lines, not units: one line of quantity 2 shows "1"; id 0 makes
		// text read the badge view itself.
		assertEquals("1", text(search.findViewById(R.id.badgetext), 0));

		// With both the cart and the wishlist non-empty, the buttons start screens instead of
		// toasting.
		search.findViewById(R.id.btnCart).performClick();
		assertNext(search, CartActivity.class);
		search.findViewById(R.id.btnWishList).performClick();
		assertNext(search, WishListActivity.class);

		// A row click from global search sets the "Search" extra to true, and details then shows
		// the product with id "2".
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent details = shadowOf(search).getNextStartedActivity();
		assertTrue(details.getBooleanExtra("Search", false));
		ProductDetailsActivity screen = Robolectric.buildActivity(ProductDetailsActivity.class, details).setup().get();
		// Details fills its container only after loading the searched product, so the wait ends
		// when the container becomes visible.
		ShopRun.waitFor(() -> screen.findViewById(R.id.container).getVisibility() == View.VISIBLE);
		assertEquals("2", screen.searchedProduct.getProductId());
		assertEquals("Sona Masoori Rice", text(screen.findViewById(R.id.txtDetailsProName_TextView), 0));
		assertEquals("Rs. 38.0", text(screen.findViewById(R.id.txtProductPrice_TextView), 0));
	}

	@Test
	public void localSearchFiltersAsTypedAndOnSearchActionThenOpensDetails() {
		ShopRun.startApp();
		ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity search = c.get();
		EditText edit = (EditText) search.findViewById(R.id.editSearchProduct_search_EditText);
		ListView list = (ListView) search.findViewById(R.id.searchingListProducts_search_ListView);
		// All 8 products are listed before anything is typed.
		assertEquals(8, list.getAdapter().getCount());

		// Typing filters at once and ignores case: "RiCe" leaves the 2 rice products.
		edit.setText("RiCe");
		assertEquals(2, list.getAdapter().getCount());
		edit.setText("flour");
		// The IME search action keeps the list visible with its 1 match and hides the empty view.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.search_empty_view_search_TextView_in_search).getVisibility());

		list.performItemClick(null, 0, 0);
		Intent details = shadowOf(search).getNextStartedActivity();
		// Local search sends no "Search" extra, and details shows its product without any wait.
		assertFalse(details.hasExtra("Search"));
		ProductDetailsActivity screen = Robolectric.buildActivity(ProductDetailsActivity.class, details).setup().get();
		assertEquals("Besan Gram Flour", text(screen.findViewById(R.id.txtDetailsProName_TextView), 0));
		assertEquals("Rs. 70.0", text(screen.findViewById(R.id.txtProductPrice_TextView), 0));

		// The filtered list's single row has to be laid out before its buttons can be clicked.
		ShopRun.waitFor(() -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.btnImageAddToCart).performClick();
		list.getChildAt(0).findViewById(R.id.wishListLogo_productRow_Textview).performClick();
		// Pausing and resuming refreshes the cart badge, which then shows 1 after the add.
		c.pause().resume();
		assertEquals("1", text(search.findViewById(R.id.badgetext_search), 0));
		search.findViewById(R.id.btnCart_search).performClick();
		assertNext(search, CartActivity.class);
		search.findViewById(R.id.btnWishList_search).performClick();
		assertNext(search, WishListActivity.class);
		search.findViewById(R.id.goBackTextView).performClick();
		// The back text finishes the activity.
		assertTrue(search.isFinishing());
	}

	/** The global search's refusals: no match, empty keyword, empty cart and wishlist. */
	@Test
	public void globalSearchShowsEmptyViewAndToastsForEmptyKeywordCartAndWishList() {
		GlobalSearch search = openGlobalSearch();
		// No product matches "saffron", so the empty view appears and no result list is added.
		submit(search, "saffron");
		ShopRun.waitFor(() -> search.findViewById(R.id.empty_view) != null);
		assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view).getVisibility());
		assertNull(search.findViewById(R.id.productList_globalSearch_ListView));

		// SearchView never submits an empty query; the listener toasts if it gets one.
		search.onQueryTextSubmit("");
		assertEquals("Search Keyword must not be empty !", ShadowToast.getTextOfLatestToast());
		search.findViewById(R.id.btnCart).performClick();
		assertEquals("Cart is Empty !", ShadowToast.getTextOfLatestToast());
		search.findViewById(R.id.btnWishList).performClick();
		assertEquals("WishList is Empty !", ShadowToast.getTextOfLatestToast());
		// None of the refused actions starts an activity.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	/** Local search: no match shows the empty view, an empty keyword toasts, empty cart/wishlist toast. */
	@Test
	public void localSearchButtonShowsEmptyViewAndToastsForEmptyKeywordCartAndWishList() {
		ShopRun.startApp();
		SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
		EditText edit = (EditText) search.findViewById(R.id.editSearchProduct_search_EditText);
		edit.setText("saffron");
		// The search button applies the filter as the IME action does; with no match, the list is
		// hidden and the empty view is shown.
		search.findViewById(R.id.searchbtn).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_empty_view_search_TextView_in_search).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.searchingListProducts_search_ListView).getVisibility());

		edit.setText("");
		search.findViewById(R.id.searchbtn).performClick();
		assertEquals("Search Keyword must not be empty !", ShadowToast.getTextOfLatestToast());
		search.findViewById(R.id.btnCart_search).performClick();
		assertEquals("Cart is Empty !", ShadowToast.getTextOfLatestToast());
		search.findViewById(R.id.btnWishList_search).performClick();
		assertEquals("WishList is Empty !", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	private static GlobalSearch openGlobalSearch() {
		HomeActivity home = ShopRun.startApp();
		shadowOf(home).clickMenuItem(R.id.action_search);
		Intent intent = shadowOf(home).getNextStartedActivity();
		return Robolectric.buildActivity(GlobalSearch.class, intent).setup().get();
	}

	/** Submits the query from the SearchView that menu_global_search puts in the action bar, once it is built. */
	private static void submit(GlobalSearch search, String query) {
		// Idling the main looper lets the action-bar menu be built before its SearchView is looked
		// for.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		SearchView view = find(search.getWindow().getDecorView());
		// Passing true submits the query, which reaches the listener's onQueryTextSubmit.
		view.setQuery(query, true);
	}

	/**
	 * Searches depth-first and returns the first SearchView it finds, or null if there is none.
	 */
	private static SearchView find(View v) {
		if (v instanceof SearchView)
			return (SearchView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				SearchView s = find(((ViewGroup) v).getChildAt(i));
				if (s != null)
					return s;
			}
		return null;
	}

	private static String text(View v, int id) {
		// An id of 0 means v itself is the TextView.
		return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
	}

	private static void assertNext(Activity from, Class<?> screen) {
		// Consumes the next started Intent; if nothing was started, the null Intent makes this
		// line throw.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}
}
