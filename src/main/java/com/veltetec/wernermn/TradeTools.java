/*
 * Fetches a list of trade tools and lets the user open each tool's link. onCreate shows a progress
 * dialog and starts GetTradeToolsFromServer. Its doInBackground stores the result in mTradeTools.
 * Its onPostExecute binds that list to the ListView, adds a click handler, shows the header text
 * and dismisses the dialog. The click handler reads mTradeTools by row position.
 */
package com.veltetec.wernermn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltetec.wernermn.utility.ShoppingCartHelper;
import com.veltetec.wernermn.utility.TradeToolsAdapter;
import com.veltetec.wernermn.utility.TradeToolsModel;

import java.util.List;

public class TradeTools extends BaseActivity{
	ListView listViewTradeToolsDetail;
	private List<TradeToolsModel> mTradeTools;
	TradeToolsAdapter tradeToolsAdapter;
	TextView TradeToolsText;
	ProgressDialog progDailog=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tradetools_layout);
		TradeToolsText =  (TextView)findViewById(R.id.textViewForTradeTools);
		progDailog = new ProgressDialog(TradeTools.this);
		progDailog.setMessage("Loading...");
		progDailog.show();
		// The "" argument is passed but doInBackground does not read it.
		new GetTradeToolsFromServer().execute("");
		setHeaderFooterListners();
		ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
	    imageViewBack.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View v) {
	               finish();
	           }
	       });

	}
	
	class GetTradeToolsFromServer extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String ... params) {
			// Runs off the UI thread. The list is read only on the UI thread after this returns.
			mTradeTools = ShoppingCartHelper.getTradeTools();

			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			listViewTradeToolsDetail = (ListView)findViewById(R.id.listViewTradeTools);
			// The adapter gets the same list the click handler indexes, so row positions match
			// entries.
			tradeToolsAdapter = new TradeToolsAdapter(TradeTools.this, R.layout.trade_tools_adapter, mTradeTools);
			listViewTradeToolsDetail.setAdapter(tradeToolsAdapter);
			listViewTradeToolsDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					TradeToolsModel tTM = mTradeTools.get(position);
					// The stored link is parsed as a Uri, and ACTION_VIEW lets the system choose
					// an app to show it.
					String tradeAppLink=tTM.getAppLink();

					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tradeAppLink));
					startActivity(browserIntent);

				}
			});
			TradeToolsText.setVisibility(View.VISIBLE);
			// Dismisses the dialog only if it is still showing.
			if (progDailog.isShowing()) {
				progDailog.dismiss();
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
