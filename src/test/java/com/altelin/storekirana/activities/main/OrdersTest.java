/*
 * Drives the order screens end to end under Robolectric against the ShopServer test shop: the My
 * Orders hub reached from Home's menu, the pending and completed order lists, and the order detail
 * screen. Most tests start the app and log in through ShopRun. They then reach a screen either
 * through open, which runs a click, takes the Intent that click started and builds that activity
 * from it, or by building the activity directly. The lists and details fill after their activity
 * is built, so each check on loaded data comes after a ShopRun.waitFor on a condition such as an
 * adapter being set. placeOrder, openCompleted and openDetail chain these steps, and assertRow,
 * assertLine and text read row TextViews by id.
 */
package com.altelin.storekirana.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.altelin.storekirana.activities.MyOrdersActivity;
import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.ShopRun;
import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.database.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Test
	public void myOrdersMenuLeadsToPendingAndCompletedOrders() {
		HomeActivity home = ShopRun.startApp();
		ShopRun.logIn();
		// The menu click on Home starts the hub, and open returns the hub built from that Intent.
		MyOrdersActivity hub = (MyOrdersActivity) open(home, MyOrdersActivity.class, () -> shadowOf(home).clickMenuItem(R.id.myorders));
		ExpandableListView list = hubList(hub);
		// The hub's adapter has two groups, pending at index 0 and completed at index 1; the
		// titles are read from group views inflated without a convertView.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Pending Orders", text(list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.row_name_groupRow_TextView));
		assertEquals("Completed Orders", text(list.getExpandableListAdapter().getGroupView(1, false, null, list), R.id.row_name_groupRow_TextView));
		// With both groups collapsed, flat positions 0 and 1 are the two group headers, so each
		// click has to start its own list screen.
		open(hub, ViewPendingOrders.class, () -> list.performItemClick(null, 0, 0));
		open(hub, ViewCompletedOrders.class, () -> list.performItemClick(null, 1, 1));
	}

	@Test
	public void placedOrderShowsInPendingOrdersAndItsDetail() {
		ShopRun.startApp();
		ShopRun.logIn();
		// placeOrder leaves the new order 2 pending while order 1 is completed, so the pending
		// list holds just the new order.
		ViewPendingOrders pending = placeOrder();
		ListView list = (ListView) pending.findViewById(R.id.view_pending_order_ListView);
		ShopRun.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// Columns follow assertRow's id order: id, today's date in the list's format, total,
		// status and product-line count; 130.00 is the 90.00 rice line plus 40.00 shipping, the
		// same charge order 1 shows.
		assertRow(list, 0, "# 2", new SimpleDateFormat("dd-MM-yyyy").format(new Date()), "130.00", "Pending", "# 1");
		// Once rows are shown, the progress bar must be gone, not merely invisible.
		assertEquals(View.GONE, pending.progressBar.getVisibility());
		OrderDetailActivity detail = openDetail(pending, list);
		assertLine(detail, 0, "Basmati Rice", "2", "90.00");
		// The first history entry of the new order carries the Pending status.
		assertEquals("Pending", text(detail.orderHistoryListView.getAdapter().getView(0, null, detail.orderHistoryListView), R.id.txtstatustxt_orderHistory_TextView));
	}

	@Test
	public void completedOrdersListTheSeededOrderAndHideProgress() {
		// openCompleted has already waited for the adapter, so the rows below are read without
		// another wait.
		ViewCompletedOrders completed = openCompleted();
		ListView list = (ListView) completed.findViewById(R.id.view_order_ListView);
		assertEquals(1, list.getAdapter().getCount());
		// Order 1 has two product lines, hence "# 2" in the count column.
		assertRow(list, 0, "# 1", "01-05-2024", "229.00", "Completed", "# 2");
		assertEquals(View.GONE, completed.progressBar.getVisibility());
		// The empty view stays hidden when the list has rows.
		assertEquals(View.GONE, completed.findViewById(R.id.empty_TextView).getVisibility());
	}

	@Test
	public void tappingAnOrderShowsItsDetail() {
		ViewCompletedOrders completed = openCompleted();
		OrderDetailActivity detail = openDetail(completed, (ListView) completed.findViewById(R.id.view_order_ListView));
		assertEquals(2, products(detail).getAdapter().getCount());
		assertLine(detail, 0, "Basmati Rice", "2", "90.00");
		assertLine(detail, 1, "Mango Juice", "1", "99.00");
		// Worked totals: subtotal 90.00 + 99.00 = 189.00, plus 40.0 shipping gives 229.00;
		// subtotal and total carry a leading space, while shipping is shown as a plain number.
		assertEquals(" 189.00", detail.subtotalView.getText().toString());
		assertEquals("40.0", detail.shippingView.getText().toString());
		assertEquals(" 229.00", detail.totalView.getText().toString());
		// The address is joined with newlines: name, street, area, city with postcode, then state.
		assertEquals("Test User\n12 Market Road\nAdajan\nSurat - 395009\nGujarat", detail.deliveryAddressView.getText().toString());
		assertEquals("Flat Rate", detail.shippingMethodView.getText().toString());
		assertEquals("Cash on Delivery", detail.paymentMethodView.getText().toString());
		ListView history = detail.orderHistoryListView;
		assertEquals(2, history.getAdapter().getCount());
		// The second history row holds the Completed status change together with its raw timestamp
		// text.
		View row = history.getAdapter().getView(1, null, history);
		assertEquals("2024-05-03 18:00:00", text(row, R.id.txtDateAdded_orderHistory_TextView));
		assertEquals("Completed", text(row, R.id.txtstatustxt_orderHistory_TextView));
	}

	/** Without orders of a kind, or refused (guest), a list shows its empty view. */
	@Test
	public void listsShowEmptyViewWhenTheServerGivesNoOrders() {
		ShopRun.startApp();
		// Built before logIn, the completed list asks as a guest; the refusal must show the empty
		// view and hide the progress bar without ever setting an adapter.
		ViewCompletedOrders guest = Robolectric.buildActivity(ViewCompletedOrders.class).setup().get();
		ShopRun.waitFor(() -> guest.findViewById(R.id.empty_TextView).getVisibility() == View.VISIBLE);
		assertNull(((ListView) guest.findViewById(R.id.view_order_ListView)).getAdapter());
		assertEquals(View.GONE, guest.progressBar.getVisibility());

		// After login the customer has no pending orders, because order 1 is completed, so the
		// pending list goes empty in the same way.
		ShopRun.logIn();
		ViewPendingOrders pending = Robolectric.buildActivity(ViewPendingOrders.class).setup().get();
		ShopRun.waitFor(() -> pending.findViewById(R.id.empty_pendingOrder_TextView).getVisibility() == View.VISIBLE);
		assertNull(((ListView) pending.findViewById(R.id.view_pending_order_ListView)).getAdapter());
		assertEquals(View.GONE, pending.progressBar.getVisibility());
	}

	/** A completed order leaves the pending list and heads the completed list (newest first). */
	@Test
	public void completedOrderMovesFromPendingToCompletedList() {
		ShopRun.startApp();
		ShopRun.logIn();
		placeOrder();
		// The shop marks order 2 completed before either list is built, so both lists load the
		// changed state.
		ShopServer.completeOrder(2);
		ViewPendingOrders pending = Robolectric.buildActivity(ViewPendingOrders.class).setup().get();
		// Order 2 was the only pending order, so the pending list now shows its empty view.
		ShopRun.waitFor(() -> pending.findViewById(R.id.empty_pendingOrder_TextView).getVisibility() == View.VISIBLE);
		ViewCompletedOrders completed = Robolectric.buildActivity(ViewCompletedOrders.class).setup().get();
		ListView list = (ListView) completed.findViewById(R.id.view_order_ListView);
		ShopRun.waitFor(() -> list.getAdapter() != null);
		// Newest first: order 2 comes before order 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("# 2", text(list.getAdapter().getView(0, null, list), R.id.order_id));
		assertEquals("Completed", text(list.getAdapter().getView(0, null, list), R.id.orders_status_name));
		assertEquals("# 1", text(list.getAdapter().getView(1, null, list), R.id.order_id));
	}

	/** The pending list with the shop unreachable stops its progress bar and says so. */
	@Test
	public void pendingOrdersWithTheShopUnreachableSaySo() {
		ShopRun.startApp();
		ShopRun.logIn();
		// Stopping the shop after login makes the pending list's request fail.
		ShopServer.stop();
		ViewPendingOrders pending = Robolectric.buildActivity(ViewPendingOrders.class).setup().get();
		// The wait holds until the latest toast shows the something_went_wrong string.
		ShopRun.waitFor(() -> pending.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, pending.progressBar.getVisibility());
	}

	/** The detail of an order that the shop doesn't give back stops its progress bar. */
	@Test
	public void orderDetailTheShopRefusesStopsItsProgressBar() {
		ShopRun.startApp();
		ShopRun.logIn();
		// Order 99 is not one the shop returns; it is passed as the orders_id extra.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orders_id", 99)).setup().get();
		// The wait ends when no dialog shown so far is still showing, that is, when the loading
		// dialog has been dismissed after the failed fetch.
		ShopRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertEquals(View.GONE, detail.progressBar.getVisibility());
		// No order came back, so the product list never gets an adapter.
		assertNull(products(detail).getAdapter());
	}

	/** A password with characters that mean something in a URL still opens the order's detail. */
	@Test
	public void orderDetailOpensForAPasswordWithUrlCharacters() {
		ShopRun.startApp();
		ShopRun.logIn();
		ChangePassword change = Robolectric.setupActivity(ChangePassword.class);
		// AccountTest.change gets the old password and the new one twice; the wait checks that the
		// stored "password" preference has become the new value.
		AccountTest.change(change, ShopRun.PASSWORD, "a+b&c#1", "a+b&c#1");
		ShopRun.waitFor(() -> "a+b&c#1".equals(LoginTest.prefs(change).getString("password", "")));
		// The detail of order 1 must still load while this password is the one in use.
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orders_id", 1)).setup().get();
		ShopRun.waitFor(() -> products(detail).getAdapter() != null && detail.orderHistoryListView.getAdapter() != null);
		assertLine(detail, 1, "Mango Juice", "1", "99.00");
		assertEquals(" 229.00", detail.totalView.getText().toString());
	}

	/** The detail screen rebuilt by the system (rotation) shows the order again. */
	@Test
	public void recreatedOrderDetailShowsTheOrderAgain() {
		ShopRun.startApp();
		ShopRun.logIn();
		ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orders_id", 1)).setup();
		// recreate destroys the activity and builds a new instance, so detail is taken from the
		// controller afterwards rather than before.
		controller.recreate();
		OrderDetailActivity detail = controller.get();
		ShopRun.waitFor(() -> products(detail).getAdapter() != null && detail.orderHistoryListView.getAdapter() != null);
		assertEquals(" 229.00", detail.totalView.getText().toString());
		assertEquals(2, detail.orderHistoryListView.getAdapter().getCount());
	}

	/** Puts two 1 kg Basmati Rice in the cart as a row does, confirms at checkout, returns the pending list it opens. */
	private static ViewPendingOrders placeOrder() {
		ApiUrls.selectedId = 1;
		// The cart line is written straight into the local database, so no product screen is
		// needed.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).addToCart("2", "1");
		CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
		// Confirming waits until checkout has loaded product ids from the cart.
		ShopRun.waitFor(() -> !checkout.productIds.isEmpty());
		// The confirm button shows an AlertDialog, and its positive button must lead to the
		// pending list being started.
		return (ViewPendingOrders) open(checkout, ViewPendingOrders.class, () -> {
			checkout.findViewById(R.id.confirmorderbtn_Button).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		});
	}

	/** The seeded customer's completed list, opened from Home's menu through the My Orders hub. */
	private static ViewCompletedOrders openCompleted() {
		HomeActivity home = ShopRun.startApp();
		ShopRun.logIn();
		MyOrdersActivity hub = (MyOrdersActivity) open(home, MyOrdersActivity.class, () -> shadowOf(home).clickMenuItem(R.id.myorders));
		// Flat position 1 is the completed group's header.
		ViewCompletedOrders completed = (ViewCompletedOrders) open(hub, ViewCompletedOrders.class, () -> hubList(hub).performItemClick(null, 1, 1));
		ListView list = (ListView) completed.findViewById(R.id.view_order_ListView);
		ShopRun.waitFor(() -> list.getAdapter() != null);
		return completed;
	}

	private static ExpandableListView hubList(MyOrdersActivity hub) {
		// The hub's list is the first child under android.R.id.content, the view the hub sets as
		// its content.
		return (ExpandableListView) ((ViewGroup) hub.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static ListView products(OrderDetailActivity detail) {
		return (ListView) detail.findViewById(R.id.product_orderDetail_ListView);
	}

	/**
	 * Clicks the first row, passing that row's own inflated view, then waits until both the
	 * product and history adapters are set so callers can read both.
	 */
	private static OrderDetailActivity openDetail(Activity from, ListView list) {
		OrderDetailActivity detail = (OrderDetailActivity) open(from, OrderDetailActivity.class,
				() -> list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0));
		ShopRun.waitFor(() -> products(detail).getAdapter() != null && detail.orderHistoryListView.getAdapter() != null);
		return detail;
	}

	/** Runs the action, checks that it started the given screen and builds that screen from the very Intent. */
	private static Activity open(Activity from, Class<? extends Activity> screen, Runnable action) {
		action.run();
		// Peeks without consuming until the next started Intent names screen's class; if an Intent
		// for another class is next, the condition never holds.
		ShopRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
				&& screen.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Building from the taken Intent carries its extras, such as orders_id for the detail
		// screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void assertRow(ListView list, int position, String... texts) {
		View row = list.getAdapter().getView(position, null, list);
		// texts must supply at least five values in this id order; any values after the fifth are
		// ignored.
		int[] ids = {R.id.order_id, R.id.date_purchased, R.id.order_total, R.id.orders_status_name, R.id.products_count};
		for (int i = 0; i < ids.length; i++)
			assertEquals(texts[i], text(row, ids[i]));
	}

	private static void assertLine(OrderDetailActivity detail, int position, String name, String quantity, String price) {
		ListView products = products(detail);
		View row = products.getAdapter().getView(position, null, products);
		assertEquals(name, text(row, R.id.txtProductName));
		assertEquals(quantity, text(row, R.id.txtQuantity));
		assertEquals(price, text(row, R.id.txtFinalPrice_productInfo_TextView));
	}

	private static String text(View row, int id) {
		// The id must name a TextView inside row; a missing id makes findViewById return null and
		// the cast call throws.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
