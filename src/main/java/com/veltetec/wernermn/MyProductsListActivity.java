/*
 * Lists the items in ShoppingCartHelper.myProductListdata and adds a chosen item to the cart. It
 * reuses the product-group layout, hiding the group list and pagination and showing the item list
 * instead. Other code reaches getAddtoCart through the static instance. That method shows a dialog
 * and runs GetAddToCart, which looks up the product by position off the UI thread and calls
 * ShoppingCartHelper.getAddToCart. On the UI thread it then shows the returned message and new
 * cart count, and dismisses the dialog.
 */
package com.veltetec.wernermn;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.veltetec.adapters.ListAdapterForMyProducts;
import com.veltetec.wernermn.utility.Product;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

public class MyProductsListActivity extends BaseActivity {
	ProgressDialog dialog;
	ListView listViewMyProductGroups;
	LinearLayout layout;
	ImageView btnNarrowSearch1;
	ListView listViewProductGroupItems;
	/**
	 * Set in onCreate to the most recently created screen; getInstance returns null until one has
	 * been created.
	 */
	public static MyProductsListActivity instance;
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_product_group_layout);
		instance = this;
		back = (ImageView) findViewById(R.id.imageViewGoBack);
		layout = (LinearLayout) findViewById(R.id.linearLayoutForPagination);
		btnNarrowSearch1=	(ImageView) findViewById(R.id.btnNarrowSearch1);
		btnNarrowSearch1.setVisibility(View.GONE);
		layout.setVisibility(View.GONE);
		listViewMyProductGroups = (ListView) findViewById(R.id.listViewMyProductGroups);
		// The shared layout holds both lists; only the item list is visible here.
		listViewMyProductGroups.setVisibility(View.INVISIBLE);
		listViewProductGroupItems = (ListView) findViewById(R.id.listViewMyProductGroupItems);
		listViewProductGroupItems.setVisibility(View.VISIBLE);
		// The adapter gets this activity, not just an inflater, so it can call back into methods
		// such as getAddtoCart.
		ListAdapterForMyProducts adapter = new ListAdapterForMyProducts(this,
				ShoppingCartHelper.myProductListdata);
		listViewProductGroupItems.setAdapter(adapter);
		setHeaderFooterListners();
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}
		
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	public static MyProductsListActivity getInstance(){
		return instance;
  }
	/**
	 * Position indexes ShoppingCartHelper.myProductListdata. Both numbers travel as strings
	 * because the task takes String parameters, and they are parsed back. For example, position 3
	 * with quantity 2 becomes {"3","2"} and selects get(3).
	 */
	public void getAddtoCart(int position,int quantity){
		
		dialog = new ProgressDialog(MyProductsListActivity.this);
		dialog.setMessage("Adding To Cart...");
	dialog.show();
    new GetAddToCart().execute(new String[]{String.valueOf(position),String.valueOf(quantity)});
		
		
	}
	
	class GetAddToCart  extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
	
	
			int pos=Integer.parseInt(params[0]);
			int quantity=Integer.parseInt(params[1]);
		// The position must be within the list's size, or get throws.
		Product product=	ShoppingCartHelper.myProductListdata.get(pos);
				
				String resultFromCart=	ShoppingCartHelper.getAddToCart(product.itemPriceId, product.itemId, quantity, product.displayPricing);
			
				return resultFromCart;
		}
		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			  // A null result skips the count update and toast, but the dialog is still dismissed
			  // below.
			  if (result != null) {
				    cartUdatedValue.setText(""+ShoppingCartHelper.cartQty);
		
					Toast.makeText(MyProductsListActivity.this, result, Toast.LENGTH_SHORT)
						.show();
				}
			  if(dialog.isShowing()){dialog.dismiss();}
		}
		
	}
	
}
