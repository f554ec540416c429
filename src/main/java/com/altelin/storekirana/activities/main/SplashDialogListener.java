/*
 * Handles a Splash dialog's button: it dismisses the dialog, hides the splash progress bar, then
 * finishes the Splash activity.
 */
package com.altelin.storekirana.activities.main;

import android.content.DialogInterface;
import android.view.View;

class SplashDialogListener implements DialogInterface.OnClickListener {
	final Splash splash;

	SplashDialogListener(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		splash.progressBar.setVisibility(View.GONE);
		splash.finish();
	}
}
