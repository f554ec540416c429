/*
 * Removes a tapped entry from the wishlist table by its key, then from the adapter's list, and
 * redraws.
 */
package com.altelin.storekirana.activities.adapter;

import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.ProductLine;

class WishlistRemoveListener implements android.view.View.OnClickListener{
    final WishlistAdapter adapter;

    WishlistRemoveListener(WishlistAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.clickedPosition = Integer.valueOf(String.valueOf(v.getTag()));
        DatabaseHelper db = new DatabaseHelper(v.getContext());
        db.removeFromWishlist(((ProductLine)adapter.items.get(adapter.clickedPosition)).getKey());
        db.close();
        // The toast reads the entry before it leaves the list; reversing the order would shift
        // positions and show the next entry's name, or fail on the last row.
        Toast.makeText(adapter.context, ((ProductLine)adapter.items.get(adapter.clickedPosition)).getProduct().getName() + " is removed from wishlist.", Toast.LENGTH_LONG).show();
        adapter.items.remove(adapter.clickedPosition);
        adapter.notifyDataSetChanged();
    }
}
