/*
 * Shows a list of Category objects, one category layout row each, filling a name and a code
 * TextView from the category at that position. The inflater comes from the caller, and rows are
 * recycled through a ViewItem holder kept in the row's tag, so the views are looked up only when a
 * row is first inflated.
 */
package com.veltetec.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltetec.wernermn.R;
import com.veltetec.wernermn.utility.Category;

import java.util.List;

public class ListAdapterForCategories extends BaseAdapter {

	Context context;
	private List<Category> mcategoryList;
	ProgressDialog progDailog = null;
	private LayoutInflater mInflater;
	String result;
	

	public ListAdapterForCategories(LayoutInflater inflater,List<Category> categoryList) {
		this.mcategoryList = categoryList;
		this.mInflater = inflater;
	}

	@Override
	public int getCount() {
		return mcategoryList.size();
	}

	@Override
	public Object getItem(int position) {
		return mcategoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewItem viewItem = null;
		// A null convertView means a new row to inflate and tag; otherwise its tag already holds
		// the holder for that row's views.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.category, null);
			viewItem = new ViewItem();
			viewItem.categoryName = (TextView) convertView.findViewById(R.id.CategoryName);
			viewItem.categoryCode = (TextView) convertView.findViewById(R.id.CategoryCode);
			
			convertView.setTag(viewItem);
		} else {
			viewItem = (ViewItem) convertView.getTag();
		}

		Category curCategory = mcategoryList.get(position);
		viewItem.categoryName.setText(curCategory.CategoryName);
		viewItem.categoryCode.setText(curCategory.categoryCode);
		
		return convertView;
	}

	private class ViewItem extends Activity {
		TextView categoryName;
		TextView categoryCode;
	}
}
