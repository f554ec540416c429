/*
 * Shows the customer's saved addresses as list rows, one AddressBookEntry per row, and lets each
 * row be edited or deleted. getView fills a row and wires its buttons to listener objects that
 * read and write this adapter's fields. A delete goes through a confirm dialog and
 * DeleteAddressTask, which stores the request values on this adapter and finally calls
 * onDeleteResult. The default address, chosen by id at construction, gets a tick mark and no
 * delete button.
 */
package com.altelin.storekirana.activities.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.AddressBookEntry;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
	Context context;
	/**
	 * Raw list whose items are cast to AddressBookEntry; the listeners find entries in it by the
	 * row position kept in button tags, so it must stay in step with the rows drawn.
	 */
	ArrayList addresses;
	/**
	 * Compared with each entry's address id in getView to choose between the tick mark and the
	 * delete button.
	 */
	int defaultAddressId;
	/**
	 * This field and deleteUrl, deleteResponse, addressId, email and password are written by
	 * DeleteAddressTask while a delete runs; addressId is read again when the reply arrives.
	 */
	String customerId;
	String deleteUrl;
	int deletedCount;
	String deleteResponse;
	String addressId;
	String email, password;
	Typeface regularFont;
	private Typeface boldFont;
	
	public AddressAdapter(ArrayList addList, Context context, int defAddressId) {
		this.addresses = addList;
		this.context = context;
		this.defaultAddressId = defAddressId;
		// Both fonts are loaded once here from the app assets and reused for every row instead of
		// per getView call.
		regularFont = Typeface.createFromAsset(this.context.getAssets(),"fonts/OpenSans-Regular.ttf");
		boldFont = Typeface.createFromAsset(this.context.getAssets(),"fonts/OpenSans-Bold.ttf");
	}
	/**
	 * Called by DeleteAddressTask once the server has answered. On success the address is deleted
	 * from the local database and the whole list is reloaded from it, so the rows then mirror the
	 * database. On failure only a toast is shown and the list is left as it was.
	 */
	public void onDeleteResult(boolean status, String addressId){
		if(status){
			DatabaseHelper db = new DatabaseHelper(context);
			deletedCount = db.deleteAddress(addressId);
			// Clearing and refilling the same list object keeps it shared with the caller that
			// passed it in; assigning a new list would break that link.
			addresses.clear();
			addresses.addAll(db.getAddresses());
			db.close();
			AddressAdapter.this.notifyDataSetChanged();
		}else{
			Toast.makeText(context, "Error Deleting Address !!", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across reloads.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on each call; for a recycled row it is replaced by the one kept
		// in the view's tag.
		AddressViewHolder holder = new AddressViewHolder(this);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.address_row, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.txtName_address_row_TextView);
			holder.addressView = (TextView) convertView.findViewById(R.id.txtAddress_row_TextView);
			holder.suburbView = (TextView) convertView.findViewById(R.id.txtSubUrb_TextView);
			holder.cityPincodeView = (TextView) convertView.findViewById(R.id.txtCityAndPincode_address_row_TextView);
			holder.stateView = (TextView) convertView.findViewById(R.id.txtState_address_row_TextView);
			holder.editButton = (Button) convertView.findViewById(R.id.btnEditAddr_address_row_Button);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btnDeleteAddr_address_row_Button);
			holder.tickMarkView = (TextView) convertView.findViewById(R.id.tickMarkImage_TextView);
			convertView.setTag(holder);
		}else{
			holder = (AddressViewHolder) convertView.getTag();
		}
		
		AddressBookEntry entry = (AddressBookEntry) addresses.get(position);
		holder.nameView.setText(entry.getFirstName()+" "+entry.getLastName());
		holder.addressView.setText(entry.getStreet());
		holder.suburbView.setText(entry.getCity());
		// Rows show street, city, "state - zip" and country in that order; e.g. state X and zip
		// 400001 give "X - 400001".
		holder.cityPincodeView.setText(entry.getState()+" - "+entry.getZip());
		holder.stateView.setText(entry.getCountry());
		
		holder.nameView.setTypeface(boldFont);
		holder.addressView.setTypeface(regularFont);
		holder.suburbView.setTypeface(regularFont);
		holder.cityPincodeView.setTypeface(regularFont);
		holder.stateView.setTypeface(regularFont);
		
		// The position tag is how the edit and delete listeners find the entry again; it is set on
		// every bind because recycled row views move between positions.
		holder.editButton.setTag(position);
		holder.editButton.setOnClickListener(new EditAddressClickListener(this));
		// The default address cannot be deleted, so it shows a tick mark instead
		if(entry.getAddressId() == defaultAddressId){
			holder.tickMarkView.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
		}else{
			holder.tickMarkView.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			// Tag and listener are only set on non-default rows; on the default row the button is
			// hidden, so its old tag is never used.
			holder.deleteButton.setTag(position);
			holder.deleteButton.setOnClickListener(new DeleteAddressClickListener(this));
		}
		
		return convertView;
	}

}
