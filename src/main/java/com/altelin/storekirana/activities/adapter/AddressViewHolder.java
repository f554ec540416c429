/*
 * Holds the views of one address row so a recycled row can be refilled without searching its
 * layout again; AddressAdapter stores it as the row view's tag.
 */
package com.altelin.storekirana.activities.adapter;

import android.widget.Button;
import android.widget.TextView;

class AddressViewHolder{
    final AddressAdapter adapter;

    AddressViewHolder(AddressAdapter addressadapter){
        this.adapter=addressadapter;
    }

    TextView nameView;
    TextView addressView;
    TextView suburbView;
    TextView cityPincodeView;
    TextView stateView;
    Button editButton;
    Button deleteButton;
    TextView tickMarkView;
}
