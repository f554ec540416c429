/*
 * Lists the products of an order, one row per OrderProduct, with name, quantity and final price
 * plus a rupee sign view. Each call reuses a recycled row if given, otherwise inflates one and
 * stores a holder of its four TextViews as the tag, then binds the item at that position. Text
 * uses the regular font and the rupee sign the icon font.
 */
package com.altelin.storekirana.activities.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.model.OrderProduct;

import java.util.ArrayList;

public class ProductInfoAdapter extends BaseAdapter
{

	ArrayList items;
	private Context context;
	Typeface bodyFont;	//To get an instance of font
	Typeface iconFont;	//To get an instance of font

	public ProductInfoAdapter(
			ArrayList items, Context context)
	{
		this.items = items;
		this.context = context;
		//Assign fonts.
		this.bodyFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Regular.ttf");
		// Both typefaces are loaded once per adapter and shared by all rows.
		this.iconFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/FontAwesome.otf");
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		//Use ViewHolder to reuse the views
		ProductInfoViewHolder holder = new ProductInfoViewHolder(this);
		View view = convertView;

		//Inflate a new row only when there is no view to reuse.
		if (view == null) {
			LayoutInflater inf = LayoutInflater.from(this.context);
			view = inf.inflate(R.layout.product_info_row, null);
			holder.productName = (TextView)view.findViewById(R.id.txtProductName);
			holder.quantity = (TextView)view.findViewById(R.id.txtQuantity);

			holder.priceRupee = (TextView)view.findViewById(R.id.productinfo_price_rupee);
			holder.finalPrice = (TextView)view.findViewById(R.id.txtFinalPrice_productInfo_TextView);

			view.setTag(holder);
		}

		//To reuse the views
		else
			holder = (ProductInfoViewHolder)view.getTag();



		OrderProduct orderProduct = (OrderProduct)this.items.get(position);

		holder.productName.setText(orderProduct.getProductName());
		holder.quantity.setText(orderProduct.getQuantity());
		// The final price may carry HTML markup or entities; fromHtml renders them and toString
		// keeps only the plain text, e.g. "<b>120.00</b>" becomes "120.00".
		String finalPrice = Html.fromHtml(orderProduct.getFinalPrice()).toString();
		holder.finalPrice.setText(finalPrice);

		//Assign the font.
		holder.productName.setTypeface(this.bodyFont);
		holder.quantity.setTypeface(this.bodyFont);
		holder.finalPrice.setTypeface(this.bodyFont);
		// The rupee sign is set in the icon font and is never given text here, so it shows
		// whatever the layout holds.
		holder.priceRupee.setTypeface(this.iconFont);



		return view;
	}
}
