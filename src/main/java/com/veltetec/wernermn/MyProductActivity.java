/*
 * Shows the product groups held in ShoppingCartHelper.data as a list. Tapping a group loads that
 * group's items in the background and then opens MyProductsListActivity. The tap handler reads the
 * group code from the tapped row, shows a progress dialog and starts GetDataFromServer. The task's
 * doInBackground fills ShoppingCartHelper with the items, and its onPostExecute, on the UI thread,
 * dismisses the dialog and starts the item screen. The dialog field is shared between the handler
 * and the task, so the handler must create it before the task is executed.
 */
package com.veltetec.wernermn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.adapters.ListAdapterForCategories;
import com.veltetec.wernermn.utility.ShoppingCartHelper;


public class MyProductActivity extends BaseActivity {
	ProgressDialog dialog;
	ListView listViewMyProductGroups;
	LinearLayout layout;
	ImageView btnNarrowSearch1;
	ImageView back;
	TextView cartUdatedValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_product_group_layout);
		listViewMyProductGroups = (ListView) findViewById(R.id.listViewMyProductGroups);
		layout = (LinearLayout) findViewById(R.id.linearLayoutForPagination);
		back = (ImageView) findViewById(R.id.imageViewGoBack);
		
		btnNarrowSearch1=	(ImageView) findViewById(R.id.btnNarrowSearch1);
		// This screen shows one unpaged list, so the narrow-search button and the pagination bar
		// are hidden.
		btnNarrowSearch1.setVisibility(View.GONE);
		
		layout.setVisibility(View.GONE);
		// The adapter is built directly over the shared ShoppingCartHelper.data, so the list shows
		// whatever that collection holds when the screen is created.
		ListAdapterForCategories adapter = new ListAdapterForCategories(
				getLayoutInflater(), ShoppingCartHelper.data);
		listViewMyProductGroups.setAdapter(adapter);
		
		// An empty collection still gets an adapter, so the list is blank and a toast explains
		// why.
		if (ShoppingCartHelper.data.isEmpty()) {
			Toast.makeText(getBaseContext(),
					"No Product Groups to display.", Toast.LENGTH_LONG)
					.show();

		}

		listViewMyProductGroups
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The name and code come from the tapped row's own views, not from the
						// data by position.
						TextView categoryName = (TextView) view
								.findViewById(R.id.CategoryName);

						TextView categoryCode = (TextView) view
								.findViewById(R.id.CategoryCode);

						System.out.println(categoryName.getText());

						System.out.println(categoryCode.getText());

						dialog = new ProgressDialog(MyProductActivity.this);
						dialog.setMessage("Loading...");
						dialog.show();

						new GetDataFromServer().execute(new String[] { categoryCode
								.getText().toString() });

					}
				});
		
		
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
	class GetDataFromServer extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// The fetched items are left in ShoppingCartHelper for the next screen to read, so the
			// task returns null.
			ShoppingCartHelper.getMyProductGroupItems(params[0]);

			return null;
		}

		@Override

		protected void onPostExecute(final String result) {

			dialog.dismiss();
			Intent intent = new Intent(MyProductActivity.this.getBaseContext(),
					MyProductsListActivity.class);

			// The item screen starts only after the fetch has finished, so it reads data that is
			// already filled.
			MyProductActivity.this.startActivityForResult(intent, 0);

			super.onPostExecute(result);

		}
	}

}
