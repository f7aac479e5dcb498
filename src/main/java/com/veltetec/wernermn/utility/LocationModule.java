/*
 * Mutable bean for one location record, with seventeen String fields: location, contact details,
 * coordinates, street, city, locState, zip, locMiles, company, fax, POB, POZIP, web address and
 * business category. It is filled either through the seventeen-argument constructor, whose
 * parameters follow the field order, or through the empty constructor plus setters. Getters return
 * exactly what was last stored, with no trimming, checks or defaults, so a field that was never
 * set stays null.
 */
package com.veltetec.wernermn.utility;

/**
 * Every field is a String, including latitude, longitude and locMiles. Callers must parse numbers
 * themselves, as AlphaComparator does with locMiles.
 */
public class LocationModule
{
	/**
	 * Instance Variables of class LocationModule
	 */
	private String location;
	private String email;
	private String phone;
	/**
	 * Coordinates stay as text, and nothing checks that they parse or fall in range.
	 */
	private String latitude;
	private String longitude;
	private String streetAddress;
	/**
	 * Stored as given, so "MN" and "mn" remain distinct values.
	 */
	private String locState;
	/**
	 * AlphaComparator runs Double.parseDouble on this field, so it must hold plain numeric text
	 * such as "12.5". A null value throws NullPointerException and "12 mi" throws
	 * NumberFormatException once sorting starts.
	 */
	private String locMiles;
	private String areaCode;
	private String city;
	/**
	 * Kept as text, so a value such as "02134" keeps its leading zero.
	 */
	private String zipCode;
	private String companyName;
	private String fax;
	/**
	 * The fields POB and POZIP are upper case while their parameters are pOB and pOZIP, so their
	 * assignments need no this. prefix.
	 */
	private String POB;
	private String POZIP;
	private String webAddress;
	private String businessCategory;

	/**
	 * Default Constructor
	 */
	public LocationModule()
	{
		
	}
	
	/**
	 * Parameterized Constructor
	 * @param location
	 * @param email
	 * @param phone
	 * @param latitude
	 * @param longitude
	 * @param streetAddress
	 * @param locState
	 * @param locMiles
	 * @param areaCode
	 * @param city
	 * @param zipCode
	 * @param companyName
	 * @param fax
	 * @param pOB
	 * @param pOZIP
	 * @param webAddress
	 * @param businessCategory
	 */
	public LocationModule(String location, String email, String phone, String latitude, String longitude, String streetAddress, String locState, String locMiles, String areaCode, String city, String zipCode, String companyName, String fax, String pOB, String pOZIP, String webAddress, String businessCategory) 
	{
		// Runs Object's constructor, as Java would do implicitly anyway.
		super();
		this.location = location;
		this.email = email;
		this.phone = phone;
		this.latitude = latitude;
		this.longitude = longitude;
		this.streetAddress = streetAddress;
		this.locState = locState;
		this.locMiles = locMiles;
		this.areaCode = areaCode;
		this.city = city;
		this.zipCode = zipCode;
		this.companyName = companyName;
		this.fax = fax;
		POB = pOB;
		POZIP = pOZIP;
		this.webAddress = webAddress;
		this.businessCategory = businessCategory;
	}

	/**
	 * Setter & Getter
	 */
	public String getLocation() 
	{
		return location;
	}

	public void setLocation(String location) 
	{
		this.location = location;
	}

	public String getEmail() 
	{
		return email;
	}

	public void setEmail(String email) 
	{
		this.email = email;
	}
	
	public String getPhone() 
	{
		return phone;
	}

	public void setPhone(String phone) 
	{
		this.phone = phone;
	}

	public void setLatitude(String latitude) 
	{
		this.latitude = latitude;
	}
	
	public String getLatitude() 
	{
		return latitude;
	}
	
	public void setLongitude(String longitude) 
	{
		this.longitude = longitude;
	}
	
	public String getLongitude() 
	{
		return longitude;
	}
	
	public void setStreetAddress(String streetAddress) 
	{
		this.streetAddress = streetAddress;
	}
	
	public String getStreetAddress() 
	{
		return streetAddress;
	}

	public void setLocState(String locState) 
	{
		this.locState = locState;
	}
	
	public String getLocState() 
	{
		return locState;
	}
	
	/**
	 * Any text is accepted here; the numeric requirement only shows up when AlphaComparator sorts.
	 */
	public void setLocMiles(String locMiles) 
	{
		this.locMiles = locMiles;
	}
	
	public String getLocMiles() 
	{
		return locMiles;
	}
	
	public void setAreaCode(String areaCode) 
	{
		this.areaCode = areaCode;
	}
	
	public String getAreaCode() 
	{
		return areaCode;
	}
	
	public void setCity(String city) 
	{
		this.city = city;
	}
	
	public String getCity() 
	{
		return city;
	}
	
	public void setZipCode(String zipCode) 
	{
		this.zipCode = zipCode;
	}
	
	public String getZipCode() 
	{
		return zipCode;
	}
	
	public void setCompanyName(String companyName) 
	{
		this.companyName = companyName;
	}
	
	public String getCompanyName() 
	{
		return companyName;
	}
	
	public void setFax(String fax) 
	{
		this.fax = fax;
	}
	
	public String getFax() 
	{
		return fax;
	}
	
	public void setPOB(String pOB) 
	{
		POB = pOB;
	}
	
	public String getPOB() 
	{
		return POB;
	}
	
	public void setPOZIP(String pOZIP) 
	{
		POZIP = pOZIP;
	}
	
	public String getPOZIP() 
	{
		return POZIP;
	}
	
	public void setWebAddress(String webAddress) 
	{
		this.webAddress = webAddress;
	}
	
	public String getWebAddress() 
	{
		return webAddress;
	}
	
	public void setBusinessCategory(String businessCategory) 
	{
		this.businessCategory = businessCategory;
	} 
	
	public String getBusinessCategory() 
	{
		return businessCategory;
	} 
}
