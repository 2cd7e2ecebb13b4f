package com.syterel.com.android.migym.Data.Info;

import java.io.Serializable;

/**
 * One "Book it" button of a gym: its label and the email, web link and phone it leads to.
 */
public class BookIt implements Serializable {

	/**
	 * Keeping this fixed lets stored instances still deserialize. Changing it makes existing
	 * stored data unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String emailId;
	private String webId;
	private String phoneNumber;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getWebId() {
		return webId;
	}

	public void setWebId(String webId) {
		this.webId = webId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
