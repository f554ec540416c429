/*
 * Adds a product row's chosen quantity and variant to the cart when its cart button is tapped. It
 * reads the row position from the view tag, takes the quantity from that row's ProductSelection,
 * maps the spinner's selected name to an attribute id, calls ProductAdapter.addToCart and then
 * asks the host screen to refresh its cart count. The position, quantity text and attribute id are
 * kept in shared adapter fields.
 */
package com.altelin.storekirana.activities.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.altelin.storekirana.activities.main.GlobalSearch;
import com.altelin.storekirana.activities.main.HomeActivity;
import com.altelin.storekirana.activities.main.ProductListFragment;
import com.altelin.storekirana.activities.model.Product;
import com.altelin.storekirana.activities.model.ProductAttribute;
import com.altelin.storekirana.activities.model.ProductSelection;

class ProductCartListener implements android.view.View.OnClickListener{
    final ProductAdapter adapter;
    private final Product product;

    ProductCartListener(ProductAdapter adapter, Product product){
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v)
    {
        adapter.lastPosition = Integer.valueOf(String.valueOf(v.getTag()));
        ProductSelection selection = adapter.productSelections.get(adapter.lastPosition);
        adapter.quantityText = selection.getQuantity();
        // Only a quantity above zero is added; zero or less does nothing, not even a toast.
        if (Integer.valueOf(adapter.quantityText).intValue() > 0)
        {
            adapter.attributeId = "";
            // A visible spinner means the product has variants; the chosen one is matched by name,
            // ignoring case, against the product's attributes, and if no name matches the
            // attribute id stays empty.
            if (selection.getSpinner().getVisibility() != View.GONE)
            {
                // Find the id of the attribute chosen in the spinner
                for(int i=0; i<product.getAttributes().size(); i++){
                    if(((ProductAttribute) product.getAttributes().get(i)).getName().equalsIgnoreCase(adapter.productSelections.get(adapter.lastPosition).getSpinner().getSelectedItem().toString())){
                        adapter.attributeId = ((ProductAttribute) product.getAttributes().get(i)).getId();
                        break;
                    }
                }
                adapter.addToCart(adapter.productSelections.get(adapter.lastPosition).getProduct().getProductId(), adapter.quantityText, adapter.attributeId);
            } else
            {
                // With the spinner hidden, the item is added with an empty attribute id.
                adapter.addToCart(adapter.productSelections.get(adapter.lastPosition).getProduct().getProductId(), adapter.quantityText, adapter.attributeId);
            }
            Toast.makeText(adapter.context, "Added to Cart", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            try
            {
                // The refresh depends on the host: on HomeActivity the fragment tagged
                // "CURRENT_FRAGMENT" must be a ProductListFragment, on GlobalSearch the cart items
                // are reloaded. Any failure here, such as a missing or different fragment, is only
                // logged, and the item stays in the cart.
                if (adapter.context instanceof HomeActivity)
                {
                    ProductListFragment fragment = (ProductListFragment)((HomeActivity)adapter.context).getFragmentManager().findFragmentByTag("CURRENT_FRAGMENT");
                    fragment.refreshCartBadge();
                } else
                if (adapter.context instanceof GlobalSearch)
                    ((GlobalSearch)adapter.context).loadCartItems();
            }
            catch (Exception e)
            {
                Log.e("ProductAdapter", "Exception", e);
            }
        }
    }
}
