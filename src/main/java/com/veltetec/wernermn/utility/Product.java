/*
 * Mutable record for one catalog product with public fields, filled by four constructors of
 * different breadth. Every constructor except the two-argument one turns the &reg; and &trade;
 * entities in description into symbols. The three widest constructors do the same for manufactName
 * and raise a minimumOrderQuantity or orderInterval of exactly "0" to "1". Only the 26-argument
 * constructor sets qty, qtyTemp, totalPrice, productListId and cartId.
 */
package com.veltetec.wernermn.utility;

public class Product 
{
	public int itemPriceId;
	public String partNumber;
	public String productImage;
	public String description;
	public double price;
	public String category;
	public long productListId;
	public String manufactName;
	public String uPCode;
	public String manufactNumber;
	public int itemId;
	public String qty;
	/**
	 * The 26-argument constructor gives this the same String as qty; the other constructors leave
	 * both null.
	 */
	public String qtyTemp;
	public String uom;
	public String uomQty;
	public double totalPrice;
	/**
	 * No constructor sets this, so every Product starts as false.
	 */
	public boolean selected;
	public int arrayIndex;
	/**
	 * Empty rather than null by default; the three widest constructors replace it with whatever
	 * array they receive.
	 */
	public Object[] customerPartNumber = {};
	/**
	 * A single space by default; only the 26-argument constructor overwrites this field and
	 * lineItemComment.
	 */
	public String selectedCustomerPartNumber = " ";
	public String lineItemComment = " ";
	public String branchName;
	public String displayPricing;

	public String plentyDays;
	public String earliestMoreDays;
	public String availableQuantity;
	public String listPrice;
	public String minimumOrderQuantity;
	public String orderInterval;
	
	public String cartId;
	public String longDesc;

	
	public Product(int itemPriceId, String partNumber, String productImage, String description, double price)
	{
		this.itemPriceId = itemPriceId;
		this.partNumber = partNumber;
		this.productImage = productImage;
		
		// Only the &reg; and &trade; entities become symbols, and other entities stay as they are.
		// A null description throws here.
		this.description = description.replace("&reg;", "®").replace("&trade;", "™");

		this.price = price;
	}

	public Product(int itemPriceId, String partNumber, String productImage, String description, double price, int arrayIndex, String manufactName, String manufactNumber, int itemId, double totalPrice, String qty, long productListId, String availableQuantity, Object[] customerPartNumber, String branchName, String earliestMoreDays, String plentyDays, String minimumOrderQuantity, String orderInterval, String uom, String uomQty, String listPrice, String cartId, String lineItemComment, String selectedCustomerPartNumber, String displayPricing)
	{
		this.itemPriceId = itemPriceId;
		this.partNumber = partNumber;
		this.productImage = productImage;
		
		// Each replace handles every occurrence, &reg; first and then &trade;, so "Acme&reg;
		// Pro&trade;" becomes "Acme® Pro™"; a null description throws.
		this.description = description.replace("&reg;", "®").replace("&trade;", "™");

		this.price = price;

		this.arrayIndex = arrayIndex;
		// manufactName gets the same replacements and must not be null either.
		this.manufactName = manufactName.replace("&reg;", "®").replace("&trade;", "™");
		this.manufactNumber = manufactNumber;
		this.itemId = itemId;
		this.totalPrice = totalPrice;
		this.qty = qty;
		qtyTemp = qty;
		this.productListId = productListId;
		this.availableQuantity = availableQuantity;
		this.listPrice = listPrice;
		// Only the exact text "0" becomes "1": "12" stays "12", and "00" or "" pass through
		// unchanged. A null value throws from equals.
		if (minimumOrderQuantity.equals("0"))
		{
			this.minimumOrderQuantity = "1";
		}
		else
		{
			this.minimumOrderQuantity = minimumOrderQuantity;
		}

		// The same exact-"0" rule applies: "0" becomes "1" and "6" stays "6".
		if (orderInterval.equals("0"))
		{
			this.orderInterval = "1";
		}
		else
		{
			this.orderInterval = orderInterval;
		}

		this.uom = uom;
		this.uomQty = uomQty;
		this.branchName = branchName;
		this.customerPartNumber = customerPartNumber;
		this.earliestMoreDays = earliestMoreDays;
		this.plentyDays = plentyDays;
		this.cartId = cartId;
		this.lineItemComment = lineItemComment;
		this.selectedCustomerPartNumber = selectedCustomerPartNumber;
		this.displayPricing = displayPricing;
	}

	/**
	 * Takes productImage before partNumber, the reverse of the other constructors; both are
	 * Strings, so swapped arguments still compile. Every other field keeps its default.
	 */
	public Product(String productImage, String partNumber)
	{
		this.partNumber = partNumber;
		this.productImage = productImage;
	}

	
	public Product(int itemPriceId, String partNumber, String productImage, String description, double price, int arrayIndex, String manufactName, String uPCode, String manufactNumber, int itemId, String availableQuantity, Object[] customerPartNumber, String branchName, String earliestMoreDays, String plentyDays, String minimumOrderQuantity, String orderInterval, String uom, String uomQty, String listPrice, String displayPricing)
	{
		this.itemPriceId = itemPriceId;
		this.partNumber = partNumber;
		this.productImage = productImage;
		
		// Same entity decoding as the other constructors, so description and manufactName must be
		// non-null.
		this.description = description.replace("&reg;", "®").replace("&trade;", "™");
		
		this.price = price;

		this.arrayIndex = arrayIndex;
		this.manufactName = manufactName.replace("&reg;", "®").replace("&trade;", "™");
		// Only this constructor and the 22-argument one set uPCode.
		this.uPCode = uPCode;
		this.manufactNumber = manufactNumber;
		this.itemId = itemId;
		this.availableQuantity = availableQuantity;
		this.listPrice = listPrice;
		// Same zero-to-one rule for minimumOrderQuantity and orderInterval as in the 26-argument
		// constructor.
		if (minimumOrderQuantity.equals("0"))
		{
			this.minimumOrderQuantity = "1";
		}
		else
		{
			this.minimumOrderQuantity = minimumOrderQuantity;
		}

		if (orderInterval.equals("0"))
		{
			this.orderInterval = "1";
		}
		else
		{
			this.orderInterval = orderInterval;
		}

		this.uom = uom;
		this.uomQty = uomQty;
		this.customerPartNumber = customerPartNumber;
		this.earliestMoreDays = earliestMoreDays;
		this.plentyDays = plentyDays;
		this.branchName = branchName;
		this.displayPricing = displayPricing;
	}
	

	public Product(int itemPriceId, String partNumber, String productImage, String description, double price, String category, int arrayIndex, String manufactName, String uPCode, String manufactNumber, int itemId, String availableQuantity, Object[] customerPartNumber, String branchName, String earliestMoreDays, String plentyDays, String minimumOrderQuantity, String orderInterval, String uom, String uomQty, String listPrice, String displayPricing)
	{
		this.itemPriceId = itemPriceId;
		this.partNumber = partNumber;
		this.productImage = productImage;
		
		this.description = description.replace("&reg;", "®").replace("&trade;", "™");
		this.price = price;
		// category is set only by this constructor.
		this.category = category;
		this.arrayIndex = arrayIndex;
		this.manufactName = manufactName.replace("&reg;", "®").replace("&trade;", "™");
		this.uPCode = uPCode;
		this.manufactNumber = manufactNumber;
		this.itemId = itemId;
		this.availableQuantity = availableQuantity;
		this.listPrice = listPrice;
		if (minimumOrderQuantity.equals("0"))
		{
			this.minimumOrderQuantity = "1";
		}
		else
		{
			this.minimumOrderQuantity = minimumOrderQuantity;
		}

		if (orderInterval.equals("0"))
		{
			this.orderInterval = "1";
		}
		else
		{
			this.orderInterval = orderInterval;
		}

		this.uom = uom;
		this.uomQty = uomQty;
		this.customerPartNumber = customerPartNumber;
		this.earliestMoreDays = earliestMoreDays;
		this.plentyDays = plentyDays;
		this.branchName = branchName;
		this.displayPricing = displayPricing;
	}
}
