package com.altelin.storekirana.activities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//CheckoutViewHolder caches the views of a checkout row.
//It reduces the number of times findViewById is called on layout (R.layout.checkout_row).

class CheckoutViewHolder {

	/**
	 * Kept as the checkout row's tag. lineTotal holds the line total and unitPrice the price of one
	 * unit.
	 */
	ImageView thumbnail;
	TextView name;
	TextView lineTotal;
	TextView quantity;
	TextView unitPrice;
	TextView miniDesc;
	TextView priceRupee;
	TextView amountRupee;
	final CheckoutAdapter adapter;

	CheckoutViewHolder(CheckoutAdapter checkoutAdapter)
	{
		adapter = checkoutAdapter;
	}
}
