/*
 * Lists the customer's shipping addresses and, once one is tapped, stores it as the selected
 * shipping detail, fetches the home territory and returns to the main screen. One task class runs
 * both steps: with an argument other than "Y" it loads the list into mShipAddress, and with "Y" it
 * calls getHomeTeritory after the tap has stored the address. Back navigation is replaced by a
 * prompt asking the user to pick an address.
 */
package com.veltetec.wernermn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.wernermn.utility.ShipDetailsAdapter;
import com.veltetec.wernermn.utility.ShippingAddress;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.util.List;

public class ShipDetailsActivity extends BaseActivity {

	ShipDetailsAdapter shipAdapter;
	TextView cartUdatedValue;
	ListView listViewShipDetail;
	private List<ShippingAddress> mShipAddress;
	ProgressDialog progDailog = null;
	TextView shippingText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ship_details_layout);

		// Sets RESULT_OK with "result" 1 before anything loads, so the caller receives it whenever
		// this activity finishes.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", 1);
		setResult(RESULT_OK, returnIntent);
		cartUdatedValue = (TextView) findViewById(R.id.footerCartUpdateValue);
		shippingText = (TextView) findViewById(R.id.textViewForShipping);
		progDailog = new ProgressDialog(this);
		progDailog.setMessage("Loading...");
		progDailog.show();

		new GetShippingDetailsFromServer().execute("");

		listViewShipDetail = (ListView) findViewById(R.id.listViewShipDetails);
		listViewShipDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {

				// mShipAddress must already be loaded before a tap. The address is stored before
				// the task starts because onPostExecute reads its customer name.
				ShoppingCartHelper.selectedShippingDetail = mShipAddress.get(position);
				progDailog = new ProgressDialog(ShipDetailsActivity.this);
				progDailog.setMessage("Getting Home Branch...");
				progDailog.show();
				new GetShippingDetailsFromServer().execute("Y");

			}
		});

		/***** Back Button click Action ************************************/
		ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				Toast.makeText(getBaseContext(),
						"Please select shipping address!", Toast.LENGTH_LONG)
						.show();
			}
		});
		/**********************************************************************/

	}
	
	@Override
	public void onBackPressed() {
		// Back does not close the screen; it only shows a prompt.
		Toast.makeText(getBaseContext(), "Please select shipping address!",
				Toast.LENGTH_LONG).show();
	}

	class GetShippingDetailsFromServer extends AsyncTask<String, String, String> {

		String shippingAddressSelected = "";

		@Override
		protected String doInBackground(String... strings) {
			// strings[0] picks the mode: "Y" in any case fetches the home territory, and anything
			// else loads the address list.
			shippingAddressSelected = strings[0];
			if (shippingAddressSelected.equalsIgnoreCase("Y")) {
				ShoppingCartHelper.getHomeTeritory();
			} else {
				mShipAddress = ShoppingCartHelper.getShippingAddress();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (shippingAddressSelected.equalsIgnoreCase("Y")) {
				String customerName = ShoppingCartHelper.selectedShippingDetail
						.getCustomerName();
				Toast.makeText(getBaseContext(),
						"You Have selected " + customerName, Toast.LENGTH_SHORT)
						.show();
				// Finishes this screen and starts MainActivity with CLEAR_TOP, which removes
				// activities stacked above an existing MainActivity.
				finish();
				Intent i = new Intent(getBaseContext(), MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			} else {
				shipAdapter = new ShipDetailsAdapter(ShipDetailsActivity.this,
						R.layout.ship_details_adapter, mShipAddress);
				listViewShipDetail.setAdapter(shipAdapter);
			}
			shippingText.setVisibility(View.VISIBLE);
			if (progDailog.isShowing())
				progDailog.dismiss();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			// The phone is in portrait orientation
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the footer cart count from the shared cart quantity each time the screen
		// returns to the foreground.
		cartUdatedValue.setText(ShoppingCartHelper.cartQty + "");
	}
}
