/*
 * Lists the customer's pending orders and opens the detail screen for the one tapped. The progress
 * bar starts hidden. When the network is up, onCreate reads the stored customer id, email and
 * password and starts FetchOrdersTask with them; otherwise no request is made. A tap looks up the
 * OptionValue at that position and sends its id as "orders_id" to OrderDetailActivity.
 */
package com.altelin.storekirana.activities.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.model.OptionValue;

import java.util.ArrayList;

public class ViewPendingOrders extends Activity implements AdapterView.OnItemClickListener
{
	ProgressBar progressBar;
	String customerIdText;
	String url;
	String response;
	String email;
	String password;
	ArrayList pendingOrders=new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pending_orders);
		progressBar = (ProgressBar) findViewById(R.id.progressBarPendingOrder);
		progressBar.setVisibility(View.GONE);
		if(NetworkUtils.isNetworkAvailable(this))
		{
			SharedPreferences preferences = getSharedPreferences("store_kirana_shared_preferences", MODE_PRIVATE);
			// Without a stored id, 0 is sent as "0"; the arguments go in the order id, email,
			// password.
			int customerId = preferences.getInt("customer_id", 0);
			email=preferences.getString("customer_email_address", "nothing");
			password=preferences.getString("password", "nothing");
			new FetchOrdersTask(this).execute(new String[]{""+customerId,email,password});
		}
		ActionBar actionBar = getActionBar();
		if(actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setIcon(R.drawable.ic_launcher);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row position is used as an index into pendingOrders, so its entries must match the
		// displayed rows one for one.
		OptionValue pendingOrder = ((OptionValue) pendingOrders.get(position));
		Intent intent=new Intent(this, OrderDetailActivity.class);
		intent.putExtra("orders_id", pendingOrder.getId());
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    boolean choice = false;
	    switch (item.getItemId())
	    {
	    	// The up button closes this screen; other items go to the default handling.
	    	case android.R.id.home:
	        	finish();
	        	choice = true;
	        	break;
	    	default:
	    		choice = super.onOptionsItemSelected(item);
	    }
	    return choice;
	}
}
