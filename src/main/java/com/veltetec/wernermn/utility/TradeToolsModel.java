/*
 * The constructor fills all three fields through the public setters, and any of them can be
 * replaced later. TradeToolsAdapter reads only the name and the icon.
 */
package com.veltetec.wernermn.utility;

import android.graphics.drawable.Drawable;

/**
 * Holds a trade tool's name, link and icon.
 */
public class TradeToolsModel {
	
	private String appName;
	private String appLink;
	private Drawable appImage;
	
	
	/**
	 * Package-private, so only classes in this package can create instances.
	 */
	TradeToolsModel(String name, String link,Drawable image)
	{
		setAppName(name);
		setAppLink(link);
		setAppImage(image);
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}
	public String getAppLink() {
		return appLink;
	}
	public void setAppImage(Drawable appImage) {
		this.appImage = appImage;
	}
	public Drawable getAppImage() {
		return appImage;
	}
	
	
	
}
