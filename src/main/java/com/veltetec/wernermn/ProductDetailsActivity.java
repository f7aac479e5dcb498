/*
 * Shows one product taken from a shared product list and lets the user add it to the cart.
 * onCreate shows a loading dialog and starts the background task. The task picks the list by the
 * launch intent's "origin" extra and takes the entry at "PRODUCT_INDEX". It then either fetches
 * the product's long description or, when built with "addToCart", sends the add-to-cart request.
 * onPostExecute fills the views from selectedProduct, wires the add button, shows any add result
 * and dismisses the dialog. The add button checks the quantity and starts the same task again in
 * add mode; the activity and task share selectedProduct, catalog, addToCartResult and progDailog
 * as fields.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.veltetec.wernermn.utility.Product;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.math.BigDecimal;
import java.util.List;

public class ProductDetailsActivity extends BaseActivity {

	ImageView itemImage;
	TextView productPriceTextView;
	TextView mpnTextView;
	public static final String PRODUCT_DETAIL = "PRODUCT_DETAIL";
	/**
	 * Set by the background task from catalog, then read by onPostExecute and by the add button's
	 * click handler.
	 */
	Product selectedProduct;
	Button addToCartButton;
	List<Product> catalog = null;
	TextView itemPartNumberTextView;
	TextView upcTextView, upcLabelTextView;
	TextView leadTime, leadtimeLabel;
	TextView minimumOrder, minimumOrderLabel, qtyIntervalLabel,
			qtyInterval, customerPartNumber, customerPartNumberLabel,
			branchName, branchNameLabel;

	TextView itemShortDesc, availability, availabilityLabel, priceLabel;
	/**
	 * Written by the task in add mode and shown as a toast by onPostExecute of that same task.
	 */
	String addToCartResult;
	/**
	 * Replaced by a new dialog for each add-to-cart request; onPostExecute dismisses whichever
	 * instance the field holds at that point.
	 */
	ProgressDialog progDailog;
	EditText editTextQuantity;
	AQuery aq;
	ScrollView productDetailsScroll;
	Intent launchIntent;
	/**
	 * Values of the "origin" intent extra; any other value, including the -1 default when the
	 * extra is missing, makes the task load the category items.
	 */
	public static final int FROM_MY_PRODUCTS = 0;
	public static final int FROM_SEARCH = 1;
	RelativeLayout quantityEditLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productdetails);

		// Capture all the java objects into their corresponding variables
		aq = new AQuery(this);
		itemImage = (ImageView) findViewById(R.id.ImageViewProduct);
		quantityEditLayout = (RelativeLayout)findViewById(R.id.relativeLayoutAddLayout);
		productDetailsScroll = (ScrollView) findViewById(R.id.productDetailsScroll);
		priceLabel = (TextView) findViewById(R.id.TextViewProductPriceLabel);
		editTextQuantity = (EditText) findViewById(R.id.editTextQuantity);
		addToCartButton = (Button) findViewById(R.id.ButtonAddToCart);
		qtyInterval = (TextView) findViewById(R.id.TextViewQuantityInterval);
		qtyIntervalLabel = (TextView) findViewById(R.id.TextViewQuantityIntervalLabel);
		itemShortDesc = (TextView) findViewById(R.id.TextViewItemShortDesc);
		leadtimeLabel = (TextView) findViewById(R.id.TextViewLeadTimeLabel);
		leadTime = (TextView) findViewById(R.id.TextViewLeadTime);
		minimumOrder = (TextView) findViewById(R.id.TextViewMinimumOrder);
		minimumOrderLabel = (TextView) findViewById(R.id.TextViewMinimumOrderLabel);
		mpnTextView = (TextView) findViewById(R.id.TextViewItemMPN);
		itemPartNumberTextView = (TextView) findViewById(R.id.TextViewItemPartNumber);
		upcTextView = (TextView) findViewById(R.id.upcTextView);
		upcLabelTextView = (TextView) findViewById(R.id.upcLabelTextView);
		availability = (TextView) findViewById(R.id.TextViewAvailability);
		availabilityLabel = (TextView) findViewById(R.id.TextViewAvailabilityLabel);
		customerPartNumber = (TextView) findViewById(R.id.TextViewCPN);
		customerPartNumberLabel = (TextView) findViewById(R.id.TextViewCPNLabel);
		branchName = (TextView) findViewById(R.id.TextViewBranchName);
		branchNameLabel = (TextView) findViewById(R.id.TextViewBranchNameLabel);

		// The dialog stays up until the task's onPostExecute dismisses it, and the quantity layout
		// and details scroll are only made visible there.
		progDailog = new ProgressDialog(this);
		progDailog.setMessage("Loading...");
		progDailog.show();

		launchIntent = getIntent();
		// The empty first argument selects the description-loading branch rather than add-to-cart.
		new GetProductDetailsDataFromServer("", launchIntent.getIntExtra(
				"origin", -1)).execute("");

		setHeaderFooterListners();
		
		/***** Back Button click Action ************************************/
		final ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				finish();
			}
		});
		/**********************************************************************/

	}

	/**
	 * Runs one of two jobs for the selected product, chosen by dataPresent: load its long
	 * description, or add it to the cart.
	 */
	class GetProductDetailsDataFromServer extends AsyncTask<String, String, String> {

		String dataPresent = "";

		int quantity;
		int origin;

		GetProductDetailsDataFromServer() {
			// The quantity is read from the field when the task is built, so an edit made after
			// the task starts does not change the amount sent.
			quantity = Integer.parseInt(editTextQuantity.getText().toString());
			dataPresent = "";
		}
		GetProductDetailsDataFromServer(String dataPresent, int origin) {
			quantity = Integer.parseInt(editTextQuantity.getText().toString());
			this.dataPresent = dataPresent;
			this.origin = origin;
		}

		@Override
		protected String doInBackground(String... strings) {

			if (origin == FROM_MY_PRODUCTS) {
				catalog = ShoppingCartHelper.myProductListdata;
			} else if (origin == FROM_SEARCH) {
				catalog = ShoppingCartHelper.catalogList;
			} else {
				catalog = ShoppingCartHelper.getCategoryItems();
			}
			// PRODUCT_INDEX is read from the launch intent on the background thread and must be a
			// valid index into the list chosen above.
			int productIndex = getIntent().getExtras().getInt("PRODUCT_INDEX");
			selectedProduct = catalog.get(productIndex);
			if (dataPresent.equalsIgnoreCase("addToCart")) {
				// addToCartResult is shown as a toast in onPostExecute, and the exact reply "Successfully
				// Added" also refreshes the cart counter.
				addToCartResult = ShoppingCartHelper.getAddToCart(selectedProduct.itemPriceId, selectedProduct.itemId, quantity,selectedProduct.displayPricing);
			} else {
				// Fills in the product's long description, which onPostExecute then reads from
				// selectedProduct.longDesc.
				ShoppingCartHelper.getLongDescription(selectedProduct);
			}

			// The result is unused; onPostExecute works from the shared fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Loads the product image through AQuery with memory and file caching turned off and a
			// target width of 80.
			aq.id(R.id.ImageViewProduct).image(selectedProduct.productImage, false, false, 80, 0);

			TextView productTitleTextViewName = (TextView) findViewById(R.id.TextViewProductTitleName);
			productTitleTextViewName.setText(selectedProduct.manufactName + " " + selectedProduct.manufactNumber);

			TextView productDetailstextView = (TextView) findViewById(R.id.TextViewProductDetailsDesc);
			TextView productDetailsLabeltextView = (TextView) findViewById(R.id.TextViewProductDetailsDescLabel);

			productDetailstextView.setText(selectedProduct.longDesc);

			itemShortDesc.setText(selectedProduct.description);

			mpnTextView.setText(selectedProduct.manufactNumber + "");

			qtyInterval.setText(selectedProduct.orderInterval + "");

			itemPartNumberTextView.setText(selectedProduct.partNumber + "");

			// Prefills the quantity with the minimum order, so the default value passes the
			// minimum check in the add button's handler.
			editTextQuantity.setText(selectedProduct.minimumOrderQuantity
					+ "");

			productPriceTextView = (TextView) findViewById(R.id.TextViewProductPrice);


			// The UPC row is shown only for a non-empty code and hidden otherwise.
			if ((selectedProduct.uPCode != null)
					&& !(selectedProduct.uPCode.equals(""))) {
				upcTextView.setText(selectedProduct.uPCode + "");
				upcLabelTextView.setVisibility(View.VISIBLE);
				upcTextView.setVisibility(View.VISIBLE);
			} else {
				upcLabelTextView.setVisibility(View.GONE);
				upcTextView.setVisibility(View.GONE);
			}
			
			branchName.setText(selectedProduct.branchName);

			// availableQuantity is parsed as an integer; zero takes the out-of-stock path, which
			// shows a red lead time.
			if (Integer.parseInt(selectedProduct.availableQuantity) == 0) {
				availability.setVisibility(View.VISIBLE);
				availabilityLabel.setVisibility(View.VISIBLE);
				branchName.setVisibility(View.VISIBLE);
				branchNameLabel.setVisibility(View.VISIBLE);
				branchName.setText(selectedProduct.branchName);
				availability.setText("Out of Stock");
				availability.setTextColor(Color.RED);
				leadTime.setVisibility(View.VISIBLE);
				leadtimeLabel.setVisibility(View.VISIBLE);
				leadTime.setTextColor(Color.RED);
				// The lead time prefers earliestMoreDays and falls back to plentyDays; for
				// example, earliestMoreDays "0" and plentyDays "5" shows "5 day(s)". When both are
				// zero the item reads "Call for Availability" and the lead time row is hidden.
				if (Integer.parseInt(selectedProduct.earliestMoreDays) != 0) {
					leadTime.setText(selectedProduct.earliestMoreDays
							+ " day(s)");
				} else if (Integer.parseInt(selectedProduct.plentyDays) != 0) {
					leadTime.setText(selectedProduct.plentyDays + " day(s)");
				} else {
					availability.setText("Call for Availability");
					leadTime.setVisibility(View.GONE);
					leadtimeLabel.setVisibility(View.GONE);
				}
			} else {
				// In stock: the lead time is hidden and the available count is shown as the
				// availability.
				leadTime.setVisibility(View.GONE);
				leadtimeLabel.setVisibility(View.GONE);
				availability.setVisibility(View.VISIBLE);
				availabilityLabel.setVisibility(View.VISIBLE);
				branchName.setText(selectedProduct.branchName);
				availability.setText(selectedProduct.availableQuantity + "");
			}

			// A minimum of "0" hides the minimum-order row.
			if ((selectedProduct.minimumOrderQuantity.equals("0")) || (selectedProduct.minimumOrderQuantity == null)) {
				minimumOrderLabel.setVisibility(View.GONE);
				minimumOrder.setVisibility(View.GONE);
			} else {
				minimumOrder.setText(selectedProduct.minimumOrderQuantity+"");
				minimumOrderLabel.setVisibility(View.VISIBLE);
				minimumOrder.setVisibility(View.VISIBLE);

			}
			// An interval of "0" hides the quantity-interval row.
			if ((selectedProduct.orderInterval.equals("0")) || (selectedProduct.orderInterval == null)) {
				qtyIntervalLabel.setVisibility(View.GONE);
				qtyInterval.setVisibility(View.GONE);
			} else { 
				qtyInterval.setText(selectedProduct.orderInterval + "");
				qtyInterval.setVisibility(View.VISIBLE);
				qtyIntervalLabel.setVisibility(View.VISIBLE);
			}
			

			// Joins the customer part numbers with ", " between them and nothing after the last
			// one; for example {"A1", "B2"} becomes "A1, B2". An empty array hides the row.
			if (selectedProduct.customerPartNumber.length != 0) {
				customerPartNumber.setVisibility(View.VISIBLE);
				customerPartNumberLabel.setVisibility(View.VISIBLE);
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < selectedProduct.customerPartNumber.length; i++) {
					if (i == selectedProduct.customerPartNumber.length - 1) {
						builder.append(selectedProduct.customerPartNumber[i].toString()
								+ "");
					} else {
						builder.append(selectedProduct.customerPartNumber[i].toString()
								+ ", ");
					}
				}

				customerPartNumber.setText(builder.toString() + "");
			} else {
				customerPartNumber.setVisibility(View.GONE);
				customerPartNumberLabel.setVisibility(View.GONE);
			}
			BigDecimal bd;
			// Prices from my-products are shown as they are, while other origins multiply the unit
			// price by uomQty. For example, price 0.333 with uomQty "3" gives about 0.999, which
			// rounds half up to 1.00.
			if(origin==FROM_MY_PRODUCTS)
			{
				 bd =  BigDecimal.valueOf(selectedProduct.price);
			}
			else
			{
		    bd = BigDecimal.valueOf(selectedProduct.price * Double.parseDouble(selectedProduct.uomQty));
			}
			    bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
			    double price = bd.doubleValue();
			
			// A rounded price of zero, or displayPricing "N" in any case, shows "Call For Price"
			// instead of an amount.
			if ((price == 0) || (selectedProduct.displayPricing.equalsIgnoreCase("N")))
			{
				productPriceTextView.setText("Call For Price");
			}
			
			else
			{ 
				// Produces text such as "$1.00 per 3/EA", with the amount passed through
				// Catalog.numberFormat.
				productPriceTextView.setText("$" + Catalog.numberFormat(String.valueOf(price)) + " per "+ selectedProduct.uomQty +"/"+selectedProduct.uom);
			}
			
			productPriceTextView.setTextColor(Color.RED);
			productTitleTextViewName.setVisibility(View.VISIBLE);
			priceLabel.setVisibility(View.VISIBLE);
			productPriceTextView.setVisibility(View.VISIBLE);
			
			// The description row and its label are shown only when longDesc is non-empty.
			if ((selectedProduct.longDesc != null) && !(selectedProduct.longDesc.equals(""))) {
				productDetailstextView.setVisibility(View.VISIBLE);
				productDetailsLabeltextView.setVisibility(View.VISIBLE);
			} else {
				productDetailstextView.setVisibility(View.GONE);
				productDetailsLabeltextView.setVisibility(View.GONE);
			}

			/***************************************************************************************************/

			addToCartButton.setOnClickListener(new View.OnClickListener() {
				// Set again on each onPostExecute, replacing the previous listener, so the handler
				// reads the selectedProduct that was just loaded.
				public void onClick(View v) {
					// Rejects a quantity of exactly "0" or an empty field before any parsing.
					if (editTextQuantity.getText().toString().equals("0") || (editTextQuantity.getText().toString().length()<=0) || (editTextQuantity.getText().toString() == null))
					{
						Toast.makeText(getBaseContext(),"Please enter a quantity of 1 or higher.",Toast.LENGTH_LONG).show();
					}

					else{
							// The quantity must reach the minimum and exceed it by a whole number
							// of intervals. With minimum 5 and interval 3, the values 5, 8 and 11
							// pass; 4 fails the minimum check and 7 fails the interval check,
							// since (7 - 5) % 3 = 2.
							if(Integer.parseInt(editTextQuantity.getText().toString()
										)<Integer.parseInt(selectedProduct.minimumOrderQuantity)){
								
								Toast.makeText(
										getBaseContext(),
										"Item has to be ordered in multiples of "+ selectedProduct.orderInterval
												+ " and Min. Order Quantity is : "+(selectedProduct.minimumOrderQuantity),
										Toast.LENGTH_LONG).show();
							}
						else if (((Integer.parseInt(editTextQuantity.getText().toString()
										) - Integer.parseInt(selectedProduct.minimumOrderQuantity)) % Integer
										.parseInt(selectedProduct.orderInterval.trim())) != 0) {
									Toast.makeText(
											getBaseContext(),
											"Item has to be ordered in multiples of "+ selectedProduct.orderInterval,
											Toast.LENGTH_LONG).show();
						
						}
						else
							{
									// A new dialog replaces progDailog so that the add task's
									// onPostExecute dismisses this one.
									progDailog = new ProgressDialog(ProductDetailsActivity.this);
									progDailog.setMessage("Adding to cart...");
									progDailog.show();
									// Runs the same task in add mode. Its onPostExecute rebinds
									// all views, which also resets the quantity field to the
									// minimum.
									new GetProductDetailsDataFromServer(
											"addToCart",launchIntent
											.getIntExtra("origin", -1))
											.execute("");
							}
					}

				}

			});

			// The cart counter is refreshed only when the reply is exactly "Successfully Added",
			// ignoring case.
			if (dataPresent.equalsIgnoreCase("addToCart")) {
				Toast.makeText(getBaseContext(), addToCartResult, Toast.LENGTH_LONG).show();
				if (addToCartResult.equalsIgnoreCase("Successfully Added")) {
					cartUdatedValue.setText(ShoppingCartHelper.cartQty+ "");
				}
			}

			if (progDailog.isShowing())
				progDailog.dismiss();
			
			// These stay hidden until the first load finishes, so the user never sees unfilled
			// fields.
			quantityEditLayout.setVisibility(View.VISIBLE);

			productDetailsScroll.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation !=Configuration.ORIENTATION_LANDSCAPE) {
			// The phone is in portrait orientation
		}
		

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
