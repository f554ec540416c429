/*
 * Fills order history rows from a list of OptionValue objects, reusing their general fields for
 * order data: id as the order number, name as the purchase date, value as the total, price as the
 * status text and prefix as the product count. Rows use a holder kept in each row view's tag, and
 * the date text is reformatted on every bind.
 */
package com.altelin.storekirana.activities.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.model.OptionValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends ArrayAdapter{
	List orders;
	int rowLayout;
	Context context;
	/**
	 * Scratch field overwritten on every getView call; it carries nothing from one row to the
	 * next.
	 */
	String orderDate;
	Typeface regularFont, iconFont;
	
	public OrderAdapter(Context context, int rowLayoutId, List ordersList) {
		// The superclass gets the same list, but getCount and getItem here read the orders field
		// directly.
		super(context, rowLayoutId,ordersList);
		rowLayout = rowLayoutId;
		this.context = context;
		orders = ordersList;
		regularFont = Typeface.createFromAsset(context.getAssets(),"fonts/OpenSans-Regular.ttf");
		// The icon font is applied to the total and rupee views, so any symbol in their text is
		// drawn with it.
		iconFont = Typeface.createFromAsset(context.getAssets(),"fonts/FontAwesome.otf");
	}
	public OptionValue getOrder(int position){
		return (OptionValue) orders.get(position);
	}
	
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;
		if(convertView == null){
			// The context must be an Activity, since its layout inflater is used; passing the
			// parent with false gives the row the parent's layout params without attaching it.
			convertView = ((Activity) context).getLayoutInflater().inflate(rowLayout, parent, false);
			holder = new OrderViewHolder();
			holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
			holder.purchaseDate = (TextView) convertView.findViewById(R.id.date_purchased);
			holder.orderTotal = (TextView) convertView.findViewById(R.id.order_total);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.orders_status_name);
			holder.orderPriceRupee = (TextView) convertView.findViewById(R.id.orderproduct_price_rupee);
			holder.productsCount = (TextView) convertView.findViewById(R.id.products_count);
			convertView.setTag(holder);
		}else{
			holder = (OrderViewHolder) convertView.getTag();
		}
		
		OptionValue order = (OptionValue) orders.get(position);
		holder.orderId.setText("# "+order.getId());
		
		// Show the purchase date as dd-MM-yyyy; keep the raw text if it cannot be parsed
		orderDate = order.getName();
		try{
			// parse reads only from the start of the text, so a value with a trailing time part
			// still yields its date; text that fails raises an exception that is swallowed below.
			Date date = new SimpleDateFormat("yyyy-MM-dd").parse(orderDate);
			orderDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
		}catch(Exception e){}
		holder.purchaseDate.setText(orderDate);
		
		holder.orderTotal.setText(order.getValue()+"");
		holder.orderTotal.setTypeface(iconFont);
		holder.orderStatus.setText(order.getPrice()+"");
		holder.productsCount.setText("# "+order.getPrefix());
		
		holder.orderId.setTypeface(regularFont);
		holder.purchaseDate.setTypeface(regularFont);
		holder.orderStatus.setTypeface(regularFont);
		holder.productsCount.setTypeface(regularFont);
		holder.orderPriceRupee.setTypeface(iconFont);
		
		return convertView;
	}

}
