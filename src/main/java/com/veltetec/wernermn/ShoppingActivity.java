/*
 * Shows the cart held in ShoppingCartHelper's static state, saves quantity changes and sends the
 * user to approval, sign-up or checkout. onCreate wires the buttons, shows a progress dialog and
 * starts GetCartDataFromServer to load the cart. Each later save also opens a new dialog into
 * progDailog and starts a new task. Each task does its server work off the UI thread, then redraws
 * the list, subtotal, buttons and price legend and dismisses whichever dialog progDailog holds by
 * then. mCartList and ShoppingCartHelper.cartItems are read by the same index, so both must list
 * the same lines in the same order.
 */
package com.veltetec.wernermn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.adapters.ListAdapterForCartItems;
import com.veltetec.wernermn.utility.Product;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ShoppingActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance of this screen. While it is true, no line is sent.
	 * onPostExecute then shows a message and sets it back to false.
	 */
	public static boolean itemQuantityNull = false;
	TextView noCartItemsDisplayTextView;
	/**
	 * Filled from ShoppingCartHelper in onResume and by each task. The update loop reads itemId,
	 * itemPriceId and cartId from this list at the index of the matching cartItems entry.
	 */
	private List<Product> mCartList;
	ListView listViewCatalog;
	LinearLayout priceLegendLayout;
	RelativeLayout linearLayoutCheckout;
	Button checkoutButton,updateButton;
	TextView productPriceTextView;
	TextView textViewForTotalIn$;
	/**
	 * Holds the last reply from the server. It stays on the screen between tasks, so a task that
	 * sends nothing returns the previous reply, or null if no save has run yet.
	 */
	String returnMsg;
	/**
	 * Each action replaces this with a new dialog. The task dismisses the one stored here when it
	 * finishes, not necessarily the one it was started with.
	 */
	ProgressDialog progDailog = null;
	private ListAdapterForCartItems mProductAdapter;
	/**
	 * Set in onCreate so getInstance can reach the live screen.
	 */
	static ShoppingActivity instance;
	ImageView imageViewSignIn, imageViewSignOut;
	ArrayList<String> cartNewQuantities = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingcart);
		instance = this;
		linearLayoutCheckout = (RelativeLayout) findViewById(R.id.LinearLayoutCheckout);
		imageViewSignIn = (ImageView) findViewById(R.id.imageviewForSignIn);
		imageViewSignOut = (ImageView) findViewById(R.id.imageviewForLogOut);
		checkoutButton = (Button) findViewById(R.id.buttontoCheckout);
		updateButton=(Button) findViewById(R.id.buttonToUpdate);
		productPriceTextView = (TextView) findViewById(R.id.TextViewSubtotal);
		listViewCatalog = (ListView) findViewById(R.id.ListViewCatalog);
		noCartItemsDisplayTextView = (TextView) findViewById(R.id.textView1);
		textViewForTotalIn$ = (TextView) findViewById(R.id.TextViewDisplaying$);
		priceLegendLayout=(LinearLayout) findViewById(R.id.callForPriceLegendLayout);
		checkoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty cart only shows a toast. For a general user ("Y"), an empty
				// senderApprove opens ApproveActivity; otherwise getApproveCart runs here and its
				// text is shown before MainActivity opens. Other users save through a checkout
				// task, or go to MyAccount.
				if (ShoppingCartHelper.cartItems.size() > 0) {

					if (ShoppingCartHelper.registeredUser
							.getIsGeneralUser().equalsIgnoreCase(
									"Y")) {
						if (ShoppingCartHelper.senderApprove.equalsIgnoreCase("")) {
							Intent myIntent = new Intent(v.getContext(),ApproveActivity.class);
							startActivityForResult(myIntent, 0);
						} else {
							String result = ShoppingCartHelper.getApproveCart();
							Toast.makeText(getBaseContext(),result, Toast.LENGTH_LONG).show();
							Intent myIntent = new Intent(v.getContext(),MainActivity.class);
							startActivityForResult(myIntent, 0);
						}

					} else {
						// userId must parse as an integer. For example, "1" or "0" opens MyAccount
						// with the fromCheckOut extra, while "2" saves the cart and then checks
						// out.
						if ((Integer.parseInt(ShoppingCartHelper.registeredUser
								.getUserId()) > 1)) {
							progDailog = new ProgressDialog(ShoppingActivity.this);
							progDailog.setMessage("Updating Cart...");

							progDailog.show();
							new GetCartDataFromServer("checkout").execute();
						} else {
							Intent myIntent = new Intent(v.getContext(),MyAccount.class);
							myIntent.putExtra("fromCheckOut","fromCheckOut");
							startActivityForResult(myIntent, 0);
						}
					}
				} else {

					Toast.makeText(getBaseContext(),"Please add atleast one item", Toast.LENGTH_LONG).show();
				}
			}
		});
		updateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ShoppingCartHelper.cartItems.size() > 0) {
					progDailog = new ProgressDialog(
							ShoppingActivity.this);
					progDailog.setMessage("Updating Cart...");
					progDailog.show();
					new GetCartDataFromServer("update")
							.execute();
				} else {
					Toast.makeText(
							getBaseContext(),
							"Please add atleast one item",
							Toast.LENGTH_LONG).show();

				}
			}
		});

		progDailog = new ProgressDialog(this);
		progDailog.setMessage("Loading...");
		progDailog.show();
		// The no-argument constructor leaves mode empty, so this task only fetches the cart for
		// display.
		new GetCartDataFromServer().execute();
		setHeaderFooterListners();

		ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// getInstance must not keep a destroyed screen and its views.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including right after onCreate before the load task
		// ends, so the subtotal reflects the helper's current items.
		mCartList = ShoppingCartHelper.getCartItems();

		double subTotal=0;

		for(Product p:mCartList){
			subTotal = subTotal + p.totalPrice;
		}
		int decimalPlaces=2;
		BigDecimal bd = new BigDecimal(subTotal);
		// Rounds half up: 3.125 becomes 3.13.
		bd = bd.setScale(decimalPlaces, RoundingMode.HALF_UP);
		subTotal=bd.doubleValue();
		System.out.println(subTotal);
		productPriceTextView.setTextColor(Color.RED);
		productPriceTextView.setText("$" + Catalog.numberFormat(String.valueOf(subTotal)) + " ");

		// The adapter exists only after the first task has finished.
		if (mProductAdapter != null) {
			mProductAdapter.notifyDataSetChanged();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		}
	}

	/**
	 * Passing prod makes the task check and send only this line, not the whole cart.
	 */
	public void updateCart(Product prod) {
		progDailog = new ProgressDialog(ShoppingActivity.this);
		progDailog.setMessage("Updating Cart...");
		progDailog.show();
		new GetCartDataFromServer("update").execute(prod);
	}
	public static ShoppingActivity getInstance() {
		return instance;
	}

	/**
	 * mode picks what the task does: "" loads, "update" saves, "checkout" saves and then opens CheckOut.
	 */
	class GetCartDataFromServer extends AsyncTask<Product, String, String> {
		/**
		 * Each task is a new object, so both flags start false. doInBackground sets them, and
		 * onPostExecute reads them and clears them after showing their message.
		 */
		boolean qtyIntervalFlag=false;
		boolean minOrderFlag=false;

		String mode = "";

		GetCartDataFromServer() {
			mode = "";
		}

		public GetCartDataFromServer(String mode) {
			this.mode = mode;

		}

		@Override
		protected String doInBackground(Product ... params) {

			// An update always tries to save. A checkout saves only while itemQuantityNull is
			// false, and otherwise just reloads the cart.
			if (mode.equalsIgnoreCase("update")
					|| (mode.equalsIgnoreCase("checkout") && !itemQuantityNull)) {
				// Cart entries are sent as "itemId/itemPriceId-qty" joined by commas
				String itemsInCart = "";
				String customerPartNoList = "";
				String lineItemCommentList = "";
				StringBuilder itemIds = new StringBuilder();

				// With no product passed, every cart line is checked and collected.
				if (params.length == 0 || params[0] == null) {
					for (int i = 0; i < ShoppingCartHelper.cartItems.size(); i++) {

						Product prod= ShoppingCartHelper.cartItems
								.get(i);
						// A quantity of 0 removes the line and skips both checks. Any other
						// quantity must be at least minimumOrderQuantity and differ from it by a
						// multiple of orderInterval.
						// Example: minimum 5, interval 5, quantity 12 gives (12-5)%5=2, so it is
						// rejected. orderInterval must parse to a nonzero integer, or the modulo
						// throws.
						if(Integer.parseInt(prod.minimumOrderQuantity)>Integer.parseInt(prod.qtyTemp) &&
								Integer.parseInt(prod.qtyTemp)!=0)
						{
							minOrderFlag=true;
						}else if(Integer.parseInt(prod.qtyTemp)!=0 && (Integer.parseInt(prod.qtyTemp)-Integer.parseInt(prod.minimumOrderQuantity))%
								Integer.parseInt(prod.orderInterval.trim())!=0){
							qtyIntervalFlag=true;
						}
						// The flags are never cleared inside the loop, so no line after the first
						// refused one is added. For example, lines itemId 7/priceId 3 qty 10 and
						// 9/4 qty 5 give "7/3-10,9/4-5," before the last comma is trimmed.
						if (!minOrderFlag && !qtyIntervalFlag && !itemQuantityNull) {

							itemsInCart = itemsInCart
									+ mCartList.get(i).itemId
									+ "/"+""+ mCartList.get(i).itemPriceId+
									"-"+ prod.qtyTemp+ ",";

							if (ShoppingCartHelper.cartItems.get(i).selectedCustomerPartNumber
									.equals("")) {
								// The blank is written back into the helper's cart item, not only
								// into the payload.
								ShoppingCartHelper.cartItems.get(i).selectedCustomerPartNumber = " ";
							}
							customerPartNoList = customerPartNoList
									+ prod.selectedCustomerPartNumber
									+ ",";
							if (ShoppingCartHelper.cartItems.get(i).lineItemComment
									.equals("")) {
								ShoppingCartHelper.cartItems.get(i).lineItemComment = " ";
							}
							lineItemCommentList = lineItemCommentList
									+ prod.lineItemComment + ",";

							// Only the last index gets no comma. With cartIds 11 and 12 this
							// builds "11,12".
							if (i == ShoppingCartHelper.cartItems
									.size() - 1) {
								itemIds.append(mCartList.get(i).cartId
										+ "");
							} else {

								itemIds.append(mCartList.get(i).cartId
										+ ","
										+ "");
							}

						}
					}

				} else {
					// Single-line path. The cartId is appended without a comma. A blank part
					// number or comment is kept as is, and a null one is left out.
					Product prod = params[0];
					if(Integer.parseInt(prod.minimumOrderQuantity)>Integer.parseInt(prod.qtyTemp) &&
							Integer.parseInt(prod.qtyTemp)!=0)
					{
						minOrderFlag=true;
					}else if(Integer.parseInt(prod.qtyTemp)!=0 && (Integer.parseInt(prod.qtyTemp)-Integer.parseInt(prod.minimumOrderQuantity))%
							Integer.parseInt(prod.orderInterval.trim())!=0){
						qtyIntervalFlag=true;
					}
					if (!minOrderFlag && !qtyIntervalFlag && !itemQuantityNull) {

						itemsInCart = itemsInCart
								+ prod.itemId
								+ "/"+ prod.itemPriceId+"-"+ prod.qtyTemp+ ",";
						itemIds.append(prod.cartId);

						if (prod.selectedCustomerPartNumber
								!= null) {
							customerPartNoList = customerPartNoList
									+ prod.selectedCustomerPartNumber
									+ ",";
						}
						if (prod.lineItemComment!=null) {
							lineItemCommentList = lineItemCommentList
									+ prod.lineItemComment+ ",";
						}
					}
				}
				if (!minOrderFlag && !qtyIntervalFlag && !itemQuantityNull) {
					// Only the final trailing comma is removed, e.g. "7/3-10,9/4-5," becomes
					// "7/3-10,9/4-5".
					if (itemsInCart.contains(","))
					{
						itemsInCart = itemsInCart.substring(0,
								itemsInCart.lastIndexOf(","));
					}

					if (lineItemCommentList.contains(",")) {
						lineItemCommentList = lineItemCommentList
								.substring(
										0,
										lineItemCommentList
										.lastIndexOf(","));
					}
					if (customerPartNoList.contains(",")) {
						customerPartNoList = customerPartNoList
								.substring(
										0,
										customerPartNoList
										.lastIndexOf(","));
					}

					// A reference comparison: itemsInCart is still the same empty literal only
					// when no line was appended, and any appended text makes it a new string.
					if (itemsInCart != "") {
						returnMsg = ShoppingCartHelper.getUpdatingCart(
								itemsInCart, itemIds.toString(),
								customerPartNoList, lineItemCommentList);
						// The display list is reloaded only on this exact reply. Any other reply
						// keeps mCartList and is returned as the result.
						if (returnMsg.equalsIgnoreCase("UpdateCart Success")) {

							mCartList = ShoppingCartHelper
									.getCartDisplay();
						}
					} else {
						mCartList = ShoppingCartHelper
								.getCartDisplay();
					}
				}
			} else {
				mCartList = ShoppingCartHelper
						.getCartDisplay();
			}
			// Returns the field, so a pass that sent nothing hands back an earlier reply or null.
			return returnMsg;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Checkout mode skips the redraw and opens CheckOut once the cart is saved. A refused
			// quantity or a failed save redraws the cart and tells why, as an update does.
			boolean saved = !minOrderFlag && !qtyIntervalFlag && !itemQuantityNull
					&& (result == null || result.equalsIgnoreCase("UpdateCart Success"));
			if (!mode.equalsIgnoreCase("checkout") || !saved) {
				noCartItemsDisplayTextView.setVisibility(View.VISIBLE);
				double subTotal = 0;

				for (Product p : mCartList) {
					subTotal = subTotal + p.totalPrice;
				}
				// An empty list hides the checkout bar and shows "No items in Cart."; a non-empty
				// one shows the checkout bar.
				if (mCartList != null && mCartList.size() > 0) {
					linearLayoutCheckout.setVisibility(View.VISIBLE);
				} else {
					noCartItemsDisplayTextView.setText("No items in Cart.");
					linearLayoutCheckout.setVisibility(View.GONE);
				}

				int decimalPlaces=2;
				BigDecimal bd = new BigDecimal(subTotal);
				bd = bd.setScale(decimalPlaces, RoundingMode.HALF_UP);
				subTotal=bd.doubleValue();
				System.out.println(subTotal);
				productPriceTextView.setTextColor(Color.RED);
				productPriceTextView.setText("$" + Catalog.numberFormat(String.valueOf(subTotal))
						+ " ");
				listViewCatalog.setTextFilterEnabled(true);
				mProductAdapter = new ListAdapterForCartItems(ShoppingActivity.this,
						mCartList);
				listViewCatalog.setAdapter(mProductAdapter);
				if (mProductAdapter != null) {
					mProductAdapter.notifyDataSetChanged();
				}
				// The label matches the general-user branch used by the checkout click.
				if(ShoppingCartHelper.registeredUser.getIsGeneralUser().equalsIgnoreCase("Y"))
				{
					checkoutButton.setText("Approve Cart");
				}
				else
				{
					checkoutButton.setText("Place Order");
				}
				// The legend shows if any line's price rounds to 0.00 or has displayPricing "N",
				// and the loop stops at the first such line. For example, a price of 0.004 rounds
				// to 0.00 and shows it.
				if(mCartList.size()!=0){
					for(int i=0;i<mCartList.size();i++){
						BigDecimal bdPrice= new BigDecimal(mCartList.get(i).price);
						bdPrice = bdPrice.setScale(decimalPlaces, RoundingMode.HALF_UP);
						if(bdPrice.doubleValue()==0 || mCartList.get(i).displayPricing.equalsIgnoreCase("N")){

							priceLegendLayout.setVisibility(View.VISIBLE);
							break;
						}
						else{

							priceLegendLayout.setVisibility(View.GONE);
						}
					}
				}else{
					// An empty cart hides the totals and both buttons; the block below shows them
					// again for a non-empty one.
					priceLegendLayout.setVisibility(View.GONE);
					checkoutButton.setVisibility(View.GONE);
					updateButton.setVisibility(View.GONE);
					productPriceTextView.setVisibility(View.GONE);
					textViewForTotalIn$.setVisibility(View.GONE);
				}
				if(mCartList.size()!=0){
					checkoutButton.setVisibility(View.VISIBLE);
					updateButton.setVisibility(View.VISIBLE);
					productPriceTextView.setVisibility(View.VISIBLE);
					textViewForTotalIn$.setVisibility(View.VISIBLE);
				}

				listViewCatalog.setVisibility(View.VISIBLE);
				// Only one message is shown, in this order: success, minimum, interval, empty
				// quantity, failed save.
				if (mode.equalsIgnoreCase("update") && !minOrderFlag && !qtyIntervalFlag && !itemQuantityNull && result.equals("UpdateCart Success")) {

					cartUdatedValue.setText(""
							+ ShoppingCartHelper.cartQty);
					Toast.makeText(getBaseContext(),
							"Cart updated.", Toast.LENGTH_SHORT).show();

				}else if(minOrderFlag)
				{
					Toast.makeText(getBaseContext(), "Products quantity must be more than minimum order quantity.", Toast.LENGTH_LONG).show();
					minOrderFlag=false;
				}else if(qtyIntervalFlag){
					Toast.makeText(getBaseContext(), "Products quantity must be multiples of Quantity interval.", Toast.LENGTH_LONG).show();
					qtyIntervalFlag=false;
				}else if(itemQuantityNull)
				{
					Toast.makeText(getBaseContext(), "One of your item quantity is not having any value.", Toast.LENGTH_LONG).show();
					itemQuantityNull=false;
				}else if(!saved)
				{
					Toast.makeText(getBaseContext(), "Cart could not be updated.", Toast.LENGTH_LONG).show();
				}
				// The header count is refreshed on every redraw, not only after a successful
				// update.
				cartUdatedValue.setText("" + ShoppingCartHelper.cartQty);
			} else {
				// This screen stays in the back stack when CheckOut opens.
				Intent intent = new Intent(ShoppingActivity.this, CheckOut.class);
				startActivity(intent);
			}

			// Runs in both branches, so the dialog closes whether the screen redraws or moves to
			// CheckOut.
			if (progDailog.isShowing()) {
				progDailog.dismiss();
			}
		}
	}
}
