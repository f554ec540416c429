/*
 * Closes the alert showing the server's coupon rejection message when Ok is tapped. Nothing else
 * changes.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class CouponMessageDismissListener implements DialogInterface.OnClickListener {

    final CouponApplyTask owner;

    CouponMessageDismissListener(CouponApplyTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
