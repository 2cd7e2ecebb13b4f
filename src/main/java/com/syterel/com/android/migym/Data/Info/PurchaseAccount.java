package com.syterel.com.android.migym.Data.Info;

/**
 * The account used for purchases: the payment token and the buyer's email.
 */
public class PurchaseAccount {

	/**
	 * Both values are fixed at construction. There are no setters.
	 */
	private String token;
	private String email;

	/**
	 * Takes the token first, then the email.
	 */
	public PurchaseAccount(String token, String email) {
		this.token = token;
		this.email = email;
	}

	public String getToken() {
		return token;
	}

	public String getEmail() {
		return email;
	}
}
