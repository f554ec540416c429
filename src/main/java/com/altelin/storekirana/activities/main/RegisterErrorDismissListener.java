package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class RegisterErrorDismissListener implements DialogInterface.OnClickListener {
	final RegisterTask registerTask;

	RegisterErrorDismissListener(RegisterTask myTaskReference) {
		registerTask = myTaskReference;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}
}
