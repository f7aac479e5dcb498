/*
 * Shows one cart product, picked by the "index" extra from ShoppingCartHelper.cartItems, and fills
 * its image and text fields from it. A popup list lets the user pick a customer part number, which
 * is written straight into that shared cart item. Saving reads the same item again by index and
 * hands it to an AsyncTask. The task joins its fields into comma-separated strings, calls
 * getUpdatingCart, and reloads the cart display on success. It then updates the cart counter and
 * closes the screen.
 */
package com.veltetec.wernermn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.veltetec.wernermn.utility.Product;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.util.List;

public class EditCPNAndLineItemActivity extends BaseActivity {
	ImageView itemImage;
	Button btnSave, btnCancel;
	Intent launchIntent;
	LayoutInflater layoutInflater;
    View popupView;
    PopupWindow popupWindow;
    ProgressDialog progDailog;
    TextView itemShortDesc, itemName, itemMPN, itemPartNumber, itemUPCLabel, itemUPC, itemCPN;
    Object cpn[];
    String []cpnStringArray;
    int index;
    String returnMsg;
    private List<Product> mCartList;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_cpn_lineitemcomment_layout);
        
        itemImage = (ImageView) findViewById(R.id.ImageViewProduct);
        btnSave = (Button) findViewById(R.id.btnSaveCPNandLineItem);
        btnCancel = (Button) findViewById(R.id.btnCancelCPNandLineItem);
        itemName = (TextView) findViewById(R.id.TextViewProductTitleName);
        itemShortDesc = (TextView) findViewById(R.id.TextViewItemShortDesc);
        itemMPN = (TextView) findViewById(R.id.TextViewItemMPN);
        itemPartNumber = (TextView) findViewById(R.id.TextViewItemPartNumber);
        itemUPC = (TextView) findViewById(R.id.upcTextView);
        itemUPCLabel = (TextView) findViewById(R.id.upcLabelTextView);
        itemCPN = (TextView) findViewById(R.id.TextViewCPN);
        
        setHeaderFooterListners();
        
        launchIntent = getIntent();
        // With no extra the index is 0, so cartItems must hold an item at the given position or
        // get() throws.
        index = launchIntent.getIntExtra("index", 0);
        
        Product selectedProduct = ShoppingCartHelper.cartItems.get(index);
        
        AQuery aq = new AQuery(this);
        Drawable myDrawable = getResources().getDrawable(R.drawable.loading);
	    Bitmap placeholder = ((BitmapDrawable)myDrawable).getBitmap();
		// AQuery loads productImage with memory and file caching at a target width of 80. It shows
		// the loading bitmap until the image arrives, falls back to noimage on failure, and fades
		// the result in.
		aq.id(itemImage).image(selectedProduct.productImage, true, true, 80, R.drawable.noimage, placeholder, AQuery.FADE_IN);

        itemName.setText( selectedProduct.manufactName + " " +selectedProduct.manufactNumber);
        itemShortDesc.setText(selectedProduct.description);
        itemMPN.setText(selectedProduct.manufactNumber);
        itemPartNumber.setText(selectedProduct.partNumber);
        // A null or whitespace-only UPC hides both the label and the value, so the row takes no
        // space.
        if (selectedProduct.uPCode != null
            && !selectedProduct.uPCode.trim().equals("")) {
            itemUPC.setVisibility(View.VISIBLE);
            itemUPCLabel.setVisibility(View.VISIBLE);
            itemUPC.setText(selectedProduct.uPCode);
        } else {
            itemUPC.setVisibility(View.GONE);
            itemUPCLabel.setVisibility(View.GONE);
        }
        cpn = selectedProduct.customerPartNumber;
        // A previously chosen number is shown first. Otherwise cpn[0] is only displayed, not
        // stored in the product, and customerPartNumber must hold at least one element.
        if (selectedProduct.selectedCustomerPartNumber != null
                && !selectedProduct.selectedCustomerPartNumber
                        .equalsIgnoreCase("")) {
            itemCPN.setText(selectedProduct.selectedCustomerPartNumber);
        } else {
            itemCPN.setText(cpn[0].toString());
        }
        
        itemCPN.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                layoutInflater = (LayoutInflater) v.getContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = layoutInflater.inflate(
                        R.layout.cpn_popup_layout, null);
                // The third argument makes the popup focusable, so its list receives touches.
                popupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow
                        .setBackgroundDrawable(new BitmapDrawable());
                ListView CPNListView = (ListView) popupView
                        .findViewById(R.id.listViewCPNPopup);
                // The array is rebuilt from cpn on each open, and every element is cast to String,
                // so a non-String entry throws ClassCastException here.
                cpnStringArray = new String[cpn.length];
                for (int i = 0; i < cpn.length; i++) {
                    cpnStringArray[i] = (String) cpn[i];
                }
                CPNListView.setAdapter(new ArrayAdapter<String>(v
                        .getContext(), R.layout.group_row,
                        R.id.groupname, cpnStringArray));
                CPNListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(
                                    AdapterView<?> parent, View view,
                                    int position, long id) {
                                // The choice goes into the shared cart item by index, which is
                                // where the save task reads it, and the popup then closes.
                                itemCPN.setText(cpnStringArray[position]);
                                ShoppingCartHelper.cartItems.get(index).selectedCustomerPartNumber = cpnStringArray[position];
                                popupWindow.dismiss();
                            }
                        });
                popupWindow.showAsDropDown(itemCPN);
            }
        });
        
        btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown before the task starts, and onPostExecute closes the
				// activity only while it is still showing.
				progDailog = new ProgressDialog(EditCPNAndLineItemActivity.this);
	            progDailog.setMessage("Updating...");
	            progDailog.show();

	            Product element = ShoppingCartHelper.cartItems.get(index);
	            new UpdateCPNAndLineItemCommentTask().execute(new Product[] { element });
			}
		});
        
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditCPNAndLineItemActivity.this.finish();
			}
		});
        
        ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}
		});
    }
    /**
     * Runs the update for the first Product passed; it leaves its result in returnMsg and, on
     * success, in mCartList.
     */
    class UpdateCPNAndLineItemCommentTask extends
	AsyncTask<Product, String, String> {

		@Override
		protected String doInBackground(Product... params) {
			// Each list gets a trailing comma per entry, which is stripped below. For example,
			// itemId 12, itemPriceId 3 and qtyTemp 2 give "12/3-2," and then "12/3-2".
			String itemsInCart = "";
			String customerPartNoList = "";
			String lineItemCommentList = "";
			StringBuilder itemCartIds = new StringBuilder();
			if (params.length != 0 && params[0] != null) {
				Product p = params[0];
				String value = p.itemId + "/" + p.itemPriceId + "-"
						+ p.qtyTemp + ",";
				itemsInCart = itemsInCart + value;
				itemCartIds.append(p.cartId);
				// A line item comment is added only when a part number is set, so a comment with a
				// null part number is not sent.
				if(p.selectedCustomerPartNumber!=null){
					String customerPartNumberEntry = p.selectedCustomerPartNumber + ",";
					customerPartNoList = customerPartNoList+ customerPartNumberEntry;
					if(p.lineItemComment!=null){
						String lineItemCommentEntry = p.lineItemComment + ",";
						lineItemCommentList = lineItemCommentList + lineItemCommentEntry;
					}	
				}
			}
			String itemPresentInCartInIds = itemsInCart;
			// Only the last comma is removed, so values that contain commas of their own stay
			// inside the joined string.
			if (itemsInCart.contains(",")) {
				itemPresentInCartInIds = itemsInCart.substring(0,
						itemsInCart.lastIndexOf(","));
			}
			if(lineItemCommentList.contains(",")){
				lineItemCommentList = lineItemCommentList.substring(0, lineItemCommentList.lastIndexOf(","));
			}
			if(customerPartNoList.contains(",")){
				customerPartNoList = customerPartNoList.substring(0, customerPartNoList.lastIndexOf(","));
			}
			// With no product the update is skipped and returnMsg keeps its earlier value.
			// mCartList reloads only on the exact "UpdateCart Success" reply, compared ignoring
			// case.
			if (itemsInCart != "") {
				returnMsg = ShoppingCartHelper.getUpdatingCart(
						itemPresentInCartInIds, itemCartIds.toString(), customerPartNoList, lineItemCommentList);
				if (returnMsg.equalsIgnoreCase("UpdateCart Success")) {
					mCartList = ShoppingCartHelper.getCartDisplay();
				}
			}
			return returnMsg;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The counter is refreshed from ShoppingCartHelper.cartQty whatever the result was.
			cartUdatedValue.setText(""+ShoppingCartHelper.cartQty);
			if (progDailog.isShowing()) {
				progDailog.dismiss();
				finish();
			}
		}
	}
}
