package com.altelin.storekirana.activities.adapter;

import android.widget.TextView;

//OrderHistoryViewHolder caches the views of an order history row.
//It reduces the number of times findViewById is called on layout (R.layout.order_history_row).

class OrderHistoryViewHolder {

	/**
	 * Kept as the order history row's tag, so recycled rows reuse the status and date views.
	 */
	TextView status;
	TextView dateAdded;
	final OrderHistoryAdapter adapter;

	OrderHistoryViewHolder(OrderHistoryAdapter orderHistoryAdapter)
	{
		adapter = orderHistoryAdapter;
	}
}
