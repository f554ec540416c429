package com.altelin.storekirana.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.altelin.storekirana.activities.main.HomeActivity;
import com.altelin.storekirana.activities.main.Login;
import com.altelin.storekirana.activities.main.Splash;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import shopserver.ShopServer;

/**
 * Runs the app as its users do: the shop server from stubs/, Splash loading the catalogue, the
 * background tasks reaching the server while the main looper is idled.
 */
public final class ShopRun {
	public static final String EMAIL = "test@example.com";
	public static final String PASSWORD = "secret1";

	private ShopRun() {
	}

	/** Idles the main looper until the condition holds (at most about 20 s). */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for the app");
	}

	/** Starts the server with its seed data, runs Splash and returns the Home screen it opens. */
	public static HomeActivity startApp() {
		ShopServer.start();
		Splash splash = Robolectric.setupActivity(Splash.class);
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent home = shadowOf(splash).getNextStartedActivity();
		return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
	}

	/** Logs the seeded customer in through the Login screen (as Home's menu does). */
	public static void logIn() {
		Login login = Robolectric.buildActivity(Login.class, new Intent().putExtra("login_home", "login_home")).setup().get();
		((EditText) login.findViewById(R.id.emailId_logIn_EditText)).setText(EMAIL);
		((EditText) login.findViewById(R.id.password_logIn_EditText)).setText(PASSWORD);
		login.findViewById(R.id.logIn_Button).performClick();
		waitFor(() -> login.getSharedPreferences("store_kirana_shared_preferences", Context.MODE_PRIVATE)
				.getInt("customer_default_address_id", 0) != 0 && shadowOf(login).peekNextStartedActivity() != null);
	}
}
