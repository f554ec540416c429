/*
 * Shows the ship-to address and the price rows of the check-out screen, and wires its three
 * controls. onCreateView binds the views and gives the items-total, shipping and grand-total views
 * to the host activity so other code can fill them. It also reads the customer's saved ids and
 * credentials from shared preferences and shows the default address. The chosen address id is kept
 * in addressIdText: it starts as the saved default, is replaced when the address picker returns a
 * nonzero id, and is redrawn on every resume. The listener classes read and write this fragment's
 * package-private fields directly, and an order is placed through confirmOrder, a confirm dialog
 * and then PlaceOrderTask.
 */
package com.altelin.storekirana.activities.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.AddressBookEntry;

public class CheckOutFragment extends Fragment {
    Button confirmOrderButton;
    Button couponApplyButton;
    private TextView shippingChargeRupee;
    /**
     * Last id returned by the address picker; 0 means no address_book_id extra came back.
     */
    int addressBookId;
    private TextView amountRupee;
    private TextView changeAddressView;
    CheckOutActivity checkOutActivity;
    String customerId;
    /**
     * Id of the ship-to address as text; it is sent as the order's sendto value and must be
     * non-empty before an order or coupon request is made.
     */
    String addressIdText;
    /**
     * Read from shared preferences at view creation, 0 when the key is absent.
     */
    int customerIdNumber;
    private Typeface defaultTypeface;
    int defaultAddressId;
    EditText couponCodeEditText;
    TextView finalCouponCodeView;
    /**
     * This field and the five below are filled by PlaceOrderTask from its parameters just before
     * they are posted.
     */
    String quantities;
    String attributesId;
    String sendTo;
    String subTotal;
    String total;
    String shipCharge;
    /**
     * String form of the activity's couponUsed, set when the order is confirmed; "0" makes the
     * order post coupon_used instead of coupon_code.
     */
    String couponFlag;
    Double couponDiscount;
    Typeface fontAwesome;
    private TextView finalCouponRupee;
    private TextView shipAddressView;
    private TextView shipCityPinView;
    private TextView shipNameView;
    private TextView shipSuburbView;
    private TextView shipStateView;
    private TextView youHaveToPayRupee;
    /**
     * Text from the coupon box, captured each time Apply is tapped and later posted with the
     * order.
     */
    String couponCode;
    String productsId;
    /**
     * Entry last loaded by showAddress for the current addressIdText.
     */
    private AddressBookEntry selectedAddress;
    String couponErrorMessage;
    String email;
    String password;

    /**
     * The activity given here is replaced by getActivity() in onCreateView, so even a null from
     * the no-argument form is overwritten before any view code runs.
     */
    public CheckOutFragment(CheckOutActivity checkOutActivity) {
        super();
        this.addressIdText = "";
        this.couponDiscount = 0.0;
        this.defaultTypeface = null;
        this.couponCode = "";
        this.couponErrorMessage = null;
        this.checkOutActivity = checkOutActivity;
    }

    /**
     * Android recreates fragments through a public no-argument constructor; this one passes null
     * for the activity.
     */
    public CheckOutFragment() {
        this(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 444 is handled; a cancelled pick or any other
        // request keeps the current address.
        if(resultCode != Activity.RESULT_OK || requestCode != 444) {
            return;
        }
        else {
            this.addressBookId = data.getIntExtra("address_book_id", 0);
            // A returned id of 0 is treated as no pick, so the current selection and views stay as
            // they were.
            if(this.addressBookId != 0) {
                this.addressIdText = String.valueOf(this.addressBookId);
                this.showAddress(this.addressIdText);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a CheckOutActivity; any other host makes this cast throw.
        this.checkOutActivity = (CheckOutActivity) this.getActivity();
        View view = inflater.inflate(R.layout.fragment_check_out, container, false);
        // Icon font applied below to the four currency symbol views.
        this.fontAwesome = Typeface.createFromAsset(this.checkOutActivity.getAssets(), "fonts/FontAwesome.otf");
        this.confirmOrderButton = (Button)view.findViewById(R.id.confirmorderbtn_Button);
        this.couponApplyButton = (Button)view.findViewById(R.id.couponcodevalue_checkoutRow_Button);
        this.shipNameView = (TextView)view.findViewById(R.id.txtshipName_checkOut_TextView);
        this.shipAddressView = (TextView)view.findViewById(R.id.txtshipAddress_checkOut_TextView);
        this.shipCityPinView = (TextView)view.findViewById(R.id.txtshipCityAndPincode_checkOut_TextView);
        this.shipStateView = (TextView)view.findViewById(R.id.txtshipState_checkOut_TextView);
        this.shipSuburbView = (TextView)view.findViewById(R.id.txtshipSubUrb_checkOut_TextView);
        // This view and the grand-total and shipping views are stored on the activity, not here,
        // so code there and updateAmountPayable can write totals into them.
        this.checkOutActivity.itemsTotalView = (TextView)view.findViewById(R.id.amountvalue_checkoutRow_TextView);
        this.changeAddressView = (TextView)view.findViewById(R.id.txtchangeAddress_checkOut_TextView);
        this.checkOutActivity.grandTotalView = (TextView)view.findViewById(R.id.youhavetopayvalue_checkoutRow_TextView);
        this.couponCodeEditText = (EditText)view.findViewById(R.id.couponcodevalue_checkoutRow_EditText);
        this.finalCouponCodeView = (TextView)view.findViewById(R.id.finalcouponcodevalue_checkoutRow_TextView);
        this.checkOutActivity.shippingView = (TextView)view.findViewById(R.id.shippingchargevalue_checkoutRow_TextView);
        this.shippingChargeRupee = (TextView)view.findViewById(R.id.shippingchargevalue_checkoutRow_rupee);
        this.youHaveToPayRupee = (TextView)view.findViewById(R.id.youhavetopayvalue_checkoutRow_rupee);
        this.amountRupee = (TextView)view.findViewById(R.id.amountvalue_checkoutRow_rupee);
        this.finalCouponRupee = (TextView)view.findViewById(R.id.finalcouponcodevalue_checkoutRow_rupee);
        this.amountRupee.setTypeface(this.fontAwesome);
        this.finalCouponRupee.setTypeface(this.fontAwesome);
        this.shippingChargeRupee.setTypeface(this.fontAwesome);
        this.youHaveToPayRupee.setTypeface(this.fontAwesome);
        // Values saved earlier in the app; missing keys give empty strings or 0.
        SharedPreferences prefs = this.checkOutActivity.getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE);
        this.productsId = prefs.getString("KEY_PID", "");
        this.defaultAddressId = prefs.getInt("customer_default_address_id", 0);
        this.email = prefs.getString("customer_email_address", "");
        this.password = prefs.getString("password", "");
        this.customerIdNumber = prefs.getInt("customer_id", 0);
        // A missing default id becomes "0" rather than an empty string, so the lookup below still
        // runs.
        this.addressIdText = String.valueOf(this.defaultAddressId);
        this.showAddress(this.addressIdText);
        this.bindListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the address each time the fragment comes back to the front, which also picks up
        // an id set by onActivityResult.
        this.showAddress(this.addressIdText);
    }

    private void bindListeners() {
        this.changeAddressView.setOnClickListener(new ChangeAddressClickListener(this));
        this.couponApplyButton.setOnClickListener(new CouponApplyClickListener(this));
        this.confirmOrderButton.setOnClickListener(new ConfirmOrderClickListener(this));
    }

    /**
     * Opens a DatabaseHelper per call, loads the address by id and fills the five ship-to views
     * from it, then closes the helper.
     */
    private void showAddress(String addressId) {
        DatabaseHelper db = new DatabaseHelper(this.checkOutActivity);
        if(addressId != "") {
            this.selectedAddress = db.getAddress(addressId);
            this.shipNameView.setTypeface(null, Typeface.BOLD);
            this.shipNameView.setText(this.selectedAddress.getFirstName() + " " + this.selectedAddress.getLastName());
            this.shipAddressView.setText(this.selectedAddress.getStreet());
            this.shipCityPinView.setText(this.selectedAddress.getState());
            this.shipStateView.setText(this.selectedAddress.getCountry());
            this.shipSuburbView.setText(this.selectedAddress.getCity());
            this.shipNameView.setTypeface(this.defaultTypeface);
            this.shipAddressView.setTypeface(this.defaultTypeface);
            this.shipCityPinView.setTypeface(this.defaultTypeface);
            this.shipStateView.setTypeface(this.defaultTypeface);
            this.shipSuburbView.setTypeface(this.defaultTypeface);
        }
        else {
            this.shipNameView.setText("");
            this.shipAddressView.setText("");
            this.shipCityPinView.setText("");
            this.shipStateView.setText("");
            this.shipSuburbView.setText("");
        }
        db.close();
    }

    /**
     * One listener handles both dialog buttons and tells them apart by the button id it receives.
     */
    public void confirmOrder() {
        ConfirmDialogClickListener dialogClickListener = new ConfirmDialogClickListener(this);
        new AlertDialog.Builder(this.getActivity()).setMessage("Are you sure Want to Confirm Order?").setPositiveButton("Confirm", dialogClickListener).setNegativeButton("Cancel", dialogClickListener).show();
    }

    /**
     * Grand total is subtotal plus shipping minus the coupon value, e.g. 500 + 40 - 50 = 490; it
     * is stored on the activity, where the confirm dialog reads it as the order total, and shown
     * with the activity's price format.
     */
    public void updateAmountPayable(double subTotal, double shipping, double couponValue) {
        this.checkOutActivity.grandTotal = subTotal + shipping - couponValue;
        this.checkOutActivity.grandTotalView.setText(this.checkOutActivity.priceFormat.format(this.checkOutActivity.grandTotal));
    }
}
