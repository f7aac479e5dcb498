/*
 * Checks three screens that MainActivity opens onto fixed content. TradeTools lists the store's
 * tools and hands a tool's link to a viewer, ClientInfo loads the store's static page 7 in a
 * WebView, and Help loads a bundled asset.
 */
package com.veltetec.wernermn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.veltetec.wernermn.Footer.Help;
import com.veltetec.wernermn.utility.JSONParser;

import org.junit.Test;

public class ToolsTest extends AppTestBase {

	@Test
	public void tradeToolsListWithIconsAndOpenTheirLinks() {
		MainActivity home = open(MainActivity.class, launcherIntent());
		click(home, R.id.btnTradeTools);
		TradeTools tools = follow(home, TradeTools.class);
		ListView list = tools.findViewById(R.id.listViewTradeTools);
		assertEquals(2, list.getAdapter().getCount());
		// getView with no convertView builds row 0 directly, so its name and icon can be read from
		// it.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Voltage Drop Calculator", ((android.widget.TextView) first.findViewById(R.id.textViewForTradeToolName)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.imageViewForTradeTool)).getDrawable());

		// Tapping position 1, the second tool, must start an ACTION_VIEW intent that carries that
		// tool's link.
		list.performItemClick(first, 1, 1);
		Intent link = shadowOf(tools).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://tools.store.test/conduit-fill", link.getDataString());
	}

	@Test
	public void clientInfoShowsTheWebUsersAboutPage() {
		MainActivity home = open(MainActivity.class, launcherIntent());
		click(home, R.id.btnClientInfo);
		ClientInfo info = follow(home, ClientInfo.class);
		String url = shadowOf((WebView) info.findViewById(R.id.clientInfoWebView)).getLastLoadedUrl();
		assertEquals(store.storeUrl() + "staticPage.action?ID=7&type=mobile", url);
		// Fetching the same URL directly returns the About Us page, which shows the WebView was
		// pointed at real content.
		assertTrue(JSONParser.getJSONFromUrl(url).contains("<h2>About Us</h2>"));
	}

	@Test
	public void helpFromTheFooterShowsTheHelpPage() throws Exception {
		MainActivity home = open(MainActivity.class, launcherIntent());
		click(home, R.id.footerMainBtnHelp);
		Help help = follow(home, Help.class);
		String url = shadowOf((WebView) help.findViewById(R.id.helpBrowserWebview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/help.html", url);
		// The asset the WebView loaded is read from the app's assets to confirm it is the Help
		// page.
		assertTrue(new String(help.getAssets().open("help.html").readAllBytes()).contains("<h2>Help</h2>"));
	}
}
