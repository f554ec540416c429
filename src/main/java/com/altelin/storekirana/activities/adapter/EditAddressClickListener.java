/*
 * Opens the edit screen for the tapped address row, passing that entry's address id as a string
 * extra named "address_book_id".
 */
package com.altelin.storekirana.activities.adapter;

import android.content.Intent;
import android.view.View;

import com.altelin.storekirana.activities.main.EditAddressActivity;
import com.altelin.storekirana.activities.model.AddressBookEntry;

class EditAddressClickListener implements android.view.View.OnClickListener{
    final AddressAdapter adapter;

    EditAddressClickListener(AddressAdapter adapter){
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v)
    {
        int position = Integer.valueOf(String.valueOf(v.getTag())).intValue();
        Intent in = new Intent(adapter.context, EditAddressActivity.class);
        in.putExtra("address_book_id", String.valueOf(((AddressBookEntry) adapter.addresses.get(position)).getAddressId()));
        adapter.context.startActivity(in);
        // startActivity returns at once, so this redraw uses the list as it is now, before any
        // edit is made.
        adapter.notifyDataSetChanged();
    }
}
