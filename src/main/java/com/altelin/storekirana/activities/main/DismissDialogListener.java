/*
 * Closes the dialog whose button it is attached to; used for the OK button of the no-internet
 * dialog.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener() {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
