/*
 * Catalog is one screen that shows the search home, a list of product categories, a paged list of
 * products, promotions or search results, chosen by the extras in its launching Intent. onCreate
 * reads "searchkey" and "IS_FOR", shows a loading dialog and starts RequestResultFromTheServer.
 * That task's doInBackground fills mcategoryList or mProductList through ShoppingCartHelper, and
 * its onPostExecute switches which widgets are visible, sets the list adapter and rebuilds the
 * breadcrumb from the static navigatedPath. Tapping a category, searching, scanning or picking a
 * voice result starts a new Catalog, so every stacked copy shares the static navigatedPath,
 * selectedCategory and instance. The paging buttons and the back key rerun the task as "products"
 * with an adjusted pageNumber.
 */
package com.veltetec.wernermn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.veltetec.adapters.ListAdapterForCategories;
import com.veltetec.adapters.ListAdapterForProducts;
import com.veltetec.wernermn.SecondaryLayout.AttrFilterActivity;
import com.veltetec.wernermn.utility.Category;
import com.veltetec.wernermn.utility.JSONParser;
import com.veltetec.wernermn.utility.Product;
import com.veltetec.wernermn.utility.ScannerActivity;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import edu.sfsu.cs.orange.ocr.CaptureActivityInIdea;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class Catalog extends BaseActivity {

	/**
	 * Zero is also the request code used when search and category screens are started, so
	 * onActivityResult tells a scan result from those only by RESULT_OK.
	 */
	private static final int SCANNER_REQUEST_CODE =  0;
	ProgressDialog progDailog = null;
	ProgressDialog dialog;
	ImageView imageViewSignIn;
	ImageView imageViewSignOut;
	TextView viewForCategoryPath = null;

	private List<Product> mProductList;

	static int colorCount = 1;

	/**
	 * Breadcrumb of category names indexed by category level, with index 0 holding the root label;
	 * it is static, so every Catalog on the stack reads and trims the same list.
	 */
	public static ArrayList<String> navigatedPath;
	/**
	 * Last category the user tapped; its categoryLevel decides how many breadcrumb entries survive
	 * in onPostExecute, and the "products" request fetches child categories for it.
	 */
	public static Category selectedCategory = null;

	Button btnForCategories;
	Button buttonForBarcodeScanner;
	Button voiceSearch;
	EditText searchKeyEditText;
	Button searchButton;
	Button btnOcrScan;

	Button buttonForNextPagination;
	Button buttonForPreviousPagination;

	Intent universalIntent;

	int viewPosition;
	/**
	 * Position within the list fetched for curentCategoryLevel and parentCategory; the
	 * "subCategory" request uses it to pick the tapped category out of that list.
	 */
	int categoryIndex;
	int curentCategoryLevel;

	String categoryCode;
	String parentCategory;
	String enrtyLevel;
	String searchKey;

	/**
	 * Most recently created Catalog, set in onCreate and returned by getInstance.
	 */
	static Catalog instance;

	/**
	 * Zero means no page has been chosen yet: a search asks for page 1 in that case, and
	 * onPostExecute raises it to 1 before showing it.
	 */
	int pageNumber = 0;

	/**
	 * Request code for the speech recognizer; its results reach the voice branch of
	 * onActivityResult.
	 */
	protected static final int REQUEST_CODE = 1;

	/**
	 * 
	 * Category Sublevels List
	 * 
	 * */
	List<Category> subCategoryList;

	private List<Category> mcategoryList;
	List<Product> mPromotionsList;

	TextView pageNum;
	TextView totalNumberofPage;
	TextView textViewForOf;
	TextView textViewForPageFixedMessage;

	ListView resultList;

	protected static final int ID_CONNECTING = 1;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catalog_layout);

		// Publishes this screen through getInstance before any request starts.
		instance = this;
		// Starts each screen with an empty filter array.
		ShoppingCartHelper.filteredList = new JSONArray();

		// The root label is seeded only when the path is null, which happens on the first screen
		// or after the Categories button has cleared it.
		if(navigatedPath == null){
			navigatedPath = new ArrayList<String>();
			navigatedPath.add("Product Category");
		}

		imageViewSignIn = (ImageView)findViewById(R.id.imageviewForSignIn);
		imageViewSignOut = (ImageView)findViewById(R.id.imageviewForLogOut);
		buttonForBarcodeScanner= (Button) findViewById(R.id.searchBarCodeButton);
		voiceSearch = (Button)findViewById(R.id.searchThroughVoice);
		viewForCategoryPath = (TextView)findViewById(R.id.textViewForCategoryAndProductPath);
		searchKeyEditText = (EditText)findViewById(R.id.searchEditText);
		searchButton = (Button)findViewById(R.id.searchCatalogButton);
		btnOcrScan = (Button)findViewById(R.id.searchImageTextScanButton);

		btnForCategories = (Button)findViewById(R.id.displayCategoryButton);
		pageNum = (TextView)findViewById(R.id.textViewForPagination);
		totalNumberofPage = (TextView)findViewById(R.id.textViewforTotalNumberOfPage);
		textViewForPageFixedMessage = (TextView)findViewById(R.id.textViewForPaginationToDisplayPage);
		textViewForOf = (TextView)findViewById(R.id.textViewToDisplayOf);
		resultList = (ListView) findViewById(R.id.ListViewVoiceSearch);

		// Extras can be null when the screen is started without any; the getExtras() calls below
		// then throw and fall into the catch.
		Bundle extras = getIntent().getExtras();
		searchKey = null;

		// searchKey stays null when there are no extras or no "searchkey" entry.
		try{
			searchKey = getIntent().getExtras().getString("searchkey");
		}catch(Exception ex){

		}

		// A missing IS_FOR makes isfor null, so equalsIgnoreCase throws after the dialog is
		// already showing, which is why the catch dismisses it.
		try{
			String isfor = getIntent().getExtras().getString("IS_FOR");

			progDailog = new ProgressDialog(this);
			progDailog.setMessage("Loading...");
			progDailog.show();

			if(isfor.equalsIgnoreCase("subCategory")){

				// These three extras are put by the category click listener in onPostExecute.
				categoryIndex = getIntent().getExtras().getInt("PRODUCT_INDEX");
				curentCategoryLevel =   getIntent().getExtras().getInt("CATEGORY_LEVEL");
				parentCategory = getIntent().getExtras().getString("PARENT_CATEGORY");

				new RequestResultFromTheServer("subCategory").execute("");

			}else
				if(isfor.equalsIgnoreCase("mainCategory")){

					new RequestResultFromTheServer("mainCategory").execute("");

				}else if(isfor.equalsIgnoreCase("promotions")){
					// Clears the page count so paging for promotions does not use the count left
					// over from an earlier product list.
					ShoppingCartHelper.noOfPages =0;
					new RequestResultFromTheServer("promotions").execute("");
				}

			enrtyLevel = null;

		}catch(Exception ex){
			// With no search key this is the search home: the search widgets are shown and no
			// request runs.
			if(searchKey == null){
				// No request runs, so a loading dialog opened above is closed here.
				if(progDailog != null){
					progDailog.dismiss();
				}
				voiceSearch.setVisibility(View.VISIBLE);
				searchKeyEditText.setVisibility(View.VISIBLE);
				searchButton.setVisibility(View.VISIBLE);
				btnOcrScan.setVisibility(View.GONE);
				btnForCategories.setVisibility(View.VISIBLE);
				buttonForBarcodeScanner.setVisibility(View.VISIBLE);
			}else{
				// The label does not matter here, because doInBackground takes the search branch
				// whenever searchKey is non-blank.
				new RequestResultFromTheServer("mainCategory").execute("");
			}
		}

		btnForCategories.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears any attribute filters before going back to the root category list.
				AttrFilterActivity.attributes = new ArrayList<String>();

				// Clearing both statics makes the new screen's onCreate reseed the path with the
				// root label and cuts the breadcrumb back to level 0.
				navigatedPath = null;
				selectedCategory = null;


				Intent i = new Intent(v.getContext(), Catalog.class);
				i.putExtra("IS_FOR", "mainCategory");

				startActivityForResult(i, 0);

			}
		});//End of Button Listener

		voiceSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The recognizer's matches come back under REQUEST_CODE; when no activity
					// handles this intent, only a log line is written.
					Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

					intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now...");

					startActivityForResult(intent, REQUEST_CODE);

				} catch (ActivityNotFoundException e) {

					// Speech Action is not available.
					Log.v("Speech", "Could not find any Speech Recognition Actions");
				}
			}

		});

		searchButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				AttrFilterActivity.attributes = new ArrayList<String>();

				// Trimmed input that is blank shows a toast instead of starting a search screen.
				String searchKeyCurrentValue = searchKeyEditText.getText().toString().trim();

				if (!searchKeyCurrentValue.equalsIgnoreCase("")) {
					Intent i = new Intent(getBaseContext(), Catalog.class);
					i.putExtra("searchkey", searchKeyCurrentValue);

					startActivityForResult(i, 0);

				} else {

					Toast.makeText(Catalog.this, "Please Enter a valid Search Key", Toast.LENGTH_LONG).show();
				}

			}})

			;

		searchKeyEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent keyEvent) {
				// Returns true only for the keyboard's Search action, so other editor actions keep
				// their default handling.
				boolean handled = false;

				// Handle pressing the "Search" key in keyboard
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String searchKeyCurrentValue = searchKeyEditText
							.getText().toString().trim();
					if (!searchKeyCurrentValue.equalsIgnoreCase("")) {
						Intent i = new Intent(getBaseContext(),
								Catalog.class);
						i.putExtra("searchkey", searchKeyCurrentValue);

						startActivityForResult(i, 0);

					} else {
						Toast.makeText(Catalog.this,
								"Please Enter a valid Search Key",
								Toast.LENGTH_LONG).show();
					}
					handled = true;
				}
				return handled;
			}
		});

		buttonForBarcodeScanner.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The scanner's answer comes back under SCANNER_REQUEST_CODE, where
				// onActivityResult reads the "SCAN_RESULT" extra as the search key.
				Intent intent = new Intent(v.getContext(), ScannerActivity.class);
				intent.putExtra("ENABLE_BEEP", true);
				intent.putExtra("ENABLE_VIBRATE", true);

				((Activity) v.getContext()).startActivityForResult(intent, SCANNER_REQUEST_CODE);
			}
		});

		// A "recognisedText" extra, when present, fills the search box.
		if(extras != null){
			String value = extras.getString("recognisedText");
			searchKeyEditText.setText(value);
		}

		btnOcrScan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the same request code as the barcode scanner, so its result is handled by
				// the branch that reads "SCAN_RESULT".
				Intent myIntent = new Intent(view.getContext(), CaptureActivityInIdea.class);
				startActivityForResult(myIntent,SCANNER_REQUEST_CODE);
			}
		});

		setHeaderFooterListners();

		ImageView imageViewBack = (ImageView)findViewById(R.id.imageViewGoBack);

		imageViewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});

		buttonForPreviousPagination = (Button) findViewById(R.id.buttonForPrevious);
		buttonForPreviousPagination.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				progDailog = new ProgressDialog(Catalog.this);
				progDailog.setMessage("Loading...");
				progDailog.show();

				// The current page is read back from the label set in onPostExecute; showing "3"
				// requests page 2, while showing "1" stays on page 1.
				pageNumber = Integer.parseInt(pageNum.getText().toString());
				if(pageNumber<=1){

					pageNumber = 1;
				}else{

					pageNumber = pageNumber - 1 ;
				}

				// Level and parent are copied from ShoppingCartHelper's record of the current
				// category, not from this screen's extras.
				categoryIndex = 0;
				curentCategoryLevel =   ShoppingCartHelper.curentCategoryLevel;

				parentCategory = ShoppingCartHelper.categoryCode;

				new RequestResultFromTheServer("products").execute("");	

			}
		});

		buttonForNextPagination = (Button) findViewById(R.id.buttonForNext);
		buttonForNextPagination.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				progDailog = new ProgressDialog(Catalog.this);
				progDailog.setMessage("Loading...");
				progDailog.show();

				// Capped at the page count: with noOfPages 5, showing "2" requests page 3 and
				// showing "5" reloads page 5.
				pageNumber = Integer.parseInt(pageNum.getText().toString());
				if(pageNumber>=ShoppingCartHelper.noOfPages){
					pageNumber = ShoppingCartHelper.noOfPages;
				}else{
					pageNumber = pageNumber + 1 ;
				}

				categoryIndex = 0;
				curentCategoryLevel =   ShoppingCartHelper.curentCategoryLevel;
				parentCategory = ShoppingCartHelper.categoryCode;

				new RequestResultFromTheServer("products").execute("");

			}
		});

	}


	//**********Voice Search Result******************************//

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 

		// Only a successful result on request code 0 is treated as a scan; everything else,
		// including voice results and returns from child screens, goes to the voice branch.
		if(resultCode==RESULT_OK && requestCode==SCANNER_REQUEST_CODE) {
			String searchkey = data.getExtras().getString("SCAN_RESULT");
			Intent i = new Intent(getBaseContext(), Catalog.class);
			i.putExtra("searchkey", searchkey);
			startActivityForResult(i, 0);
		}

		else

			try {

			// A null data Intent, as on a cancelled recognition, throws at the next call and lands
			// in the catch, which hides the list again.
			resultList.setVisibility(View.VISIBLE);


			ArrayList<String> matches = data.getStringArrayListExtra(

					RecognizerIntent.EXTRA_RESULTS);

			resultList.setAdapter(new ArrayAdapter(this,

					android.R.layout.simple_list_item_1, matches));
			resultList.setBackgroundColor(Color.GRAY);



			resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {



				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a match only fills the search box and hides the list; the user still
					// has to press search.
					String value = matches.get(position);
					searchKeyEditText.setText("");
					searchKeyEditText.setText(value);
					resultList.setVisibility(View.INVISIBLE);
				}
			});


		} catch (Exception ex) {

			resultList.setVisibility(View.INVISIBLE);
			Log.v("Speech", "Action Cancelled");
		}

	}
	//**********Voice Search Result Ends******************************//

	//****************Connecting to server dialog*******************//
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// ID_CONNECTING gets a cancelable, indeterminate "Authenticating" dialog; every other id
		// is left to the superclass.
		if (id == ID_CONNECTING) {
			ProgressDialog connectingDialog = new ProgressDialog(Catalog.this);

			dialog = connectingDialog;
			connectingDialog.setMessage("Authenticating");
			connectingDialog.setIndeterminate(true);
			connectingDialog.setCancelable(true);

		} else {

			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
		}

	}

	@Override
	public void onBackPressed(){

		// Refreshes the cart count and the sign-in or sign-out icon before leaving or paging back.
		cartUdatedValue.setText(ShoppingCartHelper.cartQty+"");
		if( ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")){
			imageViewSignInLocal.setVisibility(View.GONE);
			imageViewSignOutLocal.setVisibility(View.VISIBLE);
		}else{
			imageViewSignInLocal.setVisibility(View.VISIBLE);
			imageViewSignOutLocal.setVisibility(View.GONE);
		}

		// Back steps through pages before leaving: pageNumber 3 reloads page 2, while page 1, or 0
		// when the user never paged, finishes the screen.
		if(pageNumber<2){

			finish();
		}else{
			pageNumber = pageNumber - 1 ;
			progDailog = new ProgressDialog(Catalog.this);
			progDailog.setMessage("Loading...");
			progDailog.show();
			new RequestResultFromTheServer("products").execute("");		
		}
	}

	protected void onResume(){
		super.onResume();
	}

	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);   
	}

	public static Catalog getInstance(){
		return instance;

	}

	/**
	 * pos is an index into ShoppingCartHelper.catalogList; both numbers travel as strings because
	 * the task takes String parameters.
	 */
	public void  getAddtoCart(int pos, int qty){
		progDailog = new ProgressDialog(this);
		progDailog.setMessage("Adding To Cart...");
		progDailog.show();		

		new GetAddToCart().execute(String.valueOf(pos),String.valueOf(qty));

	}

	/**
	 * Formats to two decimals and puts back the leading zero that "#.00" drops: "0" gives ".00"
	 * and then "0.00", "0.5" gives "0.50", and "12.3" gives "12.30". Text that is not a number
	 * throws NumberFormatException.
	 */
	public static String numberFormat(String text) {

		// The point is the separator whatever the device's language, so the text parses back.
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

		String result = df.format(Double.parseDouble(text));

		if (Double.parseDouble(result) < 1) {

			result = "0" + result;
		}

		return result;
	}

	class GetAddToCart extends AsyncTask<String, String, String> {
		protected String doInBackground(String... params) {

			// The position must be a valid index into catalogList, or get throws.
			int pos = Integer.parseInt(params[0]);
			int quantity = Integer.parseInt(params[1]);

			Product  catalog = ShoppingCartHelper.catalogList.get(pos);


			// Runs off the UI thread; the returned string becomes the toast, and null skips both
			// the toast and the cart count update.
			String resultFromCart = ShoppingCartHelper.getAddToCart(catalog.itemPriceId, catalog.itemId, quantity, catalog.displayPricing);

			return resultFromCart;

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null){
				cartUdatedValue.setText(ShoppingCartHelper.cartQty+"");
				Toast.makeText(Catalog.this, result, Toast.LENGTH_SHORT).show();

			}

			// The dialog is closed whether or not the call returned a message.
			if ((progDailog != null) && progDailog.isShowing()) {
				progDailog.dismiss();
			}
		}
	}

	class RequestResultFromTheServer extends AsyncTask<String, String, String>{

		/**
		 * Kind of request, which doInBackground can overwrite with "products" so that
		 * onPostExecute draws the kind of list that was actually loaded.
		 */
		String dataPresent = "";

		/**
		 * With the empty label none of the branches in doInBackground match, so only the
		 * empty-category fallback can load anything.
		 */
		RequestResultFromTheServer(){
			dataPresent = "";
		}

		public RequestResultFromTheServer(String dataPresent){
			this.dataPresent = dataPresent;
		}

		@Override
		protected String doInBackground(String... args) {

			// A non-blank search key overrides the requested kind, and page 0 is sent as page 1.
			if((searchKey != null) && (searchKey.toString().trim().length()>0)){
				mProductList = ShoppingCartHelper.getSearchDetailsCatalog(getResources(), searchKey.toString(), (pageNumber !=0 ) ? pageNumber : 1);
				dataPresent = "products";

			}else{

				if(dataPresent.equalsIgnoreCase("mainCategory")){

					ShoppingCartHelper.getFreshData();
					// Level 1 with no parent is the root of the category tree.
					mcategoryList = ShoppingCartHelper.getCategory(getResources(), 1, null);

				} else if(dataPresent.equalsIgnoreCase("subCategory")){

					// Refetches the list the user tapped in from its level and parent, then takes
					// the tapped entry by categoryIndex, which must be in range.
					mcategoryList = ShoppingCartHelper.getCategory(getResources(), curentCategoryLevel, parentCategory);

					selectedCategory =  mcategoryList.get(categoryIndex);

					subCategoryList = ShoppingCartHelper.getChildCategory(selectedCategory);

					// When the first lookup finds no children, they are fetched by page with
					// getChildLevelCategories.
					if(subCategoryList.size()<=0){
						subCategoryList = ShoppingCartHelper.getChildLevelCategories(selectedCategory, getResources(), pageNumber);
					}

					// The children replace mcategoryList, so onPostExecute lists them in place of
					// the parent list.
					mcategoryList = subCategoryList;

				}else if(dataPresent.equalsIgnoreCase("products")){

					subCategoryList = ShoppingCartHelper.getChildLevelCategories(selectedCategory, getResources(), pageNumber);
					
					mProductList = ShoppingCartHelper.getCatalog(getResources(), categoryCode);
					
					
				} else if(dataPresent.equalsIgnoreCase("promotions")){
					// Views may only be touched on the main thread, and doInBackground runs on a
					// worker thread, so hiding the narrow-search button is posted with
					// runOnUiThread.
					runOnUiThread(new Runnable() {
						public void run() {
							ImageView btnNarrowSearch = (ImageView)findViewById(R.id.btnNarrowSearch);
							btnNarrowSearch.setVisibility(View.GONE);
						}
					});
					mProductList = ShoppingCartHelper.getPromotionProducts();

				}

				// A null or empty category list switches this screen to products: mProductList is
				// refetched and dataPresent becomes "products", so a category without children
				// shows its items.
				if(mcategoryList==null || mcategoryList.size()<=0){

					mProductList = ShoppingCartHelper.getCatalog(getResources(),  categoryCode);				
					dataPresent = "products";
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if(dataPresent.equalsIgnoreCase("mainCategory") || dataPresent.equalsIgnoreCase("subCategory")){

				//code For Display Main Categories

				ListView listViewCategory = (ListView)findViewById(R.id.ListViewCategoryMain);				

				// onPostExecute runs on the main thread, so the adapters and visibilities can be
				// set directly here.
				ListAdapterForCategories categoryAdapter = new ListAdapterForCategories(getLayoutInflater(), mcategoryList);				

				listViewCategory.setAdapter(categoryAdapter);
				listViewCategory.setVisibility(View.VISIBLE);

				voiceSearch.setVisibility(View.INVISIBLE);
				searchKeyEditText.setVisibility(View.INVISIBLE);
				searchButton.setVisibility(View.INVISIBLE);
				btnOcrScan.setVisibility(View.GONE);
				btnForCategories.setVisibility(View.INVISIBLE);
				buttonForBarcodeScanner.setVisibility(View.INVISIBLE);
				listViewCategory.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						voiceSearch.setVisibility(View.INVISIBLE);
						searchKeyEditText.setVisibility(View.INVISIBLE);
						searchButton.setVisibility(View.INVISIBLE);
						btnOcrScan.setVisibility(View.GONE);
						btnForCategories.setVisibility(View.INVISIBLE);
						buttonForBarcodeScanner.setVisibility(View.INVISIBLE);
						// The name is inserted at the category's level, which must not exceed the
						// path size; from the root path ["Product Category"], a level-1 tap
						// inserts at index 1, and the new screen's onPostExecute trims the path to
						// its level.
						selectedCategory = mcategoryList.get(position);
						navigatedPath.add(selectedCategory.categoryLevel, selectedCategory.CategoryName);

						viewPosition = position;

						universalIntent = new Intent(getBaseContext(), Catalog.class);

						universalIntent.putExtra("PRODUCT_INDEX", viewPosition);
						universalIntent.putExtra("CATEGORY_LEVEL", mcategoryList.get(viewPosition).categoryLevel);
						universalIntent.putExtra("PARENT_CATEGORY", mcategoryList.get(viewPosition).parentCategoryCode);
						universalIntent.putExtra("IS_FOR", "subCategory");

						// A negative request code starts the screen without asking for a result,
						// so onActivityResult is not called for it.
						startActivityForResult(universalIntent, -1);

					}
				});


			}else if(dataPresent.equalsIgnoreCase("products") || dataPresent.equalsIgnoreCase("promotions")){

				if(mProductList.size()>0){
					Intent intent = getIntent();

					ImageView btnNarrowSearch = (ImageView)findViewById(R.id.btnNarrowSearch);
					ListView listViewCatalog = (ListView)findViewById(R.id.ListViewCatalogMain);
					listViewCatalog.setVisibility(View.VISIBLE);

					// A "fromPromotions" extra hides the narrow-search button and passes true to
					// the product adapter.
					if (intent.getBooleanExtra("fromPromotions", false)){
						btnNarrowSearch.setVisibility(View.GONE);
						ListAdapterForProducts catalogAdapter = new ListAdapterForProducts(Catalog.this,  mProductList, true);
						listViewCatalog.setAdapter(catalogAdapter);
					}else{
						btnNarrowSearch.setVisibility(View.VISIBLE);
						ListAdapterForProducts catalogAdapter = new ListAdapterForProducts(Catalog.this,  mProductList, false);
						listViewCatalog.setAdapter(catalogAdapter);
					}

					viewForCategoryPath.setVisibility(View.INVISIBLE);

					btnNarrowSearch.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(getBaseContext(), AttrFilterActivity.class);
							startActivity(intent);

						}});

					voiceSearch.setVisibility(View.GONE);
					searchKeyEditText.setVisibility(View.GONE);
					searchButton.setVisibility(View.GONE);
					btnOcrScan.setVisibility(View.GONE);
					buttonForBarcodeScanner.setVisibility(View.GONE);

					btnForCategories.setVisibility(View.GONE);

					pageNum.setVisibility(View.VISIBLE);
					totalNumberofPage.setVisibility(View.VISIBLE);
					textViewForOf.setVisibility(View.VISIBLE);
					textViewForPageFixedMessage.setVisibility(View.VISIBLE);

					// A page count of 0 is shown as a single page.
					if(ShoppingCartHelper.noOfPages == 0){
						totalNumberofPage.setText("1");
					}else{
						totalNumberofPage.setText(ShoppingCartHelper.noOfPages+" ");
					}

					// Previous appears only above page 1, and Next only while the page (0 counted
					// as 1) is below noOfPages; with noOfPages 4 and pageNumber 0, Next shows,
					// Previous hides and the label reads 1.
					if(pageNumber>1){
						buttonForPreviousPagination.setVisibility(View.VISIBLE);
					}else{
						buttonForPreviousPagination.setVisibility(View.GONE);
					}

					if(Math.max(pageNumber, 1)<ShoppingCartHelper.noOfPages){
						buttonForNextPagination.setVisibility(View.VISIBLE);
					}else{
						buttonForNextPagination.setVisibility(View.GONE);
					}

					if(pageNumber<=1){
						pageNumber = 1;
					}
					pageNum.setText(pageNumber+"");
					pageNum.setVisibility(View.VISIBLE);

				}else{
					voiceSearch.setVisibility(View.INVISIBLE);
					searchKeyEditText.setVisibility(View.INVISIBLE);
					searchButton.setVisibility(View.INVISIBLE);
					btnOcrScan.setVisibility(View.GONE);
					btnForCategories.setVisibility(View.INVISIBLE);
					buttonForBarcodeScanner.setVisibility(View.INVISIBLE);

					viewForCategoryPath.setVisibility(View.INVISIBLE);

					// JSONParser.flagTimeOut of 1 selects the network message over the empty-list
					// message.
					if(JSONParser.flagTimeOut==1){
						Toast.makeText(getBaseContext(), "There is a Network Problem Please restart the App Again", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getBaseContext(), "NO item to Display", Toast.LENGTH_SHORT).show();
					}

					// A promotions error adds a second toast after the first one.
					if(ShoppingCartHelper.promotionsError == 1){
						Toast.makeText(getBaseContext(), "Promotions Coming Soon...", Toast.LENGTH_SHORT).show();
					}

				}

			}

			// Keeps path entries 0 through the selected category's level; with ["Product
			// Category", "A", "B"] and a level-1 selection, the path becomes ["Product Category",
			// "A"]. Every index up to that level must already exist in the path, or get throws.
			if(navigatedPath != null){
				ArrayList<String> newNavigatedPath = new ArrayList<String>();
				int currentLevel = 0;

				if(selectedCategory == null){
					currentLevel = 0;
				}else{
					currentLevel = selectedCategory.categoryLevel;
				}

				for(int i = 0; i<=currentLevel; i++){
					newNavigatedPath.add(navigatedPath.get(i));
				}

				navigatedPath = newNavigatedPath;
				// Joins the entries one per line, each prefixed with ">", for example ">Product
				// Category\n>A".
				String path = "";
				for(String catName : navigatedPath){

					if(path.trim().length()>0){
						path += "\n"; 
					}

					path += (">" + catName);
				}

				viewForCategoryPath.setText(path);

			} else if((searchKey != null) && (searchKey.toString().trim().length()>0)){
				viewForCategoryPath.setText("Searched result for "+searchKey);

			}else{
				viewForCategoryPath.setText("Product Categories");
			}

			// Dismisses only a dialog that is still showing, since the screen may have opened it
			// for a paging request, a back press or a cart call.
			if ((progDailog != null) && progDailog.isShowing()) {
				progDailog.dismiss();
			}
		}

	}

}
