/*
 * Closes the invalid-email alert from a password reset request when Ok is tapped. The
 * ForgotPassword screen stays open for another attempt.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class ForgotPasswordErrorListener implements DialogInterface.OnClickListener {

    final ForgotPasswordTask owner;

    ForgotPasswordErrorListener(ForgotPasswordTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
