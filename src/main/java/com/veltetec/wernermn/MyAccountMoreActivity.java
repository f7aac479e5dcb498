/*
 * Loads the page URL passed in the "url" extra into a WebView with JavaScript on. Back steps walk
 * the page history before the screen is left.
 */
package com.veltetec.wernermn;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * Shows the store's page named by the "url" extra: the user's open orders or order history.
 */
public class MyAccountMoreActivity extends BaseActivity {

	WebView myAccountMoreWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_more_layout);

		myAccountMoreWebView = (WebView) findViewById(R.id.myAccountMoreWebview);
		myAccountMoreWebView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		myAccountMoreWebView.setWebViewClient(new WebViewClient());
		myAccountMoreWebView.loadUrl(getIntent().getStringExtra("url"));

		setHeaderFooterListners();

		ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routing the arrow through onBackPressed makes it behave exactly like the device
				// back key.
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (myAccountMoreWebView.canGoBack()) {
			myAccountMoreWebView.goBack();
		} else {
			finish();
		}
	}
}
