package com.altelin.storekirana.activities.adapter;

import android.widget.TextView;

//ProductInfoViewHolder caches the views of a product info row.
//It reduces the number of times findViewById is called on layout (R.layout.product_info_row).

class ProductInfoViewHolder {
	/**
	 * Kept as the product info row's tag; its views are found once, when the row is inflated.
	 */
	TextView finalPrice;
	TextView quantity;
	TextView productName;
	TextView priceRupee;
	final ProductInfoAdapter adapter;

	ProductInfoViewHolder(ProductInfoAdapter productInfoAdapter)
	{
		adapter = productInfoAdapter;
	}
}
