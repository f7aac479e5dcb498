/*
 * Builds a screen that lists branch locations from one chosen state as an expandable list and lets
 * the user call, email, route to or save a branch. onCreate reads a saved JSON response and the
 * chosen state from shared preferences. It turns the matching locations into group labels (cities)
 * and a parallel table of label/value rows (resultant) that feed the list adapter. onChildClick
 * reads that table by fixed column to start dialing, email, maps or the home-branch dialog. The
 * footer buttons and the spinner move to other screens, and onResume keeps the cart count and the
 * sign-in/out icons current.
 */
package com.veltetec.wernermn.SecondaryLayout;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.wernermn.Catalog;
import com.veltetec.wernermn.Feedback;
import com.veltetec.wernermn.FindUs;
import com.veltetec.wernermn.Footer.Help;
import com.veltetec.wernermn.MainActivity;
import com.veltetec.wernermn.MyAccount;
import com.veltetec.wernermn.R;
import com.veltetec.wernermn.ShoppingActivity;
import com.veltetec.wernermn.utility.GlobalStateData;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressLint("ShowToast")
public class FindUsSortByState extends ExpandableListActivity implements OnChildClickListener {
	TextView cartUdatedValue;

	ImageView imageViewSignIn;
	ImageView imageViewSignOut;


	/**
	 * Group labels and detail rows are filled by two separate passes with the same state filter,
	 * so entry i here matches entry i of address_state and row i of resultant.
	 */
	ArrayList<String> cities_state = new ArrayList<String>();
	ArrayList<String> address_state = new ArrayList<String>();
	/**
	 * Starts as an empty array so that createChildList yields no children if parsing fails before
	 * any row is built.
	 */
	String resultant[][] = new String[][] {};
	/**
	 * Static, so its contents outlive this activity and are replaced on each onCreate;
	 * createGroupList reads it to build the groups.
	 */
	public static String cities[];
	SimpleExpandableListAdapter expListAdapter;
	public Spinner findUsStateOrMileSpinnerState = null;
	public String spinnerState;

	/**
	 * Runs when the user answers either home-branch dialog; it reads the branch that onChildClick
	 * has already put into GlobalStateData.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			GlobalStateData appState = ((GlobalStateData) getApplicationContext());
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:

				// Yes copies the branch name, email and phone from GlobalStateData into the
				// "mycontactdetails" preferences; commit writes them synchronously before the
				// toast appears.
				final SharedPreferences mycontactSharedPreferences = getSharedPreferences("mycontactdetails", Context.MODE_PRIVATE);
				final SharedPreferences.Editor mycontactSharedPreferencesEditor=mycontactSharedPreferences.edit();

				mycontactSharedPreferencesEditor.putString("branchnameorsalesmanname", appState.getFavouriteBranch());
				mycontactSharedPreferencesEditor.putString("branchemailorsalesmanemail", appState.getFavouriteBranchEmail());
				mycontactSharedPreferencesEditor.putString("branchorsalesmanphonenumber", appState.getFavouriteBranchPhoneNumber());
				mycontactSharedPreferencesEditor.commit();

				Toast.makeText(FindUsSortByState.this, "Home Branch Details of "+appState.getFavouriteBranch()+" saved to My Contoso Contacts", Toast.LENGTH_SHORT).show();

				break;

			// No leaves the preferences as they were, but GlobalStateData still holds the branch
			// that was picked.
			case DialogInterface.BUTTON_NEGATIVE:
				//No button clicked
				break;
			}
		}
	};


	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The JSON text is read from preferences with "" as the default; an empty string makes
		// parse throw, and the catch below then leaves both lists empty.
		final SharedPreferences findUsGetResultStringSharedPreference = getSharedPreferences("findusresponse", Context.MODE_PRIVATE);
		final String resultString=findUsGetResultStringSharedPreference.getString("resultString", "");

		// A location is listed only when its locState matches this value exactly, case included.
		final SharedPreferences findUsGetChoosenState = getSharedPreferences("choosenstate", Context.MODE_PRIVATE);
		final String state=findUsGetChoosenState.getString("state", "");

		try {
			String childLabels[]= new String [] {"Address :","Phone :","Email :","Show Me The Route :","Save as Home Branch :"};
			JSONParser parser= new JSONParser();
			JSONArray locations= (JSONArray)parser.parse(resultString);
			for (Object locVal : locations){
				JSONObject locationObject= (JSONObject)locVal;
				// For example, locState "TX", location "L" and locMiles 12 give the group label
				// "TX - L - 12 miles".
				if(locationObject.get("locState").toString().equals(state)){
					cities_state.add(locationObject.get("locState").toString()+" - "+locationObject.get("location").toString()+" - "+locationObject.get("locMiles").toString()+" miles");
				}
			}
			// This pass uses the same filter in the same order as the one above, which keeps the
			// groups and the detail rows aligned by index.
			for (Object locVal : locations){
				JSONObject locationObject= (JSONObject)locVal;
				if(locationObject.get("locState").toString().equals(state)){

					// Builds "street-Zip:zip,phone,email,lat&long,location" with tabs between the
					// fields. The row is later split on tabs, so a comma in a value stays in it.
					// Latitude and longitude are joined by '&' so that they stay in one column.
					address_state.add((String)locationObject.get("streetAddress")+"-Zip:"+(String)locationObject.get("zipCode")+"\t"+(String)locationObject.get("phone")+"\t"+(String)locationObject.get("email")+"\t"+(String)locationObject.get("latitude")+"&"+(String)locationObject.get("longitude")+"\t"+locationObject.get("location").toString());
				}
			}


			// Each row has childLabels.length*2 = 10 cells: even cells hold a label and odd cells
			// hold the field after it. Columns 1, 3, 5, 7 and 9 are therefore address, phone,
			// email, "lat&long" and location name, which onChildClick reads by those fixed
			// indexes.
			resultant = new String[address_state.size()][childLabels.length*2];

			// For example, a row string "S-Zip:Z\tP\tE\t32.7&-96.8\tL" becomes {"Address
			// :","S-Zip:Z","Phone :","P","Email :","E","Show Me The Route :","32.7&-96.8","Save as
			// Home Branch :","L"}.
			for (int n = 0; n < address_state.size(); n++) {

				// The -1 limit keeps trailing empty strings, so a blank last field still fills
				// index 4.
				String[] fields = address_state.get(n).split("\t", -1);
				String[] row = resultant[n];

				for (int j = 0; j < row.length; j++) {
					if (j % 2 == 0) {
						row[j] = childLabels[j / 2];
					}
					else {
						// Label j/2 pairs with field j/2. For example, j=7 takes fields[3], the
						// "lat&long" part. Empty fields are kept, so every row has five.
						row[j] = fields[j / 2];
					}
				}
			} }

		catch (Exception e) {e.printStackTrace();}

		// Copies the group labels into the static array that createGroupList reads, and prints
		// each one.
		cities= new String[cities_state.size()];
		for(int i=0;i<cities_state.size();i++)
		{
			System.out.println("cities_state.get "+cities_state.get(i));
			cities[i]=cities_state.get(i);
		}

		// Each group maps "cityBranch" to R.id.groupname. Each child maps its label
		// ("cityBranchDetails") to R.id.childname and its value ("rgb") to R.id.rgb.
		expListAdapter = new SimpleExpandableListAdapter(this, createGroupList(),   
				R.layout.group_row,new String[] { "cityBranch"},    
				new int[] { R.id.groupname },createChildList(), R.layout.child_row,
				new String[] { "cityBranchDetails","rgb"},
				new int[] {R.id.childname,R.id.rgb});

		setListAdapter(expListAdapter);
		// initControlsFindUsSortByStateWidgets must follow this call, since findViewById searches
		// the layout that was just set.
		setContentView(R.layout.findussortbystate_layout);
		initControlsFindUsSortByStateWidgets();

		// The selection is set before the listener is attached below.
		findUsStateOrMileSpinnerState.setSelection(1);

		findUsStateOrMileSpinnerState.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Branches on the spinner item's text. "Distance" opens FindUs without finishing
				// this activity, while "State" only shows a toast.
				spinnerState=findUsStateOrMileSpinnerState.getSelectedItem().toString();
				if(spinnerState.equals("State"))
				{

					Toast.makeText(FindUsSortByState.this,"You are Currently in State...",Toast.LENGTH_LONG).show();

				}

				if(spinnerState.equals("Distance"))
				{
					Intent intent=new Intent(view.getContext(),FindUs.class);
					startActivity(intent);

				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// cartQty is shown as text; onResume repeats this so that the count stays current after
		// returning from other screens.
		cartUdatedValue.setText("" + ShoppingCartHelper.cartQty);
		cartUdatedValue.setTextColor(Color.WHITE);

		ImageButton buttonFooterMainHome = (ImageButton)findViewById(R.id.footerMainBtnHome);
		buttonFooterMainHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), MainActivity.class);
				startActivityForResult(myIntent, 0);
			}
		});

		ImageButton buttonFooterMainCatalog = (ImageButton)findViewById(R.id.footerMainBtnCatalog);
		buttonFooterMainCatalog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Catalog needs a registered user whose getValidUser is "true", ignoring case.
				// Otherwise the user is sent to MyAccount with a toast, and the cart buttons below
				// use the same check.
				if (ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")) {
					Intent myIntent = new Intent(v.getContext(), Catalog.class);
					startActivityForResult(myIntent, 0);
				} else {
					Toast.makeText(getBaseContext(), "Please Sign In First", Toast.LENGTH_SHORT).show();
					Intent myIntent = new Intent(v.getContext(), MyAccount.class);
					startActivityForResult(myIntent, 0);
				}
			}
		});

		ImageButton buttonFooterMainFeedback = (ImageButton)findViewById(R.id.footerMainBtnFeedback);
		buttonFooterMainFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent myIntent = new Intent(v.getContext(), Feedback.class);
				startActivityForResult(myIntent, 0);
			}
		});

		ImageButton buttonFooterHelp= (ImageButton)findViewById(R.id.footerMainBtnHelp);
		buttonFooterHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent myIntent = new Intent(v.getContext(), Help.class);
				startActivityForResult(myIntent, 0);
			}
		});

		ImageButton buttonFooterMainCart = (ImageButton)findViewById(R.id.footerMainBtnCart);
		buttonFooterMainCart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")) {
					Intent myIntent = new Intent(v.getContext(), ShoppingActivity.class);
					startActivityForResult(myIntent, 0);
				} else {
					Toast.makeText(getBaseContext(), "Please Sign In First", Toast.LENGTH_SHORT).show();
					Intent myIntent = new Intent(v.getContext(), MyAccount.class);
					startActivityForResult(myIntent, 0);
				}
			}
		});


		LinearLayout homeLinearLayout = (LinearLayout)findViewById(R.id.footerLayoutHome);
		homeLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent myIntent = new Intent(v.getContext(), MainActivity.class);
				startActivityForResult(myIntent, 0);
			}
		});

		LinearLayout catalogLinearLayout = (LinearLayout)findViewById(R.id.footerLayoutCatalog);
		catalogLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")) {
					Intent myIntent = new Intent(v.getContext(), Catalog.class);
					startActivityForResult(myIntent, 0);
				} else {
					Toast.makeText(getBaseContext(), "Please Sign In First", Toast.LENGTH_SHORT).show();
					Intent myIntent = new Intent(v.getContext(), MyAccount.class);
					startActivityForResult(myIntent, 0);
				}
			}
		});

		LinearLayout feedbackLinearLayout = (LinearLayout)findViewById(R.id.footerLayoutFeedback);
		feedbackLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Feedback.class);
				startActivityForResult(myIntent, 0);
			}
		});
		LinearLayout helpLinearLayout = (LinearLayout)findViewById(R.id.footerLayoutHelp);
		helpLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Help.class);
				startActivityForResult(myIntent, 0);
			}
		});

		LinearLayout cartLinearLayout = (LinearLayout)findViewById(R.id.footerLayoutCart);
		cartLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")) {
					Intent myIntent = new Intent(v.getContext(), ShoppingActivity.class);
					startActivityForResult(myIntent, 0);
				} else {
					Toast.makeText(getBaseContext(), "Please Sign In First", Toast.LENGTH_SHORT).show();
					Intent myIntent = new Intent(v.getContext(), MyAccount.class);
					startActivityForResult(myIntent, 0);
				}
			}
		});
		// Sign-in only opens MyAccount. onResume decides which of the two icons is visible.
		imageViewSignIn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				Intent myIntent = new Intent(v.getContext(), MyAccount.class);
				startActivityForResult(myIntent, 0);
			}
		});

		imageViewSignOut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Signing out clears the static user and resets the cart count to "0" before it
				// returns to MainActivity.
				ShoppingCartHelper.registeredUser = null;
				ShoppingCartHelper.cartQty = "0";
				imageViewSignIn.setVisibility(View.VISIBLE);
				imageViewSignOut.setVisibility(View.GONE);
				Intent myIntent = new Intent(v.getContext(), MainActivity.class);
				startActivityForResult(myIntent, 0);
			}
		});

		ImageView imageViewBack= (ImageView)findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back image finishes this activity instead of starting a new one.
				finish();
			}
		});
	} 


	/**
	 * Builds one map per entry of cities under the key "cityBranch", so the number of groups
	 * equals cities.length.
	 */
	private List createGroupList() {
		ArrayList result = new ArrayList();
		for( int i = 0 ; i < cities.length ; ++i ) {
			HashMap m = new HashMap();
			m.put("cityBranch",cities[i]); // the key and it's value.
			result.add(m);
		}
		return (List)result;
	}

	/**
	 * Builds one child list per row of resultant. Each row of 10 cells gives 5 children, and each
	 * child pairs the label at n with the value at n+1.
	 */
	private List createChildList() {
		ArrayList result = new ArrayList();
		for( int i = 0 ; i < resultant.length ; ++i ) {
			// Second-level lists
			ArrayList secList = new ArrayList();
			for( int n = 0 ; n < resultant[i].length; n =n+2 ) {
				HashMap child = new HashMap();
				child.put( "cityBranchDetails", resultant[i][n] );
				child.put( "rgb", resultant[i][n+1] );
				secList.add( child );
			}
			result.add( secList );
		}
		return result;
	}


	@SuppressLint("ShowToast")
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		System.out.println("groupPosition" + groupPosition);
		System.out.println("Childposition" + childPosition);
		System.out.println("Id" + id);

		// The user's own position comes from the "gpsdetails" preferences and is used only as the
		// route start. When it is missing, both parts are "" and saddr becomes ",".
		final SharedPreferences findUsSetDetailsSharedPreference=getSharedPreferences("gpsdetails", Context.MODE_PRIVATE);
		String latitude = findUsSetDetailsSharedPreference.getString("latitude","");
		String longitude = findUsSetDetailsSharedPreference.getString("longitude","");

		// Child positions follow childLabels: 0 Address, 1 Phone, 2 Email, 3 Route, 4 Save as Home
		// Branch.
		if (childPosition == 1) {
			System.out.println("Phone Number " + resultant[groupPosition][3]);
			// Column 3 holds the phone field. ACTION_DIAL opens the dialer with the number filled
			// in and does not place the call.
			String  callingNumber="tel:"+resultant[groupPosition][3];
			System.out.println(callingNumber);
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse(callingNumber));
			startActivity(callIntent);
		}

		if (childPosition == 0) {
			System.out.println("Address " + resultant[groupPosition][1]);
		}

		// The branch email is handed over through GlobalStateData before FindUsEmailSend starts.
		if (childPosition == 2) {
			System.out.println("Email " + resultant[groupPosition][5]);
			GlobalStateData appState = ((GlobalStateData)getApplicationContext());
			appState.setFindUsBranchEMailId(resultant[groupPosition][5]);

			String branchEmailId = appState.getFindUsBranchEMailId();
			System.out.println(branchEmailId);
			Intent myIntent = new Intent(v.getContext(), FindUsEmailSend.class);
			startActivityForResult(myIntent, 0);

		}

		if (childPosition == 3) {
			System.out.println("Latitude and Longitude " + resultant[groupPosition][7]);
			// Column 7 holds "lat&long", so splitting on '&' gives latitude at index 0 and
			// longitude at index 1, and these become daddr.
			String latLongTogether = resultant[groupPosition][7];
			String[] latandLong = latLongTogether.split("&");
			System.out.println("Latitude----------------------------->" + latandLong[0]);
			System.out.println("Longitude---------------------------->" + latandLong[1]);

			System.out.println("latitudeString---------------------------------->"+latitude);
			System.out.println("longitudeString---------------------------------->"+longitude);
			// The maps URL runs from the saved GPS position to the branch, and setClassName points
			// the intent at the Google Maps app's activity.
			Intent intent = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?saddr="+latitude+","+longitude+"&daddr="+latandLong[0]+","+latandLong[1]));
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			startActivity(intent);
		}

		if (childPosition == 4) {

			SharedPreferences getFavouriteBranchSharedPreference = getSharedPreferences("mycontactdetails", Context.MODE_PRIVATE);
			final String prefBranch=getFavouriteBranchSharedPreference.getString("branchnameorsalesmanname", "");
			// Both branches load the branch name (column 9), email (column 5) and phone (column 3)
			// into GlobalStateData. Because show() returns at once, these values are in place
			// before the user can press Yes or No.
			if(prefBranch!="")
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Are you sure You want to Replace Your existing Home Branch Details?").setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();

				GlobalStateData appState = ((GlobalStateData)getApplicationContext());
				appState.setFavouriteBranch(resultant[groupPosition][9]);
				appState.setFavouriteBranchEmail(resultant[groupPosition][5]);
				appState.setFavouriteBranchPhoneNumber(resultant[groupPosition][3]);

			}

			// Only the dialog text differs here: it asks to set a home branch, while the branch
			// above asks to replace an existing one.
			if(prefBranch=="")
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Do You want to set your Home Branch Details").setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();

				GlobalStateData appState = ((GlobalStateData)getApplicationContext());
				appState.setFavouriteBranch(resultant[groupPosition][9]);
				appState.setFavouriteBranchEmail(resultant[groupPosition][5]);
				appState.setFavouriteBranchPhoneNumber(resultant[groupPosition][3]);
			}
		}

		// After handling the click, passes it to the base class and returns the base class's
		// result.
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	/**
	 * Binds the footer cart count, the sign-in and sign-out icons and the sort spinner. It must
	 * run after setContentView, and before any code that uses these fields.
	 */
	public void initControlsFindUsSortByStateWidgets()
	{
		cartUdatedValue = (TextView)findViewById(R.id.footerCartUpdateValue);

		imageViewSignIn = (ImageView)findViewById(R.id.imageviewForSignIn);
		imageViewSignOut = (ImageView)findViewById(R.id.imageviewForLogOut);
		findUsStateOrMileSpinnerState=(Spinner)findViewById(R.id.findUsSortByMilesOrState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Runs after onCreate and on each return to this screen. It refreshes the cart count and shows
	 * either the sign-in or the sign-out icon, using the same valid-user check as the footer
	 * buttons.
	 */
	@Override
	protected void onResume()  
	{
		super.onResume();
		cartUdatedValue.setText(""+ShoppingCartHelper.cartQty);
		cartUdatedValue.setTextColor(Color.WHITE);

		if(ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true"))
		{
			imageViewSignIn.setVisibility(View.GONE);
			imageViewSignOut.setVisibility(View.VISIBLE);
		}
		else
		{
			imageViewSignIn.setVisibility(View.VISIBLE);
			imageViewSignOut.setVisibility(View.GONE);
		}
	}
}
