/*
 * Caches the text views of one order row so recycled rows skip the view lookups.
 */
package com.altelin.storekirana.activities.adapter;

import android.widget.TextView;

class OrderViewHolder{
	
	TextView orderId;
	TextView purchaseDate;
	TextView orderTotal;
	TextView orderStatus;
	TextView orderPriceRupee;
	TextView productsCount;

}
