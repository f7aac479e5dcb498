/*
 * Base class for screens that share the header and footer. setHeaderFooterListners finds the
 * footer buttons, and the layouts around them, in the current layout and wires them to navigation.
 * Catalog and cart are open only to a signed-in user, meaning ShoppingCartHelper.registeredUser is
 * non-null and its getValidUser() equals "true". The method also shows ShoppingCartHelper.cartQty
 * and switches between the sign-in and sign-out icons. Subclasses must call it after
 * setContentView, and onResume refreshes the count only once it has run.
 */
package com.veltetec.wernermn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.wernermn.Footer.Help;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

public abstract class BaseActivity extends Activity {

	ImageView imageViewSignInLocal,imageViewSignOutLocal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/**
	 * Every view looked up here except the cart count is used with no null check, so the subclass
	 * layout must contain all of these ids.
	 */
	protected void setHeaderFooterListners() {			
		
		ImageButton buttonFooterMainHome = (ImageButton) this.findViewById(R.id.footerMainBtnHome);
		buttonFooterMainHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent myIntent = new Intent(v.getContext(), MainActivity.class);
				// With CLEAR_TOP, an existing MainActivity in the task has the activities above it
				// finished instead of a second copy being stacked. Request code 0 has no
				// onActivityResult handling here.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			}
		});		
			
		ImageButton buttonFooterMainCatalog = (ImageButton) this.findViewById(R.id.footerMainBtnCatalog);
		buttonFooterMainCatalog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				// The null check comes first so getValidUser is never called on a missing user.
				// The match ignores case: "TRUE" passes, while "false" or any other value shows
				// the toast and opens MyAccount.
				if (ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")) {
					Intent myIntent = new Intent(v.getContext(), Catalog.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(myIntent, 0);
				} else {
					Toast.makeText(getBaseContext(), "Please Sign In First", Toast.LENGTH_SHORT).show();
					Intent myIntent = new Intent(v.getContext(), MyAccount.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(myIntent, 0);
				}			
			}
		});		
		
		ImageButton buttonFooterMainFeedback = (ImageButton) this.findViewById(R.id.footerMainBtnFeedback);
		buttonFooterMainFeedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent myIntent = new Intent(v.getContext(), Feedback.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			}
		});
		
		ImageButton buttonFooterHelp = (ImageButton) this.findViewById(R.id.footerMainBtnHelp);
		buttonFooterHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {					
				Intent myIntent = new Intent(v.getContext(), Help.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			}
		});
	
		
		ImageButton buttonFooterMainCart = (ImageButton) this.findViewById(R.id.footerMainBtnCart);
		buttonFooterMainCart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same sign-in test as the catalog button, but the cart opens with startActivity,
				// so no result is requested.
				if (ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")) 
				{
					Intent viewShoppingCartIntent = new Intent(getBaseContext(), ShoppingActivity.class);
					viewShoppingCartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(viewShoppingCartIntent);
				} 
				else 
				{
					Toast.makeText(getBaseContext(), "Please Sign In First", Toast.LENGTH_SHORT).show();					
					Intent signInIntent = new Intent(getBaseContext(), MyAccount.class);
					signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(signInIntent);
				}
			
				
			}
		});
			
		
		// The surrounding layouts repeat the button actions, so a tap anywhere in a footer cell
		// navigates, not only a tap on its icon.
		LinearLayout homeLinearLayout = (LinearLayout)this.findViewById(R.id.footerLayoutHome);		
		homeLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent myIntent = new Intent(v.getContext(), MainActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			}
		});		
			
		LinearLayout catalogLinearLayout = (LinearLayout)this.findViewById(R.id.footerLayoutCatalog);		
		catalogLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if (ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")) {
					Intent myIntent = new Intent(v.getContext(), Catalog.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(myIntent, 0);
				} else {
					Toast.makeText(getBaseContext(), "Please Sign In First", Toast.LENGTH_SHORT).show();
					Intent myIntent = new Intent(v.getContext(), MyAccount.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(myIntent, 0);
				}
				
			}
		});		
		
		LinearLayout feedbackLinearLayout = (LinearLayout)this.findViewById(R.id.footerLayoutFeedback);		
		feedbackLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent myIntent = new Intent(v.getContext(), Feedback.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			}
		});
		
		LinearLayout helpLinearLayout = (LinearLayout)this.findViewById(R.id.footerLayoutHelp);		
		helpLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent myIntent = new Intent(v.getContext(), Help.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			}
		});
	
		
		LinearLayout cartLinearLayout = (LinearLayout)this.findViewById(R.id.footerLayoutCart);		
		cartLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")) 
				{
					Intent viewShoppingCartIntent = new Intent(getBaseContext(), ShoppingActivity.class);
					viewShoppingCartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(viewShoppingCartIntent);
				} 
				else 
				{
					Toast.makeText(getBaseContext(), "Please Sign In First", Toast.LENGTH_SHORT).show();
					
					Intent signInIntent = new Intent(getBaseContext(), MyAccount.class);
					signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(signInIntent);
				}

			}
		});
		
		// Kept as a field so onResume and subclasses such as CheckOut can update the count later.
		// It is null on layouts without this id, hence the check.
		cartUdatedValue = (TextView)findViewById(R.id.footerCartUpdateValue);
		if(cartUdatedValue!=null)
		{
			cartUdatedValue.setText(ShoppingCartHelper.cartQty + "");
			cartUdatedValue.setTextColor(Color.WHITE);
		}
		

		
		// These two icons are used below without null checks, so every layout passed through here
		// needs both.
		imageViewSignInLocal = (ImageView)findViewById(R.id.imageviewForSignIn);
		imageViewSignOutLocal = (ImageView)findViewById(R.id.imageviewForLogOut);
		
		
		// The icons are chosen once, at setup, by the same sign-in test, so exactly one of them is
		// visible. Sign-out then flips them directly.
		if (ShoppingCartHelper.registeredUser != null && ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")) 
		{
			imageViewSignInLocal.setVisibility(View.GONE);
			imageViewSignOutLocal.setVisibility(View.VISIBLE);
		}
		else
		{
			imageViewSignInLocal.setVisibility(View.VISIBLE);
			imageViewSignOutLocal.setVisibility(View.GONE);
		}
		
		imageViewSignInLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				Intent myIntent = new Intent(v.getContext(), MyAccount.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			}
		});
		
		imageViewSignOutLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Clearing the user, count and ship branch makes the sign-in test fail everywhere,
				// so Catalog and cart then redirect to MyAccount.
				ShoppingCartHelper.registeredUser = null;
				ShoppingCartHelper.cartQty="0";
				ShoppingCartHelper.shipBranchId="";
				imageViewSignInLocal.setVisibility(View.VISIBLE);
				imageViewSignOutLocal.setVisibility(View.GONE);
				
				ShoppingCartHelper.cartQty = "0";
				// A fresh lookup in the current layout shows "0" at once, before the jump to
				// MainActivity.
				TextView cartUdatedValue = (TextView)findViewById(R.id.footerCartUpdateValue);
				if(cartUdatedValue!=null)
				{
					cartUdatedValue.setText(ShoppingCartHelper.cartQty +"");
					cartUdatedValue.setTextColor(Color.WHITE);
				}
				
				Intent myIntent = new Intent(v.getContext(), MainActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			}
		});
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * Assigned only in setHeaderFooterListners. Before that call it stays null, so onResume skips
	 * the refresh.
	 */
	TextView cartUdatedValue ;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		
		// Re-reads cartQty each time the screen returns, for example after another screen changed
		// the shared count.
		if(cartUdatedValue!=null)
		{
			cartUdatedValue.setText(ShoppingCartHelper.cartQty + "");
		}
		
		
	}
}
