/*
 * Binds an array of state names to list rows, one row per entry, and reuses recycled rows through
 * a view holder kept in the row's tag.
 */
package com.veltetec.wernermn.utility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltetec.wernermn.R;
import com.veltetec.wernermn.SecondaryLayout.StateList;

/**
 * Lists the states of StateList, a row each. getItem gives the row's position, which StateList
 * uses as the index into its state array.
 */
public class SpecialAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final String[] states;

	public SpecialAdapter(Context context, String[] states) {
		inflater = LayoutInflater.from(context);
		// A null array becomes an empty one, so the list shows no rows instead of failing in
		// getCount.
		this.states = states == null ? new String[0] : states;
	}

	public int getCount() {
		return states.length;
	}

	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the state name.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StateList.ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.statelist_row, parent, false);
			holder = new StateList.ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.headline);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so findViewById runs only once per row
			// view.
			holder = (StateList.ViewHolder) convertView.getTag();
		}
		holder.text.setText(states[position]);
		return convertView;
	}
}
