/*
 * Moves a tapped wishlist entry into the cart: it writes the cart row through DatabaseHelper,
 * removes the entry from the wishlist table and from the adapter's list, then redraws.
 */
package com.altelin.storekirana.activities.adapter;

import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.config.ApiUrls;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.ProductAttribute;
import com.altelin.storekirana.activities.model.ProductLine;

class WishlistCartListener implements android.view.View.OnClickListener{
    final WishlistAdapter adapter;

    WishlistCartListener(WishlistAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.clickedPosition = Integer.valueOf(String.valueOf(v.getTag()));
        DatabaseHelper db = new DatabaseHelper(v.getContext());
        // The entry's key is stored in ApiUrls.selectedId before addToCart runs, so it holds this
        // entry's key during that call; the key must be numeric text or Integer.valueOf throws.
        ApiUrls.selectedId = Integer.valueOf(((ProductLine) adapter.items.get(adapter.clickedPosition)).getKey());
        adapter.attributeId = "";
        // Use the first attribute of the product when it has any
        if (!((ProductLine) adapter.items.get(adapter.clickedPosition)).getProduct().getAttributes().isEmpty())
            adapter.attributeId = ((ProductAttribute) ((ProductLine) adapter.items.get(adapter.clickedPosition)).getProduct().getAttributes().get(0)).getId();
        // The quantity is always one.
        db.addToCart("1", adapter.attributeId);
        db.removeFromWishlist(((ProductLine) adapter.items.get(adapter.clickedPosition)).getKey());
        db.close();
        // The name is read before the entry is removed below; removing first would shift positions
        // and name the wrong product, or run past the end on the last row.
        Toast.makeText(adapter.context, ((ProductLine) adapter.items.get(adapter.clickedPosition)).getProduct().getName() + " is added to cart.", Toast.LENGTH_LONG).show();
        adapter.items.remove(adapter.clickedPosition);
        adapter.notifyDataSetChanged();
    }
}
