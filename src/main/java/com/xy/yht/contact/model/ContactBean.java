/*
 * Holds one contact's display name and cleaned number; it is Serializable so it can travel in a
 * Bundle, and CallActivity reads it back with getSerializable.
 */
package com.xy.yht.contact.model;

import java.io.Serializable;

/**
 * 联系人
 */
public class ContactBean implements Serializable {
	private String desplayName;
	private String number;

	public String getDesplayName() {
		return desplayName;
	}

	public void setDesplayName(String desplayName) {
		this.desplayName = desplayName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
