/*
 * On Ok in the reset-success alert, dismisses the dialog and then finishes the ForgotPassword
 * activity the task was created with.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class ForgotPasswordSuccessListener implements DialogInterface.OnClickListener {

    final ForgotPasswordTask owner;

    ForgotPasswordSuccessListener(ForgotPasswordTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.finish();
    }
}
