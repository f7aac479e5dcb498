/*
 * Account screen that signs a user in, remembers the profile fields in shared preferences, and,
 * once the user is signed in, offers a popup menu of account pages. onCreate and onResume both
 * show the More button to a signed-in user and the Sign In button to everyone else. Sign-in first
 * checks with SignInValidations that username and password are not blank. SignInTask then calls
 * ShoppingCartHelper.getValidateFromServer off the UI thread, and onPostExecute decides success
 * from registeredUser. On success it starts a session service, updates the header, saves the
 * preferences and opens ShipDetailsActivity with request code 1, and onActivityResult closes this
 * screen when that returns RESULT_OK. The popup opens MyAccountMoreActivity with an order URL, or
 * loads groups in the background before opening MyProductActivity.
 */
package com.veltetec.wernermn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.veltetec.wernermn.utility.ExceptionHandler;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class MyAccount extends BaseActivity {
	ProgressDialog progDailog = null;
	ProgressDialog signInProgressDialog;
	EditText nameField;
	EditText emailField;
	EditText cellnumberField;
	EditText usernameField;
	EditText passwordField;
	ArrayList<NameValuePair> postParameters;

	ScrollView scrollInfo;
	ProgressBar progressBar;
	ImageButton btnSignIn;
	ImageButton btnMore;
	WebView openOrdersWebView;
	/**
	 * Dialog ids handled by onCreateDialog. SignInTask removes ID_GETTING_RESPONSE after a
	 * successful sign-in.
	 */
	private static final int ID_CONNECTING = 0;
	private static final int ID_GETTING_RESPONSE = 1;

	/**
	 * Reset to 0 on every SignInValidations call, so it counts only the blank fields found in the
	 * latest check.
	 */
	int signInErrorCount = 0;
	PopupWindow popupWindow;
	ImageView back;
	ProgressDialog dialog;
	/**
	 * Set once the popup has been built, so onBackPressed dismisses popupWindow only after it
	 * exists.
	 */
	boolean popupVisible = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myaccount_layout);

		// initControls must run first, because LoadMyAccountPreferences writes into the EditText
		// fields it assigns.
		initControls();
		LoadMyAccountPreferences();

		// Sets the default handler for uncaught exceptions on all threads of the process, not only
		// for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		btnSignIn = (ImageButton) findViewById(R.id.buttonSignIn);
		btnMore = (ImageButton) findViewById(R.id.buttonMore);
		openOrdersWebView = (WebView) findViewById(R.id.openOrdersWebView);
		scrollInfo = (ScrollView) findViewById(R.id.scrollInfo);
		progressBar = (ProgressBar) findViewById(R.id.pB1);
		back = (ImageView) findViewById(R.id.imageViewGoBack);
		// A signed-in user sees More and not Sign In. onResume repeats the same choice whenever
		// the screen returns.
		if (ShoppingCartHelper.registeredUser != null
				&& ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase(
				"true")) {
			btnMore.setVisibility(View.VISIBLE);
			btnSignIn.setVisibility(View.GONE);
		} else {
			btnMore.setVisibility(View.GONE);
			btnSignIn.setVisibility(View.VISIBLE);
		}
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					popupVisible = true;
					// The popup and its listeners are built again on each tap of More.
					LayoutInflater inflater = (LayoutInflater) MyAccount.this
							.getSystemService(LAYOUT_INFLATER_SERVICE);

					View layout = inflater.inflate(R.layout.more_popup_layout,
							(ViewGroup) findViewById(R.id.popup_element));
					popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					 // The outside-touch setting works together with the non-null background
					 // drawable, so a tap outside the popup dismisses it.
					 popupWindow.setOutsideTouchable(true);
					 popupWindow.setBackgroundDrawable(new BitmapDrawable());
					 popupWindow.setFocusable(true);
					
					ImageButton btnMyProductGroup = (ImageButton) layout
							.findViewById(R.id.btnMyProductGroup);
					ImageButton btnOpenOrders = (ImageButton) layout
							.findViewById(R.id.btnOpenOrders);
					ImageButton btnPopUpBack = (ImageButton) layout
							.findViewById(R.id.btnPopUpBack);
					ImageButton btnOrderHistory = (ImageButton) layout
							.findViewById(R.id.btnOrderHistory);

					btnOrderHistory
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getBaseContext(),
											MyAccountMoreActivity.class);
									// The URL comes from ShoppingCartHelper and is passed under
									// the "url" key. The Open Orders button below uses the same
									// key with a different URL.
									intent.putExtra("url",
											ShoppingCartHelper
													.getOrderHistory());
									startActivity(intent);

								}
							});
					btnPopUpBack.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
					btnMyProductGroup
							.setOnClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									popupWindow.dismiss();
									// Stored in the field dialog, which
									// GetDataFromServer.onPostExecute dismisses once the groups
									// have loaded.
									dialog = new ProgressDialog(MyAccount.this);
									dialog.setMessage("Loading...");
									dialog.show();
									new GetDataFromServer().execute("");
								}
							});
					btnOpenOrders.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getBaseContext(),
									MyAccountMoreActivity.class);
							intent.putExtra("url", ShoppingCartHelper.getOpenOrders());
							startActivity(intent);

						}

					});
				} catch (Exception e) {
					// An exception while building the popup is only printed; showAsDropDown still
					// runs and anchors the popup below btnMore.
					e.printStackTrace();
				}
				popupWindow.showAsDropDown(btnMore);
			}
		});
		btnSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShoppingCartHelper.registeredUser != null
						&& ShoppingCartHelper.registeredUser.getValidUser()
						.equalsIgnoreCase("true")) {
					// A signed-in user is only told to sign out, and no server request is made.
					Toast.makeText(MyAccount.this, "Please Sign Out First...",
							Toast.LENGTH_LONG).show();
				} else {
					// SignInValidations returns true when errors exist, so the task starts only on
					// false. For example, an empty username with password "x" gives a count of 1,
					// the method returns true, and nothing is sent.
					if (SignInValidations() != true) {
						progDailog = new ProgressDialog(MyAccount.this);
						progDailog.setMessage("Authenticating...");
						progDailog.show();
						new SignInTask().execute("");
					}
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		setHeaderFooterListners();

	}


	@Override
	public void onBackPressed() {
		// Any popup is closed first, then the web view's history is used before the screen is
		// finished.
		if(popupVisible)
		popupWindow.dismiss();
		
		if (openOrdersWebView.canGoBack()) {
			openOrdersWebView.goBack();
		} else {
			finish();
		}
	}

	private void initControls() {
		nameField = (EditText) findViewById(R.id.myaccountEditTextName);
		emailField = (EditText) findViewById(R.id.myaccountEditTextEmail);
		cellnumberField = (EditText) findViewById(R.id.myaccountEditTextCellNumber);
		usernameField = (EditText) findViewById(R.id.myaccountEditTextUsername);
		passwordField = (EditText) findViewById(R.id.myaccountEditTextPassword);
	}

	/**
	 * Writes the profile fields to the private "myaccountdetails" preferences. commit() writes
	 * synchronously, and any exception is printed and swallowed. It is called after a successful
	 * sign-in.
	 */
	public void SaveMyAccountPreferences() {
		try {
			String Name = nameField.getText().toString();
			System.out.println("Name " + Name);
			String Email = emailField.getText().toString();
			System.out.println("Email " + Email);
			String CellNumber = cellnumberField.getText().toString();
			System.out.println("CellNumber " + CellNumber);
			String UserName = usernameField.getText().toString();
			System.out.println("UserName " + UserName);
			String Password = passwordField.getText().toString();

			SharedPreferences myaccountSharedPreferences = getSharedPreferences(
					"myaccountdetails", MODE_PRIVATE);
			SharedPreferences.Editor myaccountPreferenceEditor = myaccountSharedPreferences
					.edit();

			myaccountPreferenceEditor.putString("name", Name);
			myaccountPreferenceEditor.putString("emailid", Email);
			myaccountPreferenceEditor.putString("cellphonenumber", CellNumber);
			myaccountPreferenceEditor.putString("username", UserName);
			// The password is not kept on the device; one stored before is removed.
			myaccountPreferenceEditor.remove("password");
			myaccountPreferenceEditor.commit();

			System.out.println("After Commit of myaccountSharedPreferences");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keys that are missing read as "", so a first launch shows empty fields. Exceptions are
	 * printed and the fields keep whatever they already held.
	 */
	public void LoadMyAccountPreferences() {
		try {
			System.out.println("In LoadMyAccountPreferences Function");
			SharedPreferences myaccountSetDetailsSharedPreference = getSharedPreferences(
					"myaccountdetails", MODE_PRIVATE);
			String prefName = myaccountSetDetailsSharedPreference.getString(
					"name", "");
			String prefEmail = myaccountSetDetailsSharedPreference.getString(
					"emailid", "");
			String prefCellnumber = myaccountSetDetailsSharedPreference
					.getString("cellphonenumber", "");
			String prefAccountNumber = myaccountSetDetailsSharedPreference
					.getString("accountnumber", "");
			String prefUsername = myaccountSetDetailsSharedPreference
					.getString("username", "");
			String prefPassword = myaccountSetDetailsSharedPreference
					.getString("password", "");

			System.out.println("prefName " + prefName);
			System.out.println("prefEmail " + prefEmail);
			System.out.println("prefCellnumber " + prefCellnumber);
			System.out.println("prefAccountNumber " + prefAccountNumber);
			System.out.println("prefUsername " + prefUsername);

			if (prefName == null) {
				nameField.setText("");
				System.out.println("prefName is null");
			} else if (prefEmail == null) {
				emailField.setText("");
			} else if (prefCellnumber == null) {
				cellnumberField.setText("");
			} else if (prefUsername == null) {
				usernameField.setText("");
			} else if (prefPassword == null) {
				passwordField.setText("");
			}
			nameField.setText(prefName);
			System.out.println("If there is an exception");
			emailField.setText(prefEmail);
			cellnumberField.setText(prefCellnumber);
			usernameField.setText(prefUsername);
			passwordField.setText(prefPassword);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when there are validation errors, not when the input is valid. Each blank or
	 * whitespace-only field gets an inline error, so both fields can be flagged in one pass.
	 */
	public boolean SignInValidations() {
		boolean signInValidationExists = false;
		signInErrorCount = 0;
		if (usernameField.getText().toString().trim().length() == 0) {
			usernameField.setError("Username is required!\t\t\t\t\t\t\t");
			signInErrorCount++;
		}

		if (passwordField.getText().toString().trim().length() == 0) {
			passwordField.setError("Password is required!\t\t\t\t\t\t\t");
			signInErrorCount++;
		}

		if (signInErrorCount > 0) {
			signInValidationExists = true;
		}
		return signInValidationExists;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		// ID_CONNECTING gets a cancelable, indeterminate "Authenticating" dialog. Ids that match
		// neither constant are passed to the superclass.
		if (id == ID_CONNECTING) {
			ProgressDialog connectingDialog = new ProgressDialog(this);
			dialog = connectingDialog;
			connectingDialog.setMessage("Authenticating");
			connectingDialog.setIndeterminate(true);
			connectingDialog.setCancelable(true);
		} else if (id == ID_GETTING_RESPONSE) {
			runOnUiThread(new Runnable() {
				public void run() {
					ProgressDialog loadingDialog = new ProgressDialog(MyAccount.this);
					loadingDialog.setMessage("Getting Response...");
					loadingDialog.setIndeterminate(true);
					loadingDialog.setCancelable(true);
				}
			});

		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;

	}

	class SignInTask extends AsyncTask<String, String, String> {

		protected void onPreExecute() {

		}

		protected String doInBackground(String... uri) {

			System.out.println(usernameField.getText().toString());

			try {
				// The server is contacted only when eMailValidation accepts the email field. An
				// empty field is accepted, so sign-in works without an email. Any exception is
				// printed and registeredUser decides the outcome.
				if (eMailValidation(emailField.getText().toString().trim())) {
					ShoppingCartHelper.getValidateFromServer(usernameField
							.getText().toString(), passwordField.getText()
							.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String details) {

			// Success is decided by the same registeredUser test used by the buttons, and not by
			// the task's result, which is always null.
			if (ShoppingCartHelper.registeredUser != null
					&& ShoppingCartHelper.registeredUser.getValidUser()
					.equalsIgnoreCase("true")) {

				removeDialog(ID_GETTING_RESPONSE);

				Intent serviceIntent = new Intent();
				serviceIntent
						.setAction("com.veltetec.NorthCoastElectric.services.MaintainSessionService");
				// Setting the package limits this service intent to the app's own components, so
				// the action is resolved only inside the app.
				serviceIntent.setPackage(getPackageName());
				getBaseContext().startService(serviceIntent);

				showToastFromBackground("Logged in successfully...");

				// Replaces the header's sign-in icon with the sign-out icon and shows the current
				// cart quantity.
				imageViewSignInLocal.setVisibility(View.GONE);
				imageViewSignOutLocal.setVisibility(View.VISIBLE);
				cartUdatedValue.setText("" + ShoppingCartHelper.cartQty);
				SaveMyAccountPreferences();
				if (progDailog.isShowing())
					progDailog.dismiss();
				Intent myIntent = new Intent(getBaseContext(),
						ShipDetailsActivity.class);
				// Request code 1 is the one onActivityResult uses to close this screen.
				startActivityForResult(myIntent, 1);

			} else {

				// A bad email gets its own toast, shown before the generic credentials toast,
				// which appears on every failure.
				if (!eMailValidation(emailField.getText().toString().trim())) {
					showToastFromBackground("Please check the Email Address Properly");
				}
				showToastFromBackground("Please enter valid Username/Password and try again.");
				if (progDailog.isShowing())
					progDailog.dismiss();

			}
		}

	}

	/**
	 * The toast is posted to the UI thread, so this can be called from any thread.
	 */
	public void showToastFromBackground(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(MyAccount.this, message, duration);
				toast.show();
			}
		});
	}

	public boolean eMailValidation(String emailstring) {
		boolean valid = true;
		int eMailErrorCount = 0;

		// The local part is 1 to 256 characters from letters, digits and + . _ % -. The domain
		// label starts alphanumeric with up to 64 more characters, and each following label starts
		// alphanumeric with up to 25 more.
		Pattern emailPattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
		Matcher eMailMatcher = emailPattern.matcher(emailstring);
		if (eMailMatcher.matches()) {
			eMailErrorCount = 0;
		} else if (emailstring.length() > 0) {
			eMailErrorCount++;
		}

		if (eMailErrorCount > 0) {
			valid = false;
		}
		return valid;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the ShipDetailsActivity launch uses code 1, so only a RESULT_OK from it closes this
		// screen. Other results are ignored.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again when the screen comes back, so the buttons reflect a sign-in that happened
		// while it was hidden.
		if (ShoppingCartHelper.registeredUser != null
				&& ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase(
				"true")) {
			btnMore.setVisibility(View.VISIBLE);
			btnSignIn.setVisibility(View.GONE);

		} else {
			btnMore.setVisibility(View.GONE);
			btnSignIn.setVisibility(View.VISIBLE);
		}
	}

	class GetDataFromServer extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread. The dialog field must already be shown, which the My
			// Product Group click does before calling execute.
			ShoppingCartHelper.getMyGroups();
			return null;
		}

		@Override
		protected void onPostExecute(String response) {
			dialog.dismiss();
			Intent intent = new Intent(getBaseContext(),
					MyProductActivity.class);
			MyAccount.this.startActivityForResult(intent, 0);
			super.onPostExecute(response);
		}

	}
}
