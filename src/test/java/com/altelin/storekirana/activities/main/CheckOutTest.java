/*
 * Drives the checkout screen end to end against the running shop server: each test fills the cart
 * through CartTest, opens checkout from the cart, and then reads the totals, applies coupons,
 * changes the address or confirms the order. The helpers run in a fixed order: checkout() first,
 * then apply() and confirm(), each of which blocks until the screen's own request has finished.
 * post() and orderDetail() call the server directly, so a test can check what the server stored or
 * what it now refuses. The unreachable-shop test stops ShopServer and shows that a failed request
 * leaves the cart and the controls ready for another try.
 */
package com.altelin.storekirana.activities.main;

import static com.altelin.storekirana.activities.main.CartTest.next;
import static com.altelin.storekirana.activities.main.CartTest.row;
import static com.altelin.storekirana.activities.main.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.ShopRun;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.loader.HttpPostClient;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CheckOutTest {

	/**
	 * Starts the app and then logs the seeded customer in. Checkout needs a customer for its
	 * default address and for the order request.
	 */
	private static HomeActivity loggedIn() {
		HomeActivity home = ShopRun.startApp();
		ShopRun.logIn();
		return home;
	}

	/** Fills the cart, opens it from Home, types a remark and checks out, then waits for the checkout's products. */
	private static CheckOutActivity checkout(HomeActivity home, String... lines) {
		// The varargs are read in threes as product id, quantity and option id, with "" for no
		// option. The trailing comments in the tests follow this reading.
		CartTest.addToCart(home, lines);
		CartActivity cart = CartTest.openCart(home);
		((EditText) cart.findViewById(R.id.editremark)).setText("Leave at the door");
		cart.findViewById(R.id.checkoutbtn).performClick();
		// Builds checkout from the intent the cart just started, so the screen gets exactly the
		// extras the cart sends.
		CheckOutActivity co = Robolectric.buildActivity(CheckOutActivity.class, next(cart, CheckOutActivity.class)).setup().get();
		// The list adapter is set only after the checkout products have arrived from the server.
		// Asserting before that point would read empty views.
		ShopRun.waitFor(() -> co.itemsListView.getAdapter() != null);
		return co;
	}

	private static void apply(CheckOutActivity co, String code) {
		((EditText) co.findViewById(R.id.couponcodevalue_checkoutRow_EditText)).setText(code);
		// The coupon request is treated as done once the progress bar is INVISIBLE. This helper
		// waits for that state, not for GONE.
		co.findViewById(R.id.couponcodevalue_checkoutRow_Button).performClick();
		ShopRun.waitFor(() -> co.progressBar.getVisibility() == View.INVISIBLE);
	}

	private static void confirm(CheckOutActivity co) {
		View button = co.findViewById(R.id.confirmorderbtn_Button);
		button.performClick();
		// Confirming needs two clicks: the button, then the positive button of the dialog it
		// opens. The order is sent only after the second click.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until the confirm button is enabled again, which these tests take as the end of
		// the order request, whether it succeeded or failed.
		ShopRun.waitFor(button::isEnabled);
	}

	private static String post(String script, String... form) {
		// form holds alternating names and values, so ("couponcode", "WELCOME20") becomes one
		// pair. An odd count throws on form[i + 1].
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < form.length; i += 2)
			params.add(new BasicNameValuePair(form[i], form[i + 1]));
		return new HttpPostClient().post("http://www.shop.example/mob/" + script, params);
	}

	private static JSONObject orderDetail(int id) throws Exception {
		// Puts the seeded credentials, customer 1 and the order id into the query string and sends
		// an empty form. It keeps only the first entry of the OrderDetail array.
		return new JSONObject(post("orderdetail.php?email_address=" + ShopRun.EMAIL + "&password=" + ShopRun.PASSWORD
				+ "&customer_id=1&order_id=" + id)).getJSONArray("OrderDetail").getJSONObject(0);
	}

	@Test
	public void checkoutShowsLinesTotalsShippingAndDefaultAddress() {
		// Subtotal 90 + 99 = 189. It is below the free-shipping threshold, so 40 is added and
		// 229.00 is due.
		CheckOutActivity co = checkout(loggedIn(), "1", "2", "1", "6", "1", ""); // 2 x 45 (1 kg, +0) + 99
		ListView list = co.itemsListView;
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Basmati Rice", text(row(list, 0), R.id.txtCheckoutProductNameTextView));
		assertEquals(" x 2", text(row(list, 0), R.id.quantity_checkoutRow_TextView));
		assertEquals(" 90.0", text(row(list, 0), R.id.txtCartProductDetails_checkoutRow_TextView));
		// The subtotal and the amount line show the same 189.00 while no coupon is applied.
		assertEquals("189.00", text(co, R.id.txtSubTotal_checkOut_TextView));
		assertEquals("189.00", text(co, R.id.amountvalue_checkoutRow_TextView));
		assertEquals("40.0", text(co, R.id.shippingchargevalue_checkoutRow_TextView)); // below 500
		assertEquals("229.00", text(co, R.id.youhavetopayvalue_checkoutRow_TextView));
		// The shipping fields come from the customer's default address, which login stored
		// locally.
		assertEquals("Test User", text(co, R.id.txtshipName_checkOut_TextView));
		assertEquals("12 Market Road", text(co, R.id.txtshipAddress_checkOut_TextView));
		assertEquals("Adajan", text(co, R.id.txtshipSubUrb_checkOut_TextView));
	}

	@Test
	public void shippingIsFreeFromTheThreshold() {
		CheckOutActivity co = checkout(loggedIn(), "8", "3", "", "7", "2", "7"); // 3 x 110 + 2 x 85 = 500
		// Exactly 500 already counts as free shipping, so the amount due equals the subtotal.
		assertEquals("0.0", text(co, R.id.shippingchargevalue_checkoutRow_TextView));
		assertEquals("500.00", text(co, R.id.youhavetopayvalue_checkoutRow_TextView));
	}

	@Test
	public void percentCouponTakesItsShareOfTheSubtotalAndLocksTheField() {
		// 2 x 45 + 160 + 99 = 349, which is below 500, so shipping stays at 40.
		CheckOutActivity co = checkout(loggedIn(), "1", "2", "2", "6", "1", ""); // 2 x 45 + 160 (5 kg) + 99
		assertEquals("349.00", text(co, R.id.amountvalue_checkoutRow_TextView));
		apply(co, "SAVE10");
		assertEquals("Your Coupon Code applied successfully.", ShadowToast.getTextOfLatestToast());
		// The percent coupon is 10% of the 349 subtotal, without the shipping: 349 x 0.10 = 34.90.
		assertEquals("34.90", text(co, R.id.finalcouponcodevalue_checkoutRow_TextView));
		assertEquals("354.10", text(co, R.id.youhavetopayvalue_checkoutRow_TextView)); // 349 + 40 - 34.90
		// After a successful coupon, both the code field and its button are disabled, so a second
		// coupon can't be applied.
		assertFalse(co.findViewById(R.id.couponcodevalue_checkoutRow_EditText).isEnabled());
		assertFalse(co.findViewById(R.id.couponcodevalue_checkoutRow_Button).isEnabled());
	}

	@Test
	public void refusedCouponShowsTheServersMessageAndAFixedCouponTakesItsAmount() {
		CheckOutActivity co = checkout(loggedIn(), "2", "1", ""); // 38 + 40
		apply(co, "NOPE");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog shows the server's own refusal text. The total stays 78.00 and the button
		// stays enabled, so another code can be tried.
		assertEquals("Coupon code is not valid", shadowOf(dialog).getMessage().toString());
		assertEquals("78.00", text(co, R.id.youhavetopayvalue_checkoutRow_TextView));
		assertTrue(co.findViewById(R.id.couponcodevalue_checkoutRow_Button).isEnabled());
		// Dismisses the refusal before the next try, so that getLatestAlertDialog no longer refers
		// to it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		apply(co, "FLAT50");
		assertEquals("50.00", text(co, R.id.finalcouponcodevalue_checkoutRow_TextView));
		// A fixed coupon takes its amount from the whole due: 78 - 50 = 28.00.
		assertEquals("28.00", text(co, R.id.youhavetopayvalue_checkoutRow_TextView));
	}

	@Test
	public void pickedAddressIsShownAndTheOrderGoesThere() throws Exception {
		CheckOutActivity co = checkout(loggedIn(), "2", "1", "");
		co.findViewById(R.id.txtchangeAddress_checkOut_TextView).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(co).getNextStartedActivityForResult();
		// The address book is opened for a result and told by this extra that it is picking a
		// shipping address.
		assertEquals("select_shipping_address", pick.intent.getStringExtra("selectaddress"));
		ActivityController<AddressDetailsActivity> book = Robolectric.buildActivity(AddressDetailsActivity.class, pick.intent).setup();

		book.get().findViewById(R.id.btnNewAddr).performClick(); // the book needs a second address
		EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, next(book.get(), EditAddressActivity.class)).setup().get();
		((EditText) edit.findViewById(R.id.streetAddress_editAddress_EditText)).setText("7 Station Road");
		((EditText) edit.findViewById(R.id.area_editAddress_EditText)).setText("Athwa");
		((EditText) edit.findViewById(R.id.zipCode_editAddress_EditText)).setText("395001");
		edit.findViewById(R.id.btnSave_editAddress_Button).performClick();
		ShopRun.waitFor(edit::isFinishing);
		// Pausing and resuming the book makes it show the address saved on the edit screen, giving
		// two rows.
		book.pause().resume();

		ListView list = book.get().addressList;
		assertEquals(2, list.getAdapter().getCount());
		// Tapping row 1, the new address, picks it. The book finishes at once with the picked
		// address as its result.
		list.performItemClick(row(list, 1), 1, 1);
		assertTrue(book.get().isFinishing());
		// Hands the book's result back to checkout the way the system would, so checkout redraws
		// its shipping fields.
		shadowOf(co).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(book.get()).getResultIntent());
		assertEquals("7 Station Road", text(co, R.id.txtshipAddress_checkOut_TextView));

		confirm(co);
		// The order placed here is number 2, as the pending-orders test also shows. The server's
		// stored delivery address must be the picked one.
		assertTrue(orderDetail(2).getString("delivery_address").contains("7 Station Road"));
	}

	@Test
	public void confirmingPlacesTheOrderClearsTheCartAndOpensPendingOrders() throws Exception {
		CheckOutActivity co = checkout(loggedIn(), "1", "2", "2", "6", "1", ""); // 349 + 40
		// 20% of 349 is 69.80, so 349 + 40 - 69.80 = 319.20 is due.
		apply(co, "WELCOME20"); // 69.80 off, once per customer
		confirm(co);
		assertEquals("Your order is placed successfully.", ShadowToast.getTextOfLatestToast());
		// A successful order empties the local cart.
		assertEquals(0, new DatabaseHelper(co).getCart().size());

		// After the order, checkout starts the pending-orders screen. It is built from that intent
		// to check the new order heads its list.
		ViewPendingOrders pending = Robolectric.buildActivity(ViewPendingOrders.class, next(co, ViewPendingOrders.class)).setup().get();
		ListView orders = (ListView) pending.findViewById(R.id.view_pending_order_ListView);
		ShopRun.waitFor(() -> orders.getAdapter() != null);
		assertEquals("# 2", text(row(orders, 0), R.id.order_id));
		assertEquals("319.20", text(row(orders, 0), R.id.order_total));

		JSONObject order = orderDetail(2);
		JSONObject line = order.getJSONArray("products_info").getJSONObject(0);
		assertEquals("2 Basmati Rice [\"5 kg\"]", line.getString("quantity") + " " + line.getString("name") + " " + line.getJSONArray("attributes"));
		// The server's total_count holds subtotal, shipping and total in this order: 349.00, 40.00
		// and 319.20. The coupon shows only in the total.
		assertEquals("[349.00, 40.00, 319.20]", Arrays.toString(new String[] {order.getJSONArray("total_count").getJSONObject(0).getString("text"),
				order.getJSONArray("total_count").getJSONObject(1).getString("text"), order.getJSONArray("total_count").getJSONObject(2).getString("text")}));
		// Once it has been used in an order, the server refuses the same coupon for this customer.
		assertTrue(post("checkcoupon.php", "couponcode", "WELCOME20", "customer_id", "1", "productsid", "1").contains("already been used"));
	}

	@Test
	public void refusedOrderToastsAndKeepsTheCart() {
		HomeActivity home = loggedIn();
		// Overwrites the stored password after login, so the credentials sent with the order no
		// longer match and the server refuses it.
		home.getSharedPreferences("store_kirana_shared_preferences", 0).edit().putString("password", "changed elsewhere").commit();
		CheckOutActivity co = checkout(home, "2", "1", "");
		confirm(co);
		assertEquals("Error Placing Order", ShadowToast.getTextOfLatestToast());
		// The cart line is kept when the order fails, so the customer can confirm again.
		assertEquals(1, new DatabaseHelper(co).getCart().size());
		assertFalse(co.isFinishing()); // no pending orders screen
	}

	/** Checkout rebuilt by the system (rotation) shows its lines, totals and address again. */
	@Test
	public void recreatedCheckoutShowsItsOrderAgain() {
		CartTest.addToCart(loggedIn(), "2", "1", "");
		// Built without the cart's intent, so the screen loads from the stored cart. recreate()
		// then checks that the rebuilt instance loads its data again.
		ActivityController<CheckOutActivity> controller = Robolectric.buildActivity(CheckOutActivity.class).setup();
		controller.recreate();
		CheckOutActivity co = controller.get();
		ShopRun.waitFor(() -> co.itemsListView.getAdapter() != null);
		// 38 + 40 shipping = 78.00 for the single line in the cart.
		assertEquals("78.00", text(co, R.id.youhavetopayvalue_checkoutRow_TextView));
		assertEquals("12 Market Road", text(co, R.id.txtshipAddress_checkOut_TextView));
	}

	@Test
	public void emptyCartChecksOutToZeroTotals() {
		loggedIn();
		CheckOutActivity co = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
		ShopRun.waitFor(() -> co.itemsListView.getAdapter() != null);
		// With no lines the due total is zero, and it is shown formatted as ".00".
		assertEquals(".00", text(co, R.id.youhavetopayvalue_checkoutRow_TextView));
	}

	/** With the shop unreachable, checkout shows no totals from stale data, and a coupon or order can be tried again. */
	@Test
	public void unreachableShopSaysSoAndLetsCouponAndOrderBeTriedAgain() {
		HomeActivity home = loggedIn();
		CartTest.addToCart(home, "2", "1", "");
		// The shop is stopped before checkout opens, so the very first load fails.
		ShopServer.stop();
		CheckOutActivity stale = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
		ShopRun.waitFor(() -> home.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
		// A failed load never sets the adapter, so no lines or totals appear.
		assertNull(stale.itemsListView.getAdapter());

		ShopServer.start();
		CheckOutActivity co = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
		ShopRun.waitFor(() -> co.itemsListView.getAdapter() != null);
		// This time the server goes away after the checkout products have loaded, so only the
		// coupon request and the order request fail.
		ShopServer.stop();
		// Clears the earlier failure toast, so the next assertion can only see a toast from the
		// coupon request.
		ShadowToast.reset();
		apply(co, "FLAT50");
		assertEquals(home.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
		assertTrue(co.findViewById(R.id.couponcodevalue_checkoutRow_Button).isEnabled());
		confirm(co);
		assertEquals("Error Placing Order", ShadowToast.getTextOfLatestToast());
		// After a failed order the progress bar is GONE, and the line is still in the cart.
		assertEquals(View.GONE, co.progressBar.getVisibility());
		assertEquals(1, new DatabaseHelper(co).getCart().size());
	}
}
