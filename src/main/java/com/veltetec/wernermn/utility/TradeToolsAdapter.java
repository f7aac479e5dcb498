/*
 * Shows each TradeToolsModel as a row with the tool's name and icon. getView inflates
 * layoutResourceId without attaching it to the parent and keeps the two views in a ViewHolder tag,
 * so recycled rows are refilled without new lookups. The context is cast to Activity to get the
 * inflater, so passing any other Context type fails at the first row.
 */
package com.veltetec.wernermn.utility;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetec.wernermn.R;

import java.util.List;

public class TradeToolsAdapter extends ArrayAdapter<TradeToolsModel> {
	
	Context context;
	private int layoutResourceId;
	private List<TradeToolsModel> mTradeToolsDetail;
	
	public TradeToolsAdapter (Context context,
			int layoutResourceId,List<TradeToolsModel> mTradeToolsDetail ) {
		super(context, layoutResourceId, mTradeToolsDetail);

		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.mTradeToolsDetail = mTradeToolsDetail;

	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {

		View view = row;
		ViewHolder holder = null;

		if (view == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Passing the parent with false applies the parent's layout params to the row while
			// leaving the list to attach it.
			view = inflater.inflate(layoutResourceId, parent,false);
			holder = new ViewHolder();			
			holder.tradeAppName = (TextView) view.findViewById(R.id.textViewForTradeToolName);			
			holder.tradeAppImage = (ImageView) view.findViewById(R.id.imageViewForTradeTool);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		TradeToolsModel appDetails = mTradeToolsDetail.get(position);		
		// The string join turns a null name into the text "null".
		holder.tradeAppName.setText(""+appDetails.getAppName());
		// The icon is already a Drawable, so the image is set directly with no loading step.
		holder.tradeAppImage.setImageDrawable(appDetails.getAppImage());
		return view;
	}

	public static class ViewHolder {
			
		TextView tradeAppName;
		ImageView tradeAppImage;
	}

}
