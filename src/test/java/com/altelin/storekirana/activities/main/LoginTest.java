/*
 * Runs login, registration, forgot password and logout through the real screens against the shop
 * server, and checks the customer data stored in shared preferences and the local database. The
 * helpers type into fields by id, read field errors and dialogs, and follow started intents into
 * the next screen. Several of them clear the recorded started activities first, so that a later
 * next() or waitFor sees only what the action under test started. Each screen disables its button
 * while its request runs, and the waits use the button's re-enabling or a started screen as the
 * sign that the answer has arrived.
 */
package com.altelin.storekirana.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.ShopRun;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.AddressBookEntry;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Log in, register, forgot password and log out, through the screens against the server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE);
	}

	/** Types into the fields, given as pairs of view id and text. */
	static void type(Activity a, Object... pairs) {
		// The arguments alternate between a view id (an Integer) and the text for it. An odd count
		// throws on pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2)
			((EditText) a.findViewById((Integer) pairs[i])).setText((String) pairs[i + 1]);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** Asserts the field errors, given as pairs of view id and string id. */
	static void errors(Activity a, int... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			View v = a.findViewById(pairs[i]);
			// An EditText is checked by its error and any other view by its text. String.valueOf
			// turns a missing error into "null", which then fails the comparison.
			assertEquals(a.getString(pairs[i + 1]), String.valueOf(v instanceof EditText ? ((EditText) v).getError() : ((TextView) v).getText()));
		}
	}

	/** Title and message of the latest dialog, "" when there is none or it is a task's progress dialog. */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is an AlertDialog too, so the latest one may be a task's spinner. That
		// case, like no dialog at all, reads as "".
		return d == null || d instanceof ProgressDialog ? "" : shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Checks that the started screen is of the expected class before building it from the
		// intent, so its extras reach the new activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** First name, gender, birth date, mobile and telephone as the prefs hold them. */
	static String profile() {
		SharedPreferences p = prefs(RuntimeEnvironment.getApplication());
		String s = "";
		// Joins the five customer_ entries with spaces, e.g. first name, gender, birth date,
		// mobile and telephone. A missing entry adds an empty word.
		for (String key : new String[] {"first_name", "gender", "dob", "mobile_no", "telephone_no"})
			s += " " + p.getString("customer_" + key, "");
		return s.trim();
	}

	static Menu menuOf(HomeActivity home) {
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		home.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** Picks a date in the latest date picker and confirms it. */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so (1992, 10, 23) is 23 November 1992. The form shows it
		// as 23-Nov-1992 and the prefs store 1992-11-23.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the date set by the positive button reaches the form before the
		// next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the seeded customer in (ShopRun.logIn) and forgets the screens that started, as those of this app are recorded app-wide. */
	static void logIn() {
		ShopRun.logIn();
		// Clearing here keeps the screens started by this login from being taken by a later next()
		// or started() as the test's own.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Types the credentials into a Login opened from Home and waits for the server's answer. */
	static Login logInAs(String email, String password) {
		return logIn(Robolectric.buildActivity(Login.class, new Intent().putExtra("login_home", "login_home")).setup().get(), email, password);
	}

	static Login logIn(Login login, String email, String password) {
		type(login, R.id.emailId_logIn_EditText, email, R.id.password_logIn_EditText, password);
		// Drops intents recorded earlier, so the wait below ends only on what this login starts.
		shadowOf(login).clearNextStartedActivities();
		click(login, R.id.logIn_Button);
		// The answer has arrived once the button is enabled again (the login failed) or a next
		// screen has been started (the login succeeded).
		ShopRun.waitFor(() -> login.loginButton.isEnabled() || shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	static void fillRegister(Register register, String email) {
		type(register, R.id.firstName_EditText, "Rina", R.id.lastName_EditText, "Shah", R.id.emailId_EditText, email);
		click(register, R.id.dobCalClickTextView);
		pickDate(1992, 10, 23);
		type(register, R.id.streetAddress_EditText, "7 Station Road", R.id.area_EditText, "Athwa", R.id.zipCode_EditText, "395001",
				R.id.mobileNumber_EditText, "9822222222", R.id.telephoneNumber_EditText, "0261222222", R.id.password_EditText, "rina55",
				R.id.confirmPassword_register_EditText, "rina55");
	}

	@Test
	public void logsInFromHomeMenuAndReturnsHome() {
		HomeActivity home = ShopRun.startApp();
		assertTrue(menuOf(home).findItem(R.id.login).isVisible());
		shadowOf(home).clickMenuItem(R.id.login);
		Login login = logIn(next(home, Login.class), ShopRun.EMAIL, ShopRun.PASSWORD);

		assertEquals("Logged In Successfully", ShadowToast.getTextOfLatestToast());
		// profile() reads first name, gender, birth date, mobile and telephone in that order, as
		// saved from the server's login answer.
		assertEquals("Test m 1990-03-05 9800000000 0261000000", profile());
		// The customer's address is stored in the local database at login.
		assertEquals("12 Market Road", ((AddressBookEntry) new DatabaseHelper(login).getAddresses().get(0)).getStreet());
		Menu menu = menuOf(next(login, HomeActivity.class));
		assertEquals("Test\tUser", menu.findItem(R.id.header).getTitle().toString());
		assertTrue(menu.findItem(R.id.myaccount).isVisible() && menu.findItem(R.id.myorders).isVisible() && menu.findItem(R.id.logout).isVisible());
		assertFalse(menu.findItem(R.id.login).isVisible());
	}

	@Test
	public void savedCredentialsLogInByThemselvesAndCartGoesOnToCheckout() {
		// These tests don't use ShopRun.startApp(), so they start the server themselves.
		ShopServer.start();
		logIn();
		// With saved credentials, Login logs in without any input, and the login_cart extra sends
		// it on to checkout, not home.
		Login login = Robolectric.buildActivity(Login.class, new Intent().putExtra("login_cart", "login_cart")).setup().get();
		ShopRun.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(ShopRun.EMAIL, ((EditText) login.findViewById(R.id.emailId_logIn_EditText)).getText().toString());
		assertEquals(CheckOutActivity.class.getName(), started(login));
	}

	@Test
	public void loginRefusesFieldErrorsLocallyAndAWrongPasswordFromTheServer() {
		ShopServer.start();
		Login login = Robolectric.setupActivity(Login.class);
		click(login, R.id.logIn_Button);
		errors(login, R.id.emailId_logIn_EditText, R.string.emailid_required, R.id.password_logIn_EditText, R.string.password_required);
		type(login, R.id.emailId_logIn_EditText, "test.example.com", R.id.password_logIn_EditText, "secret1");
		click(login, R.id.logIn_Button);
		// A malformed email is refused before any request. The progress bar is still GONE, so
		// nothing was sent.
		errors(login, R.id.emailId_logIn_EditText, R.string.emailid_proper);
		assertEquals(View.GONE, login.progressBar.getVisibility());

		logIn(login, ShopRun.EMAIL, "wrong-one");
		assertEquals("Login Error / Email Id or Password is invalid", dialog());
		// After a refusal from the server, the button is enabled again and no screen is started.
		assertTrue(login.loginButton.isEnabled());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registersFromLoginLinkAndTheNewCustomerLogsIn() {
		HomeActivity home = ShopRun.startApp();
		shadowOf(home).clickMenuItem(R.id.login);
		Login login = next(home, Login.class);
		click(login, R.id.register_TextView);
		Register register = next(login, Register.class);
		// The gender group starts with male checked, so registration sends a gender without a
		// choice.
		assertEquals(R.id.male_register_RadioButton, ((RadioGroup) register.findViewById(R.id.gender_RadioGroup)).getCheckedRadioButtonId());
		fillRegister(register, "rina@example.com");
		assertEquals("23-Nov-1992", register.dobEdit.getText().toString());
		click(register, R.id.createAccount_Button);
		// Registration answers with a dialog whose title starts with "Account created". Only then
		// can the new customer log in.
		ShopRun.waitFor(() -> dialog().startsWith("Account created"));

		Login again = logInAs("rina@example.com", "rina55");
		assertEquals(HomeActivity.class.getName(), started(again));
		assertEquals("Rina m 1992-11-23 9822222222 0261222222", profile());
		ArrayList addresses = new DatabaseHelper(again).getAddresses();
		assertEquals(1, addresses.size());
		// The stored default address id must match the id of the single address saved at login.
		assertEquals(prefs(again).getInt("customer_default_address_id", 0), ((AddressBookEntry) addresses.get(0)).getAddressId());
	}

	@Test
	public void registerRefusesMissingOrMismatchedInputAndARegisteredEmail() {
		ShopServer.start();
		Register register = Robolectric.setupActivity(Register.class);
		// Submitting the empty form marks every required field at once, including the date, whose
		// error is shown in a separate TextView.
		click(register, R.id.createAccount_Button);
		errors(register, R.id.firstName_EditText, R.string.first_name_error, R.id.lastName_EditText, R.string.last_name_error,
				R.id.emailId_EditText, R.string.emailid_proper, R.id.dobError_TextView, R.string.date_error, R.id.streetAddress_EditText,
				R.string.street_address_error, R.id.mobileNumber_EditText, R.string.mobile_num_error, R.id.password_EditText, R.string.password_error);
		fillRegister(register, ShopRun.EMAIL);
		type(register, R.id.confirmPassword_register_EditText, "rina56");
		click(register, R.id.createAccount_Button);
		errors(register, R.id.confirmPassword_register_EditText, R.string.confirm_password_error);
		// A mismatched confirmation is refused locally, so no server dialog appears.
		assertFalse(dialog().startsWith("Account"));

		type(register, R.id.confirmPassword_register_EditText, "rina55");
		click(register, R.id.createAccount_Button);
		ShopRun.waitFor(() -> dialog().startsWith("Account not created"));
		assertEquals("Account not created / Email Id already exist.", dialog());
		// When the email is already registered, the server's message is shown as a dialog and also
		// set as the email field's error, and the password is cleared.
		assertEquals("Email Id already exist", register.emailEdit.getError().toString());
		assertEquals("", register.passwordEdit.getText().toString());
	}

	@Test
	public void forgotPasswordFromLoginLinkSetsANewPassword() {
		ShopServer.start();
		Login login = Robolectric.setupActivity(Login.class);
		click(login, R.id.forgotPassword_Button);
		ForgotPassword forgot = next(login, ForgotPassword.class);
		type(forgot, R.id.emailIdForgotPassword_EditText, ShopRun.EMAIL);
		click(forgot, R.id.resetPassword_Button);
		ShopRun.waitFor(() -> !dialog().isEmpty());
		assertEquals("Forgot Password Result / Password reset successfully. Check your mail box for new password.", dialog());
		logInAs(ShopRun.EMAIL, ShopRun.PASSWORD);
		// After a reset, the old password no longer works.
		assertEquals("Login Error / Email Id or Password is invalid", dialog());
	}

	@Test
	public void forgotPasswordRefusesUnknownAndMalformedEmails() {
		ShopServer.start();
		ForgotPassword forgot = Robolectric.setupActivity(ForgotPassword.class);
		click(forgot, R.id.resetPassword_Button);
		errors(forgot, R.id.emailIdForgotPassword_EditText, R.string.emailid_required);
		type(forgot, R.id.emailIdForgotPassword_EditText, "nobody@");
		click(forgot, R.id.resetPassword_Button);
		errors(forgot, R.id.emailIdForgotPassword_EditText, R.string.emailid_proper);
		// Both an empty and a malformed email are refused locally, and no dialog appears.
		assertEquals("", dialog());

		type(forgot, R.id.emailIdForgotPassword_EditText, "nobody@example.com");
		click(forgot, R.id.resetPassword_Button);
		ShopRun.waitFor(() -> !dialog().isEmpty());
		assertEquals("Forgot Password Result / Email Id is invalid", dialog());
		// After the server refuses an unknown email, the reset button is enabled again for another
		// try.
		assertTrue(forgot.resetButton.isEnabled());
	}

	@Test
	public void logsOutFromHomeMenu() {
		HomeActivity home = ShopRun.startApp();
		logIn();
		assertTrue(menuOf(home).findItem(R.id.logout).isVisible());
		shadowOf(home).clickMenuItem(R.id.logout);

		assertEquals("Logged out Successfully", ShadowToast.getTextOfLatestToast());
		// getInt falls back to 0, so this checks that the default address id is either removed or
		// zero.
		assertEquals(0, prefs(home).getInt("customer_default_address_id", 0));
		assertTrue(new DatabaseHelper(home).getAddresses().isEmpty());
		Menu menu = menuOf(home);
		assertEquals("Guest", menu.findItem(R.id.header).getTitle().toString());
		assertFalse(menu.findItem(R.id.myaccount).isVisible() || menu.findItem(R.id.logout).isVisible());
		shadowOf(home).clickMenuItem(R.id.login);
		Login login = next(home, Login.class);
		// Runs the looper so that any automatic login Login would start gets a chance to run
		// before the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ((EditText) login.findViewById(R.id.emailId_logIn_EditText)).getText().toString());
		// After logout, Login has no saved credentials: the email field is empty and nothing is
		// started.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** With the shop unreachable, log in, register and forgot password say so and can be tried again. */
	@Test
	public void unreachableShopLeavesLoginRegisterAndForgotPasswordReady() {
		// With the server stopped, each screen's request fails. It shows the something_went_wrong
		// toast and re-enables its button.
		ShopServer.stop();
		String failed = RuntimeEnvironment.getApplication().getString(R.string.something_went_wrong);
		Login login = logInAs(ShopRun.EMAIL, ShopRun.PASSWORD);
		assertTrue(login.loginButton.isEnabled());
		assertEquals(View.GONE, login.progressBar.getVisibility());
		assertEquals(failed, ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		Register register = Robolectric.setupActivity(Register.class);
		fillRegister(register, "rina@example.com");
		click(register, R.id.createAccount_Button);
		// The button becomes enabled again once the failed request has been handled.
		ShopRun.waitFor(() -> register.createAccountButton.isEnabled());
		assertEquals(failed, ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		ForgotPassword forgot = Robolectric.setupActivity(ForgotPassword.class);
		type(forgot, R.id.emailIdForgotPassword_EditText, ShopRun.EMAIL);
		click(forgot, R.id.resetPassword_Button);
		ShopRun.waitFor(() -> forgot.resetButton.isEnabled());
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, forgot.progressBar.getVisibility());
	}
}
