/*
 * Exercises the cart screen against the store: subtotals, quantity updates and the rules that
 * refuse them, removing a line, editing a line's customer part number and comment, placing an
 * order, and sending a cart for approval. Each test signs in and puts the same two lines in the
 * cart through ShoppingCartHelper before opening the cart. It then checks both the screen and what
 * the server holds for user id 101.
 */
package com.veltetec.wernermn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veltetec.wernermn.utility.JSONParser;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CartTest extends AppTestBase {

	/** Signs in and puts two lines in the cart: 2 of WC-12-BLK and 5 of WC-10-GRN (minimum 5, interval 3, no customer part numbers). */
	private ShoppingActivity cartWithTwoLines(String user, String password) {
		signIn(user, password);
		ShoppingCartHelper.getAddToCart(5001, 701, 2, "Y");
		ShoppingCartHelper.getAddToCart(5005, 705, 5, "Y");
		// The lines are added directly through the helper, so the cart screen opens on two lines
		// without going through the catalog.
		return open(ShoppingActivity.class, new Intent());
	}

	private View row(ShoppingActivity cart, int position) {
		ListView list = cart.findViewById(R.id.ListViewCatalog);
		// The tests type into a freshly built row view and then press a screen button, so they
		// rely on the row's edits reaching the line it shows.
		return list.getAdapter().getView(position, null, list);
	}

	private void setQuantity(ShoppingActivity cart, int position, String quantity) {
		((EditText) row(cart, position).findViewById(R.id.editTextForAddToCart1)).setText(quantity);
	}

	@Test
	public void cartShowsLinesAndSubtotalAndUpdatesAQuantity() throws Exception {
		ShoppingActivity cart = cartWithTwoLines("jsmith", "Secret1");
		assertEquals(2, ((ListView) cart.findViewById(R.id.ListViewCatalog)).getAdapter().getCount());
		// The subtotal follows from the lines. Raising WC-12-BLK from 2 to 3 adds $89.50, so 2 ×
		// 89.50 = 179.00, and the remaining 660.00 is 5 of WC-10-GRN at 132.00 each.
		assertEquals("$839.00 ", text(cart, R.id.TextViewSubtotal));
		assertEquals("Place Order", text(cart, R.id.buttontoCheckout));
		// The footer counts lines, not units: two lines holding 2 and 5 items show 2.
		assertEquals("2", text(cart, R.id.footerCartUpdateValue));

		setQuantity(cart, 0, "3");
		click(cart, R.id.buttonToUpdate);
		assertEquals("Cart updated.", lastToast());
		assertEquals(3, store.cart("101").get(0).getInt("qty"));
		assertEquals("$928.50 ", text(cart, R.id.TextViewSubtotal));
	}

	@Test
	public void quantitiesThatBreakTheRulesAreRefused() throws Exception {
		ShoppingActivity cart = cartWithTwoLines("jsmith", "Secret1");
		setQuantity(cart, 1, "7");
		click(cart, R.id.buttonToUpdate);
		assertEquals("Products quantity must be multiples of Quantity interval.", lastToast());
		setQuantity(cart, 1, "4");
		click(cart, R.id.buttonToUpdate);
		// With minimum 5 and interval 3, 7 is refused for the interval and 4 for falling under the
		// minimum; the server still holds the 5 it had.
		assertEquals("Products quantity must be more than minimum order quantity.", lastToast());
		assertEquals(5, store.cart("101").get(1).getInt("qty"));
		setQuantity(cart, 1, "7");
		click(cart, R.id.buttontoCheckout);
		assertEquals("Products quantity must be multiples of Quantity interval.", lastToast());
		// The checkout button checks the same rules and starts no screen when they fail.
		assertNull(shadowOf(cart).getNextStartedActivity());

		View line = row(cart, 1);
		((EditText) line.findViewById(R.id.editTextForAddToCart1)).setText("");
		line.findViewById(R.id.btnUpdateItemQuantity).performClick();
		// An empty quantity is refused by the line's own update button.
		assertEquals("Please enter a quantity of 1 or higher.", lastToast());
	}

	@Test
	public void removingALineWithAnIntervalTakesItOutOfTheCart() throws Exception {
		ShoppingActivity cart = cartWithTwoLines("jsmith", "Secret1");
		row(cart, 1).findViewById(R.id.btnDeleteItemFromCart).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Removal waits for the confirm dialog; pressing its positive button is what removes the
		// line.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals(1, store.cart("101").size());
		assertEquals(1, ((ListView) cart.findViewById(R.id.ListViewCatalog)).getAdapter().getCount());
		assertEquals("1", text(cart, R.id.footerCartUpdateValue));
	}

	@Test
	public void editCustomerPartNumberAndLineComment() throws Exception {
		ShoppingActivity cart = cartWithTwoLines("jsmith", "Secret1");
		View line = row(cart, 0);
		((EditText) line.findViewById(R.id.lineItemCommentEditText)).setText("Deliver to site");
		line.findViewById(R.id.btnEditCPNandLineItemComment).performClick();
		EditCPNAndLineItemActivity edit = follow(cart, EditCPNAndLineItemActivity.class);
		assertEquals("SE-W12B", text(edit, R.id.TextViewCPN));

		click(edit, R.id.TextViewCPN);
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = popup.getContentView().findViewById(R.id.listViewCPNPopup);
		choices.performItemClick(null, 1, 1);
		assertEquals("SE-STOCK-7", text(edit, R.id.TextViewCPN));
		click(edit, R.id.btnSaveCPNandLineItem);

		assertEquals("SE-STOCK-7", store.cart("101").get(0).getString("customerPartNumber"));
		assertEquals("Deliver to site", store.cart("101").get(0).getString("lineItemComment"));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void placeOrderTurnsTheCartIntoAnOrder() throws Exception {
		ShoppingActivity cart = cartWithTwoLines("jsmith", "Secret1");
		click(cart, R.id.buttontoCheckout);
		CheckOut checkout = follow(cart, CheckOut.class);
		WebView page = checkout.findViewById(R.id.webViewCheckOut);
		// The shadow WebView only records the URLs it is asked to load, so the test fetches the
		// pages itself to check their content.
		String checkoutUrl = shadowOf(page).getLastLoadedUrl();
		assertTrue(checkoutUrl.startsWith(store.storeUrl() + "checkoutApp.action?uId=101"));
		String shown = JSONParser.getJSONFromUrl(checkoutUrl);
		assertTrue(shown.contains("WC-12-BLK") && shown.contains("Total: $839.00"));

		String placeUrl = store.storeUrl() + "processCheckout.action?uId=101&selectedShipId=SA1";
		assertTrue(JSONParser.getJSONFromUrl(placeUrl).contains("has been placed"));
		// Handing the order-placing URL to the WebView's client is what makes the app reset the
		// cart count, as the checks below show.
		shadowOf(page).getWebViewClient().onLoadResource(page, placeUrl);

		assertEquals("0", text(checkout, R.id.footerCartUpdateValue));
		assertEquals("0", ShoppingCartHelper.cartQty);
		assertEquals(0, store.cart("101").size());
		assertEquals(1, store.orders("101").size());
	}

	@Test
	public void aGeneralUserSendsTheCartToAnApprover() {
		ShoppingActivity cart = cartWithTwoLines("gbuyer", "Secret3");
		// This user's button reads Approve Cart instead of Place Order and leads to the approver
		// list.
		assertEquals("Approve Cart", text(cart, R.id.buttontoCheckout));
		click(cart, R.id.buttontoCheckout);
		ApproveActivity approve = follow(cart, ApproveActivity.class);

		ListView approvers = approve.findViewById(R.id.listViewAgentName);
		assertEquals(2, approvers.getAdapter().getCount());
		// Choosing the second approver shows a toast naming them; the send button then confirms by
		// name and returns to the main screen.
		approvers.performItemClick(null, 1, 1);
		assertEquals("You Have selected Anna Lee", lastToast());
		click(approve, R.id.buttonApproveForAgent);

		assertEquals("Cart sent to Anna Lee for approval", lastToast());
		follow(approve, MainActivity.class);
	}
}
