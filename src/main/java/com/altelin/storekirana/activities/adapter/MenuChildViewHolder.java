package com.altelin.storekirana.activities.adapter;

import android.widget.TextView;

//MenuChildViewHolder caches the views of a child row.
//It reduces the number of times findViewById is called on layout (R.layout.child_row).

class MenuChildViewHolder {

	/**
	 * Kept as the child row's tag and read back when the row is recycled.
	 */
	TextView text;
	final MenuAdapter adapter;

	MenuChildViewHolder(MenuAdapter menuAdapter)
	{
		adapter = menuAdapter;
	}
}
