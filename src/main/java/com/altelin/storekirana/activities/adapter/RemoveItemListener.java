package com.altelin.storekirana.activities.adapter;

import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.main.CartActivity;
import com.altelin.storekirana.activities.model.CartItem;

/**
 * The listener is attached to the delete button. Removes a cart item from the DB and the list.
 */
class RemoveItemListener implements View.OnClickListener {
	final CartAdapter adapter;

	RemoveItemListener(CartAdapter cartAdapter) {
		adapter = cartAdapter;
	}

	@Override
	public void onClick(View v) {
		// The tag of the button holds the position of the cart row.
		adapter.position = Integer.valueOf(String.valueOf(v.getTag()));
		// The database row is removed before the list entry, using the product id of the clicked
		// row.
		DatabaseHelper helper = new DatabaseHelper(v.getContext());
		helper.removeFromCart(((CartItem) adapter.items.get(adapter.position)).getProduct().getProductId());
		helper.close();

		// The name is read before the entry is removed on the next line. Swapping the two would
		// show the following item's name or go out of range.
		Toast.makeText(adapter.context, ((CartItem) adapter.items.get(adapter.position)).getProduct().getName() + " is removed from cart.", Toast.LENGTH_LONG).show();
		adapter.items.remove(adapter.position);
		// The adapter's context must be a CartActivity, or this cast throws ClassCastException.
		CartActivity cartActivity = (CartActivity) adapter.context;
		cartActivity.updateTotals(adapter.items); //To update total amount in cart
		adapter.notifyDataSetChanged(); //The Adapter is reloaded.
	}
}
