/*
 * Ok handler for the account-created alert: it dismisses the alert, then finishes the Register
 * activity through the task's registerActivity reference.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class RegisterSuccessListener implements DialogInterface.OnClickListener {
	final RegisterTask registerTask;

	RegisterSuccessListener(RegisterTask myTaskReference) {
		this.registerTask = myTaskReference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		registerTask.registerActivity.finish();
	}
}
