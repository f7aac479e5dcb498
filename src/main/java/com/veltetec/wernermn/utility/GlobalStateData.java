/*
 * Application subclass that holds five String values in memory for the life of the process: a
 * find-us response string, a favourite branch with its email and phone number, and a find-us
 * branch email id. Each value has a plain setter and getter with no checks. Every value is null
 * until set and is lost when the process ends, because nothing is saved.
 */
package com.veltetec.wernermn.utility;

import android.app.Application;

public class GlobalStateData extends Application
{
	private String responseStringFindUs;
	private String favouriteBranch;
	private String favouriteBranchEmail;
	private String favouriteBranchPhoneNumber;
	private String findUsBranchEMailId;
	
	
	/**
	 * Adds nothing to Application's own start-up.
	 */
	public void onCreate()
	{
		super.onCreate();
	}
	
	public void setFindUsBranchEMailId(String findUsBranchEMailId) 
	{
		this.findUsBranchEMailId = findUsBranchEMailId;
	}
	
	public String getFindUsBranchEMailId() 
	{
		return findUsBranchEMailId;
	}
	
	public void setResponseStringFindUs(String responseStringFindUs) 
	{
		this.responseStringFindUs = responseStringFindUs;
	}
	
	public String getResponseStringFindUs() 
	{
		return responseStringFindUs;
	}
	
	
	public void setFavouriteBranch(String favouriteBranch) 
	{
		this.favouriteBranch = favouriteBranch;
	}
	
	public String getFavouriteBranch() 
	{
		return favouriteBranch;
	}
	
	public void setFavouriteBranchEmail(String favouriteBranchEmail) 
	{
		this.favouriteBranchEmail = favouriteBranchEmail;
	}
	
	public String getFavouriteBranchEmail() 
	{
		return favouriteBranchEmail;
	}
	
	public void setFavouriteBranchPhoneNumber(String favouriteBranchPhoneNumber) 
	{
		this.favouriteBranchPhoneNumber = favouriteBranchPhoneNumber;
	}
	
	public String getFavouriteBranchPhoneNumber() 
	{
		return favouriteBranchPhoneNumber;
	}
}
