package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class EmailExistsDismissListener implements DialogInterface.OnClickListener {
	final RegisterTask registerTask;

	EmailExistsDismissListener(RegisterTask myTaskReference) {
		registerTask = myTaskReference;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
