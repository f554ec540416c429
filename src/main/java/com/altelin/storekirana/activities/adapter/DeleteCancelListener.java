/*
 * Closes the delete confirmation dialog when No is chosen, so no request is sent and the address
 * list stays as it is.
 */
package com.altelin.storekirana.activities.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements android.content.DialogInterface.OnClickListener{
    final DeleteAddressClickListener clickListener;

    DeleteCancelListener(DeleteAddressClickListener listener){
        clickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
