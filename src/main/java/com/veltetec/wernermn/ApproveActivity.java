/*
 * Lists the agents held in ShoppingCartHelper.agentList, lets the user pick one, then submits an
 * approval in the background and returns to MainActivity. The pick is kept in the static
 * ShoppingCartHelper.senderApprove, where "" means nothing is chosen. A list tap sets it, the
 * continue button checks it, and GetApproveCartFromServer clears it after the server replies. The
 * progress dialog is created before the task starts and is dismissed in onPostExecute, so the two
 * always run in that order.
 */
package com.veltetec.wernermn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.wernermn.utility.ApproveAdapter;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

public class ApproveActivity  extends BaseActivity{
	
	TextView agentNameText;
	ListView listViewAgentApprove;
	Button approveContinue;
	ApproveAdapter agentAdapter;
	ProgressDialog progDailog = null;
	  
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.approve_list_view);
			agentNameText = (TextView)findViewById(R.id.textViewForApproveList);
			listViewAgentApprove = (ListView)findViewById(R.id.listViewAgentName);
			approveContinue = (Button)findViewById(R.id.buttonApproveForAgent);
			// The adapter and the click handler both read the same static agentList, so a clicked
			// position indexes the agent row that is shown.
			agentAdapter = new ApproveAdapter(ApproveActivity.this, R.layout.approve_adapter, ShoppingCartHelper.agentList);
			listViewAgentApprove.setAdapter(agentAdapter);
			listViewAgentApprove.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The selection goes into shared static state rather than a field, because the
					// continue handler and the background task both read and reset it.
					ShoppingCartHelper.senderApprove = ShoppingCartHelper.agentList.get(position).getUserId();
					String userName = ShoppingCartHelper.agentList.get(position).getFirstName()+" " +ShoppingCartHelper.agentList.get(position).getLastName();
					Toast.makeText(getBaseContext(), "You Have selected " +userName , Toast.LENGTH_SHORT).show();				
				}

			});
			
			approveContinue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// An empty string means no agent has been picked since the last approval,
					// because onPostExecute resets the value to "".
					if(ShoppingCartHelper.senderApprove.equalsIgnoreCase("")){
						Toast.makeText(getBaseContext(), "Please Select one Agent Name", Toast.LENGTH_SHORT).show();
					}else{
						// The dialog is stored in a field so that onPostExecute, running later on
						// the UI thread, can dismiss this same instance.
						progDailog = new ProgressDialog(ApproveActivity.this);
						progDailog.setMessage("Approving...");
						progDailog.show();
						// doInBackground ignores its argument; the work depends only on static
						// ShoppingCartHelper state.
						new GetApproveCartFromServer().execute("");
					}					
				}
			});
			
			setHeaderFooterListners();
			ImageView imageViewBack=(ImageView)findViewById(R.id.imageViewGoBack);
			imageViewBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				finish();
				}
			});
			
		}
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) 
		{
		   super.onConfigurationChanged(newConfig);
		   if(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
		   {
		   } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		   {
		   }
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			
		}
		
		
		/**
		 * Holds the latest reply from getApproveCart and is written from the background thread.
		 */
		private String mApprove;
		
		class GetApproveCartFromServer extends AsyncTask<String, String, String>{
			@Override
			protected String doInBackground(String... params) {
				// This network call runs off the UI thread. Its returned string is shown as-is in
				// the toast below.
				mApprove = ShoppingCartHelper.getApproveCart();
				return mApprove;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Toast.makeText(getBaseContext(), result, Toast.LENGTH_SHORT).show();
				// The isShowing check avoids dismissing a dialog that is no longer on screen.
				if(progDailog.isShowing()){
					progDailog.dismiss();
				}
				// The selection is cleared after every reply, so a later approval needs a fresh
				// pick in the list.
				ShoppingCartHelper.senderApprove = "";
				// The app opens MainActivity after any reply, whatever text the server returned.
				Intent mainIntent = new Intent(getBaseContext(), MainActivity.class);
				startActivity(mainIntent);
			}
		}

}
