/*
 * Handles a tap on the product details screen's add-to-cart control. It reads the quantity field
 * and, if the value parses to a positive number, stores a cart entry through the activity.
 * Otherwise it warns the user and resets the field to 1.
 */
package com.altelin.storekirana.activities.main;

import android.view.View;
import android.widget.Toast;

class AddToCartButtonListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    AddToCartButtonListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The raw quantity text is written to the activity's priceSummary field before it is
        // parsed.
        activity.priceSummary = String.valueOf(activity.quantityEdit.getText());
        // Starting at zero sends an unparsable entry such as "" or "abc" into the rejection branch
        // below.
        int quantity = 0;
        try {
            quantity = Integer.parseInt(activity.priceSummary);
        } catch (NumberFormatException e) {
            // an empty or non-numeric entry counts as an invalid quantity
        }
        if (quantity > 0) {
            // A hidden attribute row saves the entry with an empty option id. Otherwise the option
            // id at the spinner's selected position is used, so optionIds must follow the same
            // order as the spinner items.
            if (activity.attributeRow.getVisibility() == View.GONE) {
                activity.saveCartEntry(String.valueOf(activity.quantityEdit.getText()), "");
            } else {
                activity.saveCartEntry(String.valueOf(activity.quantityEdit.getText()), (String) activity.optionIds.get(activity.attributeSpinner.getSelectedItemPosition()));
            }
            Toast.makeText(activity.getApplicationContext(), "Added to Cart", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "quantity must be greater than 0", Toast.LENGTH_SHORT).show();
            activity.quantityEdit.setText("1");
            // Puts the cursor after the reset "1".
            activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
        }
    }
}
