/*
 * Covers sign-in through MyAccount, the choice of ship-to address in ShipDetailsActivity,
 * sign-out, and the footer's sign-in guard. Besides what the screens show, the tests check the
 * static state that ShoppingCartHelper holds: registeredUser, selectedShippingDetail, the two
 * branch ids and cartQty. Each test starts from MainActivity, which is opened with launcherIntent
 * or reached through signIn.
 */
package com.veltetec.wernermn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.veltetec.wernermn.Footer.Help;
import com.veltetec.wernermn.utility.JSONParser;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import org.junit.Test;

public class SignInTest extends AppTestBase {

	@Test
	public void signInPicksAShipToAddressAndTheHomeBranch() {
		open(MainActivity.class, launcherIntent());
		// Puts one line in user 101's server-side cart before sign-in, so that the cart count
		// carried by the login answer shows as "1" in the footer.
		JSONParser.getJSONFromUrl(store.storeUrl() + "AddToCart.slt?userId=101&itemPriceId=5001&qty=1");
		MyAccount account = open(MyAccount.class, new Intent());
		((EditText) account.findViewById(R.id.myaccountEditTextName)).setText("John Smith");
		((EditText) account.findViewById(R.id.myaccountEditTextUsername)).setText("jsmith");
		((EditText) account.findViewById(R.id.myaccountEditTextPassword)).setText("Secret1");
		click(account, R.id.buttonSignIn);

		assertEquals("true", ShoppingCartHelper.registeredUser.getValidUser());
		assertTrue(visible(account, R.id.imageviewForLogOut));
		assertFalse(visible(account, R.id.imageviewForSignIn));
		assertEquals("1", text(account, R.id.footerCartUpdateValue));

		// A successful sign-in moves straight on to choosing a ship-to address, and this user has
		// two of them.
		ShipDetailsActivity ship = follow(account, ShipDetailsActivity.class);
		ListView addresses = ship.findViewById(R.id.listViewShipDetails);
		assertEquals(2, addresses.getAdapter().getCount());
		// Position 1 is the second address, whose customer name and branch pair (ship B30, home
		// B10) are asserted below.
		addresses.performItemClick(null, 1, 1);
		idle();

		assertEquals("Smith Electric - North", ShoppingCartHelper.selectedShippingDetail.getCustomerName());
		// requestedUrls records only the path and query, so this proves that the password never
		// travelled in a URL; a POST body would not appear here.
		for (String url : store.requestedUrls) {
			assertFalse(url, url.contains("Secret1"));
		}
		// The password must not be kept in the myaccountdetails preferences either.
		assertNull(account.getSharedPreferences("myaccountdetails", 0).getString("password", null));
		assertEquals("B30", ShoppingCartHelper.shipBranchId);
		assertEquals("B10", ShoppingCartHelper.homeBranchId);
		MainActivity home = follow(ship, MainActivity.class);
		assertTrue(visible(home, R.id.imageviewForLogOut));
		assertFalse(visible(home, R.id.imageviewForSignIn));

		// Reopening MyAccount after sign-in shows the stored name and username, plus the More
		// button.
		MyAccount again = open(MyAccount.class, new Intent());
		assertEquals("John Smith", text(again, R.id.myaccountEditTextName));
		assertEquals("jsmith", text(again, R.id.myaccountEditTextUsername));
		assertTrue(visible(again, R.id.buttonMore));
	}

	@Test
	public void aWarehouseShipToTakesTheWarehouseSubset() {
		signIn("mjones", "Secret2");

		// mjones's ship-to is served by warehouse branch B20, and registeredUser must then carry
		// the subset id "20".
		assertEquals("B20", ShoppingCartHelper.shipBranchId);
		assertEquals("20", ShoppingCartHelper.registeredUser.getUserSubsetId());
	}

	@Test
	public void signOutClearsTheUserAndTheCartCount() {
		MainActivity home = signIn("jsmith", "Secret1");
		// The count is set by hand to a non-zero value, so that the reset of the footer to "0" on
		// sign-out can be seen.
		ShoppingCartHelper.cartQty = "3";

		click(home, R.id.imageviewForLogOut);

		assertNull(ShoppingCartHelper.registeredUser);
		assertEquals("0", text(home, R.id.footerCartUpdateValue));
		assertTrue(visible(home, R.id.imageviewForSignIn));
		assertFalse(visible(home, R.id.imageviewForLogOut));
		// Signing out also restarts MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signInRefusesEmptyFieldsAndAWrongPassword() {
		open(MainActivity.class, launcherIntent());
		MyAccount account = open(MyAccount.class, new Intent());
		EditText user = account.findViewById(R.id.myaccountEditTextUsername);
		EditText password = account.findViewById(R.id.myaccountEditTextPassword);

		// With both fields empty, each field gets its own error, and the error texts are trimmed
		// before comparing.
		click(account, R.id.buttonSignIn);
		assertEquals("Username is required!", user.getError().toString().trim());
		assertEquals("Password is required!", password.getError().toString().trim());

		user.setText("jsmith");
		password.setText("wrong");
		click(account, R.id.buttonSignIn);
		// A wrong password still leaves registeredUser set, but with validUser "false"; it shows a
		// toast and starts no screen.
		assertEquals("Please enter valid Username/Password and try again.", lastToast());
		assertEquals("false", ShoppingCartHelper.registeredUser.getValidUser());
		assertNull(shadowOf(account).getNextStartedActivity());
	}

	@Test
	public void footerAsksToSignInFirstForCatalogAndCart() {
		MainActivity home = open(MainActivity.class, launcherIntent());
		// While signed out, Catalog and the cart layout each show a toast and send the user to
		// MyAccount, while Feedback and Help open without sign-in.
		for (int button : new int[] {R.id.footerMainBtnCatalog, R.id.footerLayoutCart}) {
			click(home, button);
			assertEquals("Please Sign In First", lastToast());
			follow(home, MyAccount.class);
		}
		click(home, R.id.footerMainBtnFeedback);
		follow(home, Feedback.class);
		click(home, R.id.footerLayoutHelp);
		follow(home, Help.class);

		// After sign-in the same footer opens Catalog and ShoppingActivity, and the Home button on
		// the cart screen returns to MainActivity.
		home = signIn("jsmith", "Secret1");
		click(home, R.id.footerMainBtnCatalog);
		follow(home, Catalog.class);
		click(home, R.id.footerMainBtnCart);
		ShoppingActivity cart = follow(home, ShoppingActivity.class);
		click(cart, R.id.footerMainBtnHome);
		follow(cart, MainActivity.class);
	}
}
