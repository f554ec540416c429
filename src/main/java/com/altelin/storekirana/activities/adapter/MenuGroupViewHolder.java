package com.altelin.storekirana.activities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//MenuGroupViewHolder caches the views of a group row.
//It reduces the number of times findViewById is called on layout (R.layout.group_row).

class MenuGroupViewHolder {

	/**
	 * Kept as the group row's tag; title, icon and plus are looked up once, at inflation.
	 */
	TextView title;
	ImageView icon;
	TextView plus;
	final MenuAdapter adapter;

	MenuGroupViewHolder(MenuAdapter menuAdapter)
	{
		adapter = menuAdapter;
	}
}
