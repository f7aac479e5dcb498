/*
 * Shows branch locations in an expandable list, where each group is a branch and each child is a
 * labeled detail the user can act on. onCreate shows a progress dialog and asks both the network
 * and GPS providers for the location. The first location MyLocationListener receives is saved to
 * the "gpsdetails" preferences, stops further updates and starts RequestTask, which fetches
 * branches by distance and builds the list in onPostExecute. Choosing "Distance" in the spinner
 * later reloads through getDetailsForStateOrMiles on its own worker thread, while "State" opens
 * StateList. Both loaders fill the shared cities and resultant arrays, which the adapter builders
 * and onChildClick read by index, so their column layout must stay in step.
 */
package com.veltetec.wernermn;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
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

import com.veltetec.wernermn.Footer.Help;
import com.veltetec.wernermn.SecondaryLayout.FindUsEmailSend;
import com.veltetec.wernermn.SecondaryLayout.StateList;
import com.veltetec.wernermn.utility.ExceptionHandler;
import com.veltetec.wernermn.utility.GlobalStateData;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Extends ExpandableListActivity, so setListAdapter feeds the screen's expandable list and
 * onChildClick receives taps on its children.
 */
public class FindUs extends ExpandableListActivity  implements OnChildClickListener {
		LocationManager mlocManager;
		/**
		 * One listener instance is registered with both providers, so the single removeUpdates
		 * call in onLocationChanged detaches it from both.
		 */
		LocationListener mlocListener = new MyLocationListener();
		ProgressDialog progDailog = null;
	   /**
	    * Static group labels, one per branch, in the form "state - location - N miles". Both
	    * loaders write it and the group builders read it. Its length must equal resultant's row
	    * count, because groups and child lists are matched by position.
	    */
	   public static  String[] cities;
	   SimpleExpandableListAdapter expListAdapter;
	   /**
	    * Device coordinates as text from the latest location update, used as the route's starting
	    * point; both stay null until onLocationChanged runs.
	    */
	   String latitudeString=null;
     String longitudeString=null; 
	  public String branchEmailId;
   public String resultString;
   /**
    * Stays false until the spinner's first onItemSelected call returns, so the selection reported
    * when the screen is laid out does not start a second load next to RequestTask.
    */
   Boolean executeBooleanSoMilesGetsExecutedOnlyOnceWhenAsyncTaskRequestRuns=false;
    String spinnerState;
    /**
     * One row per branch holding label/value pairs: even columns are child labels, odd columns
     * their values. With RequestTask's five labels a row is [label, address, label, phone, label,
     * email, label, "lat&lng", label, location], which onChildClick reads at 1, 3, 5, 7 and 9. It
     * starts as an empty array rather than null, so the child builders loop zero times before any
     * load.
     */
    String[][] resultant=new String[0][];
	   ImageView imageViewSignIn,imageViewSignOut;
	   double lat,lng;
	   
	   TextView cartUdatedValue;
	    /**
	     * Kept so onDestroy can cancel the request if it is still running.
	     */
	    RequestTask reqTask;
	    /**
	     * Handles both answers of the home-branch dialog; only Yes acts. It reads the favourite
	     * branch that onChildClick stores in GlobalStateData around showing the dialog, so those
	     * setters must run before the user can answer.
	     */
	    DialogInterface.OnClickListener dialogClickListener=new DialogInterface.OnClickListener()
		 {
	      public void onClick(DialogInterface dialog, int which) {
	    GlobalStateData appState = ((GlobalStateData)getApplicationContext());
			  switch (which)
	             {
	            	  case DialogInterface.BUTTON_POSITIVE:
	                  //Yes button clicked
	            	   SharedPreferences mycontactSharedPreferences= getSharedPreferences("mycontactdetails", MODE_PRIVATE);
	          	       // Copies the staged name, e-mail and phone into the "mycontactdetails"
	          	       // preferences; a non-empty name there is what onChildClick later treats as
	          	       // an existing home branch.
	          	       SharedPreferences.Editor mycontactSharedPreferencesEditor=mycontactSharedPreferences.edit();    	      
	            	  mycontactSharedPreferencesEditor.putString("branchnameorsalesmanname",appState.getFavouriteBranch());
	            	  mycontactSharedPreferencesEditor.putString("branchemailorsalesmanemail",appState.getFavouriteBranchEmail());
	            	  mycontactSharedPreferencesEditor.putString("branchorsalesmanphonenumber",appState.getFavouriteBranchPhoneNumber());
	          		  mycontactSharedPreferencesEditor.commit();	            	  
	                  Toast.makeText(FindUs.this,"Home Branch Details of "+appState.getFavouriteBranch()+" saved to My WernerMN Contacts" , Toast.LENGTH_SHORT).show();
	                  break;
	              default:
	    
	              }
	        }
	    };
	    
	
	/**
	 * Wires the screen: the progress dialog and location requests that drive the first load, the
	 * spinner, and the footer and header navigation.
	 */
	@Override
 	
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
     setContentView(R.layout.findus_layout);
    
    // Installs a handler for uncaught exceptions on any thread that has none of its own, including
    // the loaders' worker threads.
    Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
     cartUdatedValue = (TextView) findViewById(R.id.footerCartUpdateValue);
     imageViewSignIn=(ImageView) findViewById(R.id.imageviewForSignIn);
     imageViewSignOut=(ImageView) findViewById(R.id.imageviewForLogOut);
    
     final Spinner findUsStateOrMileSpinnerState=(Spinner) findViewById(R.id.findUsSortByMilesOrState);
    
     
     
		  // The dialog stays up until a loader dismisses it, the request fails, or onDestroy runs.
		  progDailog = new ProgressDialog(this);
		  progDailog.setMessage("Loading...");
		  progDailog.show();
      mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
      // A minTime and minDistance of 0 ask for updates as often as the provider can give them; the
      // listener unregisters itself after the first one.
      mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
      mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
      // Read before the listener is attached, so the field holds a value even before any selection
      // event arrives.
      spinnerState=findUsStateOrMileSpinnerState.getSelectedItem().toString();
      System.out.println("Spinner State "+spinnerState);
      findUsStateOrMileSpinnerState.setOnItemSelectedListener(new OnItemSelectedListener()
       {
       @Override
       public void onItemSelected(AdapterView<?>adapterView, View view,int pos, long id)
       {
       	spinnerState=findUsStateOrMileSpinnerState.getSelectedItem().toString();
         // This branch has no first-call guard, unlike Distance, so it opens StateList on every
         // State selection.
         if(spinnerState.equals("State"))
         {
        	 
          Intent intent = new Intent(view.getContext(), StateList.class);
          startActivity(intent);    
        }
         
         // Loads through getDetailsForStateOrMiles, only after the initial layout call has set
         // the flag.
         if(spinnerState.equals("Distance") && executeBooleanSoMilesGetsExecutedOnlyOnceWhenAsyncTaskRequestRuns)
         { 
         	Toast.makeText(FindUs.this, "Wait for Locations to load", Toast.LENGTH_LONG).show();
         	getDetailsForStateOrMiles("miles");
         }
         
         // Set after both checks, so it is still false while the first call runs.
         executeBooleanSoMilesGetsExecutedOnlyOnceWhenAsyncTaskRequestRuns=true;
       }
       @Override
       public void onNothingSelected(AdapterView<?>adapterView)
       {
       return;
       }
       });
    	   // Shows the shared cart count; the sign-out handler below resets it to "0".
    	   cartUdatedValue.setText(""+ShoppingCartHelper.cartQty);
 	    	   cartUdatedValue.setTextColor(Color.WHITE);
 	     
       
       ImageButton buttonFooterMainHome=(ImageButton) findViewById(R.id.footerMainBtnHome);
    	 buttonFooterMainHome.setOnClickListener( new OnClickListener() {
    	 public void onClick(View view) {
    	           Intent myIntent = new Intent(view.getContext(), MainActivity.class);
    	           startActivityForResult(myIntent, 0); 
    	 }
    	 });
       
       ImageButton buttonFooterMainCatalog=(ImageButton) findViewById(R.id.footerMainBtnCatalog);
    	 buttonFooterMainCatalog.setOnClickListener( new OnClickListener() {
    	 public void onClick(View view) {
    	         
    	             // Catalog and cart need a user whose getValidUser() reads "true", compared
    	             // ignoring case; anyone else gets a toast and is sent to MyAccount. The null
    	             // check must come first, because sign-out sets registeredUser to null.
    	             if(ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true"))
    	             {
    	         Intent myIntent = new Intent(view.getContext(), Catalog.class);
    	          startActivityForResult(myIntent, 0);	
    	             }
    	             else
    	            	 {
     	            	   Toast.makeText(getBaseContext(),"Please Sign In First", Toast.LENGTH_SHORT).show();
     	            	    Intent myIntent = new Intent(view.getContext(), MyAccount.class);
     	            	   startActivityForResult(myIntent, 0);	
     	            	 }
    	 }
    	 });
       
       ImageButton buttonFooterMainFeedback=(ImageButton) findViewById(R.id.footerMainBtnFeedback);
    	 buttonFooterMainFeedback.setOnClickListener( new OnClickListener() {
    	 public void onClick(View view) {
    	         
    	             
    	         Intent myIntent = new Intent(view.getContext(), Feedback.class);
    	           startActivityForResult(myIntent, 0);	
    	             
    	             
    	 }
    	 });
    	 
    	 ImageButton buttonFooterHelp=(ImageButton) findViewById(R.id.footerMainBtnHelp);
    	 buttonFooterHelp.setOnClickListener( new OnClickListener() {
    	 public void onClick(View view) {
    	  	 Intent myIntent = new Intent(view.getContext(),Help.class);
    	     	startActivityForResult(myIntent, 0);
    	             
    	 }
    	 });
    	 
    	 
    	 ImageButton buttonFooterMainCart=(ImageButton) findViewById(R.id.footerMainBtnCart);
    	 buttonFooterMainCart.setOnClickListener( new OnClickListener() {
    	 public void onClick(View view) {
    	         
    	             
    	             if(ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true"))
    	             {
    	         Intent myIntent = new Intent(view.getContext(), ShoppingActivity.class);
    	          startActivityForResult(myIntent, 0);	
    	             }
    	             else
    	            	 {
     	            	   Toast.makeText(getBaseContext(),"Please Sign In First", Toast.LENGTH_SHORT).show();
     	            	    Intent myIntent = new Intent(view.getContext(), MyAccount.class);
     	            	   startActivityForResult(myIntent, 0);	
     	            	 }
    	             
    	 }
    	 });
    	 
    	 
    	 
         // The layouts around the footer icons repeat the buttons' navigation, including the
         // sign-in check for catalog and cart.
         LinearLayout homeLinearLayout=(LinearLayout) findViewById(R.id.footerLayoutHome);
         homeLinearLayout.setOnClickListener( new OnClickListener() {
         public void onClick(View view) {
         Intent myIntent = new Intent(view.getContext(), MainActivity.class);
         startActivityForResult(myIntent, 0);
         
         }
         });
         
         LinearLayout catalogLinearLayout=(LinearLayout) findViewById(R.id.footerLayoutCatalog);
         catalogLinearLayout.setOnClickListener( new OnClickListener() {
         public void onClick(View view) {
         	  if(ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true"))
	             {
         	  Intent myIntent = new Intent(view.getContext(), Catalog.class);
         startActivityForResult(myIntent, 0);
         
	             }
	             else
	            	 {
 	            	   Toast.makeText(getBaseContext(),"Please Sign In First", Toast.LENGTH_SHORT).show();
 	            	    Intent myIntent = new Intent(view.getContext(), MyAccount.class);
 	            	   startActivityForResult(myIntent, 0);	
 	            	 }
         }
         });
         
         LinearLayout feedbackLinearLayout=(LinearLayout) findViewById(R.id.footerLayoutFeedback);
         feedbackLinearLayout.setOnClickListener( new OnClickListener() {
         public void onClick(View view) {
         Intent myIntent = new Intent(view.getContext(), Feedback.class);
         startActivityForResult(myIntent, 0);
         
         }
         });
         
        
          LinearLayout helpLinearLayout=(LinearLayout) findViewById(R.id.footerLayoutHelp);
          helpLinearLayout.setOnClickListener( new OnClickListener() {
          public void onClick(View view) {
          Intent myIntent = new Intent(view.getContext(), Help.class);
          startActivityForResult(myIntent, 0);
          
          }
          });
     
	   
         LinearLayout cartLinearLayout=(LinearLayout) findViewById(R.id.footerLayoutCart);
         cartLinearLayout.setOnClickListener( new OnClickListener() {
         public void onClick(View view) {
         	  if(ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true"))
	             {
         	  Intent myIntent = new Intent(view.getContext(), ShoppingActivity.class);
         startActivityForResult(myIntent, 0);
         
	             }
	             else
	            	 {
 	            	   Toast.makeText(getBaseContext(),"Please Sign In First", Toast.LENGTH_SHORT).show();
 	            	    Intent myIntent = new Intent(view.getContext(), MyAccount.class);
 	            	   startActivityForResult(myIntent, 0);	
 	            	 }
         }
         });
	   		
	   
	   
		   imageViewSignIn.setOnClickListener( new OnClickListener() {
	 	 public void onClick(View view) {
	 	         Intent myIntent = new Intent(view.getContext(), MyAccount.class);
	 	           startActivityForResult(myIntent, 0);	
	 	             
	 	             
	 	 }
	 	 });
			   
			   imageViewSignOut.setOnClickListener( new OnClickListener() {
			 	 public void onClick(View view) {
			 	         
			 	            
			 	         // Clearing the shared user and cart count makes the checks above and in
			 	         // onResume treat the app as signed out before returning to MainActivity.
			 	         ShoppingCartHelper.registeredUser=null;
			 	       	 ShoppingCartHelper.cartQty="0";
			 	       imageViewSignIn.setVisibility(View.VISIBLE);
			           imageViewSignOut.setVisibility(View.GONE);
			           Intent myIntent = new Intent(view.getContext(), MainActivity.class);
 	           startActivityForResult(myIntent, 0);	
			 	             
			 	             
			 	 }
			 	 });
			  
			 // Back closes this activity instead of starting a new one.
			 ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
			 imageViewBack.setOnClickListener(new OnClickListener() {
			   @Override
			   public void onClick(View v) {
			     finish();
			   }
			 });
			 
	
	
}


  /**
   * Child positions follow the label order in a row, so position p's value sits at
   * resultant[group][2p+1]. A list built by getDetailsForStateOrMiles has only positions 0 to 3.
   * Every path falls through to the superclass, whose result is returned.
   */
  public boolean onChildClick( ExpandableListView parent, final View v, int groupPosition, int childPosition,long id )
{
  System.out.println("groupPosition" + groupPosition);
  System.out.println("Childposition" + childPosition);
  System.out.println("Id" + id);
  // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
  if(childPosition==1)
  {
	  System.out.println("Phone Number "+resultant[groupPosition][3]);
	  String callingNumber = "tel:"+resultant[groupPosition][3];
	  System.out.println(callingNumber);
	  Intent callIntent = new Intent(Intent.ACTION_DIAL);
	  callIntent.setData(Uri.parse(callingNumber));
	  startActivity(callIntent);
  }
  // Tapping the address only logs it.
  if(childPosition==0)
  {
	  System.out.println("Address "+resultant[groupPosition][1]);
  }
  if(childPosition==2)
  {
	  System.out.println("Email "+resultant[groupPosition][5]);
	  GlobalStateData appState= (GlobalStateData)getApplicationContext();
	  // The address goes through GlobalStateData so FindUsEmailSend can read it after it starts;
	  // branchEmailId is then read back from the same place.
	  appState.setFindUsBranchEMailId(resultant[groupPosition][5]);
	  branchEmailId = appState.getFindUsBranchEMailId();
	  System.out.println(branchEmailId);
	  Intent myIntent = new Intent(v.getContext(), FindUsEmailSend.class);
	  startActivityForResult(myIntent, 0);
	  
  }
  
  if(childPosition==3)
  {
	  System.out.println("Latitude and Longitude "+resultant[groupPosition][7]);
	  // Column 7 holds the "lat&lng" text joined by the loaders; for example, "45.0&-93.5" splits
	  // into [0] "45.0" and [1] "-93.5".
	  String[] latandLong=resultant[groupPosition][7].split("&");
	  System.out.println("Latitude----------------------------->" + latandLong[0]);
	  System.out.println("Longitude---------------------------->" + latandLong[1]);
	  System.out.println("latitudeString---------------------------------->"+latitudeString);
	  System.out.println("longitudeString---------------------------------->"+longitudeString);
	  // saddr is the device's own location and daddr is the branch. Before the first location
	  // update both fields are null, and concatenation writes them as the text "null".
	  Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr="+latitudeString+","+longitudeString+"&daddr=" + latandLong[0].toString() + "," + latandLong[1].toString() ));
	  // setClassName targets the Maps activity directly instead of letting the system choose a
	  // handler for the URL.
	  intent.setClassName( "com.google.android.apps.maps" , "com.google.android.maps.MapsActivity" );
	  startActivity( intent );
  }
  //Save as Home Branch
  if(childPosition==4)
	  {
	  // A non-empty "branchnameorsalesmanname" means a home branch is already saved, which selects
	  // the replace wording; both branches then stage the same data.
	  SharedPreferences mycontactSharedPreferences= getSharedPreferences("mycontactdetails", MODE_PRIVATE);
	  String prefBranch=mycontactSharedPreferences.getString("branchnameorsalesmanname", "");
	  if(!prefBranch.equals(""))
	  {
	    // show() returns at once, so the setters below still run before the user can press Yes.
	    new AlertDialog.Builder(this)
        .setMessage("Are you sure You want to Replace Your existing Home Branch Details?").setPositiveButton("Yes", dialogClickListener)
        .setNegativeButton("No", dialogClickListener).show();
	    // Stages the name (column 9), e-mail (5) and phone (3) for dialogClickListener to save.
	    // They stay in GlobalStateData whichever answer is given.
	    GlobalStateData appState = ((GlobalStateData)getApplicationContext());
        appState.setFavouriteBranch(resultant[groupPosition][9]);
	    appState.setFavouriteBranchEmail(resultant[groupPosition][5]);
	    appState.setFavouriteBranchPhoneNumber(resultant[groupPosition][3]);
	  }
	  
	  // Tested again rather than through else; prefBranch does not change in between, so exactly
	  // one of the two dialogs is shown.
	  if(prefBranch.equals(""))
	  {
		    new AlertDialog.Builder(this)
	        .setMessage("Do You want to set your Home Branch Details").setPositiveButton("Yes", dialogClickListener)
	        .setNegativeButton("No", dialogClickListener).show();
		    GlobalStateData appState = ((GlobalStateData)getApplicationContext());
	        appState.setFavouriteBranch(resultant[groupPosition][9]);
		    appState.setFavouriteBranchEmail(resultant[groupPosition][5]);
		    appState.setFavouriteBranchPhoneNumber(resultant[groupPosition][3]);
	  }
  }
  
  return super.onChildClick( parent, v, groupPosition, childPosition, id );
}
/**
 * Haversine great-circle distance in miles between two points given in degrees. For (45, -93) to
 * (46, -93): dLatitude = 0.017453 rad, a ≈ 0.0000762, c ≈ 0.017453, and 3958.75 × 0.017453 ≈ 69.1
 * miles.
 */
public static double distanceCalculatorBetweenTwoPoints(double lat1,double lng1,double lat2, double lng2) 
{
    // Mean Earth radius in miles, which sets the unit of the result.
    double radiusofTheEarth = 3958.75; 
    double dLatitude  = Math.toRadians(lat2-lat1);
    double dLongitude = Math.toRadians(lng2-lng1);
    double a = Math.sin(dLatitude/2) * Math.sin(dLatitude/2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLongitude/2) * Math.sin(dLongitude/2);
    // atan2 of sqrt(a) and sqrt(1-a) yields the central angle and stays stable when a is close to
    // 0 or 1.
    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
    double dist = radiusofTheEarth * c;
    System.out.println(dist);
    return dist;
} 

/**
 * Reloads the branch list sorted by sortby, which this file only passes as "miles". Unlike
 * RequestTask it POSTs form fields and builds four children per branch, so its rows have eight
 * columns and no "Save as Home Branch" entry.
 */
public void getDetailsForStateOrMiles(final String sortby)
{
	Toast.makeText(this, "Wait for Locations to load", Toast.LENGTH_LONG).show();
	// The request runs on a worker thread, since Android allows no network I/O on the UI thread;
	// the list is then built back on the UI thread.
	new Thread(new Runnable() {
	public void run() {
	HttpClient httpclient = new DefaultHttpClient();
   String responseString=null;
	 try{
   // Reads the coordinates that onLocationChanged saved; before any location update both default
   // to empty strings and are sent that way.
   SharedPreferences findUsSetDetailsSharedPreference=getSharedPreferences("gpsdetails", MODE_PRIVATE);
   String latitude=findUsSetDetailsSharedPreference.getString("latitude", "");
   String longitude=findUsSetDetailsSharedPreference.getString("longitude", "");
   List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
   postParameters.add(new BasicNameValuePair("latitude", latitude));
   postParameters.add(new BasicNameValuePair("longitude", longitude));
   postParameters.add(new BasicNameValuePair("sortby", sortby));
   HttpPost requestDetails = new HttpPost(ShoppingCartHelper.mainUrl+"AndroidFindUS.slt");
   // Form-encodes latitude, longitude and sortby in UTF-8 as the POST body.
   requestDetails.setEntity(new UrlEncodedFormEntity(postParameters, HTTP.UTF_8));
   HttpResponse response = httpclient.execute(requestDetails);
   StatusLine statusLine = response.getStatusLine();
   // On a non-200 status or a protocol or I/O failure, the exception is swallowed and
   // responseString stays null. The user is told, and the parse below fails into its catch.
   if(statusLine.getStatusCode() == HttpStatus.SC_OK){        
       // Buffers the whole body in memory, then decodes it with the platform default charset.
       ByteArrayOutputStream out = new ByteArrayOutputStream();
        response.getEntity().writeTo(out);
        out.close();
        responseString = out.toString();
        System.out.println("------------------------->"+responseString);
   } else{
        //Closes the connection.
        response.getEntity().getContent().close();
        throw new IOException(statusLine.getReasonPhrase());
   }
	 }catch (ClientProtocolException e) {
	 } catch (IOException e) {
   }   
	// Copied into a final local so the UI-thread runnable can read it.
	final String fetched = responseString;
	runOnUiThread(new Runnable() {
	public void run() {
	// The toast does not end the method; the rest still runs with the null string.
	if(fetched==null)
	{
		Toast.makeText(FindUs.this, "Server Is Temporarily Unavailable...Try After Sometime...", Toast.LENGTH_LONG).show();
	}
	progDailog.setMessage("Getting nearest WernerMN Branches");
	ArrayList<String> cities_state = new ArrayList<String>();
	ArrayList<String> address_state = new ArrayList<String>();
	String resultString=fetched; 
	 // Stores the raw response in "findusresponse" under "resultString", replacing any earlier
	 // one.
	 SharedPreferences findUsResponseSharedPreferences= getSharedPreferences("findusresponse", MODE_PRIVATE);
	 SharedPreferences.Editor findUsResponseStringPreferenceEditor=findUsResponseSharedPreferences.edit();
	    findUsResponseStringPreferenceEditor.putString("resultString", resultString);
		findUsResponseStringPreferenceEditor.commit();	
	try {
		// Four labels give each row 4 × 2 = 8 columns, so only the first four tab fields are used
		// and the location field is dropped.
		final String[] childLabels=new String[4];
		childLabels[0]="Address";
		childLabels[1]="Phone";
		childLabels[2]="Email";
		childLabels[3]="Show Me The Route";
		JSONParser parserForMiles=new JSONParser();
		JSONArray locations = (JSONArray) parserForMiles.parse(resultString); 
		// Two passes over the same array, one for group labels and one for details, keep cities
		// and resultant in the same order, so group i matches row i.
		for (Object locVal : locations) {
	 	  JSONObject locationObject = (JSONObject) locVal;
			cities_state.add(locationObject.get("locState").toString()+" - "+locationObject.get("location").toString()+" - "+locationObject.get("locMiles").toString()+" miles");
		}
		for (Object locVal : locations) {
			JSONObject locationObject = (JSONObject) locVal;
			  // Fields are joined with a tab, which no field holds, and their order sets the column
			  // positions below. A "-Zip:" suffix keeps the zip in the address value.
			  address_state.add((String) locationObject.get("streetAddress")+ "-Zip:" + (String) locationObject.get("zipCode") + "\t" + (String) locationObject.get("phone") + "\t" + (String) locationObject.get("email")+ "\t" + (String) locationObject.get("latitude")+"&" + (String) locationObject.get("longitude")+"\t"+locationObject.get("location").toString());
		}
		 
		// If an entry throws during the passes above, this line is not reached and resultant keeps
		// its previous rows.
		resultant=new String[address_state.size()][childLabels.length*2];
		for(int n=0;n<address_state.size();n++)
		{
		// A limit of -1 keeps trailing empty fields, so a blank last field still gets a slot:
		// "a\tb\t" yields three parts, not two.
		String[] parts = address_state.get(n).split("\t", -1);
		for(int j=0;j<resultant[n].length;j++)
		{
		// Even j takes label j/2 and odd j takes field j/2: j=0 is "Address", j=1 is parts[0], j=6
		// is "Show Me The Route", and j=7 is parts[3], the lat&lng text.
		if(j%2==0)
		{
		resultant[n][j]=childLabels[j/2];
		}
		else
		{
		resultant[n][j]=parts[j/2];
		}
		}
		}
		for(int k=0;k<resultant.length;k++)
		{
		for(int m=0;m<resultant[k].length;m++)
		{
		System.out.println(resultant[k][m]);
		}
		}
		
	}catch (Exception e) {
		e.printStackTrace();
	}
	// Copied into the static array that createGroupListForStateOrMiles reads.
	cities = new String[cities_state.size()];
	for(int i=0;i<cities_state.size();i++)
	{ 
	cities[i]=cities_state.get(i);
	}
		System.out.println(cities_state);
		// Group rows bind "cityBranch" to groupname. Child rows bind the label to childname, and
		// the value, under the key "rgb", to the rgb view.
		expListAdapter =
			  new SimpleExpandableListAdapter(
			    FindUs.this,
			            createGroupListForStateOrMiles(),
			              R.layout.group_row,
			              new String[] { "cityBranch" },
			              new int[] { R.id.groupname },
			     createChildListForStateOrMiles(),
			              R.layout.child_row,
			              new String[] {"cityBranchDetails","rgb"},
			              new int[] { R.id.childname,R.id.rgb}
			            );
			      // Replacing the adapter replaces the whole list on screen.
			      setListAdapter(expListAdapter);
			      progDailog.dismiss();
	}
	});
	}
	}).start();
}

/**
 * One map per entry of cities, in order; the group count comes from cities alone.
 */
private List<Map<String, String>> createGroupListForStateOrMiles() {
  ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
  for( int i = 0 ; i < cities.length ; ++i ) {
    Map<String, String> m = new HashMap<String, String>();
    m.put( "cityBranch" , cities[i] );
    result.add( m );
  }
  return result;
}

/**
 * One child list per resultant row and one child per label/value pair, which needs an even row
 * length; both loaders provide one. The row count here must match cities for groups and children
 * to line up.
 */
private List<List<Map<String, String>>> createChildListForStateOrMiles() {
  ArrayList<List<Map<String, String>>> result = new ArrayList<List<Map<String, String>>>();
  for( int i = 0 ; i < resultant.length ; ++i ) {
    // Second-level lists
    ArrayList<Map<String, String>> secList = new ArrayList<Map<String, String>>();
     
    for( int n = 0 ; n <  resultant[i].length ; n=n+2 ) {
      HashMap<String, String> child = new HashMap<String, String>();
      child.put( "cityBranchDetails" , resultant[i][n] );
      child.put( "rgb",  resultant[i][n+1] );
      secList.add( child );
    }
    result.add( secList );
  }
  return result;
}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// A request still running must not update this screen once it is gone.
		if ( reqTask != null ) 
		{
			// cancel(true) also interrupts the worker thread, and AsyncTask does not call
			// onPostExecute for a cancelled task.
			reqTask.cancel(true);
		}
		// progDailog is assigned unconditionally in onCreate, so it is set by the time this runs.
		progDailog.dismiss();
		if ( mlocManager != null ) 
		{
			mlocManager.removeUpdates(mlocListener);
			// Nulled so that a repeated call skips the removal.
			mlocManager = null; 
		}
	}
	  
	  @Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	   }

	  /**
	   * Runs on every return to this screen, so the header icons reflect sign-ins and sign-outs
	   * done in other activities.
	   */
	  @Override
	protected void onResume() {
	    super.onResume();
	    if(ShoppingCartHelper.registeredUser == null || !ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true"))
	    {
	    imageViewSignIn.setVisibility(View.VISIBLE);
	    imageViewSignOut.setVisibility(View.GONE);
	    }
	    else
	    {
	    imageViewSignIn.setVisibility(View.GONE);
	    imageViewSignOut.setVisibility(View.VISIBLE);
	    }
	   }
	
	  /**
	   * Turns the first location update into a load: it records the coordinates, starts
	   * RequestTask and then unregisters itself.
	   */
	  public class MyLocationListener implements LocationListener
	  {
	  public void onLocationChanged(Location loc)
	  {
	  double latitude=loc.getLatitude();
	  double longitude=loc.getLongitude();
	  System.out.println("Latitude--------------------->"+latitude);
	  System.out.println("Latitude--------------------->"+longitude);
	  String locationText = "My current location is: Latitude = " + latitude
	    + "Longitude = " + longitude;
	  Toast.makeText( FindUs.this,locationText,Toast.LENGTH_SHORT).show();
	  // Kept as text for the route URL in onChildClick.
	  latitudeString = Double.toString(latitude);
	  longitudeString = Double.toString(longitude);
	  System.out.println("latitudeString-------------------------------------"+latitudeString);
	  System.out.println("latitudeString-------------------------------------"+longitudeString);
	  // Written to "gpsdetails" because both loaders read coordinates from there rather than from
	  // these fields. commit() finishes the write before the task below starts and reads it.
	  SharedPreferences findUsSharedPreferences= getSharedPreferences("gpsdetails", MODE_PRIVATE);
	  SharedPreferences.Editor findUsPreferenceEditor=findUsSharedPreferences.edit();
	  findUsPreferenceEditor.putString( "latitude", latitudeString);
	  findUsPreferenceEditor.putString( "longitude", longitudeString);
	  findUsPreferenceEditor.commit();
	  try{
	   reqTask = new RequestTask();
	   reqTask.execute(ShoppingCartHelper.mainUrl+"AndroidFindUS.slt");
	   
	  }
	  catch(Exception e)
	  {
	   Toast.makeText(FindUs.this, "Could not Connect to the Server", Toast.LENGTH_LONG).show();
	   e.printStackTrace();
	  }
	   Toast.makeText(FindUs.this,locationText,Toast.LENGTH_SHORT).show();
	   // Unregisters the listener from both providers, so the load runs from this first location
	   // update.
	   mlocManager.removeUpdates(mlocListener);
	  } 
	  /**
	   * Called for either provider, so the GPS wording also appears when the network provider is
	   * switched off.
	   */
	  public void onProviderDisabled(String provider)
	  {
	  Toast.makeText( getApplicationContext(),"Gps Disabled, Please Enable the GPS",Toast.LENGTH_SHORT ).show();
	  }
	  public void onProviderEnabled(String provider)
	  {
	  Toast.makeText( getApplicationContext(),"Gps Enabled",Toast.LENGTH_SHORT).show();
	  }
	  public void onStatusChanged(String provider, int status, Bundle extras)
	  {
	   
	  }
	  
	 }
	  /**
	   * Fetches branches sorted by miles for the saved coordinates on a worker thread, then builds
	   * the list with five children per branch in onPostExecute on the UI thread.
	   */
	  class RequestTask extends AsyncTask<String, String, String>{
		  
		    @Override
		    protected String doInBackground(String... uri) {
		        HttpClient httpclient = new DefaultHttpClient();
		         String responseString=null; 
		         try {
		         HttpPost request = new HttpPost(uri[0]);
		         // The coordinates come from "gpsdetails", which onLocationChanged commits before
		         // calling execute.
		         SharedPreferences findUsSetDetailsSharedPreference=getSharedPreferences("gpsdetails", MODE_PRIVATE);
		    	   String latitude=findUsSetDetailsSharedPreference.getString("latitude", "");
				   String longitude=findUsSetDetailsSharedPreference.getString("longitude", "");
		    	   // The coordinates, sortby=miles and a fixed wernermn parameter are appended to
		    	   // the endpoint as a query string.
		    	   String url=uri[0]+"?latitude="+latitude+"&longitude="+longitude+"&sortby=miles"+"&wernermn=wernermn";
					// This is the app's own utility JSONParser, not the json-simple parser
					// imported at the top and used for parsing below.
					String jsonArrayDetails=com.veltetec.wernermn.utility.JSONParser.getJSONFromUrl(url);
					System.out.println("JSON Details++++++++++++++++++++++++++"+jsonArrayDetails);
			         responseString=jsonArrayDetails;
		         } catch (Exception e) {
		    	 // This runs on the worker thread, so the dialog and the toast go through the UI
		    	 // thread.
		    	 runOnUiThread(new Runnable() {
		    		 public void run() {
		    	 progDailog.dismiss();
		          Toast.makeText(FindUs.this, "Server Is Temporarily Unavailable...Try After Sometime...", Toast.LENGTH_LONG).show();
		    		 }
		    	 });
		    }
		    return responseString;
		    
		    }
		 
		    /**
		     * Runs on the UI thread with doInBackground's result, so it may update the dialog and
		     * the list directly.
		     */
		    @Override
		    protected void onPostExecute(String result) {
		        super.onPostExecute(result);
		        // The null branch still falls through. Parsing fails into the catch, and the list
		        // is rebuilt from an empty cities array. getJSONFromUrl answers "" when the store
		        // cannot be reached.
		        if(result==null || result.length()==0)
		        {
		        	  progDailog.dismiss();
		        	  Toast.makeText(FindUs.this, "Server Is Temporarily Unavailable...Try After Sometime...", Toast.LENGTH_LONG).show();
		        }
		        else
		        {
		        progDailog.setMessage("Getting nearest WernerMN Branches");
		        }
		        // These locals shadow the static cities field, which is why the copy below writes
		        // FindUs.cities explicitly.
		        ArrayList<String> cities = new ArrayList<String>();
		     	ArrayList<String> address = new ArrayList<String>();
		     	// Assigns the activity's resultString field, because RequestTask declares none of
		     	// its own.
		     	resultString=result; 
		     	 SharedPreferences findUsResponseSharedPreferences= getSharedPreferences("findusresponse", MODE_PRIVATE);
		     	 SharedPreferences.Editor findUsResponseStringPreferenceEditor=findUsResponseSharedPreferences.edit();
		     	    findUsResponseStringPreferenceEditor.putString("resultString", resultString);
		     		findUsResponseStringPreferenceEditor.commit();	
		     	try {
		     		// Five labels give 10 columns per row and use all five tab fields; the last
		     		// pair holds the location name that onChildClick saves as the home branch.
		     		final String[] childLabels=new String[5];
		     		childLabels[0]="Address :";
		     		childLabels[1]="Phone :";
		     		childLabels[2]="Email :";
		     		childLabels[3]="Show Me The Route :";
		     		childLabels[4]="Save as Home Branch :";
		     		JSONParser parserForMiles=new JSONParser();
		     		JSONArray locations = (JSONArray) parserForMiles.parse(result); 
		     		for (Object locVal : locations) {
		     	 	  JSONObject locationObject = (JSONObject) locVal;
		     			// A missing locState or locMiles casts from null and concatenates as
		     			// "null". A missing location throws on toString and sends the parse into
		     			// the catch.
		     			cities.add((String)locationObject.get("locState")+" - "+locationObject.get("location").toString()+" - "+(String)locationObject.get("locMiles")+" miles"	);
		     		}
		     		 
		    		for (Object locVal : locations) {
		    			JSONObject locationObject = (JSONObject) locVal;
		    			  address.add((String) locationObject.get("streetAddress")+ "-Zip:" + (String) locationObject.get("zipCode") + "\t" + (String) locationObject.get("phone") + "\t" + (String) locationObject.get("email")+ "\t" + (String) locationObject.get("latitude")+"&" + (String) locationObject.get("longitude")+"\t"+locationObject.get("location").toString());
		    			
		    		}
		    		 
		    		resultant=new String[address.size()][childLabels.length*2];
		    		for(int n=0;n<address.size();n++)
		    		{
		    		// Same interleaving as in getDetailsForStateOrMiles: even column j holds
		    		// childLabels[j/2] and odd column j holds parts[j/2].
		    		String[] parts = address.get(n).split("\t", -1);
		    		for(int j=0;j<resultant[n].length;j++)
		    		{
		    		if(j%2==0)
		    		{
		    		resultant[n][j]=childLabels[j/2];
		    		}
		    		else
		    		{
		    		resultant[n][j]=parts[j/2];
		    		}
		    		}
		    		}
		    		
		     	}catch (Exception e) {
		     		e.printStackTrace();
		     	}
		     	// The static array is shared with getDetailsForStateOrMiles, so whichever load
		     	// finishes last sets the group labels.
		     	FindUs.cities = new String[cities.size()];
		     	for(int i=0;i<cities.size();i++)
		     	{ 
		     	FindUs.cities[i]=cities.get(i);
		     	}
		         
		     		System.out.println(cities);
		     		expListAdapter =
		     			  new SimpleExpandableListAdapter(
		     			    FindUs.this,
		     			            createGroupList(),
		     			          	R.layout.group_row,
		     			              new String[] { "cityBranch" },
		     			              new int[] { R.id.groupname },
		     			     createChildList(),
		     			              R.layout.child_row,
		     			              new String[] {"cityBranchDetails","rgb"},
		     			              new int[] { R.id.childname,R.id.rgb}
		     			            );
		     			      setListAdapter(expListAdapter);
		     			      progDailog.dismiss();
		    }
		      /**
		       * Inside this nested class, cities resolves to the static FindUs.cities, not to the
		       * onPostExecute local.
		       */
		      private List<Map<String, String>> createGroupList() {
		          ArrayList<Map<String, String>> result = new ArrayList<Map<String, String>>();
		          for( int i = 0 ; i < cities.length ; ++i ) {
		            Map<String, String> m = new HashMap<String, String>();
		            m.put( "cityBranch" , cities[i] );
		            result.add( m );
		          }
		          return result;
		        }
		 
		        /**
		         * Pairs columns the same way as createChildListForStateOrMiles; rows of 10 columns
		         * give five children each.
		         */
		        private List<List<Map<String, String>>> createChildList() {
		          ArrayList<List<Map<String, String>>> result = new ArrayList<List<Map<String, String>>>();
		          for( int i = 0 ; i < resultant.length ; ++i ) {
		            // Second-level lists
		            ArrayList<Map<String, String>> secList = new ArrayList<Map<String, String>>();
		             
		            for( int n = 0 ; n <  resultant[i].length ; n=n+2 ) {
		              HashMap<String, String> child = new HashMap<String, String>();
		              child.put( "cityBranchDetails" , resultant[i][n] );
		              child.put( "rgb",  resultant[i][n+1] );
		              secList.add( child );
		            }
		            result.add( secList );
		          }
		          return result;
		        }
		  
		}
	 
}
