/*
 * Closes the dialog whose button was pressed. It serves as the OK button handler of LoginTask's
 * login error alert.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final LoginTask parent;

    DialogDismissListener(LoginTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
