/*
 * Binds a list of Product records to list rows. Each row shows a cached product image, an
 * underlined maker-and-number title, part data, stock or lead time, a per-unit price and an
 * editable quantity. Rows are recycled through a ViewHolder kept in the view tag, so every
 * visibility and text is set again on each bind. The quantity field writes its text back into the
 * product's qty on focus change, and the next bind reads that qty again. The add button checks
 * sign-in, minimum and interval rules before calling MyProductsListActivity.getAddtoCart with the
 * row position. The title and image open ProductDetailsActivity with the same position.
 */
package com.veltetec.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.veltetec.wernermn.Catalog;
import com.veltetec.wernermn.MyAccount;
import com.veltetec.wernermn.MyProductsListActivity;
import com.veltetec.wernermn.ProductDetailsActivity;
import com.veltetec.wernermn.R;
import com.veltetec.wernermn.utility.Product;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ListAdapterForMyProducts extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so each new adapter replaces the inflater for all instances.
	 */
	private static LayoutInflater inflater=null;
	private List<Product> mProductList;
	ProgressDialog progDailog;
	DecimalFormat decimalFormat=new DecimalFormat("#.00");

	public ListAdapterForMyProducts(Activity a, List<Product> pList) {
		activity = a;
		mProductList = pList;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return mProductList.size();
	}

	public Object getItem(int position) {
		return mProductList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order rather than product
		// identity.
		return position;
	}

	/**
	 * Caches child view lookups so that a recycled row skips findViewById on every bind.
	 */
	private class ViewHolder {
		TextView itemMPN,itemPartNumber, itemUPCLabel, itemUPC, itemShortDesc, itemPrice, itemAvailability, itemAvailabilityLabel, itemLeadTime, itemLeadTimeLabel, itemCPN, itemCPNLabel;
		TextView itemQtyInterval, itemQtyIntervalLabel, itemMinOrderQty, itemMinOrderQtyLabel;
		TextView productTitle;
		ImageView productImageView;
		Button addToCart;
		EditText quantity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AQuery aq = new AQuery(convertView);
		final ViewHolder holder; 
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// holder is stored as the tag. Otherwise the tag from an earlier bind is reused.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.item, null);
			holder = new ViewHolder();
			holder.productImageView = (ImageView) convertView.findViewById(R.id.ImageViewItem);
			holder.productTitle = (TextView) convertView.findViewById(R.id.TextViewItemName);
			holder.addToCart = (Button) convertView.findViewById(R.id.ImageButtonAddToCartMain);
			holder.itemMPN = (TextView) convertView.findViewById(R.id.TextViewItemMPN);
			holder.itemPartNumber=(TextView) convertView.findViewById(R.id.TextViewItemPartNumber);
			holder.itemUPCLabel = (TextView) convertView.findViewById(R.id.TextViewItemUPCLabel);
			holder.itemUPC = (TextView) convertView.findViewById(R.id.TextViewItemUPC);
			holder.itemShortDesc = (TextView) convertView.findViewById(R.id.TextViewItemShortDesc);
			holder.itemPrice = (TextView) convertView.findViewById(R.id.TextViewItemPrice);
			holder.quantity=(EditText) convertView.findViewById(R.id.editTextForAddToCart);
			holder.itemMinOrderQty = (TextView) convertView.findViewById(R.id.TextViewMinimumOrder);
			holder.itemMinOrderQtyLabel = (TextView) convertView.findViewById(R.id.TextViewMinimumOrderLabel);
			holder.itemQtyInterval = (TextView) convertView.findViewById(R.id.TextViewItemQtyInterval);
			holder.itemQtyIntervalLabel = (TextView) convertView.findViewById(R.id.TextViewItemQtyIntervalLabel);
			holder.itemAvailability = (TextView) convertView.findViewById(R.id.TextViewAvailability);
			holder.itemAvailabilityLabel = (TextView) convertView.findViewById(R.id.TextViewAvailabilityLabel);
			holder.itemLeadTime = (TextView) convertView.findViewById(R.id.TextViewLeadTime);
			holder.itemCPN = (TextView) convertView.findViewById(R.id.TextViewCPN);
			holder.itemLeadTimeLabel = (TextView) convertView.findViewById(R.id.TextViewLeadTimeLabel);
			holder.itemCPNLabel = (TextView) convertView.findViewById(R.id.TextViewCPNLabel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Drawable myDrawable = activity.getResources().getDrawable(R.drawable.loading);
		Bitmap placeholder = ((BitmapDrawable) myDrawable).getBitmap();
		// AQuery arguments: memory and file caching on, target width 80, noimage as fallback, the
		// loading bitmap as placeholder while fetching, then a fade-in.
		aq.id(holder.productImageView).image(mProductList.get(position).productImage, true, true, 80, R.drawable.noimage, placeholder, AQuery.FADE_IN);
		SpannableString spanString = new SpannableString(mProductList.get(position).manufactName+" "+mProductList.get(position).manufactNumber);
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		holder.productTitle.setText(spanString);
		holder.itemMPN.setText(mProductList.get(position).manufactNumber);
		holder.itemPartNumber.setText(mProductList.get(position).partNumber);
		holder.itemShortDesc.setText(mProductList.get(position).description);
		// UPC, CPN, quantity interval and minimum order fields are hidden on every bind, so
		// recycled rows never show them.
		holder.itemUPCLabel.setVisibility(View.GONE);
		holder.itemUPC.setVisibility(View.GONE);

		// availableQuantity is parsed as an int. At zero, lead time replaces availability:
		// earliestMoreDays is used if nonzero, else plentyDays, else both lead-time views hide and
		// a red "Call for Availability" shows. Each branch sets visibility on both view pairs
		// because the row may carry state from another product.
		if(Integer.parseInt(mProductList.get(position).availableQuantity) == 0){
			holder.itemAvailability.setVisibility(View.GONE);
			holder.itemAvailabilityLabel.setVisibility(View.GONE);
			holder.itemLeadTimeLabel.setVisibility(View.VISIBLE);
			holder.itemLeadTime.setVisibility(View.VISIBLE);
			if(Integer.parseInt(mProductList.get(position).earliestMoreDays) != 0){
				holder.itemLeadTime.setText(mProductList.get(position).earliestMoreDays+" day(s)");
			}else if(Integer.parseInt(mProductList.get(position).plentyDays) != 0){
				holder.itemLeadTime.setText(mProductList.get(position).plentyDays+" day(s)");
				holder.itemLeadTime.setTextColor(Color.BLACK);
			}else{
				holder.itemLeadTimeLabel.setVisibility(View.GONE);
				holder.itemLeadTime.setVisibility(View.GONE);
				holder.itemAvailability.setVisibility(View.VISIBLE);
				holder.itemAvailabilityLabel.setVisibility(View.VISIBLE);
				holder.itemAvailability.setText("Call for Availability");
				holder.itemAvailability.setTextColor(Color.RED);
			}
		}else{
			holder.itemAvailability.setText(""+mProductList.get(position).availableQuantity);
			holder.itemAvailability.setTextColor(Color.BLACK);
			holder.itemAvailability.setVisibility(View.VISIBLE);
			holder.itemAvailabilityLabel.setVisibility(View.VISIBLE);
			holder.itemLeadTimeLabel.setVisibility(View.GONE);
			holder.itemLeadTime.setVisibility(View.GONE);
		}
		holder.itemCPN.setVisibility(View.GONE);
		holder.itemCPNLabel.setVisibility(View.GONE);
		// The field is prefilled with the stored qty, or with minimumOrderQuantity when qty is
		// null or "0".
		if(mProductList.get(position).qty!=null && !mProductList.get(position).qty.equalsIgnoreCase("0")){
			holder.quantity.setText(""+mProductList.get(position).qty);
		}else{
			holder.quantity.setText(""+mProductList.get(position).minimumOrderQuantity);
		}
		// Fires on both gaining and losing focus and stores the current text in the product. Since
		// the view is the EditText itself, findViewById on it returns that same view.
		holder.quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				EditText q=(EditText)view.findViewById(R.id.editTextForAddToCart);
				mProductList.get(position).qty= q.getText().toString();
			}
		});
		double priceToSet =0;
		// Divides price by the units per UOM and rounds half-up to two decimals. For example,
		// price 10.0 with uomQty "3" gives 3.333…, which becomes 3.33.
		priceToSet = new BigDecimal((mProductList.get(position).price / Double.parseDouble(mProductList.get(position).uomQty))).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		holder.itemPrice.setTextColor(Color.RED);
		// The price shows only when the rounded value is nonzero and displayPricing is not "N" in
		// any case. Otherwise the row reads "Call For Price".
		if(priceToSet != 0 && !mProductList.get(position).displayPricing.equalsIgnoreCase("N")){
			holder.itemPrice.setText("$"+Catalog.numberFormat(String.valueOf(priceToSet))+"/"+mProductList.get(position).uom+" ");
		}else{
			holder.itemPrice.setText("Call For Price ");
		}
		holder.itemQtyInterval.setVisibility(View.GONE);
		holder.itemQtyIntervalLabel.setVisibility(View.GONE);
		holder.itemMinOrderQty.setVisibility(View.GONE);
		holder.itemMinOrderQtyLabel.setVisibility(View.GONE);


		holder.addToCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v){
				// Sign-in is read from a string flag compared to "true" ignoring case. A user who
				// is not signed in is sent to MyAccount instead.
				if(ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")){
					// Only the exact text "0" and blank input are refused here. Text like "00"
					// passes and is judged by the numeric checks below.
					if(!holder.quantity.getText().toString().equals("0")&& !holder.quantity.getText().toString().trim().equalsIgnoreCase("")){

						if(Integer.parseInt(mProductList.get(position).minimumOrderQuantity) > Integer.parseInt(holder.quantity.getText().toString().trim())){ 
							Toast.makeText(v.getContext(), "Item has to be ordered in multiples of "+ mProductList.get(position).orderInterval +" and Min. Order Quantity is : "+mProductList.get(position).minimumOrderQuantity, Toast.LENGTH_LONG).show();
						}else if((Integer.parseInt(holder.quantity.getText().toString().trim()) - Integer.parseInt(mProductList.get(position).minimumOrderQuantity)) % Integer.parseInt(mProductList.get(position).orderInterval) != 0){
							Toast.makeText(v.getContext(), "Item has to be ordered in multiples of "+ mProductList.get(position).orderInterval, Toast.LENGTH_LONG).show();
						}else{
							// The cart call runs on that activity's UI thread with the row
							// position and the parsed quantity. If no instance exists, nothing
							// happens and no message is shown.
							if(MyProductsListActivity.getInstance()!=null){
							MyProductsListActivity.getInstance().runOnUiThread(new Runnable() {
								public void run() {									
									MyProductsListActivity.getInstance().getAddtoCart(position, Integer.parseInt(holder.quantity.getText().toString()));
								}
							});
							}
						}

					}
					else{

						Toast.makeText(v.getContext(), "Please enter a quantity of 1 or higher.", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(v.getContext(), "Please Sign In to add the Item", Toast.LENGTH_LONG).show();
					// NEW_TASK is set so that startActivity works from whatever context the
					// clicked view holds.
					Intent intent=new Intent(v.getContext(),MyAccount.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					v.getContext().startActivity(intent);
				}

			}
		});
		holder.productTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the list position as PRODUCT_INDEX, along with the detail flag and origin
				// 0.
				Intent intent=new Intent(v.getContext(),ProductDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("PRODUCT_DETAIL", "true");
				intent.putExtra("PRODUCT_INDEX", position);
				intent.putExtra("origin",0);
				v.getContext().startActivity(intent);
			}
		});
		holder.productImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same intent as the title click, so tapping the image or the title opens the same
				// detail screen.
				Intent intent=new Intent(v.getContext(),ProductDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("PRODUCT_DETAIL", "true");
				intent.putExtra("PRODUCT_INDEX", position);
				intent.putExtra("origin",0);
				v.getContext().startActivity(intent);
			}
		});

		return convertView;
	}
}
