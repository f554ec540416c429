package com.altelin.storekirana.activities.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//ManufacturerViewHolder caches the views of a manufacturer row.
//It reduces the number of times findViewById is called on layout (R.layout.manufacturer_row).

class ManufacturerViewHolder {

	/**
	 * Kept as the manufacturer row's tag, so recycled rows reuse the logo and name views.
	 */
	ImageView logo;
	TextView name;
	final ManufacturerAdapter adapter;

	ManufacturerViewHolder(ManufacturerAdapter manufacturerAdapter)
	{
		adapter = manufacturerAdapter;
	}
}
