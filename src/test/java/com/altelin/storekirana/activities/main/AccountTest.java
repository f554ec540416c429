/*
 * Drives the account screens end to end with Robolectric against the stub shop server. Each test
 * starts the server, logs the seeded customer in, opens a screen, and types and clicks as a user
 * would. It then checks dialogs, toasts, shared prefs and the local address table. Typing,
 * clicking and reading come from LoginTest helpers, and ShopRun.waitFor idles the main looper
 * until background requests end. Several tests log in again with cleared prefs, so the final
 * checks read what the server stored rather than what the app kept locally.
 */
package com.altelin.storekirana.activities.main;

import static com.altelin.storekirana.activities.main.LoginTest.click;
import static com.altelin.storekirana.activities.main.LoginTest.dialog;
import static com.altelin.storekirana.activities.main.LoginTest.errors;
import static com.altelin.storekirana.activities.main.LoginTest.next;
import static com.altelin.storekirana.activities.main.LoginTest.prefs;
import static com.altelin.storekirana.activities.main.LoginTest.started;
import static com.altelin.storekirana.activities.main.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.altelin.storekirana.activities.MyAccountActivity;
import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.ShopRun;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.AddressBookEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** My Account, update account, change password and address book, logged in, against the server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** Starts the app, logs in and opens My Account from Home's menu. */
	static MyAccountActivity myAccount() {
		// ShopRun.startApp also starts the stub server, so the login and the menu click that
		// follow reach it.
		HomeActivity home = ShopRun.startApp();
		LoginTest.logIn();
		shadowOf(home).clickMenuItem(R.id.myaccount);
		return next(home, MyAccountActivity.class);
	}

	/** Taps an entry of My Account and returns the screen it starts. */
	static <T extends android.app.Activity> T open(MyAccountActivity hub, int entry, Class<T> type) {
		// MyAccountActivity sets its ExpandableListView as its whole content view, so the list is
		// the first child of android.R.id.content.
		ExpandableListView list = (ExpandableListView) ((ViewGroup) hub.findViewById(android.R.id.content)).getChildAt(0);
		// With every group collapsed, a flat position equals the group position, so entry serves
		// as both position and id, and the click reaches the hub's group click listener.
		list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
		return next(hub, type);
	}

	/** Logs in again with empty prefs, so that prefs and addresses come from the server. */
	static void logInAgain() {
		// commit rather than apply, so the prefs are empty before LoginTest.logIn starts.
		prefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
		LoginTest.logIn();
	}

	static AddressBookEntry stored(int position) {
		// Uses a fresh DatabaseHelper, so it reads what the app stored in the table, not a list a
		// screen holds in memory.
		return (AddressBookEntry) new DatabaseHelper(RuntimeEnvironment.getApplication()).getAddresses().get(position);
	}

	static View row(AddressDetailsActivity book, int position) {
		// Builds a new row view from the adapter, so the test does not depend on the list having
		// laid out its children.
		return book.addressList.getAdapter().getView(position, null, book.addressList);
	}

	static void save(EditAddressActivity edit, String street, boolean primary) {
		// Area and zip are the same on every save; later checks compare against Athwa and 395001.
		type(edit, R.id.streetAddress_editAddress_EditText, street, R.id.area_editAddress_EditText, "Athwa",
				R.id.zipCode_editAddress_EditText, "395001");
		// A click toggles the box, so passing true ticks it only when it starts unticked.
		if (primary)
			click(edit, R.id.chkboxPrimaryAddress_editAddress_CheckBox);
		click(edit, R.id.btnSave_editAddress_Button);
		// The save request runs in the background; waiting until the edit screen finishes makes
		// the results readable.
		ShopRun.waitFor(edit::isFinishing);
	}

	static EditAddressActivity newAddress() {
		// The extra value "new" opens the edit screen for adding an address instead of editing
		// one.
		return Robolectric.buildActivity(EditAddressActivity.class, new Intent().putExtra("address_book_id", "new")).setup().get();
	}

	static void change(ChangePassword change, String old, String password, String confirm) {
		type(change, R.id.oldPassword_EditText, old, R.id.newPassword_EditText, password, R.id.confirmPassword_EditText, confirm);
		click(change, R.id.changePassword_Button);
	}

	@Test
	public void myAccountLeadsToItsThreeScreens() {
		MyAccountActivity hub = myAccount();
		open(hub, 0, UpdateAccountInfo.class);
		open(hub, 1, ChangePassword.class);
		open(hub, 2, AddressDetailsActivity.class);
	}

	@Test
	public void updatesAccountDetailsOnTheServerAndInPrefs() {
		UpdateAccountInfo update = open(myAccount(), 0, UpdateAccountInfo.class);
		// The seeded customer's names, mobile number and birth date, with the date shown as
		// dd-MMM-yyyy.
		assertEquals("Test User 9800000000 05-Mar-1990", update.firstNameEditText.getText() + " " + update.lastNameEditText.getText() + " "
				+ update.mobileEditText.getText() + " " + update.dobEditText.getText());
		assertEquals(R.id.male_updateAccountInfo_RadioButton, update.genderGroup.getCheckedRadioButtonId());
		// The email field is disabled, so this form cannot change the email.
		assertFalse(update.findViewById(R.id.emailId_UpdateAccountInfo_EditText).isEnabled());

		type(update, R.id.firstName_UpdateAccountInfo_EditText, "Tina", R.id.mobileNumber_UpdateAccountInfo_EditText, "9811111111");
		click(update, R.id.female_updateAccountInfo_RadioButton);
		click(update, R.id.dobCalClickTextView);
		// DatePicker months start at 0, so month 6 is July, which is why the field then reads
		// 04-Jul-1991.
		LoginTest.pickDate(1991, 6, 4);
		assertEquals("04-Jul-1991", update.dobEditText.getText().toString());
		click(update, R.id.updateAccount_Button);
		ShopRun.waitFor(() -> dialog().startsWith("Account Updated"));

		// The server now holds gender f and the birth date in yyyy-MM-dd form, 1991-07-04.
		assertEquals("Tina f 1991-07-04 9811111111 0261000000", LoginTest.profile());
		logInAgain();
		// The same line after a fresh login with empty prefs shows the server kept the change, not
		// only the local prefs.
		assertEquals("Tina f 1991-07-04 9811111111 0261000000", LoginTest.profile());
	}

	@Test
	public void updateAccountFieldErrorsSendNothing() {
		ShopServer.start();
		LoginTest.logIn();
		// The screen is created directly rather than through My Account, which is enough for
		// checking field errors.
		UpdateAccountInfo update = Robolectric.setupActivity(UpdateAccountInfo.class);
		type(update, R.id.firstName_UpdateAccountInfo_EditText, "T", R.id.lastName_UpdateAccountInfo_EditText, "",
				R.id.mobileNumber_UpdateAccountInfo_EditText, "12");
		// The birth date is blanked directly on the field to raise the date error.
		update.dobEditText.setText("");
		click(update, R.id.updateAccount_Button);
		errors(update, R.id.firstName_UpdateAccountInfo_EditText, R.string.first_name_error, R.id.lastName_UpdateAccountInfo_EditText, R.string.last_name_error,
				R.id.mobileNumber_UpdateAccountInfo_EditText, R.string.mobile_num_error, R.id.dobError_updateAccountInfo_TextView, R.string.date_error);
		// The enabled button and the hidden progress bar show that validation stopped before any
		// request went out.
		assertTrue(update.updateButton.isEnabled());
		assertEquals(View.GONE, update.progressBar.getVisibility());
	}

	@Test
	public void changesPasswordAndTheNextLoginNeedsIt() {
		ChangePassword change = open(myAccount(), 1, ChangePassword.class);
		change(change, ShopRun.PASSWORD, "newpass9", "newpass9");
		ShopRun.waitFor(() -> dialog().startsWith("Change Password Result"));
		assertEquals("Change Password Result / Password changed successfully", dialog());
		// On success the app keeps the new password in prefs.
		assertEquals("newpass9", prefs(change).getString("password", ""));

		prefs(change).edit().clear().commit();
		LoginTest.logInAs(ShopRun.EMAIL, ShopRun.PASSWORD);
		// With prefs cleared, the old password is refused, so the change reached the server.
		assertEquals("Login Error / Email Id or Password is invalid", dialog());
		Login login = LoginTest.logInAs(ShopRun.EMAIL, "newpass9");
		assertEquals(HomeActivity.class.getName(), started(login));
	}

	@Test
	public void changePasswordFieldErrorsSendNothing() {
		ShopServer.start();
		LoginTest.logIn();
		ChangePassword change = Robolectric.setupActivity(ChangePassword.class);
		change(change, "", "abc", "");
		errors(change, R.id.oldPassword_EditText, R.string.old_password_error, R.id.newPassword_EditText, R.string.password_error);

		change(change, "wrong1", "abcdef", "abcdeg");
		errors(change, R.id.oldPassword_EditText, R.string.old_password_mismatch_error, R.id.confirmPassword_EditText, R.string.confirm_password_error);
		assertTrue(change.changePasswordButton.isEnabled());
		assertEquals(ShopRun.PASSWORD, prefs(change).getString("password", ""));
	}

	@Test
	public void changePasswordRefusedByTheServerOpensLogin() {
		ShopServer.start();
		LoginTest.logIn();
		// The reset request is set up so that the change below, which still sends ShopRun.PASSWORD
		// as the old password, is refused by the server.
		ForgotPassword forgot = Robolectric.setupActivity(ForgotPassword.class);
		type(forgot, R.id.emailIdForgotPassword_EditText, ShopRun.EMAIL);
		click(forgot, R.id.resetPassword_Button);
		ShopRun.waitFor(() -> !dialog().isEmpty());

		ChangePassword change = Robolectric.setupActivity(ChangePassword.class);
		change(change, ShopRun.PASSWORD, "newpass9", "newpass9");
		ShopRun.waitFor(() -> dialog().startsWith("Change Password Result"));
		assertEquals("Change Password Result / " + change.getString(R.string.something_went_wrong), dialog());
		// A refused change leaves the stored password alone and keeps the screen open until the
		// dialog is answered.
		assertEquals(ShopRun.PASSWORD, prefs(change).getString("password", ""));
		assertFalse(change.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the dialog button's handler, which starts Login and finishes this screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Login.class.getName(), started(change));
		assertTrue(change.isFinishing());
	}

	@Test
	public void addressBookAddsAPrimaryAddressListedFirst() {
		MyAccountActivity hub = myAccount();
		AddressDetailsActivity book = open(hub, 2, AddressDetailsActivity.class);
		// Only the seeded address exists; as the default it shows the tick and hides its delete
		// button.
		assertEquals(1, book.addressList.getAdapter().getCount());
		assertEquals(View.VISIBLE, row(book, 0).findViewById(R.id.tickMarkImage_TextView).getVisibility());
		assertEquals(View.GONE, row(book, 0).findViewById(R.id.btnDeleteAddr_address_row_Button).getVisibility());

		click(book, R.id.btnNewAddr);
		save(next(book, EditAddressActivity.class), "45 Ring Road", true);
		assertEquals("Address Added Successfully", ShadowToast.getTextOfLatestToast());
		// The default address id in prefs becomes the server's id for the new primary address; the
		// test only requires it to be above 1.
		int newId = prefs(book).getInt("customer_default_address_id", 0);
		assertTrue(newId > 1);
		// The book is reopened from the hub so that its list is rebuilt with both addresses.
		book = open(hub, 2, AddressDetailsActivity.class);
		assertEquals(2, book.addressList.getAdapter().getCount());
		// The primary address is listed first, and the former default, now second, shows its
		// delete button.
		assertEquals("45 Ring Road", ((TextView) row(book, 0).findViewById(R.id.txtAddress_row_TextView)).getText().toString());
		assertEquals(View.VISIBLE, row(book, 1).findViewById(R.id.btnDeleteAddr_address_row_Button).getVisibility());

		logInAgain();
		// The same default id after a fresh login shows the server stored the primary choice.
		assertEquals(newId, prefs(book).getInt("customer_default_address_id", 0));
		assertEquals("45 Ring Road Athwa", stored(0).getStreet() + " " + stored(0).getCity());
	}

	@Test
	public void editsAnAddressOnTheServer() {
		ShopServer.start();
		LoginTest.logIn();
		AddressDetailsActivity book = Robolectric.setupActivity(AddressDetailsActivity.class);
		row(book, 0).findViewById(R.id.btnEditAddr_address_row_Button).performClick();
		EditAddressActivity edit = next(book, EditAddressActivity.class);
		assertEquals("12 Market Road", ((EditText) edit.findViewById(R.id.streetAddress_editAddress_EditText)).getText().toString());
		CheckBox primary = (CheckBox) edit.findViewById(R.id.chkboxPrimaryAddress_editAddress_CheckBox);
		// The default address's primary box is ticked and locked, so it cannot be unticked here.
		assertTrue(primary.isChecked() && !primary.isClickable());

		// Passing false leaves the locked box untouched.
		save(edit, "14 Market Road", false);
		assertEquals("Address Edited Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("14 Market Road", stored(0).getStreet());
		logInAgain();
		assertEquals("14 Market Road Athwa 395001", stored(0).getStreet() + " " + stored(0).getCity() + " " + stored(0).getZip());
	}

	@Test
	public void deletesAnAddressAfterAsking() {
		ShopServer.start();
		LoginTest.logIn();
		save(newAddress(), "45 Ring Road", false);
		AddressDetailsActivity book = Robolectric.setupActivity(AddressDetailsActivity.class);
		// Row 1 is the added address; row 0, the default, hides its delete button.
		row(book, 1).findViewById(R.id.btnDeleteAddr_address_row_Button).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deletion Confirmation", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the confirm button's handler, which starts the delete request; the wait
		// below covers the server reply.
		shadowOf(Looper.getMainLooper()).idle();
		ShopRun.waitFor(() -> book.addressList.getAdapter().getCount() == 1);
		assertEquals(1, book.addresses.size());
		assertEquals("12 Market Road", stored(0).getStreet());

		logInAgain();
		// A fresh login fetches a single address, so the address was deleted on the server too.
		assertEquals(1, new DatabaseHelper(book).getAddresses().size());
	}

	@Test
	public void addressBookRefusesASixthAddressAndAShortStreet() {
		ShopServer.start();
		LoginTest.logIn();
		// Four saves, with streets "00 Ring Road" through "30 Ring Road", plus the seeded address
		// make five, the most the book accepts.
		for (int i = 0; i < 4; i++)
			save(newAddress(), i + "0 Ring Road", false);
		AddressDetailsActivity book = Robolectric.setupActivity(AddressDetailsActivity.class);
		assertEquals(5, book.addressList.getAdapter().getCount());
		click(book, R.id.btnNewAddr);
		assertEquals("Cannot Add More Address !!", ShadowToast.getTextOfLatestToast());
		// The refusal is a toast only, and no edit screen starts.
		assertNull(shadowOf(book).getNextStartedActivity());

		EditAddressActivity edit = newAddress();
		// "12 " is too short for a street, so saving shows the field error and the screen stays
		// open.
		type(edit, R.id.streetAddress_editAddress_EditText, "12 ");
		click(edit, R.id.btnSave_editAddress_Button);
		errors(edit, R.id.streetAddress_editAddress_EditText, R.string.street_address_error);
		assertFalse(edit.isFinishing());
	}

	/** A refused or failed request leaves each account form ready to send again; a failure says so. */
	@Test
	public void refusedOrFailedAccountRequestsLeaveTheFormsReady() {
		ShopServer.start();
		LoginTest.logIn();
		UpdateAccountInfo update = Robolectric.setupActivity(UpdateAccountInfo.class);
		// A prefs password that differs from the server's makes the update fail, which the Account
		// not created dialog reports.
		prefs(update).edit().putString("password", "changed elsewhere").commit();
		click(update, R.id.updateAccount_Button);
		ShopRun.waitFor(() -> dialog().startsWith("Account not created"));
		assertTrue(update.updateButton.isEnabled());
		assertEquals(View.GONE, update.progressBar.getVisibility());

		// With the server stopped the request fails outright, and the screen shows the
		// something_went_wrong toast instead of a dialog.
		ShopServer.stop();
		String failed = update.getString(R.string.something_went_wrong);
		click(update, R.id.updateAccount_Button);
		ShopRun.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(update.updateButton.isEnabled());

		// Clearing toasts makes the next check see only the change screen's own message.
		ShadowToast.reset();
		ChangePassword change = Robolectric.setupActivity(ChangePassword.class);
		change(change, "changed elsewhere", "newpass9", "newpass9");
		// The button turning enabled again marks the end of the failed request.
		ShopRun.waitFor(() -> change.changePasswordButton.isEnabled());
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		// A failed change leaves the stored password as it was.
		assertEquals("changed elsewhere", prefs(change).getString("password", ""));

		EditAddressActivity edit = newAddress();
		type(edit, R.id.streetAddress_editAddress_EditText, "45 Ring Road");
		click(edit, R.id.btnSave_editAddress_Button);
		ShopRun.waitFor(() -> edit.saveButton.isEnabled());
		// Saving an address with the server down shows Problem on Saving and keeps the screen
		// open.
		assertEquals("Problem on Saving", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
	}
}
