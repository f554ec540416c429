/*
 * Checks for a connected network before a request and, when there is none, tells the user so with
 * a dialog.
 */
package com.altelin.storekirana.activities.main;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.altelin.storekirana.activities.R;

public class NetworkUtils {
    // shows a "no internet" dialog when there is no connected network
    public static boolean isNetworkAvailable(Context context) {
        // A null active network, or one that is not connected, counts as unavailable.
        NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean available;
        if(networkInfo != null && networkInfo.isConnected()) {
            available = true;
        }
        else {
            // The dialog is built on the given context, so callers pass an activity; its OK button
            // only dismisses it.
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle(context.getString(R.string.no_internet));
            dialog.setMessage(context.getString(R.string.check_internet));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DismissDialogListener());
            dialog.show();
            available = false;
        }
        return available;
    }
}
