/*
 * Holds one filter value: its display text, its encoded form, and whether it is selected. The
 * filter screen builds one per applied value with selected set to true and passes them to
 * FilterListAdapter.
 */
package com.veltetec.wernermn.SecondaryLayout;

public class AttrModelClass {
	
	public String attrValue=null,attrValueEncoded=null;
	
	public boolean selected;
	
	/**
	 * Leaves both strings null and selected false.
	 */
	public AttrModelClass(){}
	
	public AttrModelClass(String attrValue,String attrValueEncoded, boolean selected){
		this.attrValue = attrValue;
		this.attrValueEncoded = attrValueEncoded;
		this.selected = selected;
	}
	
	
	public String getAttrValue() {
		return attrValue;
	}
	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
	
	public String getAttrValueEncoded() {
		return attrValueEncoded;
	}
	public void setAttrValueEncoded(String attrValueEncoded) {
		this.attrValueEncoded = attrValueEncoded;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
