/*
 * Lets the user write a query to a branch email address and sends it by mail from a background
 * thread. onCreate binds the views, fills the branch address from the application state, and fills
 * name and email from saved account details. It then wires the back and send buttons. A send click
 * runs the required-field check and then the email format check. Only when both pass does it show
 * a progress dialog and send on a new thread, which opens MainActivity on success or shows a toast
 * on failure.
 */
package com.veltetec.wernermn.SecondaryLayout;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.wernermn.BaseActivity;
import com.veltetec.wernermn.R;
import com.veltetec.wernermn.utility.ExceptionHandler;
import com.veltetec.wernermn.utility.GlobalStateData;
import com.veltetec.wernermn.utility.MailUtility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindUsEmailSend extends BaseActivity {

	TextView cartUdatedValue;
	EditText findUsEmailSendNameField, findUsEmailSendEmailIdMessageField, findUsEmailSendMessageField,findUsEmailToBranchAddress;

	/**
	 * This id ties showDialog and dismissDialog to the progress dialog that onCreateDialog builds
	 * for it.
	 */
	private static final int ID_SENDING_MAIL = 0;
	/**
	 * Read once in onCreate from the application state; the send thread mails this value, so edits
	 * to the visible address field don't change the recipient.
	 */
	String stringBranchEmail;
	ImageView imageViewSignIn;
	ImageView imageViewSignOut;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findus_mail_layout);

		cartUdatedValue = (TextView) findViewById(R.id.footerCartUpdateValue);
		imageViewSignIn = (ImageView) findViewById(R.id.imageviewForSignIn);
		imageViewSignOut = (ImageView) findViewById(R.id.imageviewForLogOut);

		// This must run before the fields are used below, because it is what assigns them.
		initControlsFindUsEmailSend();

		// Sets the handler for every thread that has none of its own, including the send thread
		// started below.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
				FindUsEmailSend.this));
		
		GlobalStateData appState = (GlobalStateData) getApplicationContext();
		stringBranchEmail = appState.getFindUsBranchEMailId();
		findUsEmailToBranchAddress.setText(stringBranchEmail);
		
		// A missing key yields the empty-string default, so the name and email fields are then set
		// to empty text.
		SharedPreferences myaccountSetDetailsSharedPreference = getSharedPreferences("myaccountdetails", MODE_PRIVATE);
		String prefName = myaccountSetDetailsSharedPreference.getString("name", "");
		String prefEmail = myaccountSetDetailsSharedPreference.getString("emailid", "");
		if(prefName==null && prefName!=""){
			System.out.println("prefName is null");
		}
		else{
			findUsEmailSendNameField.setText(prefName);
		}
		if(prefEmail==null && prefEmail!=""){
			System.out.println("prefEmail is null");
		}
		else{
			findUsEmailSendEmailIdMessageField.setText(prefEmail);
		}	
		setHeaderFooterListners();
		
		ImageView imageViewBack=(ImageView)findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					finish();
				}
			});
		
		Button btnFindUsEmailSend = (Button) findViewById(R.id.buttonSendFindUsMail);
		btnFindUsEmailSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// FeedbackWidgetsValidations returns true when something is missing, hence the
				// negation. Because of &&, the format check runs only when all three fields are
				// filled. For example, an empty message with a valid email sends nothing and shows
				// only the "Message required!" error.
				if(!FeedbackWidgetsValidations() && eMailValidation(findUsEmailSendEmailIdMessageField.getText().toString().trim())){
					showDialog(ID_SENDING_MAIL);
					
					// The send blocks, so it runs off the UI thread; the field text is read here
					// when the thread runs, not at the moment of the click.
					new Thread(new Runnable() {
						@Override
						public void run() {
							final MailUtility mailClientFindUsSendBranchEmail = new MailUtility(
									"alerts@mailer.example", MailUtility.smtpPassword);
							String[] recipients = new String[]{stringBranchEmail,};
							for (String myValue : recipients) {
								System.out.println("To"+myValue);
							}
							mailClientFindUsSendBranchEmail.setTo(recipients);
							mailClientFindUsSendBranchEmail.setFrom("alerts@mailer.example");
							mailClientFindUsSendBranchEmail.setSubject("Branch Query");
							// The body is the message, then the sender's typed email after "Email
							// Id:", then "From" and the name, separated by blank lines.
							mailClientFindUsSendBranchEmail
									.setBody(findUsEmailSendMessageField.getText()
											.toString()+" \n \n Email Id: "+findUsEmailSendEmailIdMessageField.getText().toString()+"\n \n From \n"+findUsEmailSendNameField.getText().toString());
							
							String problem = null;
							try {
								// MainActivity opens only when send() returns true. On false or an
								// exception the user stays here and is told, and the dialog is
								// dismissed either way.
								if (mailClientFindUsSendBranchEmail.send()) {
									Intent intent = new Intent();
									intent.setClassName("com.veltetec.wernermn",
											"com.veltetec.wernermn.MainActivity");
									startActivity(intent);
								} else {
									problem = "Email could not be sent, Try Again Later";
								}
							} catch (Exception e) {
								Log.e("MailApp", "Could not send email", e);
								problem = "There was a problem sending the email";
							}

							// dismissing the Progress dialog Box, on the UI thread
							final String failure = problem;
							runOnUiThread(new Runnable() {
								public void run() {
									dismissDialog(ID_SENDING_MAIL);
									if (failure != null)
										Toast.makeText(FindUsEmailSend.this, failure, Toast.LENGTH_LONG).show();
								}
							});
						}
					}).start();
				}
			}
		});

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		// Only ID_SENDING_MAIL is built here; any other id falls through to the base class.
		if (id == ID_SENDING_MAIL) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage("Sending Email...");
			progressDialog.setIndeterminate(true);
			// Cancelling only hides the dialog; the send thread keeps running and its result is
			// still handled.
			progressDialog.setCancelable(true);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;

	}

		private void initControlsFindUsEmailSend() {
			findUsEmailSendNameField = (EditText) findViewById(R.id.findUsEmailEditTextName);
			findUsEmailSendEmailIdMessageField = (EditText) findViewById(R.id.findUsEmailEditTextEmail);
			findUsEmailSendMessageField = (EditText) findViewById(R.id.findUsEmailEditTextMessage);
			findUsEmailToBranchAddress=(EditText) findViewById(R.id.findUsSetEmailIdEditText);
		}
		
		/**
		 * Checks all three fields without stopping early, so every empty field gets its error at
		 * once. Text is not trimmed, so "  " (length 2) counts as filled.
		 */
		public boolean FeedbackWidgetsValidations(){
			boolean validationsExists = false;
			int errorCount = 0;
			if(findUsEmailSendNameField.getText().toString().length()==0){
				findUsEmailSendNameField.setError( "Name is required!" );
				errorCount++;
			}
			if(findUsEmailSendEmailIdMessageField.getText().toString().length()==0){
				findUsEmailSendEmailIdMessageField.setError( "Email is required!" );
				errorCount++;
			}
			if(findUsEmailSendMessageField.getText().toString().length()==0){
				findUsEmailSendMessageField.setError( "Message required!" );
				errorCount++;
			}
			
			if(errorCount>0){
				validationsExists = true;
			}
			return validationsExists;
		}
		public boolean eMailValidation(String emailstring)
		{
			boolean validOrNot;
			int emailErrorCount = 0;
			Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@"+"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"+"(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
			Matcher emailMatcher = emailPattern.matcher(emailstring);
			if(emailMatcher.matches())
				{
					emailErrorCount=0;
				}
			// A mismatch puts the error on the email field itself rather than on the string
			// checked.
			if(!emailMatcher.matches())
			{
				findUsEmailSendEmailIdMessageField.setError( "Enter valid EmailId" );
				emailErrorCount++;
			
			}
			if(emailErrorCount>0){
				validOrNot = false;
			}else{
				validOrNot = true;
			}
			return validOrNot;
		}
		

	/**
	 * Adds nothing beyond the base activity's resume handling.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
