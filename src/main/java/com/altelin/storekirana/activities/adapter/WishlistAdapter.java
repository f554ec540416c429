/*
 * Shows wishlist entries as rows with image, name and price, plus buttons to remove an entry or
 * move it to the cart. Each item is a ProductLine wrapping a Product. getView tags both buttons
 * with the row position and attaches WishlistRemoveListener and WishlistCartListener, which look
 * the entry up in items by that tag and then change both the database and this list.
 */
package com.altelin.storekirana.activities.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.imageloader.ImageLoader;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductLine;

import java.util.ArrayList;

public class WishlistAdapter extends BaseAdapter implements View.OnClickListener{
	Context context;
	/**
	 * Raw list cast to ProductLine; the listeners remove entries from it by position, so later
	 * positions shift down and the rows are rebound through notifyDataSetChanged.
	 */
	ArrayList items;
	/**
	 * Overwritten by every getView call; it only points at the holder of the row bound last.
	 */
	WishlistViewHolder viewHolder;
	public ImageLoader imageLoader;
	/**
	 * Written by WishlistCartListener on each tap before it adds the cart row.
	 */
	String attributeId;
	String productId;
	String imageUrl;
	/**
	 * Written by both listeners from the tapped view's tag before they read items.
	 */
	int clickedPosition;
	Typeface regularFont;
	private Typeface iconFont;
	
	public WishlistAdapter(ArrayList itemsList, Context context){
		items = itemsList;
		this.context = context;
		imageLoader = new ImageLoader(context);
		regularFont = Typeface.createFromAsset(this.context.getAssets(),"fonts/OpenSans-Regular.ttf");
		iconFont = Typeface.createFromAsset(this.context.getAssets(),"fonts/FontAwesome.otf");
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder = new WishlistViewHolder(this);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.wishlist_row, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.imgCartThumb);
			viewHolder.detailsLayout = (LinearLayout) convertView.findViewById(R.id.layoutDetails);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtCartProductName);
			viewHolder.detailsView = (TextView) convertView.findViewById(R.id.txtCartProductDetails);
			viewHolder.wishlistDeleteView = (TextView)convertView.findViewById(R.id.btnWishListDelete);
            viewHolder.addToCartView = (TextView) convertView.findViewById(R.id.btnAddToCart);
		}else{
			viewHolder = (WishlistViewHolder) convertView.getTag();
		}
		
		Product product = ((ProductLine) items.get(position)).getProduct();
		productId = product.getProductId();
		
		viewHolder.wishlistDeleteView.setTag(position);
		viewHolder.wishlistDeleteView.setTypeface(iconFont);
		viewHolder.wishlistDeleteView.setOnClickListener(new WishlistRemoveListener(this));
		
		viewHolder.addToCartView.setTag(position);
		viewHolder.addToCartView.setTypeface(iconFont);
		viewHolder.addToCartView.setOnClickListener(new WishlistCartListener(this));
		// A null or empty image path clears the drawable, so a recycled row doesn't keep the
		// previous product's picture.
		if(product.getImage()!=null && !product.getImage().equalsIgnoreCase("")){
			imageUrl =  product.getImage();
			// Spaces are encoded for the URL, e.g. "img/a b.jpg" becomes "img/a%20b.jpg", before
			// the path is appended to the shop base address.
			imageUrl = imageUrl.replace(" ","%20");
			
			viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageLoader.displayImage("http://www.shop.example/"+imageUrl, viewHolder.image);
		}
		else
			viewHolder.image.setImageDrawable(null);
		viewHolder.nameView.setText(product.getName()+"");
		// The price line uses the rupee symbol string resource and is drawn with the icon font set
		// below.
		viewHolder.detailsView.setText("Price : "+context.getString(R.string.indian_rupee_symbol)+" "+product.getPrice());
		
		viewHolder.nameView.setTypeface(regularFont);
		viewHolder.detailsView.setTypeface(iconFont);
		
		
		// Tagging here covers new rows; for recycled rows it stores the same holder again.
		convertView.setTag(viewHolder);
		return convertView;
	}
	@Override
	public void onClick(View v) {
		
		
	}

}
