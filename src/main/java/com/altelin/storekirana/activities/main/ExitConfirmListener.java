package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ChangePasswordTask host;

    ExitConfirmListener(ChangePasswordTask changePasswordTask) {
        super();
        this.host = changePasswordTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.host.changePasswordActivity.finish();
        dialog.dismiss();
    }
}
