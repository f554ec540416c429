/*
 * Ok handler for the update-success alert: it finishes UpdateAccountInfo through the task's
 * reference, then dismisses the dialog.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class UpdateSuccessListener implements DialogInterface.OnClickListener {
	final UpdateAccountTask updateTask;

	UpdateSuccessListener(UpdateAccountTask myTaskReference) {
		this.updateTask = myTaskReference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		updateTask.updateAccountActivity.finish();
		dialog.dismiss();
	}
}
