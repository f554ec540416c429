/*
 * Dialog button handler that only dismisses its dialog; RegisterTask attaches it to the
 * email-already-registered alert.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class EmailExistsDismissListener implements DialogInterface.OnClickListener {
	final RegisterTask registerTask;

	EmailExistsDismissListener(RegisterTask myTaskReference) {
		registerTask = myTaskReference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
