/*
 * Holds an approver's first name, last name and user id as given to the constructor; none of them
 * changes after construction.
 */
package com.veltetec.wernermn.utility;

/**
 * An approver a general user can send the cart to.
 */
public class AgentListModel {

	private String firstName;
	private String lastName;
	private String userId;

	public AgentListModel(String firstName, String lastName, String userId) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.userId = userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getUserId() {
		return userId;
	}
}
