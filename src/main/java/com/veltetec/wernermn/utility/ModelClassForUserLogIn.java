/*
 * Holds five String values for a login result: validUser, userSubSetId, userId, firtName and
 * generalCatalog. The only constructor sets all five in that order, and each value has a plain
 * setter and getter. Nothing is parsed or checked, so validUser stays text that callers must
 * compare themselves.
 */
package com.veltetec.wernermn.utility;

public class ModelClassForUserLogIn
{
   private String validUser;
 
   private String userSubSetId;
   
   private String userId;
   
   private String   firtName;
   
   private String    generalCatalog;
   
 
   
  
   public ModelClassForUserLogIn(String validUser, String userSubSetId, String userId, String firtName, String generalCatalog)
 {
	// Runs Object's constructor, as Java would do implicitly.
	super();
	this.validUser = validUser;
	this.userSubSetId = userSubSetId;
	this.userId = userId;
	this.firtName = firtName;
	this.generalCatalog = generalCatalog;
}



public void setValidUser(String validUser) {
	this.validUser = validUser;
}
public String getValidUser() {
	return validUser;
}


public void setUserId(String userId) {
	this.userId = userId;
}
public String getUserId() {
	return userId;
}


public void setUserSubSetId(String userSubSetId) {
	this.userSubSetId = userSubSetId;
}
public String getUserSubSetId() {
	return userSubSetId;
}



public void setFirtName(String firtName) {
	this.firtName = firtName;
}
public String getFirtName() {
	return firtName;
}


public void setGeneralCatalog(String generalCatalog) {
	this.generalCatalog = generalCatalog;
}
public String getGeneralCatalog() {
	return generalCatalog;
}


	


}
