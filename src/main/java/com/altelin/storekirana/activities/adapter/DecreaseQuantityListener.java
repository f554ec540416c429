/*
 * Handles the minus button of a cart row: takes the row position from the button's tag, lowers
 * that item's quantity by one unless it is 1, saves it through DatabaseHelper, then refreshes the
 * cart totals and the list.
 */
package com.altelin.storekirana.activities.adapter;

import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.main.CartActivity;
import com.altelin.storekirana.activities.model.CartItem;

/**
 * The listener is attached to the minus button. Decreases the quantity of a
 * cart item. Updates the quantity in DB.
 */
class DecreaseQuantityListener implements View.OnClickListener {
	final CartAdapter adapter;

	DecreaseQuantityListener(CartAdapter cartAdapter) {
		adapter = cartAdapter;
	}

	@Override
	public void onClick(View v) {

		adapter.position = Integer.valueOf(String.valueOf(v.getTag()));

		CartItem cartItem = (CartItem) adapter.items.get(adapter.position);
		adapter.quantity = Integer.valueOf(cartItem.getQuantity());

		// A quantity of 1 only shows a toast; the refresh below still runs.
		if(adapter.quantity == 1){
			Toast.makeText(adapter.context, "Minimum Quantity must be 1 !", Toast.LENGTH_SHORT).show();
		}
		else
		{
			adapter.quantity--;
			((CartItem) adapter.items.get(adapter.position)).setQuantity(String.valueOf(adapter.quantity));

			DatabaseHelper helper = new DatabaseHelper(v.getContext());
			// cartItem is the list element just changed, so the new quantity is what gets saved,
			// e.g. 3 becomes 2.
			helper.updateCart(cartItem);
			helper.close();
		}
		CartActivity cartActivity = (CartActivity) adapter.context;
		cartActivity.updateTotals(adapter.items); //Update total amount in cart
		adapter.notifyDataSetChanged();
	}
}
