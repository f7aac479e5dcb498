/*
 * Collects a name, email, feedback type and message, prefilling name and email from the
 * "myaccountdetails" preferences. After the checks pass, it mails the message with MailUtility on
 * a new Thread. The recipient is the web user's feedback address, or a fixed default when that is
 * empty. The thread reports back through runOnUiThread helpers that remove the ID_CONNECTING
 * dialog and show toasts, and it starts MainActivity after a successful send.
 */
package com.veltetec.wernermn;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.veltetec.wernermn.utility.MailUtility;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Feedback extends BaseActivity {
	/**
	 * Id of the managed progress dialog built in onCreateDialog, which the mail thread removes
	 * when it finishes.
	 */
	protected static final int ID_CONNECTING = 1;
	ImageView imageViewSignIn;
	ImageView imageViewSignOut;
	String name;
	String email;
	String feedback;
	String feedbackType;
	EditText nameField;
	EditText emailField;
	EditText feedbackField;
	Spinner feedbackSpinner;
	private String[] emailId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback_layout);

		imageViewSignIn = (ImageView) findViewById(R.id.imageviewForSignIn);
		imageViewSignOut = (ImageView) findViewById(R.id.imageviewForLogOut);

		initControlsFeedback();

		// Prefill name and email from shared preferences
		System.out.println("After Feed back layout");
		// Both keys default to "" when absent, which leaves the fields untouched.
		SharedPreferences myaccountSetDetailsSharedPreference = getSharedPreferences(
				"myaccountdetails", MODE_PRIVATE);

		String prefName = myaccountSetDetailsSharedPreference.getString("name",
				"");
		String prefEmail = myaccountSetDetailsSharedPreference.getString(
				"emailid", "");

		if (prefName != "") {
			nameField.setText(prefName); // Setting name from shared preference
		}
		if (prefEmail != "") {
			emailField.setText(prefEmail); // Setting Email from shared
											// preference
		}

		Button btnSendFeedback = (Button) findViewById(R.id.buttonSendFeedback);
		btnSendFeedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				name = nameField.getText().toString();
				System.out.println("name" + name);
				email = emailField.getText().toString();
				System.out.println("emailField" + email);
				feedback = feedbackField.getText().toString();
				Spinner feedbackSpinner = (Spinner) findViewById(R.id.feedbackSpinner);
				// Any spinner entry whose text contains "Feedback" counts as no type chosen and
				// blocks sending.
				feedbackType = feedbackSpinner.getSelectedItem().toString();
				if (feedbackType.contains("Feedback")) {
					Toast.makeText(getBaseContext(),
							"Please select a Feedback type", Toast.LENGTH_SHORT)
							.show();
				} else {
					System.out.println("Feedbacktype" + feedbackType);
					System.out.println("feedback" + feedback);

					// FeedbackWidgetsValidations returns true when errors exist, so sending goes
					// on only when all three fields are filled and the email matches the pattern.
					if (!FeedbackWidgetsValidations()) // check widget
					// validations
					{
						if (eMailValidation(email)) {
							System.out.println("In FeedbackWidgetsValidations");
							showDialog(ID_CONNECTING);

							// The send runs off the UI thread, so every UI change inside it goes
							// through the FromBackground helpers.
							new Thread(new Runnable() {
								public void run() {
									MailUtility mailUtility = new MailUtility(
											"alerts@mail.example", MailUtility.smtpPassword);
									try {
										ArrayList<String> emailArrayList = new ArrayList<String>();
										
										// A null or empty feedback address on webUser falls back
										// to the default recipient.
										if (ShoppingCartHelper.webUser
												.getFeedBackEmailId() == null
												|| ShoppingCartHelper.webUser
														.getFeedBackEmailId()
														.length() <= 0) 
										{
											emailArrayList
													.add("feedback@company.example");
										} else {
											emailArrayList.add(ShoppingCartHelper.webUser
													.getFeedBackEmailId());
										}
										emailId = emailArrayList.toArray(new String[emailArrayList.size()]);

									} catch (Exception e) {
									}
									
									for (String myValue : emailId) {
										System.out.println("To" + myValue);
									}
									mailUtility.setTo(emailId);
									mailUtility.setFrom("alerts@mail.example");
									mailUtility.setSubject(feedbackType);
									// The body is the message, then Name and From lines, each set
									// off by a blank line.
									mailUtility.setBody(feedback
											+ " \n\nName: " + name
											+ "\n\nFrom: " + email);

									System.out.println("Feedbacktype"
											+ feedbackType);
									System.out.println("feedback" + feedback);
									System.out.println("Name" + name);
									try {
										// A true result shows a success toast and opens
										// MainActivity by explicit class name. A false result asks
										// the user to retry. An exception is logged under
										// "MailApp", and each branch removes the dialog.
										if (mailUtility.send()) {
											Intent intent = new Intent();
											removeDialogFromBackground(ID_CONNECTING);

											showToastFromBackground("Feedback Successfully Sent");
											intent.setClassName("com.veltetec.wernermn",
													"com.veltetec.wernermn.MainActivity");
											startActivity(intent);

										} else {
											removeDialogFromBackground(ID_CONNECTING);
											showToastFromBackground("Email could not be sent, Try Again Later");
										}
									} catch (Exception e) {
										removeDialogFromBackground(ID_CONNECTING);
										showToastFromBackground("There was a problem sending the email");
										Log.e("MailApp",
												"Could not send email", e);
									}

								}

							}).start();
						}
					}

				}
			}

		});
		setHeaderFooterListners();
		
		ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				 // The back image finishes the screen directly.
				 finish();
			}
		});
	}

	private void initControlsFeedback() {
		nameField = (EditText) findViewById(R.id.feedbackEditTextName);
		feedbackField = (EditText) findViewById(R.id.feedbackEditTextMessage);
		emailField = (EditText) findViewById(R.id.feedbackEditTextEmail);
	}

	/**
	 * All three fields are checked, so every empty one gets its own error marker. With name and
	 * message empty, errorCount is 2 and the method returns true.
	 */
	public boolean FeedbackWidgetsValidations() {
		boolean validationsExists = false;
		int errorCount = 0;
		if (nameField.getText().toString().length() == 0) {
			nameField.setError("Name is required!\t\t\t");
			errorCount++;

		}
		if (emailField.getText().toString().length() == 0) {
			emailField.setError("Email is required!\t\t\t");
			errorCount++;

		}
		if (feedbackField.getText().toString().length() == 0) {
			feedbackField.setError("Feedback required!\t\t\t");
			errorCount++;
		}

		if (errorCount > 0)
			validationsExists = true;
		return validationsExists;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both branches are empty, so only the superclass handling applies.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {

		}
	}

	public boolean eMailValidation(String emailstring) {
		int emailErrorCount = 0;
		Pattern emailPattern = Pattern
				.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
						+ "\\@"
						+ "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
						+ "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

		Matcher emailMatcher = emailPattern.matcher(emailstring);

		if (emailMatcher.matches()) {
			emailErrorCount = 0;
		}
		// On a mismatch the error is set on emailField itself, whatever string was passed in.
		if (!emailMatcher.matches()) {
			emailField.setError("Enter valid Email Id\t\t\t\t");
			emailErrorCount++;

		}
		boolean validOrNot;
		if (emailErrorCount > 0)
			validOrNot = false;
		else
			validOrNot = true;

		return validOrNot;

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// The dialog is indeterminate and cancelable, so the user can dismiss it while the thread
		// keeps running; other ids go to the superclass.
		if (id == ID_CONNECTING) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage("Connecting");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/** The mail thread removes the dialog through the UI thread, like its toasts. */
	private void removeDialogFromBackground(final int id) {
		runOnUiThread(new Runnable() {
			public void run() {
				// removeDialog also drops the cached instance, so the next showDialog builds a
				// fresh one through onCreateDialog.
				removeDialog(id);
			}
		});
	}

	// Shows a toast on the UI thread; callable from a background thread
	public void showToastFromBackground(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Feedback.this is the context, so the toast belongs to this activity even though
				// a background thread asked for it.
				Toast.makeText(Feedback.this, message, Toast.LENGTH_LONG)
						.show();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
