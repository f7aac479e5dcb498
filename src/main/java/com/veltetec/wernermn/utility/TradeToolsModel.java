package com.veltetec.wernermn.utility;

import android.graphics.drawable.Drawable;

/**
 * Holds a trade tool's name, link and icon. appImageUrl stores a Drawable, not a URL.
 */
public class TradeToolsModel {
	
	private String appName;
	private String appLink;
	private Drawable appImageUrl;
	
	
	/**
	 * Package-private, so only classes in this package can create instances.
	 */
	TradeToolsModel(String name, String link,Drawable obj)
	{
		setAppName(name);
		setAppLink(link);
		setAppImageUrl(obj);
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
	public void setAppImageUrl(Drawable appImageUrl) {
		this.appImageUrl = appImageUrl;
	}
	public Drawable getAppImageUrl() {
		return appImageUrl;
	}
	
	
	
}
