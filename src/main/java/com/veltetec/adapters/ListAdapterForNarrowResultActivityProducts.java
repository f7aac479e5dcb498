/*
 * Binds a list of Product records to rows of a product list. Each getView call reuses or inflates
 * a row, caches its child views in a ViewHolder stored as the row's tag, and fills them from the
 * product at that position. The promotionsOrProducts flag set at construction decides how the
 * shown price is computed, and it is passed on to the details screen. The quantity box writes its
 * text back into the product's qty field on focus changes, so a recycled row shows the typed value
 * again when it is rebound. The add-to-cart button checks sign-in and quantity rules before
 * handing the position and quantity to NarrowResultsActivity.
 */
package com.veltetec.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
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
import com.veltetec.wernermn.NarrowResultsActivity;
import com.veltetec.wernermn.ProductDetailsActivity;
import com.veltetec.wernermn.R;
import com.veltetec.wernermn.utility.Product;
import com.veltetec.wernermn.utility.ShoppingCartHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ListAdapterForNarrowResultActivityProducts extends BaseAdapter
{
    private Activity activity;
    private List<Product> mProductList;
    boolean promotionsOrProducts;
    ProgressDialog progDailog;
    /**
     * Static, so all instances share one inflater; each constructor replaces it with one obtained
     * from its own activity.
     */
    private static LayoutInflater inflater=null;
    DecimalFormat decimalFormat = new DecimalFormat("#.00");

    /**
     * When promotionsOrProducts is true, the stored price is shown as is; when it is false, the
     * price is multiplied by the product's uomQty before display.
     */
    public ListAdapterForNarrowResultActivityProducts(Activity a, List<Product> productList,boolean promotionsOrProducts) 
    {
        activity = a;
        mProductList = productList;
        this.promotionsOrProducts = promotionsOrProducts;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() 
    {
        return mProductList.size();
    }

    public Object getItem(int position) 
    {
        return mProductList.get(position);
    }

    public long getItemId(int position)
    {
        // The id is just the row position, so ids move when the list changes.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) 
    {	
        View vi=convertView;
        final ViewHolder holder;
        final AQuery aq;

        aq = new AQuery(convertView);

        // A row is inflated only when there is nothing to recycle. Its holder is stored as the
        // tag, so later binds fetch the views from the tag instead of calling findViewById again.
        if(convertView==null)
        {

            vi = inflater.inflate(R.layout.item, null);

            holder = new ViewHolder();
            holder.productImageView = (ImageView) vi.findViewById(R.id.ImageViewItem);
            holder.productTitle = (TextView) vi.findViewById(R.id.TextViewItemName);
            holder.addToCart = (Button) vi.findViewById(R.id.ImageButtonAddToCartMain);
            holder.itemMPN = (TextView) vi.findViewById(R.id.TextViewItemMPN);
            holder.itemPartNumber = (TextView) vi.findViewById(R.id.TextViewItemPartNumber);
            holder.itemUPC = (TextView) vi.findViewById(R.id.TextViewItemUPC);
            holder.itemUPCLabel = (TextView) vi.findViewById(R.id.TextViewItemUPCLabel);
            holder.itemShortDesc = (TextView) vi.findViewById(R.id.TextViewItemShortDesc);
            holder.itemPrice = (TextView) vi.findViewById(R.id.TextViewItemPrice);
            holder.quantity = (EditText) vi.findViewById(R.id.editTextForAddToCart);
            holder.itemMinOrderQty = (TextView) vi.findViewById(R.id.TextViewMinimumOrder);
            holder.itemQtyInterval = (TextView) vi.findViewById(R.id.TextViewItemQtyInterval);
            holder.itemAvailability = (TextView) vi.findViewById(R.id.TextViewAvailability);
            holder.itemAvailabilityLabel = (TextView) vi.findViewById(R.id.TextViewAvailabilityLabel);
            holder.itemLeadTime = (TextView) vi.findViewById(R.id.TextViewLeadTime);
            holder.itemCPN = (TextView) vi.findViewById(R.id.TextViewCPN);
            holder.itemLeadTimeLabel = (TextView) vi.findViewById(R.id.TextViewLeadTimeLabel);
            holder.itemCPNLabel = (TextView) vi.findViewById(R.id.TextViewCPNLabel);
            vi.setTag(holder);
        }
        else
            holder = (ViewHolder)vi.getTag();

        // The loading drawable is cast to BitmapDrawable, so it must be a bitmap resource. Its
        // bitmap is shown until the remote image arrives.
        Drawable myDrawable = activity.getResources().getDrawable(R.drawable.loading);
        Bitmap placeholder = ((BitmapDrawable) myDrawable).getBitmap();
        // AQuery loads the product image URL with memory and file caching on and a target width of
        // 80. It shows noimage if the load fails and fades the result in.
        aq.id(holder.productImageView).image(mProductList.get(position).productImage,true, true, 80, R.drawable.noimage,placeholder, AQuery.FADE_IN);

        // The title is the manufacturer name and manufacturer number joined by a space, underlined
        // across its full length; tapping it opens the details screen.
        SpannableString productTitle = new SpannableString(mProductList.get(position).manufactName+" "+mProductList.get(position).manufactNumber);
        productTitle.setSpan(new UnderlineSpan(), 0, productTitle.length(), 0);

        holder.productTitle.setText(productTitle);
        holder.itemMPN.setText(mProductList.get(position).manufactNumber);
        holder.itemPartNumber.setText(mProductList.get(position).partNumber);
        holder.itemShortDesc.setText(mProductList.get(position).description);

        // Each branch sets the visibility of both the label and the value, because a recycled row
        // keeps whatever visibility its previous product left.
        if((mProductList.get(position).uPCode.trim().length()==0)||(mProductList.get(position).uPCode.trim().equalsIgnoreCase("")))
        {
            holder.itemUPCLabel.setVisibility(View.GONE);
            holder.itemUPC.setVisibility(View.GONE);
        }
        else
        {
            holder.itemUPCLabel.setVisibility(View.VISIBLE);
            holder.itemUPC.setVisibility(View.VISIBLE);
            holder.itemUPC.setText(mProductList.get(position).uPCode);
        }

        // availableQuantity and the day counts are text fields parsed with Integer.parseInt, so a
        // non-numeric value throws here. An in-stock count of zero switches the row from showing
        // availability to showing lead time.
        if(Integer.parseInt(mProductList.get(position).availableQuantity) == 0) //Instock Qty = 0
        {
            holder.itemAvailability.setVisibility(View.GONE);
            holder.itemAvailabilityLabel.setVisibility(View.GONE);

            holder.itemLeadTimeLabel.setVisibility(View.VISIBLE);
            holder.itemLeadTime.setVisibility(View.VISIBLE);

            // earliestMoreDays wins over plentyDays. For example, earliestMoreDays "0" and
            // plentyDays "7" shows "7 day(s)".
            if(Integer.parseInt(mProductList.get(position).earliestMoreDays) != 0)
            {
                holder.itemLeadTime.setText(mProductList.get(position).earliestMoreDays+" day(s)");
            }
            else if(Integer.parseInt(mProductList.get(position).plentyDays) != 0)
            {
                holder.itemLeadTime.setText(mProductList.get(position).plentyDays+" day(s)");
            }
            else
            {

                // Both day counts are zero, so the lead time is hidden and the availability field
                // is reused to show a red call-for-availability message.
                holder.itemLeadTimeLabel.setVisibility(View.GONE);
                holder.itemLeadTime.setVisibility(View.GONE);

                holder.itemAvailability.setVisibility(View.VISIBLE);
                holder.itemAvailabilityLabel.setVisibility(View.VISIBLE);

                holder.itemAvailability.setText("Call for Availability");
                holder.itemAvailability.setTextColor(Color.RED);
            }	
        }
        else //Instock Qty > 0
        {
            // The colour is reset to black because a recycled row may still have red text from the
            // call-for-availability case.
            holder.itemAvailability.setText(""+mProductList.get(position).availableQuantity);
            holder.itemAvailability.setTextColor(Color.BLACK);
            holder.itemAvailability.setVisibility(View.VISIBLE);
            holder.itemAvailabilityLabel.setVisibility(View.VISIBLE);

            holder.itemLeadTimeLabel.setVisibility(View.GONE);
            holder.itemLeadTime.setVisibility(View.GONE);
        }	

        // customerPartNumber is an array. Its entries are joined with ", " and no separator
        // follows the last one, so {"A", "B", "C"} shows "A, B, C".
        if(mProductList.get(position).customerPartNumber.length !=0)
        {
            holder.itemCPN.setVisibility(View.VISIBLE);
            holder.itemCPNLabel.setVisibility(View.VISIBLE);

            StringBuilder builder = new StringBuilder();
            for(int i=0;i<mProductList.get(position).customerPartNumber.length;i++)
            {
                if(i==mProductList.get(position).customerPartNumber.length-1) {
                    builder.append(""+mProductList.get(position).customerPartNumber[i].toString());
                }
                else {
                    builder.append(mProductList.get(position).customerPartNumber[i].toString()+", ");
                }
            }
            holder.itemCPN.setText(""+builder.toString());	
        }
        else
        {
            holder.itemCPN.setVisibility(View.GONE);
            holder.itemCPNLabel.setVisibility(View.GONE);
        }

        // A null qty or the text "0" means nothing has been entered yet, so the box is prefilled
        // with the minimum order quantity.
        if(mProductList.get(position).qty==null || mProductList.get(position).qty.equalsIgnoreCase("0"))
        {
            holder.quantity.setText(""+mProductList.get(position).minimumOrderQuantity);
        }
        else
        {
            holder.quantity.setText(""+mProductList.get(position).qty);
        }

        // The listener runs on both focus gain and loss and copies the current text into the
        // product's qty. This is how an edit survives scrolling, since rebinding reads qty above.
        // It is replaced on every bind, so it always refers to the row's current position.
        holder.quantity.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) 
            {
                EditText q = (EditText)v.findViewById(R.id.editTextForAddToCart);
                mProductList.get(position).qty = q.getText().toString();
            }});

        double price;

        // Both paths round to two places with HALF_UP. On the products path, price 0.125 with
        // uomQty "3" gives 0.375, which rounds to 0.38.
        if(promotionsOrProducts)
        {
            BigDecimal bd = new BigDecimal(mProductList.get(position).price);
            price = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        else
        {
            BigDecimal bd = BigDecimal.valueOf(mProductList.get(position).price * Double.parseDouble(mProductList.get(position).uomQty));
            price = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        holder.itemPrice.setTextColor(Color.RED);

        // The price is shown only when the rounded value is nonzero and displayPricing is not "N"
        // in any case. Otherwise the row shows "Call For Price".
        if( price !=0 && !mProductList.get(position).displayPricing.equalsIgnoreCase("N"))
        {
            holder.itemPrice.setText("$"+Catalog.numberFormat(String.valueOf(price))+" per "+mProductList.get(position).uomQty+"/"+mProductList.get(position).uom+" ");
        }
        else
        {
            holder.itemPrice.setText("Call For Price ");
        }

        holder.itemQtyInterval.setText(""+mProductList.get(position).orderInterval);
        // The comparison is against the exact string "0". An interval of "0" is shown in red; any
        // other value is shown in black, which also resets recycled rows.
        if(mProductList.get(position).orderInterval.equals("0"))
        {
            holder.itemQtyInterval.setTextColor(Color.RED);
        }
        else
        {
            holder.itemQtyInterval.setTextColor(Color.BLACK);	
        }

        holder.itemMinOrderQty.setText(""+mProductList.get(position).minimumOrderQuantity);

        // Only a registered user whose getValidUser() is "true" can add items. Other users get a
        // toast and are sent to MyAccount.
        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                if(ShoppingCartHelper.registeredUser.getValidUser().equalsIgnoreCase("true"))
                {
                    // An empty box or the exact text "0" is rejected before any number is parsed.
                    if((holder.quantity.getText().toString().equals("0"))||(holder.quantity.getText().toString().trim().equalsIgnoreCase("")))
                    {
                        Toast.makeText(v.getContext(), "Please enter a quantity of 1 or higher.", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // With a minimum of 10, a quantity of 8 is rejected here, and the message
                        // states both the interval and the minimum.
                        if(Integer.parseInt(mProductList.get(position).minimumOrderQuantity) > Integer.parseInt(holder.quantity.getText().toString().trim()))
                        {
                            Toast.makeText(v.getContext(), 
                                    "Item has to be ordered in multiples of "+mProductList.get(position).orderInterval+" and Min. Order Quantity is : "+
                                    mProductList.get(position).minimumOrderQuantity, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // The quantity must be the minimum plus a whole number of intervals.
                            // With a minimum of 10 and an interval of 5, 20 passes because
                            // (20-10)%5 is 0, while 22 fails because the remainder is 2.
                            if((Integer.parseInt(holder.quantity.getText().toString().trim()) 
                                    - Integer.parseInt(mProductList.get(position).minimumOrderQuantity))
                                    % Integer.parseInt(mProductList.get(position).orderInterval)!=0)
                            {
                                Toast.makeText(v.getContext(), "Item has to be ordered in multiples of "+mProductList.get(position).orderInterval, Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                // The cart call goes to the NarrowResultsActivity instance, but
                                // only when a Catalog instance exists. The position identifies the
                                // product, and the trimmed box text is the quantity.
                                if(Catalog.getInstance()!=null)
                                    NarrowResultsActivity.getInstance().getAddtoCart(position,Integer.parseInt(holder.quantity.getText().toString().trim()));
                            }
                        }
                    }
                }
                else
                {
                    Toast.makeText(v.getContext(), "Please Sign In to add the Item", Toast.LENGTH_LONG).show();
                    // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from a view's
                    // context.
                    Intent myAcct = new Intent(v.getContext(),MyAccount.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(myAcct);
                }
            }
        });

        // Opens ProductDetailsActivity. It passes the promotions flag, PRODUCT_DETAIL "true", the
        // row position as PRODUCT_INDEX and origin 1, so the target screen looks up the product by
        // index.
        holder.productTitle.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                Intent moveToPDA = new Intent(v.getContext(),ProductDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(promotionsOrProducts)
                    moveToPDA.putExtra("promotionsOrProducts", true);
                else
                    moveToPDA.putExtra("promotionsOrProducts", false);
                moveToPDA.putExtra("PRODUCT_DETAIL","true");
                System.out.println(position);
                moveToPDA.putExtra("PRODUCT_INDEX",position);
                moveToPDA.putExtra("origin",1);
                v.getContext().startActivity(moveToPDA);
            }
        });

        // The image tap launches exactly the same details intent as a tap on the title.
        holder.productImageView.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Intent moveToPDA = new Intent(v.getContext(),ProductDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(promotionsOrProducts)
                    moveToPDA.putExtra("promotionsOrProducts", true);
                else
                    moveToPDA.putExtra("promotionsOrProducts", false);

                moveToPDA.putExtra("PRODUCT_DETAIL","true");
                System.out.println(position);
                moveToPDA.putExtra("PRODUCT_INDEX",position);
                moveToPDA.putExtra("origin",1);
                v.getContext().startActivity(moveToPDA);
            }
        });

        return vi;
    }

    /**
     * Caches the row's child views so rebinding a recycled row needs no view lookups. One instance
     * exists per inflated row.
     */
    private class ViewHolder
    {
        ImageView productImageView;
        TextView productTitle;
        Button addToCart;
        TextView itemMPN;
        TextView itemPartNumber;
        TextView itemUPC;
        TextView itemUPCLabel;
        TextView itemShortDesc;
        TextView itemPrice;
        EditText quantity;
        TextView itemMinOrderQty;
        TextView itemQtyInterval;
        TextView itemAvailability;
        TextView itemAvailabilityLabel;
        TextView itemLeadTime;
        TextView itemCPN;
        TextView itemLeadTimeLabel;
        TextView itemCPNLabel;
    }
}
