/*
 * Shows the details of one order, identified by the "orders_id" int extra, which is kept as a
 * string in ordersId. onCreate sets the layout, hides the progress bar, starts an
 * OrderDetailFetchTask when the network is up and adds an OrderDetailFragment on a fresh start.
 * Both the task and the fragment are handed this activity. The order-related fields are
 * package-private and are assigned nowhere in this class. populateProductList binds orderProducts
 * to the product list once that list has been set, and does nothing while it is still null.
 */
package com.altelin.storekirana.activities.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.adapter.ProductInfoAdapter;

import it.sephiroth.demo.slider.widget.MultiDirectionSlidingDrawer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
*   Order Detail page
* */
public class OrderDetailActivity extends Activity {
    Typeface fontAwesomeTypeface;
    private OrderDetailFragment orderDetailFragment = null;
    private ListView productListView;


    String ordersId = "";

    String customerId, password, url, response, email;
    TextView totalView, shippingMethodView;
    TextView subtotalView, shippingView, paymentMethodView,deliveryAddressView;
    TextView subtotalRupee, totalRupee, shippingRupee;
    ListView orderHistoryListView;

    //list to store data retrieved
    ArrayList orderProducts=null;
    JSONObject orderJson = null;
    JSONArray orderDetailsJson = null;
    JSONObject  orderDetailJson = null;
    JSONArray productsInfoJson = null;
    String invoiceNumber="";
    String trackingNumber="";
    String orderNote = "";
    ProgressBar progressBar;

    /**
     * Looked up in onContentChanged rather than onCreate, so it is bound as soon as the layout is
     * inflated.
     */
    MultiDirectionSlidingDrawer drawer;

    //create typeface from the ttf fonts folder
    Typeface openSansTypeface;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // setContentView triggers onContentChanged, so the drawer lookup runs after the layout
        // exists and before the rest of onCreate continues.
        drawer=(MultiDirectionSlidingDrawer)findViewById(R.id.drawer);
    }

    private void initListView()
    {
        productListView=(ListView)findViewById(R.id.product_orderDetail_ListView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // Must run after setContentView, because populateProductList relies on productListView
        // being non-null.
        initListView();

        progressBar=(ProgressBar)findViewById(R.id.progressBarOrderDetail);
        // Hidden at start; nothing in this class shows it again.
        progressBar.setVisibility(View.GONE);

        //read the order id sent with the intent
        Intent intent=getIntent();
        // getIntExtra returns 0 if the value is not an int, so an order id of 42 becomes "42" and
        // a mistyped extra becomes "0".
        if(intent.hasExtra("orders_id"))
            ordersId =String.valueOf(intent.getIntExtra("orders_id", 0));
        else finish();

        //check network connection
        if(NetworkUtils.isNetworkAvailable(this))
        {
            // The task receives the activity itself, which gives it access to the package-private
            // fields above. Without a network connection nothing is fetched.
            OrderDetailFetchTask orderDetailFetchTask=new OrderDetailFetchTask(this);
            orderDetailFetchTask.execute();
        }
        //show the arrow button at the navigation bar
        ActionBar actionBar=getActionBar();
        if(actionBar!=null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //Getting font files
        openSansTypeface=Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf");
        fontAwesomeTypeface=Typeface.createFromAsset(getAssets(),"fonts/FontAwesome.otf");

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate. The tag lets it be found later with
        // findFragmentByTag.
        if (savedInstanceState == null) {
            orderDetailFragment = new OrderDetailFragment(this);
            getFragmentManager().beginTransaction().add(R.id.content_frame_orderdetail, orderDetailFragment, "CURRENT_FRAGMENT").commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    // set the adapter for the ordered products
    final void populateProductList()
    {
        // Rebuilds the adapter on every call, so repeated calls replace the list contents rather
        // than appending to them.
        if(orderProducts != null)
        {
            ProductInfoAdapter productInfoAdapter=new ProductInfoAdapter(orderProducts,this);
            productListView.setAdapter(productInfoAdapter);
        }
    }
}
