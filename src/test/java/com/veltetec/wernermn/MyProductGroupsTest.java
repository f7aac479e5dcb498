/*
 * Covers the My Account > More pages: product groups and their items, adding an item to the cart,
 * an item's details, a user with no groups, and the open-order and order-history web pages. The
 * tests sign in, open MyAccount, tap a button in the More popup, and follow the activity it
 * starts. Some tests reach ShoppingCartHelper or the store directly to set up data before opening
 * a screen.
 */
package com.veltetec.wernermn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.veltetec.wernermn.utility.JSONParser;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyProductGroupsTest extends AppTestBase {

	/** Opens My Account > More and taps one of its buttons. */
	private MyAccount more(int button) {
		MyAccount account = open(MyAccount.class, new Intent());
		click(account, R.id.buttonMore);
		// More shows a popup window; its buttons are found in the latest popup's content view
		// rather than in the activity.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(button).performClick();
		idle();
		return account;
	}

	private View row(ListView list, int position) {
		// Builds a new row view with no view to reuse, so every call reflects the adapter's data
		// instead of an old view.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void productGroupItemsGoToTheCartAndToTheirDetails() {
		signIn("jsmith", "Secret1");
		MyProductActivity groups = follow(more(R.id.btnMyProductGroup), MyProductActivity.class);
		ListView groupList = groups.findViewById(R.id.listViewMyProductGroups);
		assertEquals(2, groupList.getAdapter().getCount());
		groupList.performItemClick(row(groupList, 1), 1, 1);
		idle();

		MyProductsListActivity items = follow(groups, MyProductsListActivity.class);
		ListView itemList = items.findViewById(R.id.listViewMyProductGroupItems);
		assertEquals(3, itemList.getAdapter().getCount());
		row(itemList, 0).findViewById(R.id.ImageButtonAddToCartMain).performClick();
		idle();
		assertEquals("Successfully Added", lastToast());
		assertEquals("1", text(items, R.id.footerCartUpdateValue));

		row(itemList, 2).findViewById(R.id.TextViewItemName).performClick();
		ProductDetailsActivity details = follow(items, ProductDetailsActivity.class);
		assertEquals("TL-STR-8", text(details, R.id.TextViewItemPartNumber));
	}

	@Test
	public void aTypedQuantityStaysWithItsRow() {
		signIn("jsmith", "Secret1");
		// Loads the items of group "62" into ShoppingCartHelper before the list activity opens and
		// reads them.
		ShoppingCartHelper.getMyProductGroupItems("62");
		MyProductsListActivity items = open(MyProductsListActivity.class, new Intent());
		ListView itemList = items.findViewById(R.id.listViewMyProductGroupItems);
		EditText quantity = row(itemList, 1).findViewById(R.id.editTextForAddToCart);
		quantity.setText("8");
		// Calls the focus listener with hasFocus false, as when the user leaves the field, which
		// is when the row keeps the typed quantity.
		quantity.getOnFocusChangeListener().onFocusChange(quantity, false);

		// The row is rebuilt from scratch, so the "8" must come from the adapter's stored data and
		// not from the edited view.
		assertEquals("8", ((EditText) row(itemList, 1).findViewById(R.id.editTextForAddToCart)).getText().toString());
	}

	@Test
	public void aUserWithoutGroupsIsTold() {
		signIn("mjones", "Secret2");
		follow(more(R.id.btnMyProductGroup), MyProductActivity.class);
		assertEquals("No Product Groups to display.", lastToast());
	}

	@Test
	public void openOrdersAndOrderHistoryShowThePlacedOrder() {
		signIn("jsmith", "Secret1");
		// Adds an item and checks out through the helper and the store URL directly, so the order
		// pages have one placed order to show.
		ShoppingCartHelper.getAddToCart(5001, 701, 2, "Y");
		JSONParser.getJSONFromUrl(store.storeUrl() + "processCheckout.action?uId=101&selectedShipId=SA1");

		for (int button : new int[] {R.id.btnOpenOrders, R.id.btnOrderHistory}) {
			MyAccountMoreActivity page = follow(more(button), MyAccountMoreActivity.class);
			String url = shadowOf((WebView) page.findViewById(R.id.myAccountMoreWebview)).getLastLoadedUrl();
			assertTrue(url.startsWith(store.storeUrl()));
			// Robolectric's WebView renders nothing, so the loaded URL is fetched again and its
			// text is checked for the order.
			assertTrue(JSONParser.getJSONFromUrl(url).contains("Order 1001 - Open - Smith Electric - Main - $179.00"));
		}
	}
}
