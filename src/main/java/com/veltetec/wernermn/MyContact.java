/*
 * Displays and stores three sets of contact details through one screen, using the private
 * SharedPreferences file "mycontactdetails" as the only storage. A main contact is shown
 * read-only, and contacts one and two can be edited, each with name, email, phone and mobile
 * fields. onCreate looks up the views, fills them from storage and shows or hides each call button
 * by whether its stored number is empty. It then wires the save button, which checks emails and
 * writes the values back, and the call buttons, which dial the number shown in their field.
 * initControlsMyContact must run first, because the loader and the button toggle both use the
 * fields it assigns.
 */
package com.veltetec.wernermn;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyContact extends BaseActivity {

	/**
	 * There is one call button per dialable field: the main phone, phone one and two, and mobile
	 * one and two. Their visibility depends only on the stored values, not on what is typed.
	 */
	Button btnMyContactSaveDetails, btnMyContactCall, btnMyContactCallOne, btnMyContactCallTwo, 
	btnMyContactCallMobileOne, btnMyContactCallMobileTwo;

	/**
	 * These hold three name/email/phone groups for the main contact and contacts one and two, plus
	 * a mobile field for contacts one and two only. Each stays null until initControlsMyContact
	 * assigns it.
	 */
	EditText branchNameorSalesManNameField, branchEMailIdorSalesManEMailIdField, branchPhoneNumberorSalesManPhoneNumberField,
	branchNameorSalesManNameFieldOne,branchEMailIdorSalesManEMailIdFieldOne,branchPhoneNumberorSalesManPhoneNumberFieldOne,
	branchMobilePhoneNumberorSalesManMobilePhoneNumberFieldOne, branchNameorSalesManNameFieldTwo, branchEMailIdorSalesManEMailIdFieldTwo,
	branchPhoneNumberorSalesManPhoneNumberFieldTwo, branchMobilePhoneNumberorSalesManMobilePhoneNumberFieldTwo;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.mycontact_layout);

		// This has to come before the two calls below, since both of them dereference these
		// fields.
		initControlsMyContact();

		// Missing keys load as empty strings, so on a first run every field is blank.
		LoadMyContactPreferences();

		// Buttons are hidden here, before any click listener exists, so a field with no stored
		// number shows no call button.
		toggleMyContactCallButton();

		btnMyContactSaveDetails.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Text is read when the button is clicked, so it reflects the user's latest edits.
				String branchNameorSalesManName = branchNameorSalesManNameField.getText().toString();
				String branchEmailorSalesManEmailid = branchEMailIdorSalesManEMailIdField.getText().toString();
				String branchPhoneorSalesManPhoneNumber = branchPhoneNumberorSalesManPhoneNumberField.getText().toString(); 
				
				// These go to standard output, not to the Android log.
				System.out.println("Branch Name "+branchNameorSalesManName); 
				System.out.println("Branch Email "+branchEmailorSalesManEmailid);
				System.out.println("Branch Phone Number"+branchPhoneorSalesManPhoneNumber);
				
				String branchNameorSalesManNameOne = branchNameorSalesManNameFieldOne.getText().toString();
				String branchEmailorSalesManEmailidOne = branchEMailIdorSalesManEMailIdFieldOne.getText().toString();
				String branchPhoneorSalesManPhoneNumberOne = branchPhoneNumberorSalesManPhoneNumberFieldOne.getText().toString();
				String branchMobilePhoneorSalesManMobilePhoneNumberOne = branchMobilePhoneNumberorSalesManMobilePhoneNumberFieldOne.getText().toString();
				
				String branchNameorSalesManNameTwo = branchNameorSalesManNameFieldTwo.getText().toString();
				String branchEmailorSalesManEmailidTwo = branchEMailIdorSalesManEMailIdFieldTwo.getText().toString();
				String branchPhoneorSalesManPhoneNumberTwo = branchPhoneNumberorSalesManPhoneNumberFieldTwo.getText().toString();
				String branchMobilePhoneorSalesManMobilePhoneNumberTwo = branchMobilePhoneNumberorSalesManMobilePhoneNumberFieldTwo.getText().toString();

				
				// The file name and mode match those in LoadMyContactPreferences and
				// toggleMyContactCallButton. Each key written below must match the key those
				// methods read, character for character.
				SharedPreferences mycontactSharedPreferences = getSharedPreferences("mycontactdetails", Context.MODE_PRIVATE);
				SharedPreferences.Editor mycontactSharedPreferencesEditor = mycontactSharedPreferences.edit();

				
				// The main contact is written with no check. Since initControlsMyContact makes its
				// fields non-focusable, this writes back whatever text was loaded or set on them.
				mycontactSharedPreferencesEditor.putString("branchnameorsalesmanname", branchNameorSalesManName);
				mycontactSharedPreferencesEditor.putString("branchemailorsalesmanemail", branchEmailorSalesManEmailid);
				mycontactSharedPreferencesEditor.putString("branchorsalesmanphonenumber", branchPhoneorSalesManPhoneNumber);
				
				// Contact one is saved when its email is blank or matches the pattern. When a
				// typed email fails, none of contact one's four keys are written, so earlier
				// stored values stay and the field shows an error.
				if(branchEMailIdorSalesManEMailIdFieldOne.getText().toString().trim().length() == 0 || eMailValidation((branchEMailIdorSalesManEMailIdFieldOne.getText().toString()), branchEMailIdorSalesManEMailIdFieldOne)){

					// At most one toast is shown per contact, from the first branch that holds.
					// Example: name "A", email "" and phone "1" skips the first two branches and
					// shows the Name and Phone Number toast. The mobile number is never tested, so
					// a contact with only a mobile shows no toast but is still saved.
					if(branchNameorSalesManNameOne.length()!=0 && branchEmailorSalesManEmailidOne.length()!=0 && branchPhoneorSalesManPhoneNumberOne.length()!=0)
						Toast.makeText(MyContact.this, "My First Contact Details are Saved", Toast.LENGTH_SHORT).show();
					else if(branchNameorSalesManNameOne.length()!=0 && branchEmailorSalesManEmailidOne.length()!=0)
						Toast.makeText(MyContact.this, "My First Contact Name and Email Id are Saved", Toast.LENGTH_SHORT).show();
					else if(branchNameorSalesManNameOne.length()!=0 && branchPhoneorSalesManPhoneNumberOne.length()!=0)
						Toast.makeText(MyContact.this, "My First Contact Name and Phone Number are Saved", Toast.LENGTH_SHORT).show();
					else if(branchEmailorSalesManEmailidOne.length()!=0 && branchPhoneorSalesManPhoneNumberOne.length()!=0)
						Toast.makeText(MyContact.this, "My First Contact Email and Phone Number are Saved", Toast.LENGTH_SHORT).show();
					else if(branchEmailorSalesManEmailidOne.length()!=0)
						Toast.makeText(MyContact.this, "My First Contact Email is Saved", Toast.LENGTH_SHORT).show();
					else if(branchPhoneorSalesManPhoneNumberOne.length()!=0)
						Toast.makeText(MyContact.this, "My First Contact Phone Number is Saved", Toast.LENGTH_SHORT).show();
					else if(branchNameorSalesManNameOne.length()!=0)
						Toast.makeText(MyContact.this, "Contact Saved", Toast.LENGTH_SHORT).show();
			
					// Empty strings are written too, so clearing a field and saving erases the
					// stored value, and the matching call button is hidden after the toggle.
					mycontactSharedPreferencesEditor.putString("branchnameorsalesmannameone", branchNameorSalesManNameOne);
					mycontactSharedPreferencesEditor.putString("branchemailorsalesmanemailone", branchEmailorSalesManEmailidOne);
					mycontactSharedPreferencesEditor.putString("branchorsalesmanphonenumberone", branchPhoneorSalesManPhoneNumberOne);
					mycontactSharedPreferencesEditor.putString("branchorsalesmanmobilenumberone", branchMobilePhoneorSalesManMobilePhoneNumberOne);

				}
				
				// Contact two is saved the same way: its email is checked only when it is
				// non-blank.
				if(branchEMailIdorSalesManEMailIdFieldTwo.getText().toString().trim().length() == 0
						|| eMailValidation((branchEMailIdorSalesManEMailIdFieldTwo.getText().toString()), branchEMailIdorSalesManEMailIdFieldTwo)){
						// If both contacts pass, two toasts are queued and shown one after the
						// other.
						if(branchNameorSalesManNameTwo.length()!=0 && branchEmailorSalesManEmailidTwo.length()!=0 && branchPhoneorSalesManPhoneNumberTwo.length()!=0)
							Toast.makeText(MyContact.this, "My Second Contact Details are Saved", Toast.LENGTH_SHORT).show();
						else if(branchNameorSalesManNameTwo.length()!=0 && branchEmailorSalesManEmailidTwo.length()!=0)
							Toast.makeText(MyContact.this, "My Second Contact Name and Email Id are Saved", Toast.LENGTH_SHORT).show();
						else if(branchNameorSalesManNameTwo.length()!=0 && branchPhoneorSalesManPhoneNumberTwo.length()!=0)
							Toast.makeText(MyContact.this, "My Second Contact Name and Phone Number are Saved", Toast.LENGTH_SHORT).show();
						else if(branchEmailorSalesManEmailidTwo.length()!=0 && branchPhoneorSalesManPhoneNumberTwo.length()!=0)
							Toast.makeText(MyContact.this, "My Second Contact Email and Phone Number are Saved", Toast.LENGTH_SHORT).show();
						else if(branchEmailorSalesManEmailidTwo.length()!=0)
							Toast.makeText(MyContact.this, "My Second Contact Email is Saved", Toast.LENGTH_SHORT).show();
						else if(branchPhoneorSalesManPhoneNumberTwo.length()!=0)
							Toast.makeText(MyContact.this, "My Second Contact Phone Number is Saved", Toast.LENGTH_SHORT).show();
						else if(branchNameorSalesManNameTwo.length()!=0)
							Toast.makeText(MyContact.this, "Contact Saved", Toast.LENGTH_SHORT).show();

						// Contact two's mobile number is stored only along with the rest of contact
						// two.
						mycontactSharedPreferencesEditor.putString("branchnameorsalesmannametwo", branchNameorSalesManNameTwo);
						mycontactSharedPreferencesEditor.putString("branchemailorsalesmanemailtwo", branchEmailorSalesManEmailidTwo);
						mycontactSharedPreferencesEditor.putString("branchorsalesmanphonenumbertwo", branchPhoneorSalesManPhoneNumberTwo);
						mycontactSharedPreferencesEditor.putString("branchorsalesmanmobilenumbertwo", branchMobilePhoneorSalesManMobilePhoneNumberTwo);
						
					}
				// This runs once, after both contact blocks, so the main contact's keys are
				// written even when both emails fail. The write is synchronous, which lets the
				// toggle below read the new values.
				mycontactSharedPreferencesEditor.commit();

				// Call buttons are refreshed from the saved values. A number typed but rejected
				// with its contact stays without a visible call button.
				toggleMyContactCallButton();

			}

		});

		btnMyContactCall.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try{
					// ACTION_CALL dials at once without showing the dialer, and the app needs the
					// CALL_PHONE permission for it.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					// The number comes from the field text, prefixed with "tel:". An empty field
					// would give "tel:", but the button is hidden when the stored number is empty.
					String callingNumber = "tel:"+branchPhoneNumberorSalesManPhoneNumberField.getText().toString();
					System.out.println("callingNumber "+callingNumber);
					callIntent.setData(Uri.parse(callingNumber));
					startActivity(callIntent);

				} catch (ActivityNotFoundException activityException) {
					// Only ActivityNotFoundException is caught here. It is logged, and the screen
					// stays as it was.
					Log.e("Calling a Phone Number", "Call failed", activityException);
				}

			}

		});
		
		// This matches the main call button but dials contact one's phone field as it is now. An
		// edited, unsaved number is dialed even though the button's visibility came from the
		// stored one.
		btnMyContactCallOne.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try{
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					String callingNumber = "tel:"+branchPhoneNumberorSalesManPhoneNumberFieldOne.getText().toString();
					System.out.println("callingNumber "+callingNumber);
					callIntent.setData(Uri.parse(callingNumber));
					startActivity(callIntent);

				} catch (ActivityNotFoundException activityException) {
					Log.e("Calling a Phone Number", "Call failed", activityException);
				}

			}

		});
		
		// This works the same way for contact two's phone field.
		btnMyContactCallTwo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try{
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					String callingNumber = "tel:"+branchPhoneNumberorSalesManPhoneNumberFieldTwo.getText().toString();
					System.out.println("callingNumber "+callingNumber);
					callIntent.setData(Uri.parse(callingNumber));
					startActivity(callIntent);

				} catch (ActivityNotFoundException activityException) {
					Log.e("Calling a Phone Number", "Call failed", activityException);
				}

			}

		});
		
		// This dials contact one's mobile field, whose button is shown only when
		// "branchorsalesmanmobilenumberone" is stored non-empty.
		btnMyContactCallMobileOne.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try{
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					String callingNumber = "tel:"+branchMobilePhoneNumberorSalesManMobilePhoneNumberFieldOne.getText().toString();
					System.out.println("callingNumber "+callingNumber);
					callIntent.setData(Uri.parse(callingNumber));
					startActivity(callIntent);

				} catch (ActivityNotFoundException activityException) {
					Log.e("Calling a Phone Number", "Call failed", activityException);
				}

			}

		});
		
		// This dials contact two's mobile field, whose button visibility comes from
		// "branchorsalesmanmobilenumbertwo".
		btnMyContactCallMobileTwo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try{
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					String callingNumber = "tel:"+branchMobilePhoneNumberorSalesManMobilePhoneNumberFieldTwo.getText().toString();
					System.out.println("callingNumber "+callingNumber);
					callIntent.setData(Uri.parse(callingNumber));
					startActivity(callIntent);

				} catch (ActivityNotFoundException activityException) {
					Log.e("Calling a Phone Number", "Call failed", activityException);
				}

			}

		});
		
		setHeaderFooterListners();
		
		ImageView imageViewBack;
		
		// imageViewGoBack comes from the same layout set above, so this lookup must follow
		// setContentView.
		imageViewBack= (ImageView) findViewById(R.id.imageViewGoBack);
	    
	    imageViewBack.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View view){
	    		// This closes the screen without writing anything, so edits made since the last
	    		// save are lost.
	    		finish();
	    	}
	    	
	    });

	}

	/**
	 * This binds every field and button to its view in mycontact_layout, so it must run after
	 * setContentView. A missing id would leave a null field and fail on first use.
	 */
	public void initControlsMyContact(){

		branchNameorSalesManNameField = (EditText) findViewById(R.id.mycontactEditTextHomeBranch);
		branchEMailIdorSalesManEMailIdField = (EditText) findViewById(R.id.mycontactEditTextHomeBranchEmail);
		branchPhoneNumberorSalesManPhoneNumberField = (EditText) findViewById(R.id.mycontactEditTextHomeBranchPhone);

		// The main contact can be neither focused nor clicked, so the user cannot type into it.
		// Its text comes only from storage.
		branchNameorSalesManNameField.setFocusable(false);
		branchNameorSalesManNameField.setClickable(false);

		branchEMailIdorSalesManEMailIdField.setFocusable(false);
		branchEMailIdorSalesManEMailIdField.setClickable(false);

		branchPhoneNumberorSalesManPhoneNumberField.setFocusable(false);
		branchPhoneNumberorSalesManPhoneNumberField.setClickable(false);
		
		
		branchNameorSalesManNameFieldOne = (EditText) findViewById(R.id.mycontactEditTextHomeBranchOne);
		branchEMailIdorSalesManEMailIdFieldOne = (EditText) findViewById(R.id.mycontactEditTextHomeBranchEmailOne);
		branchPhoneNumberorSalesManPhoneNumberFieldOne = (EditText) findViewById(R.id.mycontactEditTextHomeBranchPhoneOne);
		branchMobilePhoneNumberorSalesManMobilePhoneNumberFieldOne = (EditText) findViewById(R.id.mycontactEditTextHomeBranchMobilePhoneOne);

		
		branchNameorSalesManNameFieldTwo = (EditText) findViewById(R.id.mycontactEditTextHomeBranchTwo);
		branchEMailIdorSalesManEMailIdFieldTwo = (EditText) findViewById(R.id.mycontactEditTextHomeBranchEmailTwo);
		branchPhoneNumberorSalesManPhoneNumberFieldTwo = (EditText) findViewById(R.id.mycontactEditTextHomeBranchPhoneTwo);
		branchMobilePhoneNumberorSalesManMobilePhoneNumberFieldTwo = (EditText) findViewById(R.id.mycontactEditTextHomeBranchMobilePhoneTwo);

		
		// The save button is the only place in this class where contacts one and two are written.
		btnMyContactSaveDetails  = (Button)findViewById(R.id.btnMyContactSaveHomeBranch);
		
		btnMyContactCall  = (Button)findViewById(R.id.btnMyContactCallBranchNumberorSalesmanNumber);
		btnMyContactCallOne  = (Button)findViewById(R.id.btnMyContactCallBranchNumberorSalesmanNumberOne);
		btnMyContactCallTwo  = (Button)findViewById(R.id.btnMyContactCallBranchNumberorSalesmanNumberTwo);
		btnMyContactCallMobileOne  = (Button)findViewById(R.id.btnMyContactCallBranchNumberorSalesmanMobileNumberOne);
		btnMyContactCallMobileTwo  = (Button)findViewById(R.id.btnMyContactCallBranchNumberorSalesmanMobileNumberTwo);

	}

	/**
	 * This fills every field from storage, with "" for absent keys, and it overwrites any text
	 * already in the fields.
	 */
	public void LoadMyContactPreferences(){

		SharedPreferences mycontactSetDetailsSharedPreference = getSharedPreferences("mycontactdetails", Context.MODE_PRIVATE);

		String prefBranchNameorSalesmanName = mycontactSetDetailsSharedPreference.getString("branchnameorsalesmanname", "");
		String prefBranchEmailorSalesmanEmail = mycontactSetDetailsSharedPreference.getString("branchemailorsalesmanemail", "");
		String prefBranchPhoneNumberorSalesmanPhonenumber = mycontactSetDetailsSharedPreference.getString("branchorsalesmanphonenumber", "");

		String prefBranchNameorSalesmanNameOne = mycontactSetDetailsSharedPreference.getString("branchnameorsalesmannameone", "");
		String prefBranchEmailorSalesmanEmailOne = mycontactSetDetailsSharedPreference.getString("branchemailorsalesmanemailone", "");
		String prefBranchPhoneNumberorSalesmanPhonenumberOne = mycontactSetDetailsSharedPreference.getString("branchorsalesmanphonenumberone", "");
		String prefBranchMobileNumberorSalesmanMobileNumberOne = mycontactSetDetailsSharedPreference.getString("branchorsalesmanmobilenumberone", "");
		
		String prefBranchNameorSalesmanNameTwo = mycontactSetDetailsSharedPreference.getString("branchnameorsalesmannametwo", "");
		String prefBranchEmailorSalesmanEmailTwo = mycontactSetDetailsSharedPreference.getString("branchemailorsalesmanemailtwo", "");
		String prefBranchPhoneNumberorSalesmanPhonenumberTwo = mycontactSetDetailsSharedPreference.getString("branchorsalesmanphonenumbertwo", "");
		String prefBranchMobileNumberorSalesmanMobileNumberTwo = mycontactSetDetailsSharedPreference.getString("branchorsalesmanmobilenumbertwo", "");

		
		// setText replaces the current text outright; it does not merge with it.
		branchNameorSalesManNameField.setText(prefBranchNameorSalesmanName);
		branchEMailIdorSalesManEMailIdField.setText(prefBranchEmailorSalesmanEmail);
		branchPhoneNumberorSalesManPhoneNumberField.setText(prefBranchPhoneNumberorSalesmanPhonenumber);

		branchNameorSalesManNameFieldOne.setText(prefBranchNameorSalesmanNameOne);
		branchEMailIdorSalesManEMailIdFieldOne.setText(prefBranchEmailorSalesmanEmailOne);
		branchPhoneNumberorSalesManPhoneNumberFieldOne.setText(prefBranchPhoneNumberorSalesmanPhonenumberOne);
		branchMobilePhoneNumberorSalesManMobilePhoneNumberFieldOne.setText(prefBranchMobileNumberorSalesmanMobileNumberOne);

		branchNameorSalesManNameFieldTwo.setText(prefBranchNameorSalesmanNameTwo);
		branchEMailIdorSalesManEMailIdFieldTwo.setText(prefBranchEmailorSalesmanEmailTwo);
		branchPhoneNumberorSalesManPhoneNumberFieldTwo.setText(prefBranchPhoneNumberorSalesmanPhonenumberTwo);
		branchMobilePhoneNumberorSalesManMobilePhoneNumberFieldTwo.setText(prefBranchMobileNumberorSalesmanMobileNumberTwo);

		
	}

	/**
	 * This reads the stored numbers, not the field text, and hides each call button whose value is
	 * empty. GONE also removes the button from the layout, unlike INVISIBLE.
	 */
	public void toggleMyContactCallButton(){

		SharedPreferences mycontactSetDetailsSharedPreference = getSharedPreferences("mycontactdetails", Context.MODE_PRIVATE);

		String prefBranchPhoneNumberorSalesmanPhoneNumber = mycontactSetDetailsSharedPreference.getString("branchorsalesmanphonenumber", "");

		// Only the length is tested, so a stored value of a single space counts as a number and
		// shows the button.
		if(prefBranchPhoneNumberorSalesmanPhoneNumber.length() == 0)
			btnMyContactCall.setVisibility(Button.GONE);
		else
			btnMyContactCall.setVisibility(Button.VISIBLE);
		
		String prefBranchPhoneNumberorSalesmanPhonenumberOne = mycontactSetDetailsSharedPreference.getString("branchorsalesmanphonenumberone", "");

		if(prefBranchPhoneNumberorSalesmanPhonenumberOne.length() == 0)
			btnMyContactCallOne.setVisibility(Button.GONE);
		else
			btnMyContactCallOne.setVisibility(Button.VISIBLE);
		
		String prefBranchPhoneNumberorSalesmanPhonenumberTwo = mycontactSetDetailsSharedPreference.getString("branchorsalesmanphonenumbertwo", "");

		if(prefBranchPhoneNumberorSalesmanPhonenumberTwo.length() == 0)
			btnMyContactCallTwo.setVisibility(Button.GONE);
		else
			btnMyContactCallTwo.setVisibility(Button.VISIBLE);
		
		String prefBranchMobileNumberorSalesmanMobileNumberOne = mycontactSetDetailsSharedPreference.getString("branchorsalesmanmobilenumberone", "");

		if(prefBranchMobileNumberorSalesmanMobileNumberOne.length() == 0)
			btnMyContactCallMobileOne.setVisibility(Button.GONE);
		else
			btnMyContactCallMobileOne.setVisibility(Button.VISIBLE);
		
		String prefBranchMobileNumberorSalesmanMobileNumberTwo = mycontactSetDetailsSharedPreference.getString("branchorsalesmanmobilenumbertwo", "");

		if(prefBranchMobileNumberorSalesmanMobileNumberTwo.length() == 0)
			btnMyContactCallMobileTwo.setVisibility(Button.GONE);
		else
			btnMyContactCallMobileTwo.setVisibility(Button.VISIBLE);
		
	}

	/*
	 *  User defined Email id validation
	 *  
	 * */
	public boolean eMailValidation(String emailstring, EditText textField){
		// This returns true only when the whole string matches the pattern below. On failure it
		// also sets an error on textField, so the caller needs no message of its own. The count
		// can only reach 0 or 1.
		int emailErrorCount = 0;
		boolean validOrNot;

		// E-Mail Validation Process [Start]..

		Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
		Matcher emailMatcher = emailPattern.matcher(emailstring);
		if (emailMatcher.matches())
		{
			emailErrorCount = 0;// Valid
		}

		// This runs the match again on the same input, which gives the same result as the check
		// above.
		if (!emailMatcher.matches())
		{
			// The error marker stays on the field until it is cleared or the field is edited, and
			// it does not block saving the other contact.
			textField.setError("Enter valid Email Id.\t\t\t");// Invalid       	
			emailErrorCount++;
		}          

		// E-Mail Validation Process [End]..


		if (emailErrorCount > 0){
			validOrNot = false;
		}
		else{
			validOrNot = true;
		}

		// The result is true exactly when emailErrorCount is 0, meaning the pattern matched.
		return validOrNot;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The platform requires this call to super and throws SuperNotCalledException without it.
		super.onConfigurationChanged(newConfig);  
		if(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE){
		}
	}

	@Override
	protected void onResume() {
		// Like onConfigurationChanged, this must call super, or the platform throws
		// SuperNotCalledException.
		super.onResume();
	}


}
