/*
 * When a dialog button is pressed, closes the dialog and hides the loading view of the activity
 * that owns the given product list fragment.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;
import android.view.View;

class HideProgressClickListener implements DialogInterface.OnClickListener {
    final ProductListFragment parent;

    HideProgressClickListener(ProductListFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.loadingView.setVisibility(View.GONE);
    }
}
