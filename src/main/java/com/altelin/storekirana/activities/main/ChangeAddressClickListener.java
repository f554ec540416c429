/*
 * Opens the address screen in select mode when the change-address text is tapped, so the user can
 * pick a shipping address.
 */
package com.altelin.storekirana.activities.main;

import android.content.Intent;
import android.view.View;

class ChangeAddressClickListener implements View.OnClickListener {
    final CheckOutFragment fragment;

    ChangeAddressClickListener(CheckOutFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent next = new Intent(this.fragment.checkOutActivity, AddressDetailsActivity.class);
        next.putExtra("selectaddress", "select_shipping_address");
        // Started from the fragment so its onActivityResult receives the pick; request code 444 is
        // the one that method checks for.
        this.fragment.startActivityForResult(next, 444);
    }
}
