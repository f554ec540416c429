/*
 * When Apply is tapped, sends the typed coupon code, the customer id and the cart's product ids to
 * CouponApplyTask.
 */
package com.altelin.storekirana.activities.main;

import android.view.View;

class CouponApplyClickListener implements View.OnClickListener {
    final CheckOutFragment fragment;

    CouponApplyClickListener(CheckOutFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Saved on the fragment even if no request is sent, so later steps see the last text typed
        // in the box.
        this.fragment.couponCode = this.fragment.couponCodeEditText.getText().toString();
        // Needs a selected address and a non-empty code; the network check comes last, so its
        // dialog appears only when both of those hold.
        if(!this.fragment.addressIdText.equalsIgnoreCase("") && (!this.fragment.couponCode.equalsIgnoreCase("")) && (NetworkUtils.isNetworkAvailable(this.fragment.checkOutActivity))) {
            CouponApplyTask task = new CouponApplyTask(this.fragment);
            String[] params = new String[3];
            params[0] = this.fragment.couponCode;
            params[1] = String.valueOf(this.fragment.customerIdNumber);
            params[2] = this.fragment.checkOutActivity.productIds;
            task.execute(params);
        }
    }
}
