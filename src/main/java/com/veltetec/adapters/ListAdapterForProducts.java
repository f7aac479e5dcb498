/*
 * Binds a list of Product records to catalog rows that show the title, part numbers, UPC, stock or
 * lead time, customer part numbers, price, and an editable quantity next to an add-to-cart button.
 * getView reuses rows through a ViewHolder kept in each row's tag, so its branches set visibility
 * and colour again for fields an earlier product may have hidden or recoloured. The quantity box
 * writes its text back into the product's qty on focus changes, and that value is shown again when
 * the row is rebound. Add-to-cart checks sign-in and order rules, then passes the list position
 * and quantity to Catalog; tapping the title or the image opens ProductDetailsActivity with the
 * same position.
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
import com.veltetec.wernermn.ProductDetailsActivity;
import com.veltetec.wernermn.R;
import com.veltetec.wernermn.utility.Product;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ListAdapterForProducts extends BaseAdapter {
    private Activity activity;
    private List<Product> mProductList;
    /**
     * Static, so all instances share one inflater, and each constructor replaces it with one from
     * its own activity.
     */
    private static LayoutInflater inflater = null;
    ProgressDialog progDailog;
    DecimalFormat decimalFormat = new DecimalFormat("#.00");
    /**
     * When true the unit price is shown as is; when false it is multiplied by uomQty. The flag is
     * also forwarded to the details screen.
     */
    boolean promotionsOrProducts;


    /**
     * The list reference is kept as given, so positions used here index the caller's list, and qty
     * edits are written into its Product objects.
     */
    public ListAdapterForProducts(Activity a, List<Product> productList,boolean promotionsOrProducts) {
        activity = a;
        mProductList = productList;
        this.promotionsOrProducts = promotionsOrProducts;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return mProductList.size();
    }

    public Object getItem(int position) {
        return mProductList.get(position);
    }

    /**
     * The position doubles as the id, so ids are only stable while the list is unchanged.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView productTitle;
        TextView itemMPN;
        TextView itemPartNumber;
        TextView itemUPC;
        TextView itemUPCLabel;
        TextView itemShortDesc;
        TextView itemPrice;
        EditText quantity;
        TextView itemQtyInterval;
        TextView itemMinOrderQty;
        TextView itemAvailability;
        TextView itemAvailabilityLabel;
        TextView itemLeadTime;
        TextView itemCPN;
        TextView itemLeadTimeLabel;
        TextView itemCPNLabel;
        ImageView productImageView;
        Button addToCart;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Built before a new row is inflated, so it may wrap a null view; the image load below
        // names its target explicitly through id(holder.productImageView).
        AQuery aq = new AQuery(convertView);

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item, null);
            holder.productImageView = (ImageView) convertView.findViewById(R.id.ImageViewItem);
            holder.productTitle = (TextView) convertView.findViewById(R.id.TextViewItemName);
            holder.addToCart = (Button) convertView.findViewById(R.id.ImageButtonAddToCartMain);
            holder.itemMPN = (TextView) convertView.findViewById(R.id.TextViewItemMPN);
            holder.itemPartNumber = (TextView) convertView.findViewById(R.id.TextViewItemPartNumber);
            holder.itemUPC = (TextView) convertView.findViewById(R.id.TextViewItemUPC);
            holder.itemUPCLabel = (TextView) convertView.findViewById(R.id.TextViewItemUPCLabel);
            holder.itemShortDesc = (TextView) convertView.findViewById(R.id.TextViewItemShortDesc);
            holder.itemPrice = (TextView) convertView.findViewById(R.id.TextViewItemPrice);
            holder.quantity = (EditText) convertView.findViewById(R.id.editTextForAddToCart);
            holder.itemMinOrderQty = (TextView) convertView.findViewById(R.id.TextViewMinimumOrder);
            holder.itemQtyInterval = (TextView) convertView.findViewById(R.id.TextViewItemQtyInterval);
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

        //Image loading using AQuery(Asynchronous task and saves in cache memory)
        final Drawable myDrawable = activity.getResources().getDrawable(R.drawable.loading);
        // The cast requires the loading drawable to be a bitmap; any other drawable type throws
        // ClassCastException here.
        Bitmap placeholder = ((BitmapDrawable) myDrawable).getBitmap();
        // Loads productImage with memory and file caching, a target width of 80, the noimage
        // resource on failure, the loading bitmap until it arrives, and a fade-in.
        aq.id(holder.productImageView).image(mProductList.get(position).productImage, true, true, 80, R.drawable.noimage, placeholder, AQuery.FADE_IN);

        // Title is "manufactName manufactNumber", underlined across its whole length; the title
        // also opens the details screen when tapped.
        SpannableString productTitle = new SpannableString(mProductList.get(position).manufactName + " " + mProductList.get(position).manufactNumber);
        productTitle.setSpan(new UnderlineSpan(), 0, productTitle.length(), 0);

        holder.productTitle.setText(productTitle);
        holder.itemMPN.setText(mProductList.get(position).manufactNumber);
        holder.itemPartNumber.setText(mProductList.get(position).partNumber);
        holder.itemShortDesc.setText(mProductList.get(position).description);
        // A blank or whitespace-only UPC hides both label and value; otherwise both are made
        // visible again, because a recycled row may have hidden them. A null uPCode throws here.
        if(mProductList.get(position).uPCode.trim().length()==0 || mProductList.get(position).uPCode.trim().equalsIgnoreCase("")){
            holder.itemUPCLabel.setVisibility(View.GONE);
            holder.itemUPC.setVisibility(View.GONE);

        }else{
            holder.itemUPCLabel.setVisibility(View.VISIBLE);
            holder.itemUPC.setVisibility(View.VISIBLE);
            holder.itemUPC.setText(mProductList.get(position).uPCode);
        }

        // Stock text must parse as an integer. At zero stock, earliestMoreDays wins over
        // plentyDays: earliest "0" and plenty "5" show "5 day(s)", and both "0" swap the lead time
        // for a red "Call for Availability".
        if (Integer.parseInt(mProductList.get(position).availableQuantity)==0) {
            holder.itemAvailability.setVisibility(View.GONE);
            holder.itemAvailabilityLabel.setVisibility(View.GONE);

            holder.itemLeadTimeLabel.setVisibility(View.VISIBLE);
            holder.itemLeadTime.setVisibility(View.VISIBLE);
            if(Integer.parseInt(mProductList.get(position).earliestMoreDays)!=0) {
                holder.itemLeadTime.setText(mProductList.get(position).earliestMoreDays +" "+"day(s)");
            } else {
                if(Integer.parseInt(mProductList.get(position).plentyDays)!=0){
                    holder.itemLeadTime.setText(mProductList.get(position).plentyDays +" "+"day(s)");
                }else {
                    holder.itemLeadTimeLabel.setVisibility(View.GONE);
                    holder.itemLeadTime.setVisibility(View.GONE);
                    holder.itemAvailability.setVisibility(View.VISIBLE);
                    holder.itemAvailabilityLabel.setVisibility(View.VISIBLE);
                    holder.itemAvailability.setText("Call for Availability");
                    holder.itemAvailability.setTextColor(Color.RED);
                }
            }

        } else {

            // The text colour is reset to black because a recycled row may still be red from the
            // zero-stock case.
            holder.itemAvailability.setText(""+mProductList.get(position).availableQuantity);
            holder.itemAvailability.setTextColor(Color.BLACK);
            holder.itemAvailability.setVisibility(View.VISIBLE);
            holder.itemAvailabilityLabel.setVisibility(View.VISIBLE);


            holder.itemLeadTimeLabel.setVisibility(View.GONE);
            holder.itemLeadTime.setVisibility(View.GONE);
        }

        // Customer part numbers are joined with ", " and no trailing separator, e.g. ["A1", "B2"]
        // gives "A1, B2"; an empty array hides the field and its label.
        if(mProductList.get(position).customerPartNumber.length!=0){
            holder.itemCPN.setVisibility(View.VISIBLE);
            holder.itemCPNLabel.setVisibility(View.VISIBLE);
            StringBuilder cpn = new StringBuilder();
            for(int i = 0 ; i < mProductList.get(position).customerPartNumber.length; i++) {

                if(i==mProductList.get(position).customerPartNumber.length-1) {
                    cpn.append("" + mProductList.get(position).customerPartNumber[i].toString());
                }else {
                    cpn.append(mProductList.get(position).customerPartNumber[i].toString() + ", ");
                }

            }
            holder.itemCPN.setText(""+cpn.toString());
        }else{
            holder.itemCPN.setVisibility(View.GONE);
            holder.itemCPNLabel.setVisibility(View.GONE);

        }

        // A recycled row still holding focus saves its typed text to the product it showed
        // before, through the focus listener, before the text is replaced.
        holder.quantity.clearFocus();
        // Shows the quantity saved earlier unless it is null or "0", in which case the minimum
        // order quantity is shown, e.g. qty null and minimum "10" gives "10".
        if(mProductList.get(position).qty!=null && !mProductList.get(position).qty.equalsIgnoreCase("0")) {
            holder.quantity.setText("" + mProductList.get(position).qty);
        }else {
            holder.quantity.setText("" + mProductList.get(position).minimumOrderQuantity);
        }
        // A new listener replaces the previous one on each bind, so edits are stored under this
        // row's current position; it fires on both gaining and losing focus.
        holder.quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The view passed in is the EditText itself, and findViewById on a view with a
                // matching id returns that view.
                final EditText q = (EditText) v.findViewById(R.id.editTextForAddToCart);
                mProductList.get(
                        position).qty = q.getText().toString();

            }
        });

        BigDecimal bd;
        // Example: price 1.5 with uomQty "3" is 4.50 when false; price 2.125 is 2.13 when true,
        // after rounding half up to two places.
        if (promotionsOrProducts ==true) {
            bd = BigDecimal.valueOf(mProductList.get(position).price);
        } else {
            bd = BigDecimal.valueOf(mProductList.get(position).price * Double.parseDouble(mProductList.get(position).uomQty));
        }
        int decimalPlaces = 2;
        bd = bd.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
        // Converting back to double drops trailing zeros, so 4.50 becomes 4.5 before
        // Catalog.numberFormat formats it.
        double roundPrice = bd.doubleValue();

        holder.itemPrice.setTextColor(Color.RED);

        // A price that rounds to zero, such as 0.004, or a displayPricing of "N" in any case,
        // shows "Call For Price" instead of the amount.
        if (roundPrice != 0 && !mProductList.get(position).displayPricing.equalsIgnoreCase("N")) {
            // Produces "$<formatted price> per <uomQty>/<uom> " with a trailing space.
            holder.itemPrice.setText("$" + Catalog.numberFormat(String.valueOf(roundPrice)) +" per " + mProductList.get(position).uomQty + "/" + mProductList.get(position).uom + " ");
        } else {
            holder.itemPrice.setText("Call For Price " );
        }

        holder.itemQtyInterval.setText(""+mProductList.get(position).orderInterval);
        holder.itemMinOrderQty.setText(""+mProductList.get(position).minimumOrderQuantity);

        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in is judged by the registered user's validity string equalling "true",
                // ignoring case.
                if(ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true")) {
                    // Rules are checked in order. With minimum 10 and interval 5, 8 fails the
                    // minimum, 12 fails because (12 - 10) % 5 is 2, and 15 is accepted.
                    // Non-numeric text throws NumberFormatException, and an interval of "0" throws
                    // ArithmeticException.
                    if(holder.quantity.getText().toString().equals("0") || holder.quantity.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(v.getContext(), "Please enter a quantity of 1 or higher.", Toast.LENGTH_LONG).show();

                    } else if (Integer.parseInt(mProductList.get(position).minimumOrderQuantity) > Integer.parseInt(holder.quantity.getText().toString().trim())) {
                        Toast.makeText(v.getContext(), "Item has to be ordered in multiples of "+ mProductList.get(position).orderInterval+ " and Min. Order Quantity is : " + mProductList.get(position).minimumOrderQuantity, Toast.LENGTH_LONG).show();
                    } else if(((Integer.parseInt(holder.quantity.getText().toString().trim())) - Integer.parseInt(mProductList.get(position).minimumOrderQuantity))%Integer.parseInt(mProductList.get(position).orderInterval)!=0) {
                        Toast.makeText(v.getContext(), "Item has to be ordered in multiples of "+ mProductList.get(position).orderInterval, Toast.LENGTH_LONG).show();
                    } else {
                        // With no Catalog instance the tap does nothing and shows no message.
                        if(Catalog.getInstance()!=null){
                            // The position is an index into the list this adapter was built with,
                            // so Catalog must hold the products in the same order.
                            Catalog.getInstance().getAddtoCart(position, Integer.parseInt(holder.quantity.getText().toString().trim()));
                        }
                    }
                }else {
                    Toast.makeText(v.getContext(), "Please Sign In to add the Item", Toast.LENGTH_LONG).show();
                    // Users who are not signed in get a toast and are sent to MyAccount in a new
                    // task.
                    Intent i = new Intent(v.getContext(), MyAccount.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(i);
                }
            }
        });
        holder.productTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are promotionsOrProducts, PRODUCT_DETAIL "true", PRODUCT_INDEX set to the
                // row position, and origin 1. The image listener below builds the same intent.
                Intent i = new Intent(v.getContext(), ProductDetailsActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(promotionsOrProducts==true) {
                    i.putExtra("promotionsOrProducts",true);
                }else{
                    i.putExtra("promotionsOrProducts",false);
                }
                i.putExtra("PRODUCT_DETAIL", "true");
                System.out.println(position);
                i.putExtra("PRODUCT_INDEX", position);
                i.putExtra("origin",1);
                v.getContext().startActivity(i);
            }
        });
        // Tapping the image opens the same details screen as tapping the title.
        holder.productImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), ProductDetailsActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(promotionsOrProducts==true) {
                    i.putExtra("promotionsOrProducts",true);
                }else{
                    i.putExtra("promotionsOrProducts",false);
                }
                i.putExtra("PRODUCT_DETAIL", "true");
                System.out.println(position);
                i.putExtra("PRODUCT_INDEX", position);
                i.putExtra("origin",1);
                v.getContext().startActivity(i);
            }
        });
        // Returns the new or recycled row with every field bound to the product at this position.
        return convertView;
    }
}
