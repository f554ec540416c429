/*
 * Handles both buttons of the order confirmation dialog: Cancel closes it, and Confirm gathers the
 * order values from the fragment and its activity into thirteen strings and starts PlaceOrderTask
 * with them.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final CheckOutFragment fragment;

    ConfirmDialogClickListener(CheckOutFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case DialogInterface.BUTTON_NEGATIVE: {
                dialog.dismiss();
                break;
            }
            case DialogInterface.BUTTON_POSITIVE: {
                // Set here from the activity's couponUsed so PlaceOrderTask can choose between
                // posting coupon_used and coupon_code.
                this.fragment.couponFlag = String.valueOf(this.fragment.checkOutActivity.couponUsed);
                PlaceOrderTask task = new PlaceOrderTask(this.fragment);
                // The order of these entries must match the indexes PlaceOrderTask.placeOrder
                // reads; index 6 holds the selected address id, sent as sendto.
                String[] params = new String[13];
                params[0] = this.fragment.email;
                params[1] = this.fragment.password;
                params[2] = String.valueOf(this.fragment.customerIdNumber);
                params[3] = this.fragment.checkOutActivity.productIds;
                params[4] = this.fragment.checkOutActivity.quantities;
                params[5] = this.fragment.checkOutActivity.attributeIds;
                params[6] = this.fragment.addressIdText;
                params[7] = String.valueOf(this.fragment.checkOutActivity.subtotal);
                params[8] = String.valueOf(this.fragment.checkOutActivity.grandTotal);
                // shipping is sent as a flag: "0" when there is no shipping charge, else "1"
                String shipChargeFlag = this.fragment.checkOutActivity.shipping.doubleValue() == 0.0 ? "0" : "1";
                params[9] = shipChargeFlag;
                params[10] = this.fragment.checkOutActivity.remark;
                params[11] = this.fragment.couponFlag;
                params[12] = this.fragment.couponCode;
                task.execute(params);
                break;
            }
        }
    }
}
