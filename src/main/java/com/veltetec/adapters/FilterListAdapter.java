/*
 * Backs an expandable list whose groups are attribute names and whose children are the values
 * chosen under each. The two lists run in parallel: children.get(i) holds the values shown under
 * groups.get(i), so both must have the same length and order. Rows are recycled through
 * convertView. Each child's checkbox is set from the value's isSelected flag on every bind.
 */
package com.veltetec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltetec.wernermn.R;
import com.veltetec.wernermn.SecondaryLayout.AttrModelClass;

import java.util.ArrayList;

/**
 * The applied filters of AttrFilterActivity: a group for each attribute name, a child for each
 * chosen value with its checkbox.
 */
public class FilterListAdapter extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private final ArrayList<String> groups;
	/**
	 * Indexed like groups. The list is held by reference, so changes the caller makes appear once
	 * the list is told its data changed.
	 */
	private final ArrayList<ArrayList<AttrModelClass>> children;

	public FilterListAdapter(Context context, ArrayList<String> groups,
			ArrayList<ArrayList<AttrModelClass>> children) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions, so they shift when the lists change; hasStableIds returning false
	 * matches that.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.groupname)).setText(groups.get(groupPosition));
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.filtr_chid_row, parent, false);
		}
		// Every bind rewrites both the text and the checkbox, because a recycled row still shows
		// the previous value's state.
		AttrModelClass attr = children.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.grp_child1)).setText(attr.getAttrValue());
		((CheckBox) convertView.findViewById(R.id.chkAttrFilter)).setChecked(attr.isSelected());
		return convertView;
	}
}
