/*
 * Lets the Confirm Order button open the confirmation dialog only once an address is chosen and a
 * network is connected.
 */
package com.altelin.storekirana.activities.main;

import android.view.View;
import android.widget.Toast;

class ConfirmOrderClickListener implements View.OnClickListener {
    final CheckOutFragment fragment;

    ConfirmOrderClickListener(CheckOutFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(!this.fragment.addressIdText.equalsIgnoreCase("")) {
            // With no network, isNetworkAvailable shows its own dialog, so nothing more happens
            // here.
            if(NetworkUtils.isNetworkAvailable(this.fragment.checkOutActivity)) {
                this.fragment.confirmOrder();
            }
        }
        else {
            Toast.makeText(this.fragment.checkOutActivity, "Address must be selected !", Toast.LENGTH_LONG).show();
        }
    }
}
