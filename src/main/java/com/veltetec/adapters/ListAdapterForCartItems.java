/*
 * Binds each cart Product to a row of the cartitems layout, showing its image, identifiers,
 * availability or lead time, unit and total price, and two editable fields. Rows are recycled
 * through a ViewHolder kept in the row's tag, and the product shown in a row is stored as the tag
 * of its quantity EditText. The text watchers and the delete and update buttons read that tag
 * rather than a captured position, so they can be wired once per inflated row. Edits are written
 * straight into the Product's qtyTemp and lineItemComment, and both buttons pass the product to
 * ShoppingActivity.getInstance().updateCart.
 */
package com.veltetec.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.veltetec.wernermn.Catalog;
import com.veltetec.wernermn.EditCPNAndLineItemActivity;
import com.veltetec.wernermn.R;
import com.veltetec.wernermn.ShoppingActivity;
import com.veltetec.wernermn.utility.Product;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ListAdapterForCartItems extends BaseAdapter {

	/**
	 * Static, so the list belongs to the class: constructing any new adapter replaces the list
	 * that every existing instance reads in getCount, getItem and getView.
	 */
	private static List<Product> mProductList;
	private Activity activity;
	PopupWindow popupWindow;
	View popupView; 
	ProgressDialog progDailog;
	String[] cpnStringArray;

    LayoutInflater layoutInflater;

	
	public PopupWindow getPopUpWindow(){
		return popupWindow;
	}

	DecimalFormat decimalFormat = new DecimalFormat("##.00");
	
	public ListAdapterForCartItems(Activity activity, List<Product> productList) {
		this.activity = activity;
		mProductList = productList;
	}

	@Override
	public int getCount() {
		return mProductList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not anything taken from the Product.
		return position;
	}

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        // Built on the incoming convertView, which is null for a fresh row; it is used only below
        // through aq.id(...), which targets the ImageView directly.
        AQuery aq = new AQuery(convertView);

		final ViewHolder holder;
		// New rows are inflated and wired once here; recycled rows skip this block and only get
		// their tag and contents refreshed below.
		if (convertView == null) {
			LayoutInflater inflator = activity.getLayoutInflater();
			convertView = inflator.inflate(R.layout.cartitems, null);
			holder = new ViewHolder();
			holder.productImageView = (ImageView) convertView
					.findViewById(R.id.ImageViewItem);
			holder.productTitle = (TextView) convertView.findViewById(R.id.TextViewItemName);
			holder.itemTotalPrice =  (TextView) convertView.findViewById(R.id.textViewForTotalItemPrice);
			holder.itemMPN = (TextView) convertView.findViewById(R.id.TextViewItemMPN);
			holder.itemPartNumber = (TextView) convertView.findViewById(R.id.TextViewItemPartNumber);
			holder.itemShortDesc = (TextView) convertView.findViewById(R.id.TextViewItemShortDesc);
			holder.itemPrice = (TextView) convertView.findViewById(R.id.TextViewItemPrice);
			holder.itemAvailability = (TextView) convertView.findViewById(R.id.TextViewAvailability);
			holder.itemAvailabilityLabel = (TextView) convertView.findViewById(R.id.TextViewAvailabilityLabel);
			holder.itemLeadTime = (TextView) convertView.findViewById(R.id.TextViewLeadTime);
			holder.itemLeadTimeLabel = (TextView) convertView.findViewById(R.id.TextViewLeadTimeLabel);
			holder.itemMinOrderQty = (TextView) convertView.findViewById(R.id.TextViewMinimumOrder);
			holder.itemQtyInterval = (TextView) convertView.findViewById(R.id.TextViewItemQtyInterval);
			holder.editItemQuantity =  (EditText) convertView.findViewById(R.id.editTextForAddToCart1);
			holder.itemQuantity =  (TextView) convertView.findViewById(R.id.editTextForAddToCart);
			holder.btnUpdateQuantity = (ImageButton) convertView.findViewById(R.id.btnUpdateItemQuantity);
			holder.btnRemove = (ImageButton) convertView.findViewById(R.id.btnDeleteItemFromCart);
            holder.EditCPNandLineItemComment = (Button) convertView.findViewById(R.id.btnEditCPNandLineItemComment);
            holder.lineItemComment = (EditText) convertView.findViewById(R.id.lineItemCommentEditText);

            // the quantity field's tag holds the product currently bound to this row
            holder.editItemQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke, and every setText in getView, copies the field's text into
                    // the bound product's qtyTemp, so the pending quantity is kept on the product
                    // when the row is recycled and rebound.
                    Product element = (Product) holder.editItemQuantity.getTag();
                    element.qtyTemp = s.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            holder.lineItemComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the product from the quantity field's tag as well, since the comment
                    // field carries no tag of its own.
                    Product element = (Product) holder.editItemQuantity.getTag();
                    element.lineItemComment = s.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });


			holder.btnRemove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(v.getContext());
					alertDialog.setTitle("Delete Item");
					alertDialog.setMessage("Are you sure to remove this item from cart?");
					alertDialog.setIcon(R.drawable.trashyellow);
					alertDialog.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
			    			        // Confirming sets the pending quantity to "0", submits it
			    			        // through updateCart, then redraws the list so the change
			    			        // shows.
			    			        Product element = (Product) holder.editItemQuantity.getTag();
			    			        element.qtyTemp = "0";
				        			ShoppingActivity.getInstance().updateCart(element);
				        			notifyDataSetChanged();
								}
							});
					alertDialog.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							
							});
					alertDialog.show();
				}
			});

			holder.btnUpdateQuantity.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Product current = (Product) holder.editItemQuantity.getTag();

					// Blank input is rejected first, so the parseInt calls below are not given an
					// empty string.
					if (holder.editItemQuantity.getText().toString().trim().equals("")) {
						Toast.makeText(v.getContext(),
								"Please enter a quantity of 1 or higher.",
								Toast.LENGTH_LONG).show();
						holder.editItemQuantity.setText("");
					} else if (Integer.parseInt(
							current.minimumOrderQuantity) > Integer
							.parseInt(holder.editItemQuantity.getText().toString()
									.trim())
							&& Integer.parseInt(holder.editItemQuantity.getText()
									.toString().trim()) != 0) {
						// Reached when the entry is nonzero but below the minimum order quantity;
						// zero is let through this check, so a row can be set to 0 here as well.
						Toast.makeText(
								v.getContext(),
								"Item has to be ordered in multiples of "
										+ current.orderInterval
										+ " and Min. Order Quantity is : "
										+ current.minimumOrderQuantity,
								Toast.LENGTH_LONG).show();
						holder.editItemQuantity.setText("");

					} else if ((Integer.parseInt(holder.editItemQuantity.getText()
							.toString()) - Integer
							.parseInt(current.minimumOrderQuantity))
							% Integer.parseInt(current.orderInterval
									.trim()) != 0) {
						// Reached when the entry minus the minimum is not a whole multiple of
						// orderInterval. With minimum 5 and interval 5, an entry of 12 gives
						// (12-5)%5 = 2 and is rejected, 15 gives 0 and passes, and 0 gives -5%5 =
						// 0 in Java and also passes.
						Toast.makeText(
								v.getContext(),
								"Item has to be ordered in multiples of "
										+ current.orderInterval,
								Toast.LENGTH_LONG).show();
						holder.editItemQuantity.setText("");
					} else {

                        // All checks passed: the typed value becomes qtyTemp and is submitted;
                        // unlike delete, the list is not redrawn here.
                        Product element = (Product) holder.editItemQuantity.getTag();
                        element.qtyTemp = holder.editItemQuantity.getText().toString();
                        ShoppingActivity.getInstance().updateCart(element);
					}

				}
			});

            // The tag must be set before the setText calls further down, because those calls fire
            // the text watchers, which write into whatever product the tag holds; if it were set
            // later, a recycled row would copy the new row's text into the product it showed
            // before.
            holder.editItemQuantity.setTag(mProductList.get(position));
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
            holder.editItemQuantity.setTag(mProductList.get(position));
		}

        // The loading drawable's bitmap is the placeholder while AQuery fetches productImage; the
        // two flags turn on memory and file caching, 80 is the target width, and noimage is the
        // fallback resource.
        Drawable myDrawable = activity.getResources().getDrawable(R.drawable.loading);
        Bitmap placeholder = ((BitmapDrawable) myDrawable).getBitmap();
        aq.id(holder.productImageView).image(mProductList.get(position).productImage,true,true,80,R.drawable.noimage,placeholder,AQuery.FADE_IN);


        // Set on every bind, not once per row, because it captures position, which
        // EditCPNAndLineItemActivity receives as the "index" extra.
        holder.EditCPNandLineItemComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, EditCPNAndLineItemActivity.class);
                intent.putExtra("index", position);
                activity.startActivity(intent);

            }
        });

        holder.productTitle.setText(mProductList.get(position).manufactName+" "+mProductList.get(position).manufactNumber);
        holder.itemMPN.setText(mProductList.get(position).manufactNumber);
        holder.itemPartNumber.setText(mProductList.get(position).partNumber);
        holder.itemShortDesc.setText(mProductList.get(position).description);
        holder.itemMinOrderQty.setText(mProductList.get(position).minimumOrderQuantity + "");
        holder.itemQtyInterval.setText(mProductList.get(position).orderInterval + "");

        // An orderInterval of "0" is shown in red; the else branch resets a recycled row to black.
        if (mProductList.get(position).orderInterval.equals("0")) {
             holder.itemQtyInterval.setTextColor(Color.RED);
         }
         else
         {
             holder.itemQtyInterval.setTextColor(Color.BLACK);
         }

        holder.lineItemComment.setText(mProductList.get(position).lineItemComment);

        // customerPartNumber is an array; the button appears only when it has at least one entry.
        if(mProductList.get(position).customerPartNumber.length != 0){
            holder.EditCPNandLineItemComment.setVisibility(View.VISIBLE);
        }
        else{
            holder.EditCPNandLineItemComment.setVisibility(View.GONE);
        }

        // With no stock the row shows a lead time instead of availability: earliestMoreDays if
        // nonzero, otherwise plentyDays, so earliestMoreDays "0" and plentyDays "7" show "7
        // day(s)". When both are zero, the lead-time views are hidden again and availability reads
        // "Call for Availability" in red.
        if(Integer.parseInt(mProductList.get(position).availableQuantity)==0)
        {
            holder.itemAvailability.setVisibility(View.GONE);
            holder.itemAvailabilityLabel.setVisibility(View.GONE);
            holder.itemLeadTimeLabel.setVisibility(View.VISIBLE);
            holder.itemLeadTime.setVisibility(View.VISIBLE);


            if (Integer.parseInt(mProductList.get(position).earliestMoreDays) != 0) {
                holder.itemLeadTime.setText(mProductList.get(position).earliestMoreDays
                        + " day(s)");
            } else if (Integer.parseInt(mProductList.get(position).plentyDays) != 0) {
                holder.itemLeadTime.setText(mProductList.get(position).plentyDays
                        + " day(s)");
            }
            else
            {
                holder.itemAvailability.setVisibility(View.VISIBLE);
                holder.itemAvailabilityLabel.setVisibility(View.VISIBLE);
                holder.itemLeadTimeLabel.setVisibility(View.GONE);
                holder.itemLeadTime.setVisibility(View.GONE);
                holder.itemAvailability.setText("Call for Availability");
                holder.itemAvailability.setTextColor(Color.RED);
            }
        }
        else
        {
            // Every visibility and color is set in both branches, so a recycled row keeps nothing
            // from the product it showed before.
            holder.itemAvailability.setText(
                    mProductList.get(position).availableQuantity + "");
            holder.itemAvailability.setTextColor(Color.BLACK);
            holder.itemAvailability.setVisibility(View.VISIBLE);
            holder.itemAvailabilityLabel.setVisibility(View.VISIBLE);
            holder.itemLeadTimeLabel.setVisibility(View.GONE);
            holder.itemLeadTime.setVisibility(View.GONE);
        }

        BigDecimal bd = null;
        // The unit price falls back to listPrice when price is 0.
        if (mProductList.get(position).price != 0) {
            bd = new BigDecimal(mProductList.get(position).price);
        }
        else
        {
            bd = new BigDecimal(mProductList.get(position).listPrice);
        }

        int scale = 2;
        int roundingMode = BigDecimal.ROUND_HALF_UP;
        // Rounds HALF_UP to two decimals, so 4.125 becomes 4.13; the result is passed to
        // Catalog.numberFormat as a string.
        double roundPrice = bd.setScale(scale, roundingMode).doubleValue();



        holder.itemPrice.setTextColor(Color.RED);
        holder.itemTotalPrice.setTextColor(Color.RED);

        BigDecimal bdPrice = new BigDecimal(mProductList.get(position).totalPrice);
        double roundPriceTotalOfSameItem = bdPrice.setScale(scale, roundingMode).doubleValue();

        holder.itemPrice.setText("$"
                + Catalog.numberFormat(roundPrice+"") + " per /1"+mProductList.get(position).uom+" ");

        // The total gets a " * " suffix when the rounded unit price is zero, when displayPricing
        // is "N" in any letter case, or when price is 0 and listPrice supplied the unit price.
        if(roundPrice!=0 && !mProductList.get(position).displayPricing.equalsIgnoreCase("N") && mProductList.get(position).price!=0)
        {
            holder.itemTotalPrice.setText("$"
                    + Catalog.numberFormat(roundPriceTotalOfSameItem+"")+" ");
        }
        else
        {
            holder.itemTotalPrice.setText("$"
                    + Catalog.numberFormat(roundPriceTotalOfSameItem+"")+" * ");
        }



        // itemQuantity shows the saved qty while the EditText shows the pending qtyTemp; that
        // setText also fires the quantity watcher, which writes the same value back into qtyTemp.
        holder.itemQuantity.setText(mProductList.get(position).qty+"");
		holder.editItemQuantity.setText(mProductList.get(position).qtyTemp + "");


		return convertView;
	}

    /**
     * Caches a row's child views so recycled rows skip findViewById; one instance is stored in
     * each inflated row's tag.
     */
    private class ViewHolder {
        ImageView productImageView;
        TextView productTitle;
        TextView itemTotalPrice;
        TextView itemMPN;
        TextView itemPartNumber;
        TextView itemShortDesc;
        TextView itemPrice;
        TextView itemAvailability;
        TextView itemAvailabilityLabel;
        TextView itemLeadTime;
        TextView itemLeadTimeLabel;
        TextView itemMinOrderQty;
        TextView itemQtyInterval;
        EditText editItemQuantity;
        TextView itemQuantity;
        ImageButton btnUpdateQuantity;
        ImageButton btnRemove;
        Button EditCPNandLineItemComment;
        EditText lineItemComment;


    }

}
