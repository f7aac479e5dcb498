/*
 * Base for Robolectric tests that drive the app's screens against a StoreServer started for each
 * test. startStore points the app's base URLs at the server and makes AsyncTask work run
 * synchronously. stopStore stops the server and resets the static fields the app keeps between
 * screens, so one test's sign-in, cart or navigation cannot leak into the next. The helpers open
 * activities, follow the intent a screen started, click and read views, and drain the main looper
 * after each step so assertions see finished work.
 */
package com.veltetec.wernermn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.veltetec.wernermn.SecondaryLayout.AttrFilterActivity;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import store.StoreServer;

/**
 * Starts the store stand-in for each test, points the app at it and runs the app's background
 * tasks in order on the test's thread, then clears the app's shared state after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StoreServer store;

	@Before
	public void startStore() throws Exception {
		store = new StoreServer();
		ShoppingCartHelper.mainUrl = store.storeUrl();
		ShoppingCartHelper.imageUrl = store.imageUrl();
		// Running each AsyncTask body directly on the calling thread finishes the background work
		// before the call returns, so no test has to wait for it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopStore() {
		store.stop();
		ShoppingCartHelper.registeredUser = null;
		ShoppingCartHelper.webUser = null;
		ShoppingCartHelper.selectedShippingDetail = null;
		ShoppingCartHelper.cartQty = "0";
		ShoppingCartHelper.shipBranchId = null;
		ShoppingCartHelper.cartItems = null;
		ShoppingCartHelper.getFreshData();
		Catalog.navigatedPath = null;
		Catalog.selectedCategory = null;
		AttrFilterActivity.attributes = new ArrayList<String>();
	}

	/** Opens an activity as the app would, through its whole start. */
	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup drives create, start and resume and makes the activity visible; idling afterwards
		// runs anything it posted to the main looper.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	/** Opens the activity the last startActivity of from asked for. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		// The check compares class names, so if a step starts a different screen the test fails
		// and the message shows the intent.
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + next);
		}
		return open(type, next);
	}

	/** Signs a user in as the sign-in screens do, through the first ship-to address. */
	protected MainActivity signIn(String userName, String password) {
		open(MainActivity.class, launcherIntent());
		MyAccount account = open(MyAccount.class, new Intent());
		((TextView) account.findViewById(R.id.myaccountEditTextUsername)).setText(userName);
		((TextView) account.findViewById(R.id.myaccountEditTextPassword)).setText(password);
		click(account, R.id.buttonSignIn);
		ShipDetailsActivity ship = follow(account, ShipDetailsActivity.class);
		android.widget.ListView addresses = ship.findViewById(R.id.listViewShipDetails);
		// Clicking the first row picks the first ship-to address the server listed for this user.
		addresses.performItemClick(addresses.getAdapter().getView(0, null, addresses), 0, 0);
		idle();
		return follow(ship, MainActivity.class);
	}

	protected Intent launcherIntent() {
		return org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.veltetec.wernermn");
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for work the app does on its own threads, running the main looper meanwhile. */
	protected void waitFor(Callable<Boolean> done) throws Exception {
		// Polls every 20 ms for up to 20 seconds, then throws; the final idle runs anything the
		// last step posted.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		idle();
	}
}
