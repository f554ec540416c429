package com.altelin.storekirana.activities.adapter;

import android.view.View;

import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.main.CartActivity;
import com.altelin.storekirana.activities.model.CartItem;

/**
 * The listener is attached to the plus button. Increases the quantity of a cart item. Updates the quantity in DB.
 */
class IncreaseQuantityListener implements View.OnClickListener {
	final CartAdapter adapter;

	IncreaseQuantityListener(CartAdapter cartAdapter) {
		adapter = cartAdapter;
	}

	@Override
	public void onClick(View v) {
		adapter.position = Integer.valueOf(String.valueOf(v.getTag()));
		
		CartItem cartItem = (CartItem) adapter.items.get(adapter.position);
		// Quantity is a decimal string; a non-numeric value throws NumberFormatException.
		adapter.quantity = Integer.valueOf(cartItem.getQuantity());
		
		// No upper limit is applied; for example, "3" becomes "4".
		adapter.quantity++;
		((CartItem) adapter.items.get(adapter.position)).setQuantity(String.valueOf(adapter.quantity));
		
		DatabaseHelper helper = new DatabaseHelper(v.getContext());
		// cartItem is the list entry just updated, so the database receives the new quantity.
		helper.updateCart(cartItem);
		helper.close();
		
		// The adapter's context must be a CartActivity for this cast to succeed.
		CartActivity cartActivity = (CartActivity) adapter.context;
		cartActivity.updateTotals(adapter.items); //Update total amount in cart
		adapter.notifyDataSetChanged();
	}
}
