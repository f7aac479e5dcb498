/*
 * Loads the server checkout page in a WebView, with a URL built from the signed-in user, the
 * selected shipping detail and the ship branch held in ShoppingCartHelper. Load progress drives a
 * progress bar, links stay inside the WebView, and back steps through page history before leaving
 * the screen. When the page loads any resource whose URL contains "processCheckout.action", the
 * footer count and ShoppingCartHelper.cartQty reset to "0". registeredUser and
 * selectedShippingDetail must be set before this screen starts. Otherwise building the URL throws
 * inside the try, and no page loads.
 */
package com.veltetec.wernermn;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.net.URLEncoder;

public class CheckOut extends BaseActivity {

	ProgressBar progressBar;
	WebView viewCheckOut;
	final Activity activity = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkout_layout);
		// This call must come before the WebView setup, because onLoadResource and onResume write
		// to cartUdatedValue, which it assigns.
		setHeaderFooterListners();
		progressBar = (ProgressBar) findViewById(R.id.progressBarCheckOut);
	
		viewCheckOut = (WebView) findViewById(R.id.webViewCheckOut);

		try
		{
			viewCheckOut.requestFocus(View.FOCUS_DOWN);
			// A tap gives the WebView focus when it lacks it, so page inputs can receive keys.
			// Returning false lets the WebView still handle the touch.
			viewCheckOut.setOnTouchListener(new View.OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {
			        switch (event.getAction()) {
			            case MotionEvent.ACTION_DOWN:
			            case MotionEvent.ACTION_UP:
			                if (!v.hasFocus()) {
			                    v.requestFocus();
			                }
			                break;
			        }
			        return false;
			    }
			});
			WebSettings settings=viewCheckOut.getSettings();
			settings.setJavaScriptEnabled(true);
			progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, android.graphics.PorterDuff.Mode.MULTIPLY);
			viewCheckOut.setWebChromeClient(new WebChromeClient() {
			       public void onProgressChanged(WebView view, int progress) {
			           // The progress meter will automatically disappear when we reach 100%
			    	if(progress < 100 && progressBar.getVisibility() == ProgressBar.GONE){
			    		progressBar.setVisibility(ProgressBar.VISIBLE);
			    		progressBar.setVisibility(ProgressBar.VISIBLE);
			    	}
			    	if(progress == 100) {
			    		progressBar.setVisibility(ProgressBar.GONE);
			    		progressBar.setVisibility(ProgressBar.GONE);
			    	}
			       }
			     });
			viewCheckOut.setWebViewClient(new WebViewClient() {
				 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			 			Toast.makeText(activity, "Oh no!" + description, Toast.LENGTH_SHORT).show();
				   }

				// Loading the link in this same view and returning true keeps navigation inside
				// the WebView instead of handing the URL to another app.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					
							view.loadUrl(url);
					return true;
				} 
				@Override
				public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
				// Any certificate error cancels that load, so the page is not shown over an
				// unverified connection.
				handler.cancel(); 
				}
				
				@Override
				public void onLoadResource(WebView view, String url) {
					super.onLoadResource(view, url);
					
					// The test is a substring match anywhere in the resource URL, query included.
					// It can fire for several resources and resets the count each time.
					if(url.contains("processCheckout.action"))
					{
						cartUdatedValue.setText("0");
						ShoppingCartHelper.cartQty="0";
					}
				}
				
			}); 
			viewCheckOut.setOnKeyListener(new View.OnKeyListener() {
				    public boolean onKey(View v, int keyCode, KeyEvent event) {
				        if(event.getAction() == KeyEvent.ACTION_MULTIPLE && keyCode == KeyEvent.KEYCODE_ENTER){
				           
				        }
				        return false;
				    }
				});
			
			// Only userName is URL-encoded. A name such as "a b" is sent as "a+b", and the other
			// values are appended as they are. The checked encoding exception from URLEncoder is
			// one reason this code sits in the try.
			String  checkoutUrl=ShoppingCartHelper.mainUrl+ "checkoutApp.action?uId="+ShoppingCartHelper.registeredUser.getUserId()+"&userName="+URLEncoder.encode(ShoppingCartHelper.registeredUser.getUSERNAME_KEY(), "UTF-8")+
			"&selectedShipId="+ShoppingCartHelper.selectedShippingDetail.getAddressBookId()+
			"&entityId="+ShoppingCartHelper.selectedShippingDetail.getEntityId()+
			"&buyingCompanyId="+ShoppingCartHelper.registeredUser.getBuyingCompanyId()+
			"&type=mobile"+"&wareHouseSubsetId="+ShoppingCartHelper.registeredUser.getUserSubsetId()+"&shipBranchId="+ShoppingCartHelper.shipBranchId+"&siteName=wernermn";
			
			System.out.println("checkout URL+++++"+checkoutUrl);
			viewCheckOut.loadUrl(checkoutUrl);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		ImageView imageViewBack=(ImageView)findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}

	
	  @Override
	  public void onBackPressed() {
		  // Back moves through the WebView's history first and closes the screen only when no
		  // earlier page remains.
		  if (viewCheckOut.canGoBack()) {
			  viewCheckOut.goBack();
		   } else {
		   super.onBackPressed();
	   }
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
		// This runs after BaseActivity.onResume has already refreshed the count, and it uses the
		// field that setHeaderFooterListners assigned in onCreate.
		cartUdatedValue.setText(ShoppingCartHelper.cartQty+"");
	}
}
