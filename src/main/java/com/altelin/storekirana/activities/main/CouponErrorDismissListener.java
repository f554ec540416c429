/*
 * Closes the coupon alert raised when a discount would push the grand total below zero, once Ok is
 * tapped.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class CouponErrorDismissListener implements DialogInterface.OnClickListener {

    final CouponApplyTask owner;

    CouponErrorDismissListener(CouponApplyTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
