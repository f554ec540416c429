/*
 * Adds the tapped product row to the wishlist through ProductAdapter.addToWishList, shows a toast,
 * redraws the list and then refreshes the host screen's wishlist count.
 */
package com.altelin.storekirana.activities.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.main.GlobalSearch;
import com.altelin.storekirana.activities.main.HomeActivity;
import com.altelin.storekirana.activities.main.ProductListFragment;

class ProductWishlistListener implements android.view.View.OnClickListener{
    final ProductAdapter adapter;

    ProductWishlistListener(ProductAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.lastPosition = Integer.valueOf(String.valueOf(v.getTag()));
        adapter.addToWishList(adapter.productSelections.get(adapter.lastPosition).getProduct().getProductId());
        Toast.makeText(adapter.context, "Added to WishList", Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
        try
        {
            // The host decides the refresh: on HomeActivity the fragment tagged "CURRENT_FRAGMENT"
            // is cast to ProductListFragment, on GlobalSearch the wishlist is reloaded, and on any
            // other host nothing is refreshed. Failures are only logged with their message, after
            // the item was already added.
            if (adapter.context instanceof HomeActivity)
            {
                ProductListFragment fragment = (ProductListFragment)((HomeActivity)adapter.context).getFragmentManager().findFragmentByTag("CURRENT_FRAGMENT");
                fragment.refreshWishListBadge();
            } else
            if (adapter.context instanceof GlobalSearch)
                ((GlobalSearch)adapter.context).loadWishList();
        }
        catch (Exception e)
        {
            Log.e("product Adapter", "" + e.getMessage());
        }
    }
}
