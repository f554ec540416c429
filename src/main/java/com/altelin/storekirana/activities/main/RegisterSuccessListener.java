package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;

class RegisterSuccessListener implements DialogInterface.OnClickListener {
	final RegisterTask registerTask;

	RegisterSuccessListener(RegisterTask myTaskReference) {
		this.registerTask = myTaskReference;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		registerTask.registerActivity.finish();
	}
}
