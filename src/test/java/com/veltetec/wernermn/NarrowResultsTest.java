/*
 * Drives the catalogue's attribute filter end to end. A signed-in search for "WC" opens Catalog, a
 * narrow button opens AttrFilterActivity, tick taps one value in its expandable list, and the test
 * follows on into NarrowResultsActivity. narrow chains these steps and can start from the search
 * results or from a screen that is already narrowed, so filters stack. The assertions check row
 * counts, page labels, and that removing the only filter brings the full result back.
 */
package com.veltetec.wernermn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.veltetec.wernermn.SecondaryLayout.AttrFilterActivity;
import com.veltetec.wernermn.SecondaryLayout.AttrModelClass;
import com.veltetec.wernermn.utility.Product;

import org.junit.Test;

public class NarrowResultsTest extends AppTestBase {

	/** Search results for "WC": the six wires, in three pages. */
	private Catalog wireSearch() {
		signIn("jsmith", "Secret1");
		Catalog home = open(Catalog.class, new Intent());
		((EditText) home.findViewById(R.id.searchEditText)).setText("WC");
		click(home, R.id.searchCatalogButton);
		return follow(home, Catalog.class);
	}

	/** Expands every group, then taps the value in the group named, as a user would. */
	private void tick(ExpandableListView list, String group, String value) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Every group is expanded first so that getFlatListPosition below can place the child,
		// because a child of a collapsed group has no flat position.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			list.expandGroup(g);
		}
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				Object child = adapter.getChild(g, c);
				// A child may be an AttrModelClass, whose shown text is its attribute value, or
				// any other object, which is labelled by toString.
				String label = child instanceof AttrModelClass ? ((AttrModelClass) child).getAttrValue() : child.toString();
				// Both checks use contains, so the first child whose group name contains group and
				// whose label contains value is taken; "Black" would also match a longer label
				// that contains it.
				if (adapter.getGroup(g).toString().contains(group) && label.contains(value)) {
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					// performItemClick with the flat position goes through the list's own click
					// handling, as a tap would, and idle() comes before the return so the tap's
					// effects can be asserted.
					list.performItemClick(adapter.getChildView(g, c, false, null, list), flat, c);
					idle();
					return;
				}
			}
		}
		// No child matched, so the test fails and the message names the group and value it looked
		// for.
		throw new AssertionError("no " + group + " " + value);
	}

	/**
	 * The caller passes the button because the search screen and a narrowed screen open the filter
	 * from different buttons. This expects AttrFilterActivity to start, ticks one value, then
	 * expects NarrowResultsActivity next.
	 */
	private NarrowResultsActivity narrow(android.app.Activity from, int button, String group, String value) {
		click(from, button);
		AttrFilterActivity filter = follow(from, AttrFilterActivity.class);
		tick(filter.getExpandableListView(), group, value);
		return follow(filter, NarrowResultsActivity.class);
	}

	private ListView results(NarrowResultsActivity narrowed) {
		return narrowed.findViewById(R.id.listViewMyProductGroups);
	}

	@Test
	public void tickedValuesNarrowTheResultsPageByPage() {
		Catalog wires = wireSearch();

		// Six wires fill three pages, so a page holds two. Three of the wires are Black, which
		// gives 2 rows on page 1, a total of "2 " pages (the label keeps its trailing space) and 1
		// row on page 2.
		NarrowResultsActivity black = narrow(wires, R.id.btnNarrowSearch, "Colour", "Black");
		assertEquals(2, results(black).getAdapter().getCount());
		assertEquals("2 ", text(black, R.id.textViewforTotalNumberOfPage));
		click(black, R.id.buttonForNext);
		assertEquals("2", text(black, R.id.textViewForPagination));
		assertEquals(1, results(black).getAdapter().getCount());
		assertTrue(visible(black, R.id.buttonForPrevious));
		click(black, R.id.buttonForPrevious);
		assertEquals("1", text(black, R.id.textViewForPagination));
		// Back on page 1, both rows shown must mention Black in their description.
		for (int i = 0; i < 2; i++) {
			assertTrue(((Product) results(black).getAdapter().getItem(i)).description.contains("Black"));
		}

		// A second filter stacks on Colour Black through the narrowed screen's own button and
		// leaves the single 12 AWG black wire.
		NarrowResultsActivity twelve = narrow(black, R.id.btnNarrowSearch1, "Gauge", "12 AWG");
		assertEquals(1, results(twelve).getAdapter().getCount());
		assertEquals("WC-12-BLK", ((Product) results(twelve).getAdapter().getItem(0)).partNumber);
	}

	@Test
	public void removingAnAppliedFilterWidensTheResults() {
		Catalog wires = wireSearch();
		NarrowResultsActivity black = narrow(wires, R.id.btnNarrowSearch, "Colour", "Black");

		// Reopening the filter from the narrowed screen lists the applied Colour group in
		// filterListView and exactly one group still to choose in the other list.
		click(black, R.id.btnNarrowSearch1);
		AttrFilterActivity filter = follow(black, AttrFilterActivity.class);
		ExpandableListView applied = filter.findViewById(R.id.filterListView);
		assertEquals(1, applied.getExpandableListAdapter().getGroupCount());
		assertEquals("Colour", applied.getExpandableListAdapter().getGroup(0));
		assertEquals(1, filter.getExpandableListView().getExpandableListAdapter().getGroupCount());
		// Tapping the applied value takes it off again.
		tick(applied, "Colour", "Black");

		NarrowResultsActivity all = follow(filter, NarrowResultsActivity.class);
		// With no filter left, the six wires span 3 pages again, and the static
		// AttrFilterActivity.attributes is left empty.
		assertEquals("3 ", text(all, R.id.textViewforTotalNumberOfPage));
		assertEquals(0, AttrFilterActivity.attributes.size());
	}
}
