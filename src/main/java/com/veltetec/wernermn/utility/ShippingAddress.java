/*
 * Holds one shipping address's ids, customer name and address lines exactly as passed to the
 * constructor. Getters expose the entity id, customer name and address book id.
 */
package com.veltetec.wernermn.utility;

/**
 * One ship-to address of the signed-in user, as GetShippingAddress.slt lists it.
 */
public class ShippingAddress {

	private String entityId;
	private String customerName;
	private String buyingCompanyId;
	private String addressBookId;
	private String address1;
	private String address2;
	private String addressCity;
	private String addressState;
	private String addressCountry;
	private String addressZipCode;

	/**
	 * All ten values are strings stored without checks, so any of them may be null or empty if the
	 * caller supplied it that way.
	 */
	public ShippingAddress(String entityId, String customerName, String buyingCompanyId,
			String addressBookId, String address1, String address2, String addressCity,
			String addressState, String addressCountry, String addressZipCode) {
		this.entityId = entityId;
		this.customerName = customerName;
		this.buyingCompanyId = buyingCompanyId;
		this.addressBookId = addressBookId;
		this.address1 = address1;
		this.address2 = address2;
		this.addressCity = addressCity;
		this.addressState = addressState;
		this.addressCountry = addressCountry;
		this.addressZipCode = addressZipCode;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getAddressBookId() {
		return addressBookId;
	}
}
