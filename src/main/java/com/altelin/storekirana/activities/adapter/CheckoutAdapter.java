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
import com.altelin.storekirana.activities.model.CartItem;
import com.altelin.storekirana.activities.model.Product;

import java.util.ArrayList;

/**
 * Read-only rows of CartItem for checkout. There are no listeners here, so quantities cannot
 * change in this list.
 */
public class CheckoutAdapter extends BaseAdapter
{
	ArrayList items;
	String productId;
	String imageUrl;
	private Context context;
	public ImageLoader imageLoader;
	Typeface bodyFont;	//To get an instance of font
	Typeface iconFont;	//To get an instance of font

	public CheckoutAdapter(ArrayList items, Context context)
	{
		this.items = items;
		this.context = context;
		this.imageLoader = new ImageLoader(this.context);
		//Initialize font objects from the font files in the assets
		bodyFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Regular.ttf");
		iconFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/FontAwesome.otf");
	}

	//Returns the total number of items from the ArrayList.
	@Override
	public int getCount()
	{
		return this.items.size();
	}

	//Returns the position itself as the item.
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
		//ViewHolder is used to reuse the views
		CheckoutViewHolder holder = new CheckoutViewHolder(this);
		View view = convertView;
		//Inflate a new row only when there is no view to reuse.
		if (view == null) {
			LayoutInflater inf = LayoutInflater.from(context);
			view = inf.inflate(R.layout.checkout_row, null);
			holder.thumbnail = (ImageView)view.findViewById(R.id.imgCartThumb_checkoutRow_ImageView);
			holder.name = (TextView)view.findViewById(R.id.txtCheckoutProductNameTextView);
			holder.miniDesc = (TextView)view.findViewById(R.id.txtCheckoutProductMiniDescTextView);
			holder.lineTotal = (TextView)view.findViewById(R.id.txtCartProductDetails_checkoutRow_TextView);
			holder.quantity = (TextView)view.findViewById(R.id.quantity_checkoutRow_TextView);
			holder.unitPrice = (TextView) view.findViewById(R.id.itemprice_checkoutRow_TextView);
			holder.amountRupee = (TextView)view.findViewById(R.id.amount_rupee_checkOut_TextView);
			holder.priceRupee = (TextView)view.findViewById(R.id.price_rupee_checkOut_TextView);
			// The tag is set only at inflation, since a recycled view already carries its holder.
			view.setTag(holder);
		}

		else {
			//To reuse the already available view
			holder = (CheckoutViewHolder)view.getTag();
		}
		holder.thumbnail.requestFocus();
		holder.quantity.setTag(position);
		Product cartProduct = ((CartItem)items.get(position)).getProduct();
		productId = cartProduct.getProductId();	//Product id of the current cart item

		//Load the image only if the product has one
		if ((cartProduct.getImage() != null)
				&& !(cartProduct.getImage().equalsIgnoreCase(""))){
			imageUrl = cartProduct.getImage();
			// Only spaces are percent-encoded before the image path is appended.
			imageUrl = imageUrl.replace(" ", "%20");
			holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageLoader.displayImage(
					"http://www.shop.example/" + imageUrl, holder.thumbnail);

		} else
			holder.thumbnail.setImageDrawable(null);


		holder.name.setText("" + cartProduct.getName());
		// Hide the mini description when the product has none.
		if ((cartProduct.getDescription() == null) || cartProduct.getDescription().equals("") || cartProduct.getDescription().equalsIgnoreCase("null")){
			holder.miniDesc.setVisibility(View.GONE);
		}

		else{
			holder.miniDesc.setVisibility(View.VISIBLE);
			holder.miniDesc.setText("" +cartProduct.getDescription());
		}


		holder.quantity.setText(" x "+ ((CartItem)items.get(position)).getQuantity());
		holder.unitPrice.setText(" "+((CartItem)items.get(position)).getProduct().getPrice());
		// Line total is unit price times quantity, both parsed as doubles. For example, price "20"
		// and quantity "2" show " 40.0". Non-numeric text throws NumberFormatException.
		holder.lineTotal.setText(" " + String.valueOf(Double.valueOf(cartProduct.getPrice()).doubleValue() * Double.valueOf(((CartItem)items.get(position)).getQuantity()).doubleValue()));


		// Set the font of product name, prices, quantity(x 1) and mini description
		holder.name.setTypeface(bodyFont);
		holder.lineTotal.setTypeface(iconFont);
		holder.unitPrice.setTypeface(iconFont);
		holder.amountRupee.setTypeface(iconFont);
		holder.priceRupee.setTypeface(iconFont);
		holder.quantity.setTypeface(bodyFont);
		holder.miniDesc.setTypeface(bodyFont);


		return view;
	}
}
