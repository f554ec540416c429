/*
 * Tests the cart and wishlist screens with Robolectric against the stub shop server. Cart and
 * wishlist lines are written straight into the local database, Home's buttons start the screens,
 * and each test checks rows, totals, toasts and stored lines. Prices come from the server's
 * catalogue, and comments beside the checks show how each total is reached.
 */
package com.altelin.storekirana.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.ShopRun;
import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.CartItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Every test here starts the shop server and Home through ShopRun.startApp before it touches any
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/** Stores cart lines as the product rows do: product id, quantity, option id ("" for none). */
	static void addToCart(Activity a, String... lines) {
		DatabaseHelper db = new DatabaseHelper(a);
		// Arguments come in threes, for example "1", "2", "2" for product 1, quantity 2, option 2;
		// a count that is not a multiple of three throws on the last group.
		for (int i = 0; i < lines.length; i += 3) {
			// DatabaseHelper.addToCart takes the product id from the static ApiUrls.selectedId, so
			// it is set before each call and stays set afterwards.
			ApiUrls.selectedId = Integer.parseInt(lines[i]);
			db.addToCart(lines[i + 1], lines[i + 2]);
		}
		db.close();
	}

	/** The next screen the app started, of the given class (earlier starts are skipped). */
	static Intent next(Activity a, Class<?> screen) {
		Intent i;
		// Skips started intents of other classes; if none match, i ends null and the assertion
		// fails, naming the expected class.
		do {
			i = shadowOf(a).getNextStartedActivity();
		} while (i != null && !i.getComponent().getClassName().equals(screen.getName()));
		assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	/** Home's cart button (its badge re-read, as after adding from a row), then the cart's product fetch. */
	static CartActivity openCart(HomeActivity home) {
		((ProductListFragment) home.getFragmentManager().findFragmentByTag("CURRENT_FRAGMENT")).refreshCartBadge();
		home.findViewById(R.id.btnCart_home_TextView).performClick();
		// Robolectric does not launch the started intent by itself, so it is passed to a new
		// CartActivity.
		CartActivity cart = Robolectric.buildActivity(CartActivity.class, next(home, CartActivity.class)).setup().get();
		// The adapter appears once the product fetch ends, whether the fetch succeeds or fails.
		ShopRun.waitFor(() -> cart.cartList.getAdapter() != null);
		return cart;
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches the whole window, so ids outside the list are found too.
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void cartShowsServerPricesChangesQuantitiesRemovesAndKeepsRemark() {
		HomeActivity home = ShopRun.startApp();
		addToCart(home, "1", "2", "2", "6", "1", ""); // Basmati Rice 5 kg (+160) x 2, Mango Juice x 1
		CartActivity cart = openCart(home);
		ListView list = cart.cartList;
		assertEquals("Basmati Rice", text(row(list, 0), R.id.txtCartProductName_cartRow_TextView));
		// The row price is shown with a leading space.
		assertEquals(" 45.0", text(row(list, 0), R.id.txtProductPrice_cartRow_TextView));
		assertEquals("349.0", text(cart, R.id.txtViewAmount_cart)); // 2 x 45 + 160 + 99
		assertEquals("21.0", text(cart, R.id.textViewyousave_cart)); // 2 x (50 - 45) + (110 - 99)

		row(list, 0).findViewById(R.id.cartplusbtn_cartRow_TextView).performClick();
		// One more 5 kg rice adds 45, so 349 + 45 = 394, and the stored line's quantity goes to 3.
		assertEquals("394.0", text(cart, R.id.txtViewAmount_cart));
		assertEquals("3", ((CartItem) new DatabaseHelper(cart).getCart().get(0)).getQuantity());
		row(list, 0).findViewById(R.id.cartminusbtn_cartRow_TextView).performClick();
		// Minus undoes it, back to 349.
		assertEquals("349.0", text(cart, R.id.txtViewAmount_cart));

		row(list, 1).findViewById(R.id.btnCartDelete_cartRow_TextView).performClick();
		assertEquals("Mango Juice is removed from cart.", ShadowToast.getTextOfLatestToast());
		// Removing the juice takes off 99, so 349 - 99 = 250.
		assertEquals("250.0", text(cart, R.id.txtViewAmount_cart));
		assertEquals(1, new DatabaseHelper(cart).getCart().size());

		((EditText) cart.findViewById(R.id.editremark)).setText("Ring twice");
		cart.findViewById(R.id.checkoutbtn).performClick(); // a guest logs in first
		assertEquals("login_cart", next(cart, Login.class).getStringExtra("login_cart"));
		// The remark is saved to the default prefs when checkout is tapped, before the login
		// screen opens.
		assertEquals("Ring twice", PreferenceManager.getDefaultSharedPreferences(cart).getString("remark", null));
	}

	@Test
	public void quantityStaysAtLeastOneAndAnEmptyCartDoesNotCheckOut() {
		HomeActivity home = ShopRun.startApp();
		addToCart(home, "2", "1", "");
		CartActivity cart = openCart(home);
		row(cart.cartList, 0).findViewById(R.id.cartminusbtn_cartRow_TextView).performClick();
		// At quantity 1, minus is refused and the total stays 38.
		assertEquals("Minimum Quantity must be 1 !", ShadowToast.getTextOfLatestToast());
		assertEquals("38.0", text(cart, R.id.txtViewAmount_cart));

		row(cart.cartList, 0).findViewById(R.id.btnCartDelete_cartRow_TextView).performClick();
		// Deleting the only line makes the total 0; checkout is then refused and no screen starts.
		assertEquals("0.0", text(cart, R.id.txtViewAmount_cart));
		cart.findViewById(R.id.checkoutbtn).performClick();
		assertEquals("Cart is Empty !", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());
	}

	@Test
	public void wishlistMovesToCartAndRemoves() {
		HomeActivity home = ShopRun.startApp();
		DatabaseHelper db = new DatabaseHelper(home);
		// Wishlist entries are written directly, so the badge is refreshed by hand as in openCart.
		db.addToWishlist("3");
		db.addToWishlist("8");
		((ProductListFragment) home.getFragmentManager().findFragmentByTag("CURRENT_FRAGMENT")).refreshWishListBadge();
		home.findViewById(R.id.btnWishList_home_TextView).performClick();
		WishListActivity wish = Robolectric.buildActivity(WishListActivity.class, next(home, WishListActivity.class)).setup().get();
		ShopRun.waitFor(() -> wish.wishListView.getAdapter() != null);
		ListView list = wish.wishListView;
		assertEquals("Whole Wheat Atta", text(row(list, 0), R.id.txtCartProductName));
		assertEquals("Price : Rs. 52.0", text(row(list, 0), R.id.txtCartProductDetails));

		row(list, 0).findViewById(R.id.btnAddToCart).performClick();
		assertEquals("Whole Wheat Atta is added to cart.", ShadowToast.getTextOfLatestToast());
		CartItem line = (CartItem) db.getCart().get(0);
		assertEquals("3 1 3", line.getProductId() + " " + line.getQuantity() + " " + line.getAttributeId()); // first option
		// Moving Whole Wheat Atta to the cart takes it off the wishlist, which leaves one entry,
		// so row 0 is then Floor Cleaner.
		assertEquals(1, db.getWishlist().size());

		row(list, 0).findViewById(R.id.btnWishListDelete).performClick();
		assertEquals("Floor Cleaner is removed from wishlist.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getWishlist().size());
		assertEquals(0, list.getAdapter().getCount());

		wish.findViewById(R.id.openCart_Button).performClick();
		next(wish, CartActivity.class);
	}

	/** Adding one option of a product again changes that option's line only. */
	@Test
	public void addingAnOptionAgainLeavesTheOtherOptionsLine() {
		HomeActivity home = ShopRun.startApp();
		addToCart(home, "1", "1", "1", "1", "2", "2", "1", "3", "1"); // Basmati Rice 1 kg, 5 kg x 2, then 1 kg x 3
		ArrayList cart = new DatabaseHelper(home).getCart();
		// The second 1 kg add sets that line to 3 instead of summing to 4, and the 5 kg line stays
		// at 2.
		assertEquals(2, cart.size());
		assertEquals("1 3 1", line((CartItem) cart.get(0)));
		assertEquals("1 2 2", line((CartItem) cart.get(1)));
	}

	/** With the shop unreachable the cart shows its stored lines, says so and still lets the customer check out. */
	@Test
	public void cartWithTheShopUnreachableSaysSoAndStillChecksOut() {
		HomeActivity home = ShopRun.startApp();
		addToCart(home, "2", "1", "");
		// Stopping the server after startApp leaves the catalogue loaded, but the cart's product
		// fetch fails.
		ShopServer.stop();
		CartActivity cart = openCart(home);
		assertEquals(cart.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
		// The total still reads 38.0, as it does with the server reachable.
		assertEquals("38.0", text(cart, R.id.txtViewAmount_cart));
		assertEquals(View.GONE, cart.progressBar.getVisibility());
		assertTrue(cart.checkoutButton.isEnabled());
	}

	static String line(CartItem item) {
		// Product id, quantity and option id joined by spaces, for example "1 3 1" for three of
		// the 1 kg rice.
		return item.getProductId() + " " + item.getQuantity() + " " + item.getAttributeId();
	}
}
