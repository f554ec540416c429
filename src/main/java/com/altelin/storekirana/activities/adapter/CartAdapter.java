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
 * The adapter to populate the cart list in CartActivity. It contains
 * the images, names and price of each product. Each row provides each product's
 * details with a "delete" button to delete the product from the cart.
 */
public class CartAdapter extends BaseAdapter {
	/**
	 * Entries must be CartItem objects, because getView and the row listeners cast each one.
	 */
	ArrayList items;
	String productId;
	String imageUrl;
	Context context;
	public ImageLoader imageLoader;
	/**
	 * Scratch fields that the row listeners write on every click. They hold the last clicked row
	 * and its quantity, not state for each row.
	 */
	int position;
	int quantity;
	Typeface bodyFont;	//To get an instance of font
	Typeface iconFont;	//To get an instance of font
	//ViewHolder caches the row's views.
	//It reduces the number of times findViewById is called on layout (R.layout.cart_row).
	CartViewHolder holder;

	public CartAdapter(ArrayList items, Context context) {

		this.items = items;
		this.context = context;
		// One ImageLoader is built per adapter and shared by all rows.
		imageLoader = new ImageLoader(context);
		
		//Initialize font objects from the font files in the assets
		bodyFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
		iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/FontAwesome.otf");
	}

	//Returns the total number of items from the ArrayList.
	@Override
	public int getCount() {
		return items.size();
	}

	//Returns the position itself as the item.
	@Override
	public Object getItem(int pos) {
		return pos;
	}

	//Uses the position as the id.
	@Override
	public long getItemId(int pos) {
		return pos;
	}

	/* getView method is called for each element of the ArrayList items.
	 * position is the index of any of the elements in the ArrayList items.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on each call. For a recycled row it is replaced by the one kept
		// in the view's tag.
		holder = new CartViewHolder(this);

		View view = convertView;
		//Inflate a new row only when there is no view to reuse.
		if (view == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.cart_row, null);
			holder.thumbnail = (ImageView) view.findViewById(R.id.imgCartThumb_cartRow_ImageView);
			holder.productName = (TextView) view.findViewById(R.id.txtCartProductName_cartRow_TextView);
			holder.price = (TextView) view.findViewById(R.id.txtProductPrice_cartRow_TextView);

			holder.deleteButton = (TextView) view.findViewById(R.id.btnCartDelete_cartRow_TextView);
			holder.plusButton = (TextView) view.findViewById(R.id.cartplusbtn_cartRow_TextView);
			holder.minusButton = (TextView) view.findViewById(R.id.cartminusbtn_cartRow_TextView);
			holder.priceRupee = (TextView) view.findViewById(R.id.cartproduct_price_rupee);
			holder.quantityText = (TextView) view.findViewById(R.id.quantitytxt_cartRow_TextView);



		}
		//To reuse the already available view
		else {
			holder = (CartViewHolder)view.getTag();
		}


		Product cartProduct = ((CartItem) items.get(position)).getProduct();
		// getProduct() must not return null, or the next line throws.
		productId = cartProduct.getProductId();	//Product id of the current cart item

		//Set the position of the current cart row as the tag which is later used in the listener for delete button.
		holder.deleteButton.setTag(position);
		//Set the tags for minus button and plus button
		holder.minusButton.setTag(position);
		// Listeners read the row index back from these tags, so every rebind must overwrite them.
		// A recycled row would otherwise act on the position it showed before.
		holder.plusButton.setTag(position);

		//Set the font of delete button
		holder.deleteButton.setTypeface(iconFont);

		//Set the font of price
		holder.priceRupee.setTypeface(iconFont);


		//Set the listener of the delete button.
		holder.deleteButton.setOnClickListener(new RemoveItemListener(this));

		//Set the listener of the minus button.
		holder.minusButton.setTypeface(iconFont);
		holder.minusButton.setOnClickListener(new DecreaseQuantityListener(this));

		//Set the listener of the plus button
		holder.plusButton.setTypeface(iconFont);
		holder.plusButton.setOnClickListener(new IncreaseQuantityListener(this));


		//Load the image only if the product has one
		if ((cartProduct.getImage() != null)
				&& !(cartProduct.getImage().equalsIgnoreCase(""))) {
			imageUrl = cartProduct.getImage();
			// Only spaces are percent-encoded. For example, "img/red apple.jpg" becomes
			// "img/red%20apple.jpg", and other characters pass through unchanged.
			imageUrl = imageUrl.replace(" ", "%20");
			holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageLoader.displayImage(
					"http://www.shop.example/" + imageUrl, holder.thumbnail);

		} else
			holder.thumbnail.setImageDrawable(null);


		// Set the name
		holder.productName.setText("" + cartProduct.getName());
		// Set the price.
		holder.price.setText(" " + cartProduct.getPrice());
		//Set the quantity
		holder.quantityText.setText(((CartItem) items.get(position)).getQuantity());

		//Set the font for name, price and quantity
		holder.productName.setTypeface(bodyFont);
		holder.price.setTypeface(iconFont);
		holder.quantityText.setTypeface(bodyFont);


		// Save ViewHolder
		view.setTag(holder);
		return view;

	}
}
