/*
 * Closes the generic failure alert that RegisterTask shows for unexpected msg codes; it only
 * dismisses the dialog.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class RegisterErrorDismissListener implements DialogInterface.OnClickListener {
	final RegisterTask registerTask;

	RegisterErrorDismissListener(RegisterTask myTaskReference) {
		registerTask = myTaskReference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
