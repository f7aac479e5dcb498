/*
 * Holds a user's identifiers, company and address ids, session values and flags, mostly as
 * strings, plus one numeric session id. One of two constructors fills it, each setting a different
 * subset of fields and leaving the rest null. Fields are then read or changed through plain
 * getters and setters. Equality and hashing depend only on the user id, compared without regard to
 * case.
 */
package com.veltetec.wernermn.utility;

import java.util.Locale;

public class User {
	
	private String validUser;
	private String generalCatalog ;
	private String userSubsetId;
	private String customerNumber;
	private String userId;
	private String userName;
	private String creditType;
	private String customerHomeBranch;
	private String password;
	private long sessionId;
	private String buyingCompanyId;
	private String defaultBillingAddressId;
	private String submitPO;
	private String billingEntityId;
	private String eclipseSessionTime;
	private String isGeneralUser;
	private String eclipseSessionId;
	private String defaultShippingAddressId;
	/**
	 * Despite the capitalized names, these two are ordinary per-instance values set by the
	 * constructors or the setters, not constants.
	 */
	private String USERNAME_KEY;
	private String USERID_KEY;
	private String parentUserId;
	private String feedBackEmailId;
    private String aboutUsID;
    private String isAdmin;
    private String isAuthPurchaseAgent;
    private String userBuyingCompanyId;
	

	/**
	 * Sets every field except customerNumber, userName, creditType, customerHomeBranch,
	 * feedBackEmailId and aboutUsID, which stay null. Almost every parameter is a String, so
	 * swapping neighbours such as _buyingCompanyId and _userBuyingCompanyId still compiles and
	 * silently stores each value in the wrong field.
	 */
	public User (String _validUser, String _generalCatalog, String _userSubsetId, String _userId,String _buyingCompanyId,
			String _userBuyingCompanyId,String _defaultBillingAddressId,String _submitPO,String _billingEntityId,String _eclipseSessionTime,
			String _isGeneralUser,String _eclipseSessionId,String _defaultShippingAddressId,String _USERNAME_KEY,String _USERID_KEY,long _sessionId,
			String _parentUserId,String _isAdmin,String _isAuthPurchaseAgent,String _password) {

		validUser = _validUser;
		generalCatalog = _generalCatalog;
		userSubsetId = _userSubsetId;
		userId = _userId;
		buyingCompanyId = _buyingCompanyId;
		setUserBuyingCompanyId(_userBuyingCompanyId);
		defaultBillingAddressId = _defaultBillingAddressId;
		submitPO = _submitPO;
		billingEntityId = _billingEntityId;
		eclipseSessionTime = _eclipseSessionTime;
		isGeneralUser = _isGeneralUser;
		eclipseSessionId = _eclipseSessionId;
		defaultShippingAddressId = _defaultShippingAddressId;
		USERNAME_KEY = _USERNAME_KEY;
		USERID_KEY = _USERID_KEY;
		// _sessionId goes into the numeric sessionId, which is separate from the string
		// eclipseSessionId.
		sessionId = _sessionId;
		parentUserId = _parentUserId;
		password = _password;
		setIsAdmin(_isAdmin);
		setIsAuthPurchaseAgent(_isAuthPurchaseAgent);
	}
	
		/**
		 * Takes _buyingCompanyId first, unlike the other constructor, which starts with
		 * _validUser. This is the only constructor that sets feedBackEmailId and aboutUsID. It
		 * leaves password, the billing and shipping address ids, submitPO, billingEntityId,
		 * parentUserId, isAdmin, isAuthPurchaseAgent and userBuyingCompanyId null.
		 */
		public User (String _buyingCompanyId, String _validUser, String _generalCatalog, String _userSubsetId,
					String _userId,String _eclipseSessionId,String _USERNAME_KEY,String _eclipseSessionTime,String _USERID_KEY, 
					String _feedBackEmailId,String _aboutUsID, long _sessionId,String _isGeneralUser ) {

		
			buyingCompanyId = _buyingCompanyId;
			validUser = _validUser;		
			generalCatalog = _generalCatalog;
			userSubsetId = _userSubsetId;
			userId = _userId;
			eclipseSessionId = _eclipseSessionId;
			USERNAME_KEY = _USERNAME_KEY;
			eclipseSessionTime = _eclipseSessionTime;
			USERID_KEY = _USERID_KEY;
			setFeedBackEmailId(_feedBackEmailId);
			setAboutUsID(_aboutUsID);
			sessionId = _sessionId;
			isGeneralUser = _isGeneralUser;
		
	}
	
	
	public String getValidUser() {
		return validUser;
	}

	public void setValidUser(String validUser) {
		this.validUser = validUser;
	}

	public String getGeneralCatalog() {
		return generalCatalog;
	}

	public void setGeneralCatalog(String generalCatalog) {
		this.generalCatalog = generalCatalog;
	}

	public String getUserSubsetId() {
		return userSubsetId;
	}

	public void setUserSubsetId(String userSubsetId) {
		this.userSubsetId = userSubsetId;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreditType() {
		return creditType;
	}

	public void setCreditType(String creditType) {
		this.creditType = creditType;
	}
	
	public void setCustomerHomeBranch(String customerHomeBranch) {
		this.customerHomeBranch = customerHomeBranch;
	}

	public String getCustomerHomeBranch() {
		return customerHomeBranch;
	}

	/**
	 * Two users are equal when their user ids match ignoring case, so "AB12" equals "ab12". A user
	 * without an id equals only itself.
	 */
	public boolean equals(Object other)
	{
		// Case by case: the same reference gives true. A non-User or null argument gives false. A
		// null id on this object gives true only for the same reference. When the other user's id
		// is null, equalsIgnoreCase returns false.
		if (this == other || !(other instanceof User) || getUserId() == null)
			return this == other;
		User temp = (User) other;
		return getUserId().equalsIgnoreCase(temp.getUserId());
	}

	public int hashCode()
	{
		// The id is lowercased with Locale.ROOT so that ids equal ignoring case hash alike; "AB12"
		// and "ab12" both hash as "ab12". Lowercasing with the device locale could map letters
		// differently on some locales. A null id hashes to 0, which agrees with equals treating
		// such users as equal only to themselves.
		return getUserId() == null ? 0 : getUserId().toLowerCase(Locale.ROOT).hashCode();
	}
	
	public void setPassword(String _password) {
		password = _password;
	}

	public String getPassword() {
		return password;
	}
	
	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setBuyingCompanyId(String buyingCompanyId) {
		this.buyingCompanyId = buyingCompanyId;
	}

	public String getBuyingCompanyId() {
		return buyingCompanyId;
	}

	public void setDefaultBillingAddressId(String defaultBillingAddressId) {
		this.defaultBillingAddressId = defaultBillingAddressId;
	}

	public String getDefaultBillingAddressId() {
		return defaultBillingAddressId;
	}

	public void setSubmitPO(String submitPO) {
		this.submitPO = submitPO;
	}

	public String getSubmitPO() {
		return submitPO;
	}

	public void setBillingEntityId(String billingEntityId) {
		this.billingEntityId = billingEntityId;
	}

	public String getBillingEntityId() {
		return billingEntityId;
	}
	
	public void setEclipseSessionTime(String eclipseSessionTime) {
		this.eclipseSessionTime = eclipseSessionTime;
	}

	public String getEclipseSessionTime() {
		return eclipseSessionTime;
	}

	public void setIsGeneralUser(String isGeneralUser) {
		this.isGeneralUser = isGeneralUser;
	}

	public String getIsGeneralUser() {
		return isGeneralUser;
	}

	public void setEclipseSessionId(String eclipseSessionId) {
		this.eclipseSessionId = eclipseSessionId;
	}

	public String getEclipseSessionId() {
		return eclipseSessionId;
	}

	public void setDefaultShippingAddressId(String defaultShippingAddressId) {
		this.defaultShippingAddressId = defaultShippingAddressId;
	}

	public String getDefaultShippingAddressId() {
		return defaultShippingAddressId;
	}

	public void setUSERNAME_KEY(String uSERNAME_KEY) {
		USERNAME_KEY = uSERNAME_KEY;
	}

	public String getUSERNAME_KEY() {
		return USERNAME_KEY;
	}

	public void setUSERID_KEY(String uSERID_KEY) {
		USERID_KEY = uSERID_KEY;
	}

	public String getUSERID_KEY() {
		return USERID_KEY;
	}

	public void setParentUserId(String parentUserId) {
		this.parentUserId = parentUserId;
	}

	public String getParentUserId() {
		return parentUserId;
	}	
	 /**
	  * Of the two constructors, only the shorter one sets this field. A User built with the longer
	  * constructor keeps null here until this setter runs.
	  */
	 public void setFeedBackEmailId(String feedBackEmailId) {
			this.feedBackEmailId = feedBackEmailId;
		}

		public String getFeedBackEmailId() {
			return feedBackEmailId;
		}
		public void setAboutUsID(String aboutUsID) {
			this.aboutUsID = aboutUsID;
		}

		public String getAboutUsID() {
			return aboutUsID;
		}
		
		/**
		 * Set by the longer constructor and left null by the shorter one. The value is kept
		 * exactly as passed and is not parsed or checked.
		 */
		public void setIsAdmin(String isAdmin) {
			this.isAdmin = isAdmin;
		}
		
		public String getIsAdmin() {
			return isAdmin;
		}
		
		public void setIsAuthPurchaseAgent(String isAuthPurchaseAgent) {
			this.isAuthPurchaseAgent = isAuthPurchaseAgent;
		}

		public String getIsAuthPurchaseAgent() {
			return isAuthPurchaseAgent;
		}

		/**
		 * Kept separately from buyingCompanyId. The longer constructor sets both fields from
		 * distinct arguments, and the shorter one sets only buyingCompanyId.
		 */
		public String getUserBuyingCompanyId() {
			return userBuyingCompanyId;
		}

		public void setUserBuyingCompanyId(String userBuyingCompanyId) {
			this.userBuyingCompanyId = userBuyingCompanyId;
		}	
}
