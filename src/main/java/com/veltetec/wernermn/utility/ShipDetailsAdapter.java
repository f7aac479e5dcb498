/*
 * Shows each ShippingAddress as one row holding its customer name. getView inflates
 * layoutResourceId against the parent without attaching it, caches the TextView in a ViewHolder
 * stored as the tag, and reuses that holder for recycled rows. The context must be an Activity,
 * because it is cast to get the inflater.
 */
package com.veltetec.wernermn.utility;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltetec.wernermn.R;

import java.util.List;

public class ShipDetailsAdapter extends ArrayAdapter<ShippingAddress> {

	Context context;
	private int layoutResourceId;
	private List<ShippingAddress> mShippingDetail;
	
	public ShipDetailsAdapter (Context context,
			int layoutResourceId, List<ShippingAddress> ShipDetails ) {
		super(context, layoutResourceId, ShipDetails);

		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.mShippingDetail = ShipDetails;

	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {

		View view = row;
		ViewHolder holder = null;

		if (view == null) {
			// This cast throws ClassCastException when the adapter was built with a context that
			// is not an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater.inflate(layoutResourceId, parent,false);
			holder = new ViewHolder();			
			holder.shipTextView = (TextView) view.findViewById(R.id.textViewForShipDetails);			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		ShippingAddress shipAdd = mShippingDetail.get(position);		
		// Because of the string join, a null customer name shows as the text "null" rather than an
		// empty row.
		holder.shipTextView.setText(""+shipAdd.getCustomerName());
		return view;
	}

	public static class ViewHolder {
			
		TextView shipTextView;
	}

}
