/*
 * Shows a paged list of catalog products from ShoppingCartHelper.catalogList, with previous/next
 * paging, a narrow-search button that opens AttrFilterActivity, and add-to-cart. The paging
 * handlers work out the target page, show a dialog and run RequestResultFromTheServer. That task
 * refills the helper's catalog state off the UI thread, then rebinds the list and recomputes the
 * page controls. Back pops the newest entry from the filter and attribute history lists in
 * ShoppingCartHelper and restores the previous one. It then either closes the screen or reloads
 * the previous page. The static instance lets other code reach getAddtoCart.
 */
package com.veltetec.wernermn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.adapters.ListAdapterForNarrowResultActivityProducts;
import com.veltetec.wernermn.SecondaryLayout.AttrFilterActivity;
import com.veltetec.wernermn.utility.Product;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

public class NarrowResultsActivity extends BaseActivity {
	ProgressDialog progDailog = null;
	ListView listViewMyProductGroups;
	private static NarrowResultsActivity instance;
	ListAdapterForNarrowResultActivityProducts adapter;
	Button buttonForNextPagination;
	TextView pageNum;
	Button buttonForPreviousPagination;
	TextView totalNumberofPage;
	TextView textViewForPageFixedMessage;
	TextView textViewForOf;
	ImageView btnNarrowSearch1;
	/**
	 * Starts at 0, so onCreate always hides the previous button and shows next whenever noOfPages
	 * is above 0.
	 */
	int pageNumber = 0;
	String categoryCode;
	ImageView back;
boolean backClicked=false;
String parentCategory;
int categoryIndex;
int curentCategoryLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_product_group_layout);
		instance = this;
		listViewMyProductGroups = (ListView) findViewById(R.id.listViewMyProductGroups);
		btnNarrowSearch1=	(ImageView) findViewById(R.id.btnNarrowSearch1);
		totalNumberofPage = (TextView) findViewById(R.id.textViewforTotalNumberOfPage);
		textViewForPageFixedMessage = (TextView) findViewById(R.id.textViewForPaginationToDisplayPage);
		textViewForOf = (TextView) findViewById(R.id.textViewToDisplayOf);
		buttonForPreviousPagination = (Button) findViewById(R.id.buttonForPrevious);
		totalNumberofPage.setText(ShoppingCartHelper.noOfPages + "");
		buttonForNextPagination = (Button) findViewById(R.id.buttonForNext);
		back=(ImageView) findViewById(R.id.imageViewGoBack);
		
		// With zero pages the total still reads "1", so the label never shows "of 0".
		if (ShoppingCartHelper.noOfPages == 0) {
			totalNumberofPage.setText(1 + "");
		} else {
			totalNumberofPage.setText(ShoppingCartHelper.noOfPages + " ");
		}

		if (pageNumber > 1) {
			buttonForPreviousPagination.setVisibility(View.VISIBLE);
		} else {
			buttonForPreviousPagination.setVisibility(View.GONE);
		}

		if (pageNumber < ShoppingCartHelper.noOfPages) {
			buttonForNextPagination.setVisibility(View.VISIBLE);
		} else {
			buttonForNextPagination.setVisibility(View.GONE);
		}
		
		btnNarrowSearch1.setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(getBaseContext(),AttrFilterActivity.class);
			 startActivity(intent);
				
			}
		});
		adapter = new ListAdapterForNarrowResultActivityProducts(this,
				 ShoppingCartHelper.catalogList,false);

		listViewMyProductGroups.setAdapter(adapter);

		buttonForPreviousPagination.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				
				progDailog = new ProgressDialog(NarrowResultsActivity.this);

				progDailog.setMessage("Loading...");

				progDailog.show();
				// The current page is read from the displayed page label, not from the pageNumber
				// field.
				pageNumber = Integer.parseInt(pageNum.getText().toString());

				// Never goes below 1: page 3 becomes 2, and page 1 stays 1 and reloads the same
				// page.
				if (pageNumber <=1) {
					pageNumber = 1;

				} else {
					pageNumber--;

					if (pageNumber == 0) {
						pageNumber = 1;
					}
				}
				 categoryIndex =0;
					curentCategoryLevel=ShoppingCartHelper.curentCategoryLevel;
				
					 parentCategory = ShoppingCartHelper.categoryCode	;
				new RequestResultFromTheServer().execute(new String[] { Integer
						.toString(pageNumber) });
			}
		});

		buttonForNextPagination.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				progDailog = new ProgressDialog(NarrowResultsActivity.this);

				progDailog.setMessage("Loading...");

				progDailog.show();

				pageNum = (TextView) findViewById(R.id.textViewForPagination);

				pageNumber = Integer.parseInt(pageNum.getText().toString());

				// Capped at noOfPages: page 2 of 3 becomes 3, and page 3 of 3 stays 3.
				if (pageNumber >= ShoppingCartHelper.noOfPages) {
					pageNumber = ShoppingCartHelper.noOfPages;

				} else {
					pageNumber++;

				}
				 categoryIndex =0;
				curentCategoryLevel=ShoppingCartHelper.curentCategoryLevel;
				
				 parentCategory = ShoppingCartHelper.categoryCode	;
				new RequestResultFromTheServer().execute(new String[] { Integer
						.toString(pageNumber) });

			}
		});



		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		setHeaderFooterListners();

	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	

	/**
	 * Fetches one page, given as a numeric string in params[0], into ShoppingCartHelper's shared
	 * lists. Its result value is unused. The one-argument constructor is used from onBackPressed.
	 */
	class RequestResultFromTheServer extends AsyncTask<String, String, String> {

		String dataPresent="";
		RequestResultFromTheServer(){
			
		}
		public RequestResultFromTheServer(String dataPresent){
			this.dataPresent=dataPresent;
		}
		
		@Override
		protected String doInBackground(String... params) {
		
			// searchOrCategory chooses between search results for SearchKey and the child
			// categories of Catalog.selectedCategory. Both calls receive the same page number.
			if (ShoppingCartHelper.searchOrCategory) {
				ShoppingCartHelper.getSearchDetailsCatalog(getResources(),
						ShoppingCartHelper.SearchKey,
						Integer.parseInt(params[0]));
			} else {
				ShoppingCartHelper.getChildLevelCategories(
						Catalog.selectedCategory, getResources(),
						Integer.parseInt(params[0]));
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// If the fetch leaves the list empty, the list and page controls keep their previous
			// state and only the dialog is dismissed.
			if (ShoppingCartHelper.catalogList.size() > 0) {
				
				ImageView btnNarrowSearch =  (ImageView) findViewById(R.id.btnNarrowSearch1);
				// A fresh adapter is bound over the refilled catalogList so the new page is
				// displayed.
				listViewMyProductGroups.setAdapter(new ListAdapterForNarrowResultActivityProducts(
						NarrowResultsActivity.this,
						 ShoppingCartHelper.catalogList,false));
				listViewMyProductGroups.setVisibility(View.VISIBLE);
				btnNarrowSearch.setVisibility(View.VISIBLE);
				btnNarrowSearch.setOnClickListener( new View.OnClickListener() {
					public void onClick(View view) {
						Intent intent = new Intent(getBaseContext(),AttrFilterActivity.class);
					 startActivity(intent);
						
					}
				});
				pageNum.setVisibility(View.VISIBLE);
				totalNumberofPage.setVisibility(View.VISIBLE);
				textViewForOf.setVisibility(View.VISIBLE);
				textViewForPageFixedMessage.setVisibility(View.VISIBLE);
				if (ShoppingCartHelper.noOfPages == 0) {
					totalNumberofPage.setText(1 + "");
				} else {
					totalNumberofPage
							.setText(ShoppingCartHelper.noOfPages + " ");
				}

				// Recomputed from the page just loaded. For example, page 2 of 3 shows both
				// buttons, while page 3 of 3 hides next.
				if (pageNumber > 1) {
					buttonForPreviousPagination.setVisibility(View.VISIBLE);
				} else {
					buttonForPreviousPagination.setVisibility(View.GONE);
				}

				if (pageNumber < ShoppingCartHelper.noOfPages) {
					buttonForNextPagination.setVisibility(View.VISIBLE);
				} else {
					buttonForNextPagination.setVisibility(View.GONE);
				}

				pageNum.setText(pageNumber + "");
				pageNum.setVisibility(View.VISIBLE);

			}

			// Dismisses whichever dialog progDailog points to, whether it was set by a paging
			// handler or by onBackPressed.
			if (progDailog.isShowing()) {

				progDailog.dismiss();

			}

		}
	}
	/**
	 * Each filter history list is popped with the count taken before removal, and the new last
	 * entry becomes the current filters. For example, with three entries, index 2 is removed and
	 * index 1 is restored. Each list therefore needs at least two entries.
	 */
	public void onBackPressed()
	{
		backClicked=true;
		int filterGroupCount = ShoppingCartHelper.filterGroupArray.size();
		// The applied-filter list and its names list are trimmed at the same index, so they must
		// stay the same length.
		ShoppingCartHelper.filterGroupArray.remove(filterGroupCount-1);
		ShoppingCartHelper.appliedFilterGroupNamesArrayList.remove(filterGroupCount-1);

		ShoppingCartHelper.appliedFiltersData = ShoppingCartHelper.filterGroupArray.get(ShoppingCartHelper.filterGroupArray.size()-1);
		ShoppingCartHelper.appliedFilterGroupNames = ShoppingCartHelper.appliedFilterGroupNamesArrayList
				.get(ShoppingCartHelper.appliedFilterGroupNamesArrayList.size()-1);
		
		//attr list
		int attrGroupCount = ShoppingCartHelper.attrGroupArray.size();
		// The available-filter list and its names list are popped and restored the same way.
		ShoppingCartHelper.attrGroupArray.remove(attrGroupCount-1);
		ShoppingCartHelper.availableFilterGroupNamesArrayList.remove(attrGroupCount-1);
		
		
		ShoppingCartHelper.availableFiltersData = ShoppingCartHelper.attrGroupArray.get(ShoppingCartHelper.attrGroupArray.size()-1);
		ShoppingCartHelper.availableFilterGroupNames = ShoppingCartHelper.availableFilterGroupNamesArrayList
				.get(ShoppingCartHelper.availableFilterGroupNamesArrayList.size()-1);

	// On page 0 or 1 the newest AttrFilterActivity attribute, if any, is dropped and the screen
	// closes. Otherwise the screen stays open and reloads the previous page, for example going
	// from page 3 to page 2.
	if(pageNumber<2 ){
		final int attributeIndex = AttrFilterActivity.attributes.size() - 1;

		if (attributeIndex >= 0) {

			AttrFilterActivity.attributes.remove(attributeIndex);
		}
		finish();
	}
	else
	{
		pageNumber--;
		progDailog = new ProgressDialog(NarrowResultsActivity.this);

		progDailog.setMessage("Loading...");

		progDailog.show();
		new RequestResultFromTheServer("products").execute(Integer.toString(pageNumber));
		
	}
	} 
	
	public static NarrowResultsActivity getInstance() {
		return instance;
	}
	
	/**
	 * Position indexes ShoppingCartHelper.catalogList, the same list the adapter shows.
	 */
	public void getAddtoCart(int position,int quantity){
		
		progDailog = new ProgressDialog(NarrowResultsActivity.this);
		progDailog.setMessage("Adding To Cart...");
	progDailog.show();
    new GetAddToCart().execute(new String[]{String.valueOf(position),String.valueOf(quantity)});
		
		
	}
	class GetAddToCart  extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
	
	
			int pos=Integer.parseInt(params[0]);
			int quantity=Integer.parseInt(params[1]);
		
		Product product=	ShoppingCartHelper.catalogList.get(pos);
				
				String resultFromCart=	ShoppingCartHelper.getAddToCart(product.itemPriceId, product.itemId, quantity, product.displayPricing);
			
				return resultFromCart;
		}
		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			  if (result != null) {
				    cartUdatedValue.setText(""+ShoppingCartHelper.cartQty);
		
					Toast.makeText(NarrowResultsActivity.this, result, Toast.LENGTH_SHORT)
						.show();
				}
			  // progDailog starts as null, so it is checked before use.
			  if(progDailog!=null && progDailog.isShowing()){progDailog.dismiss();}
		}
		
	}
	
}
