/*
 * Holds one referral. Every field starts null and is filled through setters without validation, so
 * the caller must check the required values before sending.
 */
package com.syterel.com.android.migym.Data.Info;

/**
 * A referral entered by the user, sent to the rewards server for validation.
 */
public class Referral {

	/**
	 * Kept as entered; nothing here trims the value or changes its case.
	 */
	private String referralCode;
	private String firstName;
	private String lastName;
	private String email;
	private String phoneNumber;
	private String gymResultId;

	public String getReferralCode() {
		return referralCode;
	}

	public void setReferralCode(String referralCode) {
		this.referralCode = referralCode;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getGymResultId() {
		return gymResultId;
	}

	public void setGymResultId(String gymResultId) {
		this.gymResultId = gymResultId;
	}
}
