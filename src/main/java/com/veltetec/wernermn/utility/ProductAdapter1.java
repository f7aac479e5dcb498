/*
 * Binds each Product in the list to a cart row, reusing recycled rows through a ViewHolder kept as
 * the row's tag. When no recycled row is passed in, getView inflates one, looks up its child views
 * and attaches a focus listener to the quantity field. Every call then fills the fields from
 * products.get(position). The quantity field's view id is reset to the current position on each
 * bind. The listener uses that id as an index into ShoppingCartHelper.cartItems, so a row's
 * adapter position is assumed to be the same index in that cart list.
 */
package com.veltetec.wernermn.utility;

import android.app.Activity;
import android.app.ListActivity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetec.wernermn.R;

import java.util.List;

public class ProductAdapter1 extends ArrayAdapter<Product> {
	
	/**
	 * Activity whose layout inflater builds new rows.
	 */
	private final Activity context;
	/**
	 * The same list is handed to ArrayAdapter, so the row count and the item read for each
	 * position both come from it.
	 */
	private final List<Product> products;
	private LayoutInflater inflater;
	private int layoutResourceId;
	private boolean mforCategory;
	private boolean mShowQuantity;
	private ArrayAdapter<Product> mcategoryList;
	private List<Product> mProductList;
	
	public ProductAdapter1(Activity context, int layoutResourceId, List<Product> products) {	
	    super(context, layoutResourceId, products);
	    this.context = context;
	    this.products = products;
	    this.layoutResourceId = layoutResourceId;
	    
	}
	
	/**
	 * Caches one row's child views so a recycled row can be refilled without calling findViewById
	 * again.
	 */
	static class ViewHolder extends ListActivity {

        
		int itemPosition;
		TextView positionView;
		ImageButton LongDescription;
		ImageView productImageView;
		TextView productTitle; 
		TextView itemMPN;
		TextView itemPartNumber;
		TextView itemUPC;
		TextView itemShortDesc;
		TextView itemPrice;
		TextView categoryName;
		TextView categoryCode;
		Button addToCart;
		EditText quantity;
		TextView totalItemPrice;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View rowView = convertView;
	    	    
	    // A null convertView means there is no recycled row to reuse. The row is built and its
	    // listener wired once here. Every later bind of the same view skips this block.
	    if (rowView == null) {
	      inflater = context.getLayoutInflater();
	      rowView = inflater.inflate(R.layout.cartitems, null);
	      ViewHolder viewHolder = new ViewHolder();
	      viewHolder.productImageView = (ImageView) rowView.findViewById(R.id.ImageViewItem);
	      viewHolder.productTitle = (TextView) rowView.findViewById(R.id.TextViewItemName);	      
	      viewHolder.positionView = (TextView) rowView.findViewById(R.id.itemPosition);
	      viewHolder.itemMPN = (TextView) rowView.findViewById(R.id.TextViewItemMPN);
	      viewHolder.itemPartNumber = (TextView) rowView.findViewById(R.id.TextViewItemPartNumber);
	      viewHolder.itemShortDesc = (TextView) rowView.findViewById(R.id.TextViewItemShortDesc);	      
	      viewHolder.itemPrice = (TextView) rowView.findViewById(R.id.TextViewItemPrice);
	      viewHolder.itemPrice.setTextColor(Color.RED);
		    viewHolder.quantity=(EditText)(rowView.findViewById(R.id.editTextForAddToCart));
		    // The focus listener reads this id back as the index into
		    // ShoppingCartHelper.cartItems. It is set again on every bind below.
		    viewHolder.quantity.setId(position);
		    viewHolder.quantity.requestFocusFromTouch();
		    viewHolder.quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				// Copies the field text into the cart item's qty when the field loses focus,
				// after the user has typed.
				public synchronized void onFocusChange(View v, boolean hasFocus) {					
					if (!hasFocus) {
					     // The id is whatever the last bind set. For example, a recycled row now
					     // showing position 3 writes into cartItems.get(3), not into the item it
					     // first showed.
					     int position = v.getId();
						    EditText quantityField = (EditText) v;
					     ShoppingCartHelper.cartItems.get(position).qty = quantityField.getText().toString();
					     //explicit quantity value input in the edit text 
						}
				}
			  });
		    viewHolder.totalItemPrice = (TextView) rowView.findViewById(R.id.textViewForTotalItemPrice);
	      // The later getTag call below, and every later call that reuses this view, finds the
	      // holder here.
	      rowView.setTag(viewHolder);
	    }

	    // fill data
	    ViewHolder holder = (ViewHolder) rowView.getTag();
	    // get throws IndexOutOfBoundsException if position is outside the list.
	    Product curProduct = products.get(position);
	    // The name and number are joined with no separator, so "Acme" and "X100" show as
	    // "AcmeX100".
	    holder.productTitle.setText(curProduct.manufactName + curProduct.manufactNumber);
	    holder.itemMPN.setText(curProduct.manufactNumber);
	    holder.itemPartNumber.setText(curProduct.partNumber);
	    holder.itemShortDesc.setText(curProduct.description);
	    // Joining with "" hands setText text whatever type price is. A bare int would be read as a
	    // string resource id.
	    holder.itemPrice.setText("" +curProduct.price);
	    holder.itemPrice.setTextColor(Color.RED);
	    holder.quantity.setText(""+curProduct.qty);
	    holder.quantity.setId(position);
	    // The tag carries the item's arrayIndex, while the id carries the list position.
	    holder.quantity.setTag(curProduct.arrayIndex);
	    holder.totalItemPrice.setText(""+curProduct.totalPrice);
	    holder.totalItemPrice.setTextColor(Color.RED);
	     // findViewById returns null when the inflated layout has no itemPosition view, so the
	     // text is set only when it exists.
	     if(holder.positionView!=null)
	    	holder.positionView.setText(curProduct.arrayIndex+"");
	    return rowView;
	}
	  

	
}
