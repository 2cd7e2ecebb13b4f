/*
 * Records one free trial pass request: who asked, how to reach them, which gym and location it is
 * for, and when it was requested. All fields are strings that are stored and returned unchanged.
 * The class implements Serializable so requests can be stored or passed as objects.
 */
package com.syterel.com.android.migym.Data.Info;

import java.io.Serializable;

public class FreeTrialPass implements Serializable {

	/**
	 * A fixed serial version keeps previously serialized passes readable, so change it only on
	 * incompatible field edits.
	 */
	private static final long serialVersionUID = 3551323236461980044L;

	private String nameOfUser;
	private String emailOfUser;
	private String gymResultId;
	private String phoneNumberOfUser;
	private String locationOfGym;
	/**
	 * This is kept as text, and nothing here parses or checks its format.
	 */
	private String freePassRequestedDate;

	public String getNameOfUser() {
		return nameOfUser;
	}

	public void setNameOfUser(String nameOfUser) {
		this.nameOfUser = nameOfUser;
	}

	public String getGymResultId() {
		return gymResultId;
	}

	public void setGymResultId(String gymResultId) {
		this.gymResultId = gymResultId;
	}

	public String getPhoneNumberOfUser() {
		return phoneNumberOfUser;
	}

	public void setPhoneNumberOfUser(String phoneNumberOfUser) {
		this.phoneNumberOfUser = phoneNumberOfUser;
	}

	public String getLocationOfGym() {
		return locationOfGym;
	}

	public void setLocationOfGym(String locationOfGym) {
		this.locationOfGym = locationOfGym;
	}

	public String getFreePassRequestedDate() {
		return freePassRequestedDate;
	}

	public void setFreePassRequestedDate(String freePassRequestedDate) {
		this.freePassRequestedDate = freePassRequestedDate;
	}

	public String getEmailOfUser() {
		return emailOfUser;
	}

	public void setEmailOfUser(String emailOfUser) {
		this.emailOfUser = emailOfUser;
	}

}
