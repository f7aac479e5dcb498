/*
 * Mutable pair of a name and a list of ShippingAddress. With the no-argument constructor, both
 * fields stay null until the setters are called.
 */
package com.veltetec.wernermn.utility;

import java.util.ArrayList;

public class ShipSelectModel {

	public String name;
	public ArrayList<ShippingAddress> address;
	
	public ShipSelectModel(String name, ArrayList<ShippingAddress> address) { 
		this.name = name; 
		this.address = address;
		
	}  
	public ShipSelectModel() { }
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ShippingAddress> getAddress() {
		return address;
	}

	public void setAddress(ArrayList<ShippingAddress> address) {
		this.address = address;
	}

}
