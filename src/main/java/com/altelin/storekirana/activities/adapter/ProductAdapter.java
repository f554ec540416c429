/*
 * Binds a list of products to rows in a list view. Each row shows the name, the price with an
 * optional struck-through MRP and savings badge, a variant spinner, a quantity and an image
 * fetched through ImageLoader. Rows are recycled through a view holder kept in each row view's
 * tag. The adapter shows the caller's list and keeps a copy taken at construction as the full set
 * that filter searches. Per-row selections are keyed by visible position and cleared whenever
 * filtering changes those positions, and wishlist and cart writes open and close their own
 * DatabaseHelper.
 */
package com.altelin.storekirana.activities.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.imageloader.ImageLoader;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductAttribute;
import com.altelin.storekirana.activities.model.ProductSelection;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter
{
    Context context;
    /**
     * This is the caller's own list, not a copy: filter clears and refills it in place, so the
     * caller sees the filtered contents too.
     */
    ArrayList<Product> visibleItems;
    /**
     * Snapshot taken in the constructor, so filter only ever draws from the products present at
     * that moment.
     */
    ArrayList<Product> totalProductsList;
    /**
     * Keyed by visible row position, so its keys no longer match rows once the list changes;
     * filter clears it for that reason.
     */
    SparseArray<ProductSelection> productSelections;
    int lastPosition;
    String productId;
    String imageUrl;
    /**
     * Scratch holder shared by every getView call; it only refers to the row currently being
     * bound.
     */
    ProductViewHolder holder;
    /**
     * These values are rewritten by bindPrice on each call rather than held per row.
     */
    double mrp;
    double price;
    Integer quantity;
    String quantityText;
    String savingsText;
    String attributeId;
    Typeface regularFont;
    Typeface iconFont;

    public ImageLoader imageLoader;

    public ProductAdapter(ArrayList<Product> visibleList, Context context)
    {
        this.productSelections = new SparseArray<ProductSelection>();

        this.visibleItems = visibleList;
        this.context = context;
        imageLoader = new ImageLoader(this.context);
        totalProductsList = new ArrayList<Product>(visibleList);
        // Both typefaces are loaded from assets once here and reused for every row.
        regularFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/OpenSans-Regular.ttf");
        iconFont = Typeface.createFromAsset(this.context.getAssets(), "fonts/FontAwesome.otf");
    }


    /**
     * When MRP exceeds price, builds "price mrp Save diff" and styles it with spans: red over the
     * price, a strikethrough over the MRP, and a green background with white text over the savings
     * part; otherwise only the raw price string is shown.
     */
    private void bindPrice(Product item, ProductViewHolder holder)
    {
        DecimalFormat df = new DecimalFormat("#.##");
        // Both strings are parsed as doubles, so a non-numeric value throws NumberFormatException
        // and a null throws NullPointerException.
        mrp = Double.valueOf(item.getMrp());
        price = Double.valueOf(item.getPrice());
        savingsText = "";
        if (mrp > price)
        {
            // The difference is rounded to at most two decimals and parsed back: MRP 100 and price
            // 89.99 give 10.010000000000005, formatted "10.01" and shown as 10.01, while a whole
            // difference of 5 reads back as 5.0; price and MRP print as doubles too, so "45" shows
            // as 45.0.
            savingsText = price + " " + mrp + " " + "Save " + Double.valueOf(df.format(mrp - price));
            Log.e(savingsText, savingsText+"");
            Log.e("mrp", mrp + "");
            // BufferType.SPANNABLE makes getText return a Spannable, which the cast two lines down
            // depends on.
            holder.priceView.setText(savingsText, TextView.BufferType.SPANNABLE);
            holder.priceView.setVisibility(View.VISIBLE);
            // The span offsets below are computed from the lengths of the raw price and MRP
            // strings, the separating spaces, the "Save " label and the rounded savings text.
            Spannable spannable = (Spannable) (holder.priceView.getText());
            spannable.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    (item.getPrice()).length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new StrikethroughSpan(), (item.getPrice()).length() + 1, (item.getPrice()).length() + 1 + (item.getMrp()).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#84c225")), (item.getPrice()).length() + 2 + (item.getMrp()).length(), (item.getPrice()).length() + 1 + (item.getMrp()).length() + 6 + (Double.valueOf(df.format(mrp - price))).toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), (item.getPrice()).length() + 1 + (item.getMrp()).length(), (item.getPrice()).length() + 3 + (item.getMrp()).length() + 4 + (Double.valueOf(df.format(mrp - price))).toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            holder.priceView.setText(item.getPrice() + "");
        }

    }
/**
 * Recycled views still carry the previous row's tags and listeners, so each bind rewrites the
 * position tag and attaches fresh listeners; the cart listener is also handed the product itself.
 */
private void bindButtons(final Product item, ProductViewHolder holder, int position){
    holder.plusView.setTag(position);
    holder.plusView.setTypeface(iconFont);
    holder.plusView.setOnClickListener(new ProductIncrementListener(this));
    holder.minusView.setTag(position);
    holder.minusView.setTypeface(iconFont);
    holder.minusView.setOnClickListener(new ProductDecrementListener(this));
    holder.wishListView.setTag(position);
    holder.wishListView.setOnClickListener(new ProductWishlistListener(this));
    holder.addToCartView.setTag(position);
    holder.addToCartView.setOnClickListener(new ProductCartListener(this, item));
}
    private void bindImage(Product item, ProductViewHolder holder){
        // A null or empty image path clears the thumbnail and its click listener, so a recycled
        // row does not keep the previous product's picture.
        if (item.getImage() != null && !(item.getImage().equalsIgnoreCase("")))
        {
            imageUrl = item.getImage();
            // Only spaces are percent-encoded; any other character goes into the URL unchanged.
            imageUrl = imageUrl.replace(" ", "%20");
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageLoader.displayImage("http://www.grocery-store.example/" + imageUrl, holder.thumbnail);
            // The thumbnail's tag holds the full image URL that was requested.
            holder.thumbnail.setTag("http://www.grocery-store.example/" + imageUrl);
            holder.thumbnail.setOnClickListener(new ProductNoOpClickListener(this));
        }
        else
        {
            holder.thumbnail.setImageDrawable(null);
            holder.thumbnail.setOnClickListener(null);
        }
    }
    /**
     * Opens a fresh DatabaseHelper for this one write and closes it right after.
     */
    void addToWishList(String id)
    {
        DatabaseHelper db = new DatabaseHelper(context);
        db.addToWishlist(id);
        db.close();
    }
    /**
     * Only the quantity and attribute id reach the database; the product id is parsed into the
     * shared static ApiUrls.selectedId, and a non-numeric id throws NumberFormatException before
     * anything is written.
     */
    void addToCart(String id,String quantity,String attributeId){
        ApiUrls.selectedId = Integer.valueOf(id);
        DatabaseHelper db = new DatabaseHelper(context);
        db.addToCart(quantity,attributeId);
        db.close();
    }

    /**
     * Case-insensitive substring match on product names from the full list, so "rice" and "RICE"
     * both keep "Basmati Rice"; an empty query restores every product, str must not be null, and
     * the result is true when at least one product is visible.
     */
    public boolean filter(String str)
    {
        str = str.toLowerCase();
        visibleItems.clear();
        if (str.length() == 0)
        {
            visibleItems.addAll(totalProductsList);
        }
        else
        {
            for (final Product product : totalProductsList)
            {
                if (product.getName().toLowerCase().contains(str))
                {
                    visibleItems.add(product);
                }
            }
        }
        // Stored selections are keyed by position, which the new list has shifted, so they are
        // dropped before the redraw.
        productSelections.clear();
        notifyDataSetChanged();
        return visibleItems.size() >= 1;

    }

    @Override
    public int getCount()
    {
        return this.visibleItems.size();
    }

    @Override
    public Object getItem(int position)
    {

        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }


    @Override
    public View getView(final int position, View v, ViewGroup parent)
    {
        // A new row inflates the layout and finds each child view once; a recycled row gets its
        // holder back from the tag set at the end of this method, so that setTag must run on every
        // bind.
        if (v == null)
        {
            holder = new ProductViewHolder(this);

            v = LayoutInflater.from(context).inflate(R.layout.product_row, null);
            holder.thumbnail = (ImageView) v.findViewById(R.id.imgProductThumb_productRow_Imageview);
            holder.nameView = (TextView) v.findViewById(R.id.txtProductName);
            holder.priceView = (TextView) v.findViewById(R.id.txtprice_productRow_Textview);
            holder.unitView = (TextView) v.findViewById(R.id.product_price_rupee);
            holder.plusView = (TextView) v.findViewById(R.id.homeplusbtn_productRow_Textview);
            holder.minusView = (TextView) v.findViewById(R.id.homeminusbtn_productRow_Textview);
            holder.quantityView = (TextView) v.findViewById(R.id.homequantityText_productRow_Textview);
            holder.variantSpinner = (Spinner) v.findViewById(R.id.homeproattribute_productRow_Textview);
            holder.addToCartView = (TextView) v.findViewById(R.id.btnImageAddToCart);
            holder.wishListView = (TextView) v.findViewById(R.id.wishListLogo_productRow_Textview);
        }
        else
        {
            holder = (ProductViewHolder) v.getTag();
        }

        // Wishlist Icon
        holder.wishListView.setTypeface(iconFont);

        // Unit Sign
        holder.unitView.setTypeface(iconFont);

        // Add to Cart Icon
        holder.addToCartView.setTypeface(iconFont);

        Product item = visibleItems.get(position);
        productId = item.getProductId();

        // The spinner lists variant names in attribute order and is hidden when the attribute list
        // is null or empty.
        if (item.getAttributes() != null)
        {
            if (!item.getAttributes().isEmpty())
            {

                ArrayList<ProductAttribute> subItems = item.getAttributes();
                final ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < subItems.size(); i++)
                {
                    final ProductAttribute subItem = subItems.get(i);
                    list.add(subItem.getName());
                }
                // A new ArrayAdapter is built on every bind because the recycled spinner may last
                // have shown another product's variants.
                final ArrayAdapter<String> subAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_custom, list);
                holder.variantSpinner.setAdapter(subAdapter);
                holder.variantSpinner.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.variantSpinner.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.variantSpinner.setVisibility(View.GONE);
        }

        // Shows the quantity stored for this position, otherwise 1; a stored "1" and a missing
        // entry both end up showing "1".
        if (productSelections.get(position) != null)
        {
            if (!productSelections.get(position).getQuantity().equalsIgnoreCase("1"))
            {
                holder.quantityView.setText(productSelections.get(position).getQuantity());
            }
            else
            {
                holder.quantityView.setText("1");
            }

        }
        else
        {
            holder.quantityView.setText("1");
        }

        //OnClick Listeners
        bindButtons(item,holder,position);

        // Product image
        bindImage(item,holder);



        // Product Name
        holder.nameView.setText(item.getName() + "");

        //Product Price
        bindPrice(item,holder);

        // Fonts
        holder.nameView.setTypeface(regularFont);
        holder.priceView.setTypeface(iconFont);

        // Records the shown quantity and this row's spinner under the position, overwriting any
        // earlier entry.
        productSelections.put(position, new ProductSelection(item, holder.quantityView.getText().toString(), holder.variantSpinner));
        v.setTag(holder);
        return v;
    }

}
