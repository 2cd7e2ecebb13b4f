/*
 * Holds one admin notification, which Gson fills from the JSON keys "alert" and
 * "notificationSentDate" rather than from the field names.
 */
package com.syterel.com.android.migym.Data.Info;

import com.google.gson.annotations.SerializedName;

public class AdminNotification {

	@SerializedName("alert")
	private String adminMessage;

	/**
	 * The type is a boxed Long, so a payload without this key leaves it null instead of zero.
	 */
	@SerializedName("notificationSentDate")
	private Long messageDate;

	public String getAdminMessage() {
		return adminMessage;
	}

	public void setAdminMessage(String adminMessage) {
		this.adminMessage = adminMessage;
	}

	public Long getMessageDate() {
		return messageDate;
	}

	public void setMessageDate(Long messageDate) {
		this.messageDate = messageDate;
	}
}
