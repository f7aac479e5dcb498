/*
 * A screen for three sales email addresses (internal, external and counter). When it opens, it
 * fills the fields from a private preferences file named "myaccountsalesemail". When the save
 * button is pressed, it writes them back to that file, but only if all three pass a domain check.
 * The three fields must be bound before the load runs, because loading, saving and validating all
 * read or write them. After a successful save it starts SendMessageandPhoto for a result, and the
 * back image finishes this activity.
 */
package com.veltetec.wernermn.SecondaryLayout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.wernermn.BaseActivity;
import com.veltetec.wernermn.R;

public class SaveEmailIdSales extends BaseActivity{

	/**
	 * Shared by the load, save and validation methods. They stay null until
	 * initControlSaveEmailIdSales binds them.
	 */
	EditText internalSalesMailField,externalSalesMailField,counterSalesMailField;
	
	TextView cartUdatedValue;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_sales_email_popup_layout);
		cartUdatedValue = (TextView) findViewById(R.id.footerCartUpdateValue);

		// Must run before MyAccountSalesEmailLoad, which writes into the fields bound here.
		initControlSaveEmailIdSales();
		
		MyAccountSalesEmailLoad();
		
		Button btnSaveEmailIds = (Button)findViewById(R.id.btnSaveEmailIdOfSales);
		btnSaveEmailIds.setOnClickListener(new View.OnClickListener() {
                    
         public void onClick(View v) { 
        	 
		 // Validation checks all three fields and marks each failing one with an error. Nothing is
		 // stored or opened unless every address passes.
		 if(ValidateEmailSoItTakesAtMayerElectricDomainOnly() == true)
		 {
			 
			 MyAccountSalesEmailAddditions();
			 
			 Toast.makeText(SaveEmailIdSales.this, "Email Id Saved", Toast.LENGTH_SHORT).show();
			 
				// Reached only after the values are saved; the next screen is started with request
				// code 0.
				Intent myIntent = new Intent(v.getContext(), SendMessageandPhoto.class);	        	
			    startActivityForResult(myIntent, 0);
		 }  	

        	 } });
		
		setHeaderFooterListners();
		
		ImageView imageViewBack =(ImageView) findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	private void initControlSaveEmailIdSales() {

		internalSalesMailField = (EditText)findViewById(R.id.myaccountInternalSalesEmailEditText);
		externalSalesMailField = (EditText)findViewById(R.id.myaccountExternalSalesEmailEditText);
		counterSalesMailField = (EditText)findViewById(R.id.myaccountCounterSalesEmailEditText);

	}

	public void MyAccountSalesEmailAddditions()
	{
	System.out.println("internalSalesMailField"+internalSalesMailField.getText().toString());
	System.out.println("externalSalesMailField"+externalSalesMailField.getText().toString());
	System.out.println("counterSalesMailField"+counterSalesMailField.getText().toString());
		
		System.out.println("SalesEmailAddditions Function");
		try 
		{
			
			String externalSalesEmail,internalSalesEmail,counterSalesEmail;
			
			// The file name and the three keys below must match those read in
			// MyAccountSalesEmailLoad, or saved values will not be found when the screen reopens.
			SharedPreferences myaccountSalesEmailSharedPreferences = getSharedPreferences("myaccountsalesemail", MODE_PRIVATE);
			
			SharedPreferences.Editor myaccountSalesEmailPreferenceEditor =  myaccountSalesEmailSharedPreferences.edit();
			
			counterSalesEmail = counterSalesMailField.getText().toString();
			externalSalesEmail = externalSalesMailField.getText().toString();
			internalSalesEmail = internalSalesMailField.getText().toString();
			System.out.println("counterSalesEMail"+counterSalesEmail);
			System.out.println("counterSalesEMail"+externalSalesEmail);
			System.out.println("counterSalesEMail"+internalSalesEmail);
			
			myaccountSalesEmailPreferenceEditor.putString("internalsalesemailid",internalSalesEmail);
			myaccountSalesEmailPreferenceEditor.putString("externalsalesemailid",externalSalesEmail);
			myaccountSalesEmailPreferenceEditor.putString("countersalesemailid",counterSalesEmail);
			
			
			
			// commit writes synchronously, so the new values are stored before the next screen is
			// started below.
			myaccountSalesEmailPreferenceEditor.commit();
			
			System.out.println("After myaccountSalesEmailPreferenceEditor.commit()");
			
		} 
		catch(Exception e)
		{
		e.printStackTrace();	
		}
		
	}
	
	/**
	 * Reads the three stored addresses, using an empty string as the default for any key never
	 * saved, and puts them into the fields. It returns true only when the stored counter address
	 * has non-blank text, and false if an exception is caught.
	 */
	public boolean MyAccountSalesEmailLoad()
	{
		boolean salesEmailIdExists = false;
		String prefInternalSalesEmail,prefExternalSalesEmail,prefCounterSalesEmail;
		
		System.out.println("Inside MyAccountSalesEmailLoad Function");
				
		try
		{
		SharedPreferences myaccountSetEmailDetailsSharedPreferences = getSharedPreferences("myaccountsalesemail", MODE_PRIVATE);
		
		System.out.println("Inside try of MyAccountSalesEmailLoad Function and after setting SharedPreferences");

		prefInternalSalesEmail = myaccountSetEmailDetailsSharedPreferences.getString("internalsalesemailid","");
		prefExternalSalesEmail = myaccountSetEmailDetailsSharedPreferences.getString("externalsalesemailid","");
		prefCounterSalesEmail = myaccountSetEmailDetailsSharedPreferences.getString("countersalesemailid","");
		
		System.out.println("After PreferenceEmails");
		
		System.out.println("prefInternalSalesEmail"+prefInternalSalesEmail);
		
		// Here if sharedPreferences does not have email id then it will assign nothing to it
		
		if(prefInternalSalesEmail==null)
			{
			counterSalesMailField.setText("");
			Toast.makeText(SaveEmailIdSales.this, "Please set the Email Id's", Toast.LENGTH_SHORT).show();
			}
		else if(prefExternalSalesEmail==null)
			externalSalesMailField.setText("");
		else if(prefCounterSalesEmail==null)
			internalSalesMailField.setText("");
		
		
		
		// These assignments run in every case, so they replace whatever the branches above set.
		internalSalesMailField.setText(prefInternalSalesEmail);
		externalSalesMailField.setText(prefExternalSalesEmail);
		counterSalesMailField.setText(prefCounterSalesEmail);
		
		// Reports whether a counter sales email id is stored
		if(prefCounterSalesEmail!=null && prefCounterSalesEmail.toString().trim().length()>0)
		salesEmailIdExists = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return salesEmailIdExists;
	}
	
	///This method allows only addresses at the company domain in the internal, external and counter sales email fields
	public boolean ValidateEmailSoItTakesAtMayerElectricDomainOnly()
	{
		boolean validateOnlyMayerElectricEmailId = false;
		String mayerdomaincheck = "salesdomain.example",toCheckExternalEmailWhichisOnlyMayerDomain,toCheckInternalEmailWhichisOnlyMayerDomain,toCheckCounterEMailWhichisOnlyMayerDomain;
		int atRateExistsExternalEmail,atRateExistsInternalEmail,atRateExistsCounterEmail,errorCount=0;
		
		
		
		toCheckInternalEmailWhichisOnlyMayerDomain = internalSalesMailField.getText().toString();
		atRateExistsInternalEmail = toCheckInternalEmailWhichisOnlyMayerDomain.indexOf("@");
		String internalDomain = toCheckInternalEmailWhichisOnlyMayerDomain.substring(atRateExistsInternalEmail+1, toCheckInternalEmailWhichisOnlyMayerDomain.length());
		
		System.out.println(internalDomain);
		if(atRateExistsInternalEmail > 0 && (internalDomain.equalsIgnoreCase(mayerdomaincheck)==true))
		{
			
		}
		else
		{
			// setError shows the message on the field itself, so the user can see which of the
			// three addresses was rejected.
			internalSalesMailField.setError("@salesdomain.example is only allowed");
			errorCount++;
			System.out.println("Error Count in else Internal "+errorCount);
		}
			
		
		// The external and counter checks below repeat the internal check step for step, each with
		// its own field and error message.
		toCheckExternalEmailWhichisOnlyMayerDomain = externalSalesMailField.getText().toString();
		
		atRateExistsExternalEmail = toCheckExternalEmailWhichisOnlyMayerDomain.indexOf("@");
		
		String externalDomain = toCheckExternalEmailWhichisOnlyMayerDomain.substring(atRateExistsExternalEmail+1, toCheckExternalEmailWhichisOnlyMayerDomain.length());
		
		System.out.println(externalDomain);
		
		if(atRateExistsExternalEmail > 0 && (externalDomain.equalsIgnoreCase(mayerdomaincheck)==true))
		{
		}
		else
		{
			externalSalesMailField.setError("@salesdomain.example is only allowed");
			System.out.println("Error Count in else External "+errorCount);
			errorCount++;
			
		}	
		
		toCheckCounterEMailWhichisOnlyMayerDomain = counterSalesMailField.getText().toString();
		
		atRateExistsCounterEmail = toCheckCounterEMailWhichisOnlyMayerDomain.indexOf("@");
		
		String counterDomain = toCheckCounterEMailWhichisOnlyMayerDomain.substring(atRateExistsCounterEmail+1, toCheckCounterEMailWhichisOnlyMayerDomain.length());
		
		System.out.println(counterDomain);
		
		if(atRateExistsCounterEmail > 0 && (counterDomain.equalsIgnoreCase(mayerdomaincheck)==true))
		{
		}
		else
		{
			counterSalesMailField.setError("@salesdomain.example is only allowed:");
			System.out.println("Error Count in else Counter "+errorCount);
			errorCount++;
			
		}
		
		// Every field is checked even after one fails, so errors appear on all bad fields at once.
		// The result is true only when no field added to the count.
		if(errorCount == 0)
			validateOnlyMayerElectricEmailId = true;
		else
			validateOnlyMayerElectricEmailId = false;
		
		return validateOnlyMayerElectricEmailId;
	}


	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
			
			}
		else 
		{
		}
	}

	protected void onResume()
	    {
		super.onResume();
	    }
}
