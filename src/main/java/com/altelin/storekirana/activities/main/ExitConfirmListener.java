/*
 * Dialog button handler for ChangePasswordTask that opens the login screen and finishes the
 * change-password activity.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;
import android.content.Intent;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ChangePasswordTask host;

    ExitConfirmListener(ChangePasswordTask changePasswordTask) {
        super();
        this.host = changePasswordTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Login is started first, then the change-password activity is finished and the dialog
        // closed.
        this.host.changePasswordActivity.startActivity(new Intent(this.host.changePasswordActivity, Login.class));
        this.host.changePasswordActivity.finish();
        dialog.dismiss();
    }
}
