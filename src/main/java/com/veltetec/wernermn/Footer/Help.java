/*
 * Shows the bundled help page in a WebView, wires the shared header and footer, and closes when
 * the back arrow is tapped.
 */
package com.veltetec.wernermn.Footer;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.veltetec.wernermn.BaseActivity;
import com.veltetec.wernermn.R;

/**
 * The help screen every footer opens: the help page that ships with the app.
 */
public class Help extends BaseActivity {

	/**
	 * Points into the APK's assets folder, so the WebView reads the page without network access.
	 */
	static final String HELP_PAGE = "file:///android_asset/help.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);

		WebView helpBrowser = (WebView) findViewById(R.id.helpBrowserWebview);
		helpBrowser.loadUrl(HELP_PAGE);

		setHeaderFooterListners();

		ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to whichever screen opened help.
				finish();
			}
		});
	}
}
