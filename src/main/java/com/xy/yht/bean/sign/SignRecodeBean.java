/*
 * Serializable holder for a single sign-in date, kept as an unparsed String.
 */
package com.xy.yht.bean.sign;

import java.io.Serializable;

public class SignRecodeBean implements Serializable {
	private String SignInDate;

	public String getSignInDate() {
		return SignInDate;
	}

	public void setSignInDate(String signInDate) {
		SignInDate = signInDate;
	}

	
    
}
