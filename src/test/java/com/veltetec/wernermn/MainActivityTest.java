/*
 * Checks what MainActivity does at launch: with the test store up it logs in the guest web user
 * and fills in ShoppingCartHelper's static users, and with the store stopped it sets the failure
 * flag and toasts the problem.
 */
package com.veltetec.wernermn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltetec.wernermn.utility.ShoppingCartHelper;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startLogsInTheGuestWebUser() {
		MainActivity home = open(MainActivity.class, launcherIntent());

		assertEquals("WEBKEY", ShoppingCartHelper.registeredUser.getUSERID_KEY());
		assertEquals("false", ShoppingCartHelper.registeredUser.getValidUser());
		assertEquals("feedback@store.test", ShoppingCartHelper.webUser.getFeedBackEmailId());
		assertFalse(ShoppingCartHelper.WebUserAuthenticationResponseException);
		assertTrue(visible(home, R.id.imageviewForSignIn));
		assertEquals("0", text(home, R.id.footerCartUpdateValue));
	}

	@Test
	public void startWithTheStoreUnreachableToastsTheProblem() {
		// Stopping the store before the launch makes the guest login request fail.
		store.stop();

		open(MainActivity.class, launcherIntent());

		assertTrue(ShoppingCartHelper.WebUserAuthenticationResponseException);
		assertEquals("Problem in App initialisation. Check network connection", lastToast());
	}
}
