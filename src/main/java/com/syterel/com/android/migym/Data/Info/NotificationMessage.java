package com.syterel.com.android.migym.Data.Info;

import java.util.ArrayList;

/**
 * A FitFriends push message: its text, the chat channel it belongs to, and the new channels
 * collected from the message history.
 */
public class NotificationMessage {

	private String text;
	private String chatChannelNotify;
	/**
	 * The setter keeps the caller's list itself, so later changes to that list show up here. Null
	 * until set.
	 */
	private ArrayList<String> newChannels;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getChatChannelNotify() {
		return chatChannelNotify;
	}

	public void setChatChannelNotify(String chatChannelNotify) {
		this.chatChannelNotify = chatChannelNotify;
	}

	public ArrayList<String> getNewChannels() {
		return newChannels;
	}

	public void setNewChannels(ArrayList<String> newChannels) {
		this.newChannels = newChannels;
	}
}
