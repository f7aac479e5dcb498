/*
 * Drives the catalog screens against the store: browsing categories and paged product lists;
 * typed, voice, barcode and captured-text searches; adding to the cart from a list or from product
 * details under the quantity rules; and the promotions list. Each catalog step starts a new
 * Catalog activity, so the helpers follow the intent the last one started.
 */
package com.veltetec.wernermn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.UPCAWriter;
import com.veltetec.wernermn.utility.Product;
import com.veltetec.wernermn.utility.ScannerActivity;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import edu.sfsu.cs.orange.ocr.CaptureActivityInIdea;

public class CatalogTest extends AppTestBase {

	private Catalog catalogHome() {
		signIn("jsmith", "Secret1");
		return open(Catalog.class, new Intent());
	}

	private Catalog clickRow(Catalog page, int listId, int position) {
		ListView list = page.findViewById(listId);
		// The view is null because only the list's item-click listener is needed; idling lets the
		// click's work finish before the next screen is followed.
		list.performItemClick(null, position, position);
		idle();
		return follow(page, Catalog.class);
	}

	private Adapter products(Catalog page) {
		return ((ListView) page.findViewById(R.id.ListViewCatalogMain)).getAdapter();
	}

	private Catalog search(String key) {
		Catalog home = catalogHome();
		((EditText) home.findViewById(R.id.searchEditText)).setText(key);
		click(home, R.id.searchCatalogButton);
		return follow(home, Catalog.class);
	}

	/** Types a quantity in a product row and taps its Add to Cart. */
	private void addFromRow(Catalog page, int position, String quantity) {
		ListView list = page.findViewById(R.id.ListViewCatalogMain);
		View row = list.getAdapter().getView(position, null, list);
		((EditText) row.findViewById(R.id.editTextForAddToCart)).setText(quantity);
		row.findViewById(R.id.ImageButtonAddToCartMain).performClick();
		idle();
	}

	@Test
	public void browseTopCategoriesSubCategoriesAndProductPages() {
		Catalog home = catalogHome();
		click(home, R.id.displayCategoryButton);
		Catalog top = follow(home, Catalog.class);
		// Three top categories. The first is Electrical, and its first subcategory holds the
		// products paged below.
		assertEquals(3, ((ListView) top.findViewById(R.id.ListViewCategoryMain)).getAdapter().getCount());

		Catalog electrical = clickRow(top, R.id.ListViewCategoryMain, 0);
		assertEquals(">Product Category\n>Electrical", text(electrical, R.id.textViewForCategoryAndProductPath));
		assertEquals(2, ((ListView) electrical.findViewById(R.id.ListViewCategoryMain)).getAdapter().getCount());

		Catalog wire = clickRow(electrical, R.id.ListViewCategoryMain, 0);
		assertEquals(2, products(wire).getCount());
		// Two products per page across three pages; on the first page only Next is shown.
		assertEquals("3 ", text(wire, R.id.textViewforTotalNumberOfPage));
		assertTrue(visible(wire, R.id.buttonForNext));
		assertFalse(visible(wire, R.id.buttonForPrevious));

		click(wire, R.id.buttonForNext);
		click(wire, R.id.buttonForNext);
		assertEquals("3", text(wire, R.id.textViewForPagination));
		assertEquals("WC-10-GRN", ((Product) products(wire).getItem(0)).partNumber);
		assertTrue(visible(wire, R.id.buttonForPrevious));
		// On the last page Next is hidden and Previous is shown.
		assertFalse(visible(wire, R.id.buttonForNext));

		click(wire, R.id.buttonForPrevious);

		// Two steps back return to page 1 and its first product.
		click(wire, R.id.buttonForPrevious);
		assertEquals("1", text(wire, R.id.textViewForPagination));
		assertEquals("WC-12-BLK", ((Product) products(wire).getItem(0)).partNumber);
	}

	@Test
	public void aPageOpenedWithoutAModeClosesItsLoadingDialog() {
		signIn("jsmith", "Secret1");
		open(Catalog.class, new Intent().putExtra("fromPromotions", true));
		// Opened with only fromPromotions, the page must still dismiss its loading dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rowsKeepATypedQuantityAndShowPricesWithAPointInAnyLanguage() {
		Locale language = Locale.getDefault();
		// German formats decimals with a comma, so this checks that prices are written with a
		// point whatever the default locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			Catalog results = search("WC");
			ListView list = results.findViewById(R.id.ListViewCatalogMain);
			View row = list.getAdapter().getView(0, null, list);
			assertEquals("$89.50 per 1/EA ", ((TextView) row.findViewById(R.id.TextViewItemPrice)).getText().toString());
			EditText quantity = row.findViewById(R.id.editTextForAddToCart);
			quantity.requestFocus();
			quantity.setText("9");
			// Rebinding the same row view for position 1 must first save the focused field's 9
			// into product 0.
			list.getAdapter().getView(1, row, list);
			assertEquals("9", ((Product) list.getAdapter().getItem(0)).qty);
		} finally {
			Locale.setDefault(language);
		}
	}

	@Test
	public void searchByTypedKeyAndRefuseAnEmptyOne() {
		Catalog results = search("klein");
		assertEquals(2, products(results).getCount());

		// A fresh catalog screen has an empty search field, which is refused with a toast.
		Catalog home = open(Catalog.class, new Intent());
		click(home, R.id.searchCatalogButton);
		assertEquals("Please Enter a valid Search Key", lastToast());
	}

	@Test
	public void voiceSearchPutsThePickedMatchInTheSearchField() {
		Catalog home = catalogHome();
		click(home, R.id.searchThroughVoice);
		Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("pliers", "players")));
		// Feeding the recognizer's result back lists both matches; picking one copies it into the
		// search field.
		shadowOf(home).receiveResult(asked, Activity.RESULT_OK, heard);
		ListView matches = home.findViewById(R.id.ListViewVoiceSearch);
		assertEquals(2, matches.getAdapter().getCount());
		matches.performItemClick(null, 0, 0);
		assertEquals("pliers", text(home, R.id.searchEditText));
	}

	@Test
	public void barcodeFromTheCameraSearchesItsProduct() throws Exception {
		Catalog home = catalogHome();
		click(home, R.id.searchBarCodeButton);
		Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
		// Opens the scanner with the exact intent the catalog sent, so the beep and vibrate extras
		// are whatever the catalog chose.
		ScannerActivity scanner = open(ScannerActivity.class, asked);

		// The scanner's camera field is private, so it is read by reflection in order to push a
		// frame through its preview callback.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		shadowOf(camera).invokePreviewCallback(frameShowing("040029300019", 640, 480));
		// One decodable frame is enough: the scanner sets RESULT_OK with the text and finishes.
		assertTrue(scanner.isFinishing());
		Intent scanned = shadowOf(scanner).getResultIntent();
		assertEquals("040029300019", scanned.getStringExtra("SCAN_RESULT"));

		// Returning that result to the catalog starts a search for the code, which finds one
		// product.
		shadowOf(home).receiveResult(asked, Activity.RESULT_OK, scanned);
		Catalog results = follow(home, Catalog.class);
		assertEquals(1, products(results).getCount());
		assertEquals("WC-14-BLK", ((Product) products(results).getItem(0)).partNumber);
	}

	/** A camera preview frame (NV21) with a UPC-A barcode across its middle. */
	private byte[] frameShowing(String upc, int width, int height) throws Exception {
		// The bars are 80 pixels narrower than the frame and 200 rows tall, leaving a 40-pixel
		// margin on each side.
		BitMatrix bars = new UPCAWriter().encode(upc, BarcodeFormat.UPC_A, width - 80, 200);
		// NV21 holds a full-size luminance plane followed by half as many chroma bytes: 640 × 480
		// × 3 / 2 = 460800 bytes, of which the first 307200 are luminance.
		byte[] frame = new byte[width * height * 3 / 2];
		// Filling with 128 leaves the chroma bytes neutral; the loop below overwrites only the
		// luminance plane.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Offsetting y by 140 centres the 200-row barcode vertically, since 140 + 200 +
				// 140 = 480.
				int bx = x - 40, by = y - 140;
				boolean black = bx >= 0 && by >= 0 && bx < bars.getWidth() && by < bars.getHeight() && bars.get(bx, by);
				// Dark bars are 10 and the background 240, a strong contrast for the binarizer.
				frame[y * width + x] = (byte) (black ? 10 : 240);
			}
		}
		return frame;
	}

	@Test
	public void capturedTextIsSearched() {
		Catalog home = catalogHome();
		click(home, R.id.searchImageTextScanButton);
		Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
		CaptureActivityInIdea capture = open(CaptureActivityInIdea.class, asked);
		// The capture screen's form is the first child of the content view; its first child is the
		// text field and its second is the button that returns the text.
		android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) capture
				.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("PEX");
		form.getChildAt(1).performClick();

		// Whatever result code and intent the capture screen set are handed straight to the
		// catalog.
		shadowOf(home).receiveResult(asked, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		Catalog results = follow(home, Catalog.class);
		assertEquals(2, products(results).getCount());
	}

	@Test
	public void addToCartFromAListAndFromProductDetails() {
		Catalog results = search("WC-12");
		addFromRow(results, 0, "1");
		assertEquals("Successfully Added", lastToast());
		assertEquals("1", text(results, R.id.footerCartUpdateValue));

		ListView list = results.findViewById(R.id.ListViewCatalogMain);
		list.getAdapter().getView(1, null, list).findViewById(R.id.TextViewItemName).performClick();
		ProductDetailsActivity details = follow(results, ProductDetailsActivity.class);
		assertEquals("SW12R500", text(details, R.id.TextViewItemMPN));
		assertTrue(text(details, R.id.TextViewProductDetailsDesc).startsWith("12 AWG THHN Wire, Red, 500 ft. Rated"));
		// Unlike the list row, the details price has no trailing space.
		assertEquals("$89.50 per 1/EA", text(details, R.id.TextViewProductPrice));
		assertEquals("25", text(details, R.id.TextViewAvailability));
		click(details, R.id.ButtonAddToCart);
		assertEquals("2", text(details, R.id.footerCartUpdateValue));
		// Two different products were added, so the server cart has two lines and the footer shows
		// 2.
		assertEquals(2, store.cart("101").size());
	}

	@Test
	public void quantityRulesAndSignInAreEnforcedBeforeAdding() throws Exception {
		Catalog results = search("WC-10-GRN");
		addFromRow(results, 0, "0");
		assertEquals("Please enter a quantity of 1 or higher.", lastToast());
		addFromRow(results, 0, "4");
		// The accepted quantities are the minimum plus multiples of the interval. With minimum 5
		// and interval 3, 4 is under the minimum, 7 and 6 are off the step, and 5 and 8 pass.
		assertEquals("Item has to be ordered in multiples of 3 and Min. Order Quantity is : 5", lastToast());
		addFromRow(results, 0, "7");
		assertEquals("Item has to be ordered in multiples of 3", lastToast());
		// Spaces around the number are accepted.
		addFromRow(results, 0, " 8 ");
		assertEquals("Successfully Added", lastToast());

		ListView list = results.findViewById(R.id.ListViewCatalogMain);
		list.getAdapter().getView(0, null, list).findViewById(R.id.TextViewItemName).performClick();
		ProductDetailsActivity details = follow(results, ProductDetailsActivity.class);
		// The details screen starts with the minimum order quantity in its field.
		assertEquals("5", text(details, R.id.editTextQuantity));
		((EditText) details.findViewById(R.id.editTextQuantity)).setText("6");
		click(details, R.id.ButtonAddToCart);
		assertEquals("Item has to be ordered in multiples of 3", lastToast());
		((EditText) details.findViewById(R.id.editTextQuantity)).setText("5");
		click(details, R.id.ButtonAddToCart);
		assertEquals("Successfully Added", lastToast());
		// Adding the same product again grows its existing line: 8 + 5 = 13.
		assertEquals(13, store.cart("101").get(0).getInt("qty"));

		// Marking the registered user as not valid makes adding fall back to the sign-in prompt.
		ShoppingCartHelper.registeredUser.setValidUser("false");
		addFromRow(results, 0, "8");
		assertEquals("Please Sign In to add the Item", lastToast());
	}

	@Test
	public void promotionsListThePromotedProductsOrComingSoon() throws Exception {
		MainActivity home = signIn("jsmith", "Secret1");
		click(home, R.id.btnPromotions);
		Catalog promotions = follow(home, Catalog.class);
		assertEquals(2, products(promotions).getCount());
		assertFalse(visible(promotions, R.id.btnNarrowSearch));

		// With both promoted products unflagged, opening promotions again shows only a toast.
		store.product(5001).put("promoted", false);
		store.product(5101).put("promoted", false);
		click(home, R.id.btnPromotions);
		follow(home, Catalog.class);
		assertEquals("Promotions Coming Soon...", lastToast());
	}
}
