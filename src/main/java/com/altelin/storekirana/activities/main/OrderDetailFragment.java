/*
 * Shows the summary part of an order detail screen. On creation it binds the host
 * OrderDetailActivity's summary text views and history list from its layout, and reads the order
 * id from the launching intent. It then starts OrderSummaryTask when the network is available.
 * That task fills totalCount, orderHistory and items, and calls bindAdapter to display the
 * history.
 */
package com.altelin.storekirana.activities.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.OrderHistoryAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class OrderDetailFragment extends Fragment {
    /**
     * Order history rows filled by OrderSummaryTask. Null until that task has created the list.
     */
    ArrayList items = null;
    OrderDetailActivity activity;

    JSONArray totalCount = null;
    JSONArray orderHistory = null;

    /**
     * onCreateView replaces this activity with getActivity(), so both constructors end up using
     * the host activity.
     */
    public OrderDetailFragment(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public OrderDetailFragment() {
        this(null);
    }

    /**
     * Does nothing while items is null, for example when the summary request failed before the
     * list was created.
     */
    final void bindAdapter() {
        if (items != null) {
            activity.orderHistoryListView.setAdapter(new OrderHistoryAdapter(items, activity));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be an OrderDetailActivity, or the cast throws.
        activity = (OrderDetailActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        // The views are stored on the activity because OrderSummaryTask writes into them through
        // fragment.activity.
        activity.subtotalView = (TextView) rootView.findViewById(R.id.subtotal_orderDetail_TextView);
        activity.shippingView = (TextView) rootView.findViewById(R.id.flatrate_orderDetail_TextView);
        activity.totalView = (TextView) rootView.findViewById(R.id.total_orderDetail_TextView);
        activity.deliveryAddressView = (TextView) rootView.findViewById(R.id.deliveryaddr_orderDetail_TextView);
        activity.shippingMethodView = (TextView) rootView.findViewById(R.id.shipmethod_orderDetail_TextView);
        activity.paymentMethodView = (TextView) rootView.findViewById(R.id.paymethod_orderDetail_TextView);
        activity.orderHistoryListView = (ListView) rootView.findViewById(R.id.orderHistory);
        activity.subtotalRupee = (TextView) rootView.findViewById(R.id.subtotal_price_rupee);
        activity.shippingRupee = (TextView) rootView.findViewById(R.id.shipping_price_rupee);
        activity.totalRupee = (TextView) rootView.findViewById(R.id.total_price_rupee);
        Intent i = activity.getIntent();
        if (i.hasExtra("orders_id")) {
            // The extra is read as an int (0 if it has another type) and kept as a string, because
            // it is appended to the request URL.
            activity.ordersId = String.valueOf(i.getIntExtra("orders_id", 0));
            Log.e("order id : ", "" + activity.ordersId);
        } else {
            activity.finish();
        }
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Without network no task starts, and the summary views stay empty.
            new OrderSummaryTask(this).execute();
        }
        return rootView;
    }
}
