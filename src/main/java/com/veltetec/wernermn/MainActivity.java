/*
 * Home screen that wires each menu button to open another screen, and lets the catalog and
 * promotions buttons through only when ShoppingCartHelper.registeredUser holds a valid user.
 * Otherwise those buttons send the user to MyAccount to sign in. On creation it shows a loading
 * dialog and starts GetWebUserDataFromServer, which fetches the web-user authentication response
 * only while no registered user exists. When that task ends, it dismisses the dialog and shows a
 * toast if ShoppingCartHelper raised its failure flag. onCreate also sets AQuery's network and
 * bitmap-cache limits, and onDestroy trims AQuery's file cache when this activity is the task
 * root.
 */
package com.veltetec.wernermn;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.veltetec.wernermn.utility.Product;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.util.List;

public class MainActivity extends BaseActivity {
	/**
	 * Created and shown at the end of onCreate, then dismissed by
	 * GetWebUserDataFromServer.onPostExecute, so it must exist before that task starts.
	 */
	ProgressDialog progDailog = null;
	List<Product> mCartList;
	TextView cartUdatedValue;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ImageView imageViewGoBack = (ImageView) findViewById(R.id.imageViewGoBack);
		// The shared header's back arrow is hidden on this screen but keeps its layout space,
		// because INVISIBLE is used rather than GONE.
		imageViewGoBack.setVisibility(View.INVISIBLE);

		LinearLayout linearLayoutSearchImageButtonObj = (LinearLayout) findViewById(R.id.linearLayoutSearchImageButton);

		linearLayoutSearchImageButtonObj
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sign-in gate: a user counts as signed in only when registeredUser is
						// non-null and getValidUser() equals "true" in any letter case. The
						// catalog and promotions buttons use the same test.
						if (ShoppingCartHelper.registeredUser != null
								&& ShoppingCartHelper.registeredUser
										.getValidUser().equalsIgnoreCase("true")) {
							Intent myIntent = new Intent(v.getContext(),
									Catalog.class);
							startActivityForResult(myIntent, 0);
						} else {
							Toast.makeText(getBaseContext(),
									"Please Sign In First", Toast.LENGTH_SHORT)
									.show();
							Intent myIntent = new Intent(v.getContext(),
									MyAccount.class);
							startActivityForResult(myIntent, 0);
						}
					}
				});

		ImageButton btnCatalog = (ImageButton) findViewById(R.id.btnCatalog);

		btnCatalog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShoppingCartHelper.registeredUser != null
						&& ShoppingCartHelper.registeredUser != null
						&& ShoppingCartHelper.registeredUser.getValidUser()
								.equalsIgnoreCase("true")) {
					Intent myIntent = new Intent(v.getContext(), Catalog.class);
					startActivityForResult(myIntent, 0);
				} else {
					Toast.makeText(MainActivity.this, "Please Sign In First",
							Toast.LENGTH_LONG).show();
					Intent myIntent = new Intent(v.getContext(), MyAccount.class);
					startActivityForResult(myIntent, 0);
				}

			}
		});
		final ImageButton btnFeedback = (ImageButton) findViewById(R.id.btnFeedback);

		btnFeedback.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The screen opens as soon as the finger goes down, not on release. Returning true
				// consumes the whole gesture, so no click handling follows.
				if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
					Intent myIntent = new Intent(v.getContext(), Feedback.class);
					startActivityForResult(myIntent, 0);
				}
				return true;
			}
		});

		final ImageButton btnMyAccount = (ImageButton) findViewById(R.id.btnMyAccount);

		btnMyAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), MyAccount.class);
				startActivityForResult(myIntent, 0);
			}
		});
		final ImageButton btnMyContact = (ImageButton) findViewById(R.id.btnMyContact);

		btnMyContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), MyContact.class);
				startActivityForResult(myIntent, 0);
			}
		});
		final ImageButton btnPhoto = (ImageButton) findViewById(R.id.btnPhoto);

		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Photo.class);
				startActivityForResult(myIntent, 0);
			}
		});

		ImageButton btnFindUs = (ImageButton) findViewById(R.id.btnFindUs);

		btnFindUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), FindUs.class);
				startActivityForResult(myIntent, 0);
			}
		});
		LinearLayout linearLayoutButtonFindUs = (LinearLayout) findViewById(R.id.linearLayoutBtnFindUs);
		linearLayoutButtonFindUs.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// No action filter is applied, so this runs for each touch event the layout
				// receives. Returning false leaves the event unconsumed.
				Intent myIntent = new Intent(view.getContext(), FindUs.class);
				startActivityForResult(myIntent, 0);
				return false;
			}
		});
		
		
		
		ImageButton btnTradeTools = (ImageButton) findViewById(R.id.btnTradeTools);

		btnTradeTools.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), TradeTools.class);
				startActivityForResult(myIntent, 0);
			}
		});

		ImageButton btnPromotions = (ImageButton) findViewById(R.id.btnPromotions);

		btnPromotions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShoppingCartHelper.registeredUser != null
						&& ShoppingCartHelper.registeredUser.getValidUser()
								.equalsIgnoreCase("true")) {
					Intent myIntent = new Intent(v.getContext(), Catalog.class);
					// These two extras are the only difference from the plain catalog button,
					// which opens the same Catalog class without them.
					myIntent.putExtra("IS_FOR", "promotions");
					myIntent.putExtra("fromPromotions", true);
					startActivityForResult(myIntent, 0);
				} else {
					Toast.makeText(getBaseContext(), "Please Sign In First",
							Toast.LENGTH_SHORT).show();
					Intent myIntent = new Intent(v.getContext(), MyAccount.class);
					startActivityForResult(myIntent, 0);
				}
			}
		});
		ImageButton btnClientInfo = (ImageButton) findViewById(R.id.btnClientInfo);

		btnClientInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), ClientInfo.class);
				startActivityForResult(myIntent, 0);
			}
		});

		setHeaderFooterListners();
		progDailog = new ProgressDialog(this);
		progDailog.setMessage("Loading...");
		// The dialog is shown before the task starts so that onPostExecute always has a showing
		// dialog to dismiss. The "" argument is ignored by doInBackground.
		progDailog.show();
		new GetWebUserDataFromServer().execute("");
		// AQuery setting that allows at most 5 network requests to run at the same time.
		AjaxCallback.setNetworkLimit(5);

		// The memory cache holds up to 20 icons and 40 other bitmaps. Images over 640000 pixels
		// (for example 800x800) are not kept in memory. The whole cache is held to 2000000 pixels.
		BitmapAjaxCallback.setIconCacheLimit(20);
		BitmapAjaxCallback.setCacheLimit(40);
		BitmapAjaxCallback.setPixelLimit(640000);
		BitmapAjaxCallback.setMaxPixelLimit(2000000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both cases are empty, so an orientation change that reaches this method only passes
		// through to the superclass.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("Shopping Cart Quantity+++++++++++++++++++"
				+ ShoppingCartHelper.cartQty);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The trim runs only when this activity is the root of its task. When AQuery's file cache
		// is above 3000000 bytes, it is cut back toward 2000000 bytes in the background.
		if (isTaskRoot()) {
			long triggerSize = 3000000;
			long targetSize = 2000000;
			AQUtility.cleanCacheAsync(this, triggerSize, targetSize);
		}
	}

	/**
	 * doInBackground always returns null, so onPostExecute always receives null.
	 */
	class GetWebUserDataFromServer extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// The fetch is skipped once a user is set, for example after signing in and coming
			// back to this screen.
			if (ShoppingCartHelper.registeredUser == null) {
				ShoppingCartHelper.getWebUserAuthenticationResponse();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			if (result == null) {
				progDailog.dismiss();
			} else {
				progDailog.dismiss();
			}
			// ShoppingCartHelper raises this flag during the fetch; it is read here on the UI
			// thread once the fetch is done.
			if (ShoppingCartHelper.WebUserAuthenticationResponseException) {
				Toast.makeText(
						MainActivity.this,
						"Problem in App initialisation. Check network connection",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Empties AQuery's in-memory bitmap cache when the system reports low memory.
	 */
	public static class MainApplication extends Application {
		public void onLowMemory() {
			BitmapAjaxCallback.clearCache();
		}
	}

}
