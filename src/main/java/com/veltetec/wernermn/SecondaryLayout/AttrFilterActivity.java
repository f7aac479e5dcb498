/*
 * Shows the product filters for the current search or category as an expandable list, with one
 * group per filter name and its values as check rows, plus a second list of filters already
 * applied. Ticking or unticking a value adds or removes an attr_<group>:"<value>" string in the
 * static attributes list. Tapping an applied value drops every string of that group. Either change
 * reruns the search or category fetch through ShoppingCartHelper on an AsyncTask under a progress
 * dialog, then closes this screen and opens NarrowResultsActivity. All filter data comes from
 * static fields of ShoppingCartHelper, which must be filled before onCreate runs.
 */
package com.veltetec.wernermn.SecondaryLayout;

import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.adapters.FilterListAdapter;
import com.veltetec.wernermn.Catalog;
import com.veltetec.wernermn.Feedback;
import com.veltetec.wernermn.Footer.Help;
import com.veltetec.wernermn.MainActivity;
import com.veltetec.wernermn.MyAccount;
import com.veltetec.wernermn.NarrowResultsActivity;
import com.veltetec.wernermn.R;
import com.veltetec.wernermn.ShoppingActivity;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AttrFilterActivity extends ExpandableListActivity {	 

    private static final String LOG_TAG = "ElistCBox";

    /**
     * Raw filter group names, copied from ShoppingCartHelper.availableFilterGroupNames in
     * createGroupList. A group position in the main list indexes this array, and that entry, not
     * the capitalised label, goes into the attribute strings.
     */
    public static Object[] groups;

    /**
     * Static, so the chosen filters outlive this screen, which finishes itself after each change.
     * Entries look like attr_color:"red" and are added or removed by the two tasks below.
     */
    public static ArrayList<String> attributes =new ArrayList<String>();
	
	TextView attrText,cartUdatedValue;
	
	ImageView back;
	
	TextView filterText;
	
	ExpandableListView filterListView; 
	
	ProgressDialog progressDialog;
	
	
	
	/**
	 * Keys of ShoppingCartHelper.appliedFiltersData in iteration order, so position i is group i
	 * of the applied-filters list. Stays null when no filters were applied at creation.
	 */
	ArrayList<String> list;
	
	String presentSelectedGroup;
	
    /**
     * The last created screen, returned by getInstance and used by GetNewProductsList to show
     * results.
     */
    static AttrFilterActivity instance;
	
	/**
	 * addOrRemoveAttr holds the new checkbox state from onChildClick, with true meaning add.
	 * GetDataFromServer reads it on its worker thread, so it is set before the task is executed.
	 */
	boolean childClicked=false,addOrRemoveAttr;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // The layout must be set before any findViewById call below, or those calls find nothing.
        setContentView(R.layout.attr_filter_layout);
               
        instance = this;
        filterListView = (ExpandableListView)findViewById(R.id.filterListView);
        filterText = (TextView)findViewById(R.id.filterListTextView);
        attrText = (TextView)findViewById(R.id.attrListTextView);
        
        
        back = (ImageView)findViewById(R.id.imageViewGoBack);
               
        cartUdatedValue = (TextView) findViewById(R.id.footerCartUpdateValue);
        
        // The back icon behaves like the system back key, which here only finishes.
        back.setOnClickListener(new View.OnClickListener() {
		        
			        @Override
			        public void onClick(View view) {
			        	
			        	onBackPressed();
			        	
		        }
		        
	     });
               

        
        // Arguments are evaluated left to right, so createGroupList fills groups before
        // createChildList reads it. Each child row puts the display value in grp_child1 and the
        // encoded value in attrValueEncoded, where onChildClick later reads it.
        SimpleExpandableListAdapter expListAdapter =
                new SimpleExpandableListAdapter(
                        this,
                        createGroupList(),              
                        R.layout.group_row,
                        new String[] { "Group" },       
                        new int[] { R.id.groupname },    
                        createChildList(),              
                        R.layout.attr_child_row,
                        new String[] { "attrValue","attrValueEncoded" },   
                        new int[] { R.id.grp_child1,R.id.attrValueEncoded }    
                );
        
        
        // Binds the activity's own list, so its child clicks reach the onChildClick override
        // below. filterListView is a separate view with its own adapter and listener.
        setListAdapter( expListAdapter );


        // Applied filters are shown only when ShoppingCartHelper.filteredList is non-empty.
        // Otherwise the list and its heading are hidden and list stays null.
        if(ShoppingCartHelper.filteredList.length() != 0){
        	
            list = new ArrayList<String>();
            
            Iterator iterator = ShoppingCartHelper.appliedFiltersData.keySet().iterator();
        	
           
            while(iterator.hasNext()){
            	Object key = iterator.next();
            	list.add((String)key);
            	
            }
            
            ArrayList<ArrayList<AttrModelClass>> appliedValuesByGroup=new ArrayList<ArrayList<AttrModelClass>>();
            
                        
            // Loops by index up to the map's size and looks each group up by list.get(i), so inner
            // list i belongs to key i. Within a group, the nth display value pairs with the nth
            // encoded value.
            for(int i=0;i<ShoppingCartHelper.appliedFiltersData.size();i++){
                
      
                  ArrayList<AttrModelClass> appliedValues =new ArrayList<AttrModelClass>();
               
                
                  for(int j=0;j<ShoppingCartHelper.appliedFiltersData.get(list.get(i)).get("attrValue").size();j++){
                    
                    // Every applied value is built with selected set to true.
                    AttrModelClass attrModel = new AttrModelClass(ShoppingCartHelper.appliedFiltersData.get(list.get(i)).get("attrValue").get(j),ShoppingCartHelper.appliedFiltersData.get(list.get(i)).get("attrValueEncoded").get(j),true);
                    appliedValues.add(attrModel);
                  }

                  appliedValuesByGroup.add(appliedValues);
                  
                
                 
            }
 
            
            filterListView.setVisibility(View.VISIBLE);
            
            filterText.setVisibility(View.VISIBLE);
           
            
            FilterListAdapter filterAdapter = new FilterListAdapter( getBaseContext(),
                list, appliedValuesByGroup);
            filterListView.setAdapter( filterAdapter );
            
           	// Tapping any value of an applied group removes the whole group, because the task
           	// receives only the group position, not the child.
           	filterListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
        		
        		@Override
        		public boolean onChildClick(ExpandableListView parent, View v,
        				int groupPosition, int childPosition, long id) {
        			
        			progressDialog = new ProgressDialog(AttrFilterActivity.this);
		            progressDialog.setMessage("Loading...");
		            progressDialog.show();
        			
        			new GetNewProductsList(list,groupPosition).execute();

        				
        			return false;
        		}
        	});
            
        
        }
        else{
        	
        	filterListView.setVisibility(View.GONE);
        	
        	filterText.setVisibility(View.GONE);
  
        }
        
    	
		 /**** footer button click actions ****/
		 
		 ImageButton buttonFooterMainHome= (ImageButton) this.findViewById(R.id.footerMainBtnHome);
	     // Home, feedback and help open directly. Catalog and cart first compare
	     // registeredUser.getValidUser() with "true", ignoring case, and otherwise show a sign-in
	     // toast and open MyAccount.
	     buttonFooterMainHome.setOnClickListener(new View.OnClickListener() {
		        
			        @Override
			        public void onClick(View view) {
			        	
			        	Intent myIntent = new Intent(view.getContext(), MainActivity.class);
					    startActivityForResult(myIntent, 0);
			            
		        }
		        
		 });
	     
	     ImageButton buttonFooterMainCatalog= (ImageButton) this.findViewById(R.id.footerMainBtnCatalog);
	     buttonFooterMainCatalog.setOnClickListener(new View.OnClickListener() {
		        
			        @Override
			        public void onClick(View view) {
			        	
			        	if(ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")){

     			        	Intent myIntent = new Intent(view.getContext(), Catalog.class);
     					    startActivityForResult(myIntent, 0);
     			        	
     					}else{
     						
     					    Toast.makeText(getBaseContext(),"Please Sign In First" , Toast.LENGTH_SHORT).show();
     						
     					    Intent myIntent = new Intent(view.getContext(), MyAccount.class);
     					    startActivityForResult(myIntent, 0);
     					    

     					}
			            
		        }
		        
		 });
	     
	     ImageButton buttonFooterMainFeedback= (ImageButton) this.findViewById(R.id.footerMainBtnFeedback);
	     buttonFooterMainFeedback.setOnClickListener(new View.OnClickListener() {
		        
			        @Override
			        public void onClick(View view) {
			        	
			        	Intent myIntent = new Intent(view.getContext(), Feedback.class);
					    startActivityForResult(myIntent, 0);
			            
		        }
		        
		 });
	     
	     ImageButton buttonFooterHelp= (ImageButton) this.findViewById(R.id.footerMainBtnHelp);
	     buttonFooterHelp.setOnClickListener(new View.OnClickListener() {
		        
			        @Override
			        public void onClick(View view) {
			        	
			         	Intent myIntent = new Intent(view.getContext(), Help.class);
			    	    startActivityForResult(myIntent, 0);
			            
		        }
		        
		 });
	     
	     ImageButton buttonFooterCart= (ImageButton) this.findViewById(R.id.footerMainBtnCart);
	     buttonFooterCart.setOnClickListener(new View.OnClickListener() {
		        
			        @Override
			        public void onClick(View view) {
			        	
			        	if(ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")){

			        		 // The cart opens with startActivity, unlike the other footer targets,
			        		 // which use request code 0.
			        		 Intent viewShoppingCartIntent = new Intent( getBaseContext(), ShoppingActivity.class );
			        		 startActivity(viewShoppingCartIntent);

			        	}else{
				        	
						    Toast.makeText(getBaseContext(),"Please Sign In First" , Toast.LENGTH_SHORT).show();
							
						    Intent signInIntent = new Intent( getBaseContext(), MyAccount.class );
					        startActivity(signInIntent);

						}
			        	
			        		            
		        }
		        
		 });
	     
	        
	     /**** Footer layout Actions *****/
	     
	     LinearLayout homeLinearLayout= (LinearLayout) this.findViewById(R.id.footerLayoutHome);
	     // These layout listeners repeat the icon listeners above, so a tap anywhere in a footer
	     // cell leads to the same screen.
	     homeLinearLayout.setOnClickListener(new View.OnClickListener() {
		        
			        @Override
			        public void onClick(View view) {
			        	
		        	   	Intent myIntent = new Intent(view.getContext(), MainActivity.class);
					   	startActivityForResult(myIntent, 0);
					            
		        }
		        
		 });	
		    
	     LinearLayout catalogLinearLayout= (LinearLayout) this.findViewById(R.id.footerLayoutCatalog);
		 catalogLinearLayout.setOnClickListener(new View.OnClickListener() {
			        
				        @Override
				        public void onClick(View view) {
				        	
				        	if(ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")){
    
			        			Intent myIntent = new Intent(view.getContext(), Catalog.class);
						 	    startActivityForResult(myIntent, 0);
			        	
			        		}else{
			        	
			        			Toast.makeText(getBaseContext(),"Please Sign In First" , Toast.LENGTH_SHORT).show();
						
			        			Intent myIntent = new Intent(view.getContext(), MyAccount.class);
						    	startActivityForResult(myIntent, 0);
						    
			        		}
				        	
				            
			        }
			        
	     });	

		 LinearLayout feedbackLinearLayout= (LinearLayout) this.findViewById(R.id.footerLayoutFeedback);
		 feedbackLinearLayout.setOnClickListener(new View.OnClickListener() {
			        
				        @Override
				        public void onClick(View view) {
				        	
				        	Intent myIntent = new Intent(view.getContext(), Feedback.class);
						    startActivityForResult(myIntent, 0);
				            
			        }
			        
		 });
		 
		 
		LinearLayout helpLinearLayout= (LinearLayout) this.findViewById(R.id.footerLayoutHelp);
		helpLinearLayout.setOnClickListener(new View.OnClickListener() {
			        
				        @Override
				        public void onClick(View view) {
				        	
				        	Intent myIntent = new Intent(view.getContext(), Help.class);
						 	startActivityForResult(myIntent, 0);
				            
			        }
			        
		 });
		 
		 
		LinearLayout cartLinearLayout= (LinearLayout) this.findViewById(R.id.footerLayoutCart);
		cartLinearLayout.setOnClickListener(new View.OnClickListener() {
		        
			        @Override
			        public void onClick(View view) {

			        	if(ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")){

			        		 Intent viewShoppingCartIntent = new Intent( getBaseContext(), ShoppingActivity.class );
			        		 startActivity(viewShoppingCartIntent);

			        	}else{
				        	
						    Toast.makeText(getBaseContext(),"Please Sign In First" , Toast.LENGTH_SHORT).show();
							
						    Intent signInIntent = new Intent( getBaseContext(), MyAccount.class );
					        startActivity(signInIntent);

						} 
			        	
			            
		        }
		        
		 });
		
        // The count is turned into text by concatenation. It is refreshed again in onResume, so it
        // is current after returning from another screen.
        cartUdatedValue.setText(""+ShoppingCartHelper.cartQty);
        cartUdatedValue.setTextColor(Color.WHITE);
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if(list == null || list.isEmpty()){
        	
        	filterText.setVisibility(View.GONE);
        
        }
        
        // groups is set in onCreate, so it is non-null here. With no filter groups, the heading of
        // the main list is hidden.
        if(groups.length==0){
        	
        	attrText.setVisibility(View.GONE);
        }
        
        
        cartUdatedValue.setText(""+ShoppingCartHelper.cartQty);
        cartUdatedValue.setTextColor(Color.WHITE);
        
    }


    
    
    @Override
    public void onBackPressed() {
    	
    	// Closes without touching attributes, so any filters already chosen are kept.
    	finish();
    	
    }
    
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Log.d(LOG_TAG, "onContentChanged");
    }
    
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        
    Log.d(LOG_TAG, "onChildClick: " + childPosition);
    childClicked=true;
        
     // The checkbox is toggled by hand here, and its new state decides add or remove. For example,
     // tapping an unticked row checks it and sets addOrRemoveAttr to true.
     CheckBox chk = (CheckBox) v.findViewById(R.id.chkAttrFilter);
     TextView textView=(TextView)v.findViewById(R.id.attrValueEncoded);
     if(chk.isChecked()){
        addOrRemoveAttr=false;
        chk.setChecked(false);
     }
     else{
        addOrRemoveAttr=true;
        chk.setChecked(true);
     }
        
     progressDialog = new ProgressDialog(AttrFilterActivity.this);
     progressDialog.setMessage("Loading...");
     progressDialog.show();
        
     // args[0] is the encoded value read from the row and args[1] is the raw group name. For
     // example, "red" and "color" become attr_color:"red".
     new GetDataFromServer().execute(textView.getText().toString(),groups[groupPosition].toString()); 
        
        
      return false;  
    }  
     

    @Override
    public void onGroupExpand(int groupPosition) {
        Log.d(LOG_TAG, "onGroupExpand: " + groupPosition);
        
        // Records the raw name of the expanded group.
        presentSelectedGroup=groups[groupPosition].toString();
        
    }
     
    
    /*following are the methods for creating the expandable list*/

     
     private List createGroupList() {
          ArrayList result = new ArrayList();
          
          groups=ShoppingCartHelper.availableFilterGroupNames.toArray();
          
          for( int i = 0 ; i < groups.length; i++ ) {
           HashMap m = new HashMap();
           // The label is the trimmed name's first character upper-cased, followed by the
           // untrimmed name from index 1, so "color" becomes "Color". An empty name throws
           // StringIndexOutOfBoundsException.
           m.put( "Group", groups[i].toString().trim().substring(0,1).toUpperCase()+groups[i].toString().substring(1) );
           result.add( m );
         }
       return (List) result;
     }
 
 	private List createChildList() {
     ArrayList result = new ArrayList();
     // Builds one child list per group, in the same order as groups, so the rows of group i come
     // from availableFiltersData under groups[i].
     for( int i = 0 ; i < groups.length ; ++i ) {
         
       ArrayList secList = new ArrayList();        
      
       // The loop is bounded by the size of "attrValue", so "attrValueEncoded" needs at least as
       // many entries.
       for(int n=0;n<ShoppingCartHelper.availableFiltersData.get(groups[i].toString()).get("attrValue").size();n++){
               HashMap child = new HashMap();
               child.put( "attrValue",ShoppingCartHelper.availableFiltersData.get(groups[i].toString()).get("attrValue").get(n) );
               child.put( "attrValueEncoded",ShoppingCartHelper.availableFiltersData.get(groups[i].toString()).get("attrValueEncoded").get(n) );
               secList.add( child );
       }
       
       result.add( secList );
     }
     return result;
  } 
     
    
    /** Get single instance */
    public static AttrFilterActivity getInstance()
    {
    	
        // Null until the first onCreate. After that it holds the most recently created screen,
        // even if that screen has been finished.
        return instance;
        
    }
    
    
    /* method to display the result like narrowResults on server response */
    
    public void displayResults(){
    	
     
		// Finishing first takes this screen off the back stack, so back from the results does not
		// return here.
		finish();
		
		Intent intent=new Intent(getBaseContext(), NarrowResultsActivity.class);
        startActivity(intent);
    	
    }
    
    class GetDataFromServer extends AsyncTask<String, String, String> {

	    
			@Override
			protected String doInBackground(String... args) {

				// The quotes around the value are part of the stored string, for example
				// attr_color:"red".
				final String attr="attr_"+args[1]+":"+"\""+args[0]+"\"";
				
				if(addOrRemoveAttr){
				     				 
				     // There is no duplicate check, so the same string can be added twice.
				     attributes.add(attr);
				}
				else{

					  // Matching uses contains, so every entry containing attr is dropped, repeats
					  // included. The i-- re-examines the index after the list shifts.
					  for(int i=0;i<attributes.size();i++){
				      
						  if(attributes.get(i).contains(attr)){
						
							  attributes.remove(i);
							  i--;
						
						  }
					
					  }
				    
				}
                 // searchOrCategory picks which fetch to rerun: the stored search key or
                 // Catalog.selectedCategory. The fetch runs here, off the UI thread.
                 if(ShoppingCartHelper.searchOrCategory){
                	
                	 ShoppingCartHelper.getSearchDetailsCatalog(getResources(),ShoppingCartHelper.SearchKey,1);
                 }
                 else{
                	 ShoppingCartHelper.getChildLevelCategories(Catalog.selectedCategory, getResources(),1); 
                 }
			
				
				// No result is passed on, and onPostExecute only navigates.
				return null;
			
		    }

    
		    @Override
		    protected void onPostExecute(String result) {
		        
		    	
		    	// onPostExecute runs on the UI thread, so the dialog can be dismissed here.
		    	if (progressDialog.isShowing()){
		            progressDialog.dismiss();
		        }
                
		    	// Does the same as displayResults: this screen closes and the results screen
		    	// opens.
		    	finish();
				Intent intent=new Intent(getBaseContext(), NarrowResultsActivity.class);
		        startActivity(intent);
			
		    			
			    super.onPostExecute(result);
			
		}
	
    }
    
    
    
    /* to update the product list dynamically after removing any attribute from applied attributes */
   
    class GetNewProductsList extends AsyncTask<String,String, String>{
    	
    	int groupPosition;
	    ArrayList<String> list;
    	
    	
    	/**
    	 * keyList is the caller's key list, not a copy; groupPos indexes into it.
    	 */
    	public GetNewProductsList(ArrayList<String> keyList,int groupPos){
    		
    		this.groupPosition = groupPos;
    		this.list = keyList;
    		
    	 }
    	
    	
		@Override
		protected String doInBackground(String... params) {
			
			
			
				// Drops every attribute with the prefix attr_<group>: for the tapped applied
				// group. The trailing colon keeps group "size" from also matching "sizes".
				for(int i=0;i<AttrFilterActivity.attributes.size();i++){
					
					  // "+" in the key is turned into a space before matching, so key "Bar+Color"
					  // matches the entries of group "Bar Color".
					  if(AttrFilterActivity.attributes.get(i).startsWith("attr_"+list.get(groupPosition).replace("+", " ")+":")){
					
						AttrFilterActivity.attributes.remove(i);
						// stay on this index, the next entry has shifted into it
						i--;
						
					  }
				      
				}

                 
                 // This is the same rerun as GetDataFromServer, but it passes
                 // Resources.getSystem() instead of the activity's resources.
                 if(ShoppingCartHelper.searchOrCategory){
                	
                	 ShoppingCartHelper.getSearchDetailsCatalog(Resources.getSystem(),ShoppingCartHelper.SearchKey,1);
                 }
                 else{
                	 ShoppingCartHelper.getChildLevelCategories(Catalog.selectedCategory, Resources.getSystem(),1);
                 }
                 
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String param) {
		    
    	
    	if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }

                 // Goes through the static instance, so it acts on the most recently created
                 // screen; on the UI thread, once the dialog is closed.
                 AttrFilterActivity.getInstance().displayResults();

		
		super.onPostExecute(param);
		
   }

	}
    
	
	
}
