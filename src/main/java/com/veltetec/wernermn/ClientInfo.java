/*
 * Shows a static information page from the server in a WebView. The page ID comes from
 * ShoppingCartHelper.webUser.getAboutUsID(). The progress bar is visible from each page start
 * until that page finishes, and followed links load in the same view. Footer wiring runs after the
 * WebView setup, and the back icon simply finishes this screen.
 */
package com.veltetec.wernermn;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltetec.wernermn.utility.ShoppingCartHelper;

public class ClientInfo extends BaseActivity {
	ProgressBar progressBar;
	/**
	 * This field hides BaseActivity's field of the same name. setHeaderFooterListners and
	 * BaseActivity.onResume use the base field, and this one is never assigned here.
	 */
	TextView cartUdatedValue ;
	final Activity activity = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clientinfo_layout);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBarClientInfo);

		try {
			WebView clientInfoWebView = (WebView) findViewById(R.id.clientInfoWebView);
			
			clientInfoWebView.getSettings().setJavaScriptEnabled(true);
			progressBar.getIndeterminateDrawable().setColorFilter(Color.RED,
					android.graphics.PorterDuff.Mode.MULTIPLY);
			clientInfoWebView.setWebViewClient(new WebViewClient() {
				
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {

						Toast.makeText(activity, "Oh no!" + description,
								Toast.LENGTH_SHORT).show();
				}

				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {

					// onPageStarted fires for every load, including links followed below, so the
					// bar reappears for each new page and onPageFinished hides it.
					progressBar.setVisibility(ProgressBar.VISIBLE);
					super.onPageStarted(view, url, favicon);
				}

				public void onPageFinished(WebView view, String url) {
					progressBar.setVisibility(ProgressBar.GONE);
					super.onPageFinished(view, url);
				}

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					
						// Loading in the same view and returning true keeps links out of other
						// apps.
						view.loadUrl(url);
					return true;
				}
			});
			// If webUser is null, building this URL throws, the catch below prints the stack
			// trace, and no page loads.
			clientInfoWebView.loadUrl(ShoppingCartHelper.mainUrl+ "staticPage.action?ID="+ShoppingCartHelper.webUser.getAboutUsID()+"&type=mobile");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This call comes after setContentView, so the footer ids resolve in this screen's layout.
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
}
