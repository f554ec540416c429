/*
 * Closes the failure alert that UpdateAccountTask shows for msg 3; it only dismisses the dialog.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class UpdateErrorListener implements DialogInterface.OnClickListener {
	final UpdateAccountTask updateTask;

	UpdateErrorListener(UpdateAccountTask myTaskReference) {
		updateTask = myTaskReference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
