/*
 * Drives the Find Us screens under Robolectric against the test store. A simulated GPS fix in
 * Minneapolis makes FindUs list the nearest branches, and the tests tap branch rows to check the
 * dial, mail, route and save-as-home-branch actions. They also switch the sort spinner between
 * distance and state and walk the state list into FindUsSortByState. One test points the store URL
 * at an unreachable port to check the error toast, and the last saves and recalls contacts on
 * MyContact. Each test first signs in or opens MainActivity, then idles the main looper after each
 * action before asserting.
 */
package com.veltetec.wernermn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.veltetec.wernermn.SecondaryLayout.FindUsEmailSend;
import com.veltetec.wernermn.SecondaryLayout.FindUsSortByState;
import com.veltetec.wernermn.SecondaryLayout.StateList;
import com.veltetec.wernermn.utility.GlobalStateData;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class FindUsTest extends AppTestBase {

	/** Find Us with the host's location fix in downtown Minneapolis. */
	private FindUs findUs() {
		signIn("jsmith", "Secret1");
		FindUs findUs = open(FindUs.class, new Intent());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(44.9778);
		here.setLongitude(-93.2650);
		// The fix is simulated only after FindUs is open, so the update arrives while the activity
		// is showing, and the idle that follows lets the branch lookup it starts finish before the
		// caller reads the list.
		shadowOf((LocationManager) findUs.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		idle();
		return findUs;
	}

	/**
	 * Clicks one child row the way a touch would. The group is expanded first because
	 * getFlatListPosition only finds children of expanded groups. The row view is built fresh from
	 * the adapter, and the child index is passed as the row id.
	 */
	private void tapChild(ExpandableListView list, int group, int child) {
		list.expandGroup(group);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(adapter.getChildView(group, child, false, null, list), flat, child);
		idle();
	}

	@Test
	public void nearestBranchesComeWithDialMailRouteAndSaveAsHomeBranch() throws Exception {
		FindUs findUs = findUs();
		ExpandableListView branches = findUs.getExpandableListView();
		ExpandableListAdapter adapter = branches.getExpandableListAdapter();
		// Groups come sorted by distance from the fix: Minneapolis first at 1.7 miles, Des Moines
		// last of the four.
		assertEquals(4, adapter.getGroupCount());
		assertTrue(adapter.getGroup(0).toString().contains("MN - Minneapolis - 1.7 miles"));
		assertTrue(adapter.getGroup(1).toString().contains("WI - Eau Claire"));
		assertTrue(adapter.getGroup(3).toString().contains("IA - Des Moines"));

		tapChild(branches, 0, 1);
		Intent dial = shadowOf(findUs).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:612-555-0110", dial.getDataString());

		tapChild(branches, 0, 2);
		follow(findUs, FindUsEmailSend.class);
		assertEquals("minneapolis@branches.test", ((GlobalStateData) findUs.getApplication()).getFindUsBranchEMailId());

		tapChild(branches, 0, 3);
		Intent route = shadowOf(findUs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// The source coordinates come from the Location's doubles, so -93.2650 prints as -93.265,
		// while the destination keeps the branch's four-decimal text.
		assertEquals("http://maps.google.com/maps?saddr=44.9778,-93.265&daddr=44.9990,-93.2470", route.getDataString());

		// Child 4 of the third-nearest group asks for confirmation; pressing the positive button
		// stores that branch, Duluth, as the home branch, which MyContact then shows in its three
		// home-branch fields.
		tapChild(branches, 2, 4);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		MyContact contacts = open(MyContact.class, new Intent());
		assertEquals("Duluth", text(contacts, R.id.mycontactEditTextHomeBranch));
		assertEquals("duluth@branches.test", text(contacts, R.id.mycontactEditTextHomeBranchEmail));
		assertEquals("218-555-0130", text(contacts, R.id.mycontactEditTextHomeBranchPhone));

		Spinner sort = findUs.findViewById(R.id.findUsSortByMilesOrState);
		sort.setSelection(1);
		idle();
		sort.setSelection(0);
		idle();
		// Switching to state sort and back rebuilds the distance list, so the test waits until its
		// first group again reports four children instead of asserting right away.
		waitFor(() -> branches.getExpandableListAdapter().getChildrenCount(0) == 4);
		assertEquals(4, branches.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void anUnreachableStoreIsReported() {
		signIn("jsmith", "Secret1");
		FindUs findUs = open(FindUs.class, new Intent());
		// The store URL is changed after the activity opens and before the fix arrives, so only
		// the lookup started by the fix goes to the closed port 1 on the loopback address.
		ShoppingCartHelper.mainUrl = "http://127.0.0.1:1/Store/";
		Location here = new Location(LocationManager.GPS_PROVIDER);
		// A Location with no coordinates set reports latitude and longitude 0, which is enough
		// here because the request fails before any distance matters.
		shadowOf((LocationManager) findUs.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		idle();
		assertEquals("Server Is Temporarily Unavailable...Try After Sometime...", lastToast());
	}

	@Test
	public void sortByStateListsAStatesBranchesAndGoesBackToDistance() {
		FindUs findUs = findUs();
		((Spinner) findUs.findViewById(R.id.findUsSortByMilesOrState)).setSelection(1);
		// Advances the main looper's clock by 100 ms, running whatever is posted within that time,
		// so that the StateList launch has happened before it is followed.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		StateList states = follow(findUs, StateList.class);
		ListView stateList = states.findViewById(R.id.list);
		assertEquals(3, stateList.getAdapter().getCount());
		stateList.performItemClick(stateList.getAdapter().getView(1, null, stateList), 1, 1);
		assertEquals("You have chosen:  MN State", lastToast());

		FindUsSortByState mn = follow(states, FindUsSortByState.class);
		assertEquals(2, mn.getExpandableListView().getExpandableListAdapter().getGroupCount());
		assertTrue(visible(mn, R.id.imageviewForLogOut));
		assertFalse(visible(mn, R.id.imageviewForSignIn));
		ExpandableListView branches = mn.getExpandableListView();
		// The two Minnesota branches may come in either order, so the Duluth group index is found
		// by its title instead of being fixed.
		int duluth = branches.getExpandableListAdapter().getGroup(0).toString().contains("Duluth") ? 0 : 1;
		tapChild(branches, duluth, 1);
		assertEquals("tel:218-555-0130", shadowOf(mn).getNextStartedActivity().getDataString());

		click(mn, R.id.imageviewForLogOut);
		// Consumes the activity started by logging out, so the follow after the footer click sees
		// the MyAccount launch rather than the logout one.
		shadowOf(mn).getNextStartedActivity();
		click(mn, R.id.footerMainBtnCatalog);
		follow(mn, MyAccount.class);

		((Spinner) mn.findViewById(R.id.findUsSortByMilesOrState)).setSelection(0);
		idle();
		follow(mn, FindUs.class);
	}

	@Test
	public void myContactsAreSavedShownAgainAndCalled() {
		open(MainActivity.class, launcherIntent());
		MyContact contacts = open(MyContact.class, new Intent());
		((EditText) contacts.findViewById(R.id.mycontactEditTextHomeBranchOne)).setText("Pat Sales");
		EditText email = contacts.findViewById(R.id.mycontactEditTextHomeBranchEmailOne);
		email.setText("pat-at-sales");
		((EditText) contacts.findViewById(R.id.mycontactEditTextHomeBranchPhoneOne)).setText("612-555-0199");
		click(contacts, R.id.btnMyContactSaveHomeBranch);
		// A malformed address puts an error on the email field and saves nothing, so the first
		// contact's call button stays hidden.
		assertEquals("Enter valid Email Id.", email.getError().toString().trim());
		assertFalse(visible(contacts, R.id.btnMyContactCallBranchNumberorSalesmanNumberOne));

		email.setText("pat@sales.test");
		click(contacts, R.id.btnMyContactSaveHomeBranch);
		assertEquals("My First Contact Details are Saved", lastToast());

		// A fresh MyContact reads the saved values back, which shows the save outlived the first
		// activity.
		MyContact again = open(MyContact.class, new Intent());
		assertEquals("pat@sales.test", text(again, R.id.mycontactEditTextHomeBranchEmailOne));
		assertTrue(visible(again, R.id.btnMyContactCallBranchNumberorSalesmanNumberOne));
		click(again, R.id.btnMyContactCallBranchNumberorSalesmanNumberOne);
		Intent call = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:612-555-0199", call.getDataString());

		((EditText) again.findViewById(R.id.mycontactEditTextHomeBranchTwo)).setText("Lee Counter");
		((EditText) again.findViewById(R.id.mycontactEditTextHomeBranchPhoneTwo)).setText("612-555-0123");
		// Clearing every first-contact field while filling the second makes the save report only
		// the second contact, and the call buttons swap visibility to match.
		for (int cleared : new int[] {R.id.mycontactEditTextHomeBranchOne, R.id.mycontactEditTextHomeBranchEmailOne,
				R.id.mycontactEditTextHomeBranchPhoneOne}) {
			((EditText) again.findViewById(cleared)).setText("");
		}
		click(again, R.id.btnMyContactSaveHomeBranch);
		assertEquals("My Second Contact Name and Phone Number are Saved", lastToast());
		assertTrue(visible(again, R.id.btnMyContactCallBranchNumberorSalesmanNumberTwo));
		assertFalse(visible(again, R.id.btnMyContactCallBranchNumberorSalesmanNumberOne));
	}
}
