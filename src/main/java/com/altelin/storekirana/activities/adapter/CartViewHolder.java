/*
 * Holds one cart row's views, looked up once when CartAdapter inflates the row and then kept as
 * that row's tag.
 */
package com.altelin.storekirana.activities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CartViewHolder {

	ImageView thumbnail;
	TextView productName;
	TextView price;
	TextView deleteButton;
	TextView priceRupee;
	TextView plusButton;
	TextView minusButton;
	TextView quantityText;
	final CartAdapter adapter;

	CartViewHolder(CartAdapter cartAdapter)
	{
		adapter = cartAdapter;
	}
}
