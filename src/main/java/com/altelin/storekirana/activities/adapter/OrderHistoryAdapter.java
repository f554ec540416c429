/*
 * Lists orders, one row per Order, showing its status and date added in the regular font. A row
 * layout is inflated only when no recycled view is passed in; its two TextViews are looked up once
 * and kept in a holder set as the view's tag, which later calls read back.
 */
package com.altelin.storekirana.activities.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.model.Order;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter
{

	ArrayList items;
	private Context context;
	Typeface font; //To get an instance of the font

	public OrderHistoryAdapter(
			ArrayList items, Context context)
	{
		this.items = items;
		this.context = context;
		//Set the font
		this.font = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Regular.ttf");
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the Order itself, unlike the cart adapters, which return the position.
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
		// Built on every call but replaced by the tag's holder when a view is recycled.
		OrderHistoryViewHolder holder = new OrderHistoryViewHolder(this);
		View view = convertView;

		if (view == null) {

			LayoutInflater inf = LayoutInflater.from(this.context);
			view = inf.inflate(R.layout.order_history_row, null);
			holder.dateAdded = (TextView)view.findViewById(R.id.txtDateAdded_orderHistory_TextView);
			holder.status = (TextView)view.findViewById(R.id.txtstatustxt_orderHistory_TextView);
			view.setTag(holder);
		}
		else
			holder = (OrderHistoryViewHolder)view.getTag();

		Order order = (Order)this.items.get(position);

		holder.status.setText(order.getStatus());
		holder.dateAdded.setText(order.getDateAdded());

		//Set the font
		holder.status.setTypeface(font);
		holder.dateAdded.setTypeface(font);


		return view;
	}
}
