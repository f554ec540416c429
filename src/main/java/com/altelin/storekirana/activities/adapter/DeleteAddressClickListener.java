/*
 * Handles a tap on an address row's delete button by asking for confirmation. Yes hands the tapped
 * view, whose tag holds the row position, to DeleteConfirmListener; No goes to
 * DeleteCancelListener, which only closes the dialog.
 */
package com.altelin.storekirana.activities.adapter;

import android.view.View;

import com.altelin.storekirana.activities.main.NetworkUtils;

class DeleteAddressClickListener implements android.view.View.OnClickListener{
    final AddressAdapter adapter;

    DeleteAddressClickListener(AddressAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v)
    {
        // Without a network connection the tap is ignored and neither a dialog nor a message
        // appears.
        if (NetworkUtils.isNetworkAvailable(adapter.context)){
            android.app.AlertDialog alertdialog = (new android.app.AlertDialog.Builder(adapter.context)).create();
            alertdialog.setTitle("Deletion Confirmation");
            alertdialog.setMessage("Are you sure you want to delete the address entry ? ");
            alertdialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Yes", new DeleteConfirmListener(DeleteAddressClickListener.this, v));
            alertdialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "No", new DeleteCancelListener(DeleteAddressClickListener.this));
            alertdialog.show();
        }
    }
}
