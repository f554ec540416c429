/*
 * Robolectric tests that drive the app's startup screens against the local shop server. One test
 * takes away the network before Splash starts and expects a connection-error dialog. Another
 * checks the content root of MainActivity. A third starts the whole app through ShopRun and prints
 * what HomeActivity shows once the local database is filled. The last stops ShopServer first, so
 * that Splash's feed request fails.
 */
package com.altelin.storekirana.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.ShopRun;
import com.altelin.storekirana.activities.adapter.MenuGroup;
import com.altelin.storekirana.activities.database.DatabaseHelper;
import com.altelin.storekirana.activities.model.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void showsConnectionErrorWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the shadow ConnectivityManager report that the device
		// is offline, so Splash takes its no-network path while setupActivity runs it through
		// create, start and resume.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.setupActivity(Splash.class);
		// getLatestAlertDialog gives the last dialog that was shown, so this finds the error
		// dialog only if Splash opened it while it was being set up.
		assertEquals("Connnection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void mainActivityShowsItsScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
	}

	/** The README's start command: prints what Home shows once Splash has loaded the catalogue. */
	@Test
	public void startsAgainstServerAndOpensHome() {
		// The database checks below need at least 8 products, 3 top categories and 3
		// manufacturers, so startApp must have finished loading the catalogue before it returns.
		HomeActivity home = ShopRun.startApp();
		DatabaseHelper db = new DatabaseHelper(home);
		assertTrue(db.getProducts().size() >= 8);
		assertTrue(db.getTopCategories().size() >= 3);
		assertTrue(db.getManufacturers().size() >= 3);

		System.out.println("Home: " + home.getActionBar().getTitle());
		ExpandableListAdapter drawer = home.menuList.getExpandableListAdapter();
		for (int i = 0; i < drawer.getGroupCount(); i++)
			System.out.println("  drawer: " + ((MenuGroup) drawer.getGroup(i)).getTitle());
		ListView list = (ListView) home.findViewById(R.id.listProducts_home_ListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("  product: " + ((Product) ((ProductListFragment) home.getFragmentManager().findFragmentByTag("CURRENT_FRAGMENT")).products.get(i)).getName());
		System.out.println("  cart badge: " + ((TextView) home.findViewById(R.id.badgetext_home_TextView)).getText());
		assertEquals("Best Selling Products", home.getActionBar().getTitle().toString());
		// Every product stored in the database must appear as exactly one row of the home list.
		assertEquals(db.getProducts().size(), list.getAdapter().getCount());
	}

	/** A feed that can't be read (the shop unreachable) stops the progress bar and says so. */
	@Test
	public void unreadableFeedStopsProgressAndSaysSo() {
		// The server must be stopped before setupActivity, or Splash's request would still reach
		// it; nothing in this test starts it again.
		ShopServer.stop();
		Splash splash = Robolectric.setupActivity(Splash.class);
		ShopRun.waitFor(() -> splash.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, splash.progressBar.getVisibility());
		// A null next started activity means Splash never went on to another screen after the
		// failure.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
