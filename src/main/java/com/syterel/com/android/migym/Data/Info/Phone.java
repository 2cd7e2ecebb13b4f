/*
 * Holds one phone entry as text fields, so leading zeros and formatting stay exactly as given.
 */
package com.syterel.com.android.migym.Data.Info;

import java.io.Serializable;

/**
 * One phone entry of a gym: department, number and extension.
 */
public class Phone implements Serializable {

	/**
	 * A fixed serial version keeps stored instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String phoneId;
	private String departmentName;
	private String phoneNumber;
	private String extension;

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
