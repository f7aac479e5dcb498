/*
 * Lets a user write a message, enter a name and email address, pick up to two pictures and mail
 * them through MailUtility to up to three stored addresses, or hand the last saved camera picture
 * to another app with ACTION_SEND. onCreate reads three SharedPreferences stores:
 * "mycontactdetails" for the recipient addresses shown as checkbox labels, "lastimagesaved" for
 * the name of the last saved image, and "myaccountdetails" for the prefilled name and email. The
 * send button checks the fields and the email address on the UI thread, then shows a progress
 * dialog and builds and sends the mail on a background thread, which posts its toasts back with
 * runOnUiThread. Picture pickers return through onActivityResult, which stores file paths in
 * selectedImagePathOne and selectedImagePathTwo for the send thread to read later.
 */
package com.veltetec.wernermn.SecondaryLayout;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.wernermn.BaseActivity;
import com.veltetec.wernermn.R;
import com.veltetec.wernermn.utility.MailUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendMessageandPhoto extends BaseActivity {
	/**
	 * Dialog id passed to showDialog and removeDialog; onCreateDialog turns it into the progress
	 * dialog. It shares the value 1 with SELECT_PICTURE_ONE, but dialog ids and activity request
	 * codes are separate, so the two never meet.
	 */
	private static final int ID_CONNECTING_TO_SEND_MAIL = 1;
	private static final int ID_MESSAGE_SENT = 2;
	/**
	 * Each checkbox label holds the recipient address itself; the send thread reads getText() as
	 * the address to mail.
	 */
	private CheckBox internalSalesEmailCheckBox;
	private CheckBox externalSalesEMailCheckBox;
	private CheckBox counterSalesEmailIdCheckBox;
	Button buttonMailDetails;
	Button buttonSendThroughMMS;
	Button callSaveEmailIdsLayout;
	TextView textView;
	/**
	 * Stored image name without the ".jpg" suffix, read from "lastimagesaved"; it is the empty
	 * string when nothing was saved, and the MMS button uses it to build the file URI.
	 */
	String filename;

	// Photo and Message Layout Widgets and Objects
	EditText messageEditTextField;
	EditText userNameEditTextField;
	EditText userEmailIdEditTextField;
	/**
	 * Request codes for the two picture pickers; onActivityResult branches on them to know which
	 * slot to fill.
	 */
	private static final int SELECT_PICTURE_ONE = 1;
	private static final int SELECT_PICTURE_TWO = 2;
	private ImageView imageAttachPhotoOne;
	private ImageView imageAttachPhotoTwo;
	/**
	 * Set only by onActivityResult; they stay null until a picture is picked for that slot and are
	 * read by the send thread.
	 */
	public String selectedImagePathOne = null;
	public String selectedImagePathTwo = null;
	/**
	 * Refilled on every send attempt from the ticked checkboxes.
	 */
	ArrayList<String> EmailList = new ArrayList<String>();
	ArrayList<String> ImageList = new ArrayList<String>();
	/**
	 * Hold the checkbox texts read during the latest send attempt.
	 */
	String firstEmail = null;
	String secondEmail = null;
	String thirdEmail = null;
	String filepath = null;

	// Called when the activity is created
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_with_message_layout);
		// Views must be bound here before the next two calls, which set textView, hide checkboxes
		// and change buttonMailDetails.
		initControlsSendMessageandPhotoWidgets();
		setNoteTextIfEmailIdIsNotPresentWhileMailSend();
		makeCheckBoxInvisibleIfEMailIdIsNotPresent();
		// The button is hidden, but its listener still opens SaveEmailIdSales with request code 0,
		// which onActivityResult ignores because it handles only codes 1 and 2.
		callSaveEmailIdsLayout.setVisibility(View.GONE);
		callSaveEmailIdsLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent myIntent = new Intent(view.getContext(),
						SaveEmailIdSales.class);
				startActivityForResult(myIntent, 0);
			}
		});

		setHeaderFooterListners();
		ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		// Photo and Attachment Layout Code
		imageAttachPhotoOne = (ImageView) findViewById(R.id.imageViewPhotoOne);

		// Same three keys the helper methods read; a missing key yields "", so the matching
		// checkbox gets an empty label.
		SharedPreferences myaccountSetEmailDetailsSharedPreferences = getSharedPreferences(
				"mycontactdetails", MODE_PRIVATE);
		String prefInternalSalesEmail, prefExternalSalesEmail, prefCounterSalesEmail;
		System.out
				.println("Inside try of MyAccountSalesEmailLoad Function and after setting SharedPreferences");
		prefInternalSalesEmail = myaccountSetEmailDetailsSharedPreferences
				.getString("branchemailorsalesmanemail", "");
		prefExternalSalesEmail = myaccountSetEmailDetailsSharedPreferences
				.getString("branchemailorsalesmanemailone", "");
		prefCounterSalesEmail = myaccountSetEmailDetailsSharedPreferences
				.getString("branchemailorsalesmanemailtwo", "");

		// set email names
		internalSalesEmailCheckBox.setText(prefInternalSalesEmail);
		externalSalesEMailCheckBox.setText(prefExternalSalesEmail);
		counterSalesEmailIdCheckBox.setText(prefCounterSalesEmail);

		SharedPreferences lastsaveimagenameSharedPreference = getSharedPreferences(
				"lastimagesaved", MODE_PRIVATE);
		filename = lastsaveimagenameSharedPreference.getString(
				"nameoftheimage", "");
		System.out.println("Filename" + filename);
		if (filename != "") {
			imageAttachPhotoOne.setImageURI(Uri.parse("file://"
					+ Environment.getExternalStorageDirectory() + "/"
					+ filename + ".jpg"));
			// Logs the preview URI.
			System.out.println("Filename "
					+ Uri.parse("file:/"
							+ Environment.getExternalStorageDirectory() + "/"
							+ filename + ".jpg"));
		}
		
		SharedPreferences myaccountSetDetailsSharedPreference = getSharedPreferences("myaccountdetails", MODE_PRIVATE);
		String prefName=myaccountSetDetailsSharedPreference.getString("name", "");
		String prefEmail=myaccountSetDetailsSharedPreference.getString("emailid", "");
		// Prefills the name and email fields from the account details so they need not be typed
		// again.
		if (prefName != "") {
			userNameEditTextField.setText(prefName);
		}
		if (prefEmail != "") {
			userEmailIdEditTextField.setText(prefEmail);
		}

		buttonMailDetails.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sendEmailValidationString;
				// The check returns true when any field is empty, and it marks every empty field
				// with an error, so all missing fields are flagged at once and nothing is sent.
				if (checkWhetherUserHasEnteredMessageWhileSendingMessage() != true) {
					// If no Error text is entered, call checkEmailId
					sendEmailValidationString = userEmailIdEditTextField
							.getText().toString().trim();

					// On a failed match eMailValidation has already set the error on the email
					// field, so the click ends with no dialog.
					if (eMailValidation(sendEmailValidationString) != false) {

						// The dialog is shown before the thread starts; each path through the
						// thread, including the catch, removes it again.
						showDialog(ID_CONNECTING_TO_SEND_MAIL);
						// Mail is built and sent off the UI thread; anything shown to the user
						// from here goes through showToastFromBackground.
						new Thread(new Runnable() {
							public void run() {

								// With no box ticked, the dialog is removed and a toast asks for a
								// choice; no mail is built.
								if (!((internalSalesEmailCheckBox
										.isChecked() == true)
										|| (externalSalesEMailCheckBox
												.isChecked() == true) || (counterSalesEmailIdCheckBox
										.isChecked() == true))) {
									removeDialog(ID_CONNECTING_TO_SEND_MAIL);
									showToastFromBackground("Select any one of the Email");
								} else {
									
									MailUtility photoMail;
									// Mail account built from a fixed sender and the static
									// password held in MailUtility.
									photoMail = new MailUtility(
											"alerts@mailer.example",
											MailUtility.smtpPassword);
									System.out
											.println("Internal Sales Email Checkbox                            "
													+ internalSalesEmailCheckBox
															.isChecked());
									System.out
											.println("External Sales Email Checkbox                            "
													+ externalSalesEMailCheckBox
															.isChecked());
									System.out
											.println("Counter Sales Email Checkbox                            "
													+ counterSalesEmailIdCheckBox
															.isChecked());

									// Any exception while building or sending lands in the catch,
									// which removes the dialog and shows a retry toast.
									try {
										// Recipients from an earlier attempt must not be sent again
										EmailList.clear();

										if (internalSalesEmailCheckBox
												.isChecked() == true) {
											firstEmail = internalSalesEmailCheckBox
													.getText().toString();

											if (firstEmail.length() > 0
													&& firstEmail.trim() != null) {
												EmailList.add(firstEmail);
											} else {
												System.out.println(EmailList);
											}
										}

										if (externalSalesEMailCheckBox
												.isChecked() == true) {
											secondEmail = externalSalesEMailCheckBox
													.getText().toString();

											if (secondEmail.length() > 0
													&& secondEmail.trim() != null) {
												EmailList.add(secondEmail);
											} else {
												System.out.println(EmailList);
											}
										}

										if (counterSalesEmailIdCheckBox
												.isChecked() == true) {
											thirdEmail = counterSalesEmailIdCheckBox
													.getText().toString();

											if (thirdEmail.length() > 0
													&& thirdEmail.trim() != null) {
												EmailList.add(thirdEmail);
											} else {
												System.out.println(EmailList);
											}
										}

										// The array is sized to the list, so setTo gets exactly
										// the chosen addresses.
										String[] EmailArray = EmailList
												.toArray(new String[EmailList
														.size()]);
										for (String myValue : EmailArray) {
											System.out.println("To" + myValue);
										}
										String userName = userNameEditTextField
												.getText().toString().trim();
										String userEmailId = userEmailIdEditTextField
												.getText().toString().trim();

										String message = messageEditTextField
												.getText().toString();
										// Photo Email body:(i.e. What the
										// email has to display)
										photoMail.setTo(EmailArray); // the
																		// email
																		// id
																		// to
																		// which
																		// it
																		// has
																		// to
																		// be
																		// sent
										photoMail.setFrom("alerts@mailer.example");
										photoMail.setSubject("Message");
										photoMail.setBody(message
												+ "\n\n From: " + userName
												+ "\n Email Id: " + userEmailId);
										// File path of image
										String filename = getSharedPreferences(
												"lastimagesaved", MODE_PRIVATE)
												.getString("nameoftheimage",
														"");

										Uri uri = Uri.parse(Environment
												.getExternalStorageDirectory()
												+ "/" + filename + ".jpg");
										System.out
												.println("Filename------------------------------------------------>"
														+ filename);
										String cameraImagePath = uri.toString();
										System.out
												.println("Uri converted to String--------------------------------->"
														+ cameraImagePath);
										// Add attachment from Camera
										// Checking for previous made
										// Attachemtn if there or not
										if (imageAttachPhotoOne.getDrawable() != null) {
											photoMail
													.AddAndRemoveAttachment(
															cameraImagePath, true);
										}
										if (selectedImagePathOne != null
												&& selectedImagePathOne.trim()
														.length() > 0) {
											photoMail
													.AddAndRemoveAttachment(
															cameraImagePath, false);
											photoMail.AddAndRemoveAttachment(
													selectedImagePathOne, true);
											System.out
													.println("selectedImagePath "
															+ selectedImagePathOne);
										}

										System.out
												.println("Selected Image path Two    "
														+ selectedImagePathTwo);
										// The second picked picture is attached on its own
										// whenever it has a path; it never touches the camera
										// image.
										if (selectedImagePathTwo != null
												&& selectedImagePathTwo
														.length() > 0) {
											photoMail.AddAndRemoveAttachment(
													selectedImagePathTwo, true);
											System.out
													.println("selectedImagepathTwo "
															+ selectedImagePathTwo);
										}

										// On success the user gets a toast, the dialog is removed
										// and the main activity is started by its explicit class
										// name; this activity is not finished.
										if (photoMail.send()) { // After
																// sending
																// email
																// it will
																// show the
																// below
																// messages
											showToastFromBackground("Message Sent");
											removeDialog(ID_CONNECTING_TO_SEND_MAIL);
											Intent intent = new Intent();
											intent.setClassName(
													"com.veltetec.wernermn",
													"com.veltetec.wernermn.MainActivity");
											startActivity(intent);

										} else { // If the mail could
													// not be sent it
													// will show the
													// below message
											removeDialog(ID_CONNECTING_TO_SEND_MAIL);
											// send() returned false without throwing, so only a
											// short toast is shown.
											showToastFromBackground("Email was not sent");

										}
									} catch (Exception e) {
										e.printStackTrace();
										removeDialog(ID_CONNECTING_TO_SEND_MAIL);
										showToastFromBackground("Error Occured while sending mail Try Again Later");
									}
								}
							}
						}).start();
					}

				}

			}
		});

		buttonSendThroughMMS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);

				// Attaches the last camera picture as a file URI when a name is stored; with no
				// name the intent carries only its type. No chooser is built, so the system
				// resolves ACTION_SEND itself.
				if (filename != "") {
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri
							.parse("file://"
									+ Environment.getExternalStorageDirectory()
									+ "/" + filename + ".jpg"));
				}
				sendIntent.setType("image/jpg");
				startActivity(sendIntent);
			}
		});

		// Each tap sends an ACTION_MEDIA_MOUNTED broadcast for external storage and then opens a
		// chooser for any image type; the result comes back with SELECT_PICTURE_ONE.
		imageAttachPhotoOne.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
						.parse("file://"
								+ Environment.getExternalStorageDirectory())));
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(
						Intent.createChooser(intent, "Select Picture"),
						SELECT_PICTURE_ONE);
			}
		});

		imageAttachPhotoTwo = (ImageView) findViewById(R.id.imageViewPhotoTwo);
		// Same flow as slot one, returning with SELECT_PICTURE_TWO.
		imageAttachPhotoTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("image/*");
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
						.parse("file://"
								+ Environment.getExternalStorageDirectory())));
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(
						Intent.createChooser(intent, "Select Picture"),
						SELECT_PICTURE_TWO);

			}
		});
	}// end of oncreate

	/**
	 * Only RESULT_OK is handled, so a cancelled pick keeps the earlier path. The view is first set
	 * from the URI and then replaced by a drawable loaded from the resolved file path.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE_ONE) {
				Uri selectedImageUri = data.getData();
				selectedImagePathOne = getPath(selectedImageUri);
				System.out.println("Image Path : " + selectedImagePathOne);
				imageAttachPhotoOne.setImageURI(selectedImageUri);
				BitmapDrawable d = new BitmapDrawable(getResources(),
						selectedImagePathOne);
				imageAttachPhotoOne.setImageDrawable(d);
			} else if (requestCode == SELECT_PICTURE_TWO) {
				Uri selectedImageUri = data.getData();
				selectedImagePathTwo = getPathForSecondPhoto(selectedImageUri);
				System.out.println("Image Path : " + selectedImagePathTwo);
				imageAttachPhotoTwo.setImageURI(selectedImageUri);
				BitmapDrawable d = new BitmapDrawable(getResources(),
						selectedImagePathTwo);
				imageAttachPhotoTwo.setImageDrawable(d);
			}
		}
	}

	/**
	 * Turns a picked content URI into a file path through the MediaStore DATA column. A provider
	 * that gives no such path has the picture copied into a file instead. managedQuery ties the
	 * cursor to this activity's lifecycle.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		// A null cursor gives -1, which sends the URI to the copy fallback below.
		int column_index = cursor == null ? -1 : cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		// The short-circuit order matters: a negative index is tested first, so a null cursor is
		// never used. An empty result, where moveToFirst fails, or a null DATA value also falls
		// back to copying.
		if (column_index < 0 || !cursor.moveToFirst() || cursor.getString(column_index) == null)
			return copyPickedImage(uri);
		return cursor.getString(column_index);

	}

	/** Copies a picked picture into this app's cache, so that it can be attached. */
	private String copyPickedImage(Uri uri) {
		try {
			// createTempFile picks a new unique name in the cache directory on every call, such as
			// picked<digits>.jpg.
			File copy = File.createTempFile("picked", ".jpg", getCacheDir());
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			// Copies in blocks of up to 8192 bytes until read returns -1 at end of stream.
			for (int read; (read = in.read(buffer)) != -1;)
				out.write(buffer, 0, read);
			in.close();
			out.close();
			return copy.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			showToastFromBackground("The picture could not be attached");
			return null;
		}
	}

	/**
	 * Resolves the picked URI for slot two in the same way as getPath, falling back to
	 * copyPickedImage.
	 */
	public String getPathForSecondPhoto(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor == null ? -1 : cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst() || cursor.getString(column_index) == null)
			return copyPickedImage(uri);
		return cursor.getString(column_index);
	}

	/**
	 * Binds the views from the layout; it must run after setContentView or every lookup returns
	 * null.
	 */
	private void initControlsSendMessageandPhotoWidgets() {
		internalSalesEmailCheckBox = (CheckBox) findViewById(R.id.selectInternalSalesMailIdCheckbox);
		externalSalesEMailCheckBox = (CheckBox) findViewById(R.id.selectExternalSalesEMailIdCheckbox);
		counterSalesEmailIdCheckBox = (CheckBox) findViewById(R.id.selectCounterSalesEMailIdCheckbox);

		textView = (TextView) findViewById(R.id.imagetext);

		buttonMailDetails = (Button) findViewById(R.id.buttonSendPhoto);
		buttonSendThroughMMS = (Button) findViewById(R.id.buttonSendPhotoThroughMMS);
		callSaveEmailIdsLayout = (Button) findViewById(R.id.buttonAddSalesEmailInPhotoWithMessage);

		messageEditTextField = (EditText) findViewById(R.id.photoSendEditTextMessage);
		userNameEditTextField = (EditText) findViewById(R.id.photoSendEditTextUserName);
		userEmailIdEditTextField = (EditText) findViewById(R.id.photoSendEditTextUserEmailId);

	}

	/**
	 * Replaces the hint text only when all three stored addresses are empty; otherwise textView
	 * keeps its layout text.
	 */
	public void setNoteTextIfEmailIdIsNotPresentWhileMailSend() {
		String prefInternalSalesEmail, prefExternalSalesEmail, prefCounterSalesEmail;
		SharedPreferences myaccountSetEmailDetailsSharedPreferences = getSharedPreferences(
				"mycontactdetails", MODE_PRIVATE);
		System.out
				.println("Inside try of MyAccountSalesEmailLoad Function and after setting SharedPreferences");

		prefInternalSalesEmail = myaccountSetEmailDetailsSharedPreferences
				.getString("branchemailorsalesmanemail", "");
		prefExternalSalesEmail = myaccountSetEmailDetailsSharedPreferences
				.getString("branchemailorsalesmanemailone", "");
		prefCounterSalesEmail = myaccountSetEmailDetailsSharedPreferences
				.getString("branchemailorsalesmanemailtwo", "");

		try {
			if (prefInternalSalesEmail.equals("") && prefExternalSalesEmail.equals("")
					&& prefCounterSalesEmail.equals("")) {
				textView.setText("Tap Above to Attach Image, You can Add Email Id's in My Acme Contacts to mail the Images...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The result is inverted: true means at least one field failed. Example: empty message, filled
	 * name and empty email give a count of 2 and return true.
	 */
	public boolean checkWhetherUserHasEnteredMessageWhileSendingMessage() {
		boolean sendMessageandValidationExists = false;
		int sendMessageandPhotoErrorCount = 0;

		if (messageEditTextField.getText().toString().trim().length() == 0) {
			// Trailing tabs are appended to each error message.
			messageEditTextField.setError("Message is required"
					+ "\t\t\t\t\t\t");
			sendMessageandPhotoErrorCount++;
		}

		if (userNameEditTextField.getText().toString().trim().length() == 0) {
			userNameEditTextField.setError("Name is required" + "\t\t\t\t\t\t");
			sendMessageandPhotoErrorCount++;
		}

		if (userEmailIdEditTextField.getText().toString().trim().length() == 0) {
			userEmailIdEditTextField.setError("Email Id is required"
					+ "\t\t\t\t\t");
			sendMessageandPhotoErrorCount++;
		}

		if (sendMessageandPhotoErrorCount > 0) {
			sendMessageandValidationExists = true;// validation Exists Return
													// TRUE
		}
		return sendMessageandValidationExists;// Validation Does not Exists
												// Return FALSE
	}

	/**
	 * A checkbox is hidden only when its stored address is exactly empty; a label made of spaces
	 * fails the first test and stays visible.
	 */
	public void makeCheckBoxInvisibleIfEMailIdIsNotPresent() {
		String prefInternalSalesEmail, prefExternalSalesEmail, prefCounterSalesEmail;
		SharedPreferences myaccountSetEmailDetailsSharedPreferences = getSharedPreferences(
				"mycontactdetails", MODE_PRIVATE);
		System.out
				.println("Inside try of MyAccountSalesEmailLoad Function and after setting SharedPreferences");

		prefInternalSalesEmail = myaccountSetEmailDetailsSharedPreferences
				.getString("branchemailorsalesmanemail", "");
		prefExternalSalesEmail = myaccountSetEmailDetailsSharedPreferences
				.getString("branchemailorsalesmanemailone", "");
		prefCounterSalesEmail = myaccountSetEmailDetailsSharedPreferences
				.getString("branchemailorsalesmanemailtwo", "");

		try {

			if (prefInternalSalesEmail.equalsIgnoreCase("") && // checking for
																// invisble
																// CheckBoxes
																// if no data
																// from shared
																// preferences
					prefInternalSalesEmail.trim().length() == 0) {
				internalSalesEmailCheckBox.setVisibility(View.GONE);// getsInvisible
			}

			if (prefExternalSalesEmail.equalsIgnoreCase("")
					&& prefExternalSalesEmail.trim().length() == 0) {
				externalSalesEMailCheckBox.setVisibility(View.GONE);
			}

			if (prefCounterSalesEmail.equalsIgnoreCase("")
					&& prefCounterSalesEmail.trim().length() == 0) {
				counterSalesEmailIdCheckBox.setVisibility(View.GONE);
			}

			// This tests isEnabled, not visibility, so while all three boxes are enabled the send
			// button is first made invisible.
			if (internalSalesEmailCheckBox.isEnabled() == true
					&& externalSalesEMailCheckBox.isEnabled() == true
					&& counterSalesEmailIdCheckBox.isEnabled() == true) {
				buttonMailDetails.setVisibility(View.INVISIBLE);
			}

			// Runs last and decides the result: any non-empty stored address makes the send button
			// visible again.
			if (!prefInternalSalesEmail.equals("") || !prefExternalSalesEmail.equals("") // checking
																				// for
																				// visible
																				// CheckBoxes
																				// if
																				// data
																				// from
																				// shared
																				// preferences
					|| !prefCounterSalesEmail.equals(""))
				buttonMailDetails.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the whole string matches; on failure it sets an error on the email field
	 * as a side effect.
	 */
	public boolean eMailValidation(String emailstring) {
		int emailErrorCount = 0;
		boolean validOrNot;

		Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		if (emailMatcher.matches()) {
			// if user has entered correct emailId
			emailErrorCount = 0;
		}

		if (!emailMatcher.matches()) {
			// if user has entered Wrong emailId
			userEmailIdEditTextField.setError("Enter valid Email Id"
					+ "\t\t\t\t\t\t\t");
			emailErrorCount++;
		}

		if (emailErrorCount > 0) {
			// Email is wrong
			validOrNot = false;
		} else {
			// Email entered is correct and is valid
			validOrNot = true;
		}
		return validOrNot;

	}// End of Email id Validation

	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch (id) {
		// Builds the cancelable, indeterminate "Sending Mail..." dialog that showDialog displays
		// during a send.
		case ID_CONNECTING_TO_SEND_MAIL:
			ProgressDialog connecting_to_send_mail = new ProgressDialog(this);
			connecting_to_send_mail.setMessage("Sending Mail...");
			connecting_to_send_mail.setIndeterminate(true);
			connecting_to_send_mail.setCancelable(true);
			return connecting_to_send_mail;
		case ID_MESSAGE_SENT:
			dialog = null;
			runOnUiThread(new Runnable() {
				public void run() {
					ProgressDialog messagesent = new ProgressDialog(
							SendMessageandPhoto.this);
					messagesent.setMessage("Sending the Mail...");
					messagesent.setIndeterminate(true);
					messagesent.setCancelable(true);
				}

			});
			break;

		// Unknown ids are left to the base class.
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;

	}

	/**
	 * Posts the toast to the UI thread so the mail thread can call it; when called on the UI
	 * thread, runOnUiThread runs the toast at once.
	 */
	public void showToastFromBackground(final String message) {
		final Context context = this;

		// Run the Toast on UI Thread
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Both orientation branches are empty, so this only forwards the change to the base class.
		super.onConfigurationChanged(newConfig);

		// Checks the orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
