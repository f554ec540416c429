/*
 * Runs when Yes is chosen in the delete confirmation: it reads the row position from the tapped
 * button's tag, loads the stored login from shared preferences and starts DeleteAddressTask for
 * that row's address.
 */
package com.altelin.storekirana.activities.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.altelin.storekirana.activities.model.AddressBookEntry;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener{
    final DeleteAddressClickListener clickListener;
    private final View anchorView;

    DeleteConfirmListener(DeleteAddressClickListener listener, View anchorView){
        this.clickListener = listener;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The tag was set as an Integer position in getView; going through its string form turns
        // it back into an int.
        int position = Integer.valueOf(String.valueOf(anchorView.getTag())).intValue();
        SharedPreferences preferences = clickListener.adapter.context.getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE);
        String email = preferences.getString("customer_email_address", "");
        String pwd = preferences.getString("password", "");
        // Missing preferences fall back to empty strings and customer id 0, sent as "0". The
        // String array fills the task's Object varargs, so args[0] to args[3] are the address id,
        // email, password and customer id.
        String custId = String.valueOf(preferences.getInt("customer_id", 0));
        (new DeleteAddressTask(clickListener.adapter)).execute(new String[] {
            String.valueOf(((AddressBookEntry) clickListener.adapter.addresses.get(position)).getAddressId()), email, pwd, custId
        });
    }
}
