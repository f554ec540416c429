package com.altelin.storekirana.activities.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.imageloader.ImageLoader;
import com.altelin.storekirana.activities.model.ProductSummary;

import java.util.ArrayList;

/**
 * The Adapter that shows an image and a name for each manufacturer.
 */
public class ManufacturerAdapter extends BaseAdapter
{
	/**
	 * Entries must be ProductSummary objects. The description is shown as the name and the image
	 * as the logo.
	 */
	ArrayList items;
	String manufacturerId;
	String imageUrl;
	private Context context;
	public ImageLoader imageLoader;
	Typeface font;	//To store the font
	//ViewHolder for reusing of views.
	ManufacturerViewHolder holder;

	public ManufacturerAdapter(ArrayList items, Context context)
	{
		this.items = items;
		this.context = context;
		this.imageLoader = new ImageLoader(this.context);
		//Initialize font object with a reference to the font.
		font = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Regular.ttf");
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//Initialize view with convertView and reuse it, if it is not null.
		View view = convertView;
		if (view == null) {
			// A holder is created only when inflating. Recycled rows take theirs from the tag,
			// which is set at the end of every call.
			holder = new ManufacturerViewHolder(this);
			LayoutInflater inf = LayoutInflater.from(this.context);
			view = inf.inflate(R.layout.manufacturer_row, null);
			holder.logo = (ImageView)view.findViewById(R.id.imgmanufacturer_manufacturer_ImageView);
			holder.name = (TextView)view.findViewById(R.id.txtmanufacturername_manufacturer_TextView);
		} else 
			holder = (ManufacturerViewHolder)view.getTag();

		//Get manufacturer summary for the current row.
		ProductSummary selectedManufacturer = (ProductSummary)this.items.get(position);
		manufacturerId = selectedManufacturer.getTitle();



		// Concatenating with "" shows a null description as the text "null".
		holder.name.setText("" + selectedManufacturer.getDescription());

		// Assign logo using imageLoader to the image view.
		if ((selectedManufacturer.getImage() != null)
				&& !(selectedManufacturer.getImage().equalsIgnoreCase(""))){
			imageUrl = selectedManufacturer.getImage();
			// Only spaces are percent-encoded; for example, "logo one.png" becomes
			// "logo%20one.png".
			imageUrl = imageUrl.replace(" ", "%20");
			holder.logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageLoader.displayImage(
					"http://www.shop.example/" + imageUrl, holder.logo);

		} else
			holder.logo.setImageDrawable(null);
		//Assign font to the name.
		holder.name.setTypeface(font);
		//Add the values to ViewHolder for reusing views.
		view.setTag(holder);

		return view;
	}
}
