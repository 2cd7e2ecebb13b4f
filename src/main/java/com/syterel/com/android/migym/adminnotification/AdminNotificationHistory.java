/*
 * Keeps an in-memory list of admin notifications, loaded from storage through GymManager as soon
 * as it is constructed. Each state change notifies both the registered Observable observers and
 * the observer passed in, with a response code. History arriving as JSON goes through notifyUser
 * to showTheDetailedHistory, which reads the first inner array, turns each object into an
 * AdminNotification, appends it to the list and then sorts the list by message date. Writing a
 * list back is separate: insertNotificationList clears the notification table and inserts the
 * list, but only when the table exists.
 */
package com.syterel.com.android.migym.adminnotification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Data.Info.AdminNotification;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminNotificationHistory extends Observable {
	private Context context;
	private GymManager gymManager;
	private String[] channelArray;
	/**
	 * Gets update calls directly from triggerObservers, apart from any observers added through
	 * addObserver.
	 */
	private Observer observer;
	private GymConfig gymConfig;
	/**
	 * Counts parsed entries whose date or message was empty.
	 */
	private int messageCount = 0;
	private ArrayList<AdminNotification> adminNotificationArray;

	public AdminNotificationHistory(final Context context, final Observer observer) {
		this.context = context;
		this.observer = observer;
		this.gymConfig = GymConfig.getInstance();
		this.gymManager = GymManager.getInstance(context);
		this.adminNotificationArray = new ArrayList<>();
		// Loading runs inside the constructor, so the observer is first called before the
		// constructor returns.
		getDetailedHistory();
	}

	private void getDetailedHistory() {
		Log.d("getDetailedHistory", "getDetailedHistory observer");
		this.adminNotificationArray = gymManager.readNotificationData();
		// ONE reports that the stored history was loaded.
		triggerObservers(GymConstants.ONE, null);
	}

	private void notifyUser(final Object message, final String channel) {
		try {
			// Any message that is not a JSONArray reports ZERO; exceptions from parsing are logged
			// and not rethrown.
			if (message instanceof JSONArray) {
				showTheDetailedHistory((JSONArray) message, channel);
			} else {
				triggerObservers(GymConstants.ZERO, channel);
			}
		} catch (Exception e) {
			Crashlytics.log(Log.ERROR, " notifyUser AdminNotificationHistory", e.getMessage());
		}
	}

	private void showTheDetailedHistory(final JSONArray pubnubDetailedHistoryJSONArray, final String channel) throws JSONException {
		// Needs a non-empty outer array whose first element is a non-empty array: for [[a, b],
		// ...] only a and b are read. A first element that is not an array throws, and notifyUser
		// handles it.
		if (pubnubDetailedHistoryJSONArray.length() > 0 && pubnubDetailedHistoryJSONArray.getJSONArray(0).length() > 0) {
			for (int j = 0; j < pubnubDetailedHistoryJSONArray.getJSONArray(0).length(); j++) {
				// optJSONObject gives null for entries that are not objects, and
				// addNotificationToDataBase skips them.
				JSONObject pubnubHistoryJson = pubnubDetailedHistoryJSONArray.getJSONArray(0).optJSONObject(j);
				addNotificationToDataBase(pubnubHistoryJson);
			}
			// Sorting runs once, after every entry has been appended.
			adminNotificationArray = sortNotificationList(adminNotificationArray);

		}
	}

	private void triggerObservers(final int response, final String channel) {
		// Without setChanged, notifyObservers would not call the registered observers.
		setChanged();
		notifyObservers();
		observer.update(this, response);
	}

	private void addNotificationToDataBase(final JSONObject pubnubHistoryJson) {
		String messageToSave = "";
		if (pubnubHistoryJson != null) {
			// Entries with no notificationSentDate are dropped.
			if (!pubnubHistoryJson.isNull("notificationSentDate")) {
				try {
					// A missing "aps" object throws here, so the entry is dropped even when it has
					// "text".
					JSONObject apsJSON = pubnubHistoryJson.getJSONObject("aps");
					// "text" takes priority over aps.alert.
					if (!pubnubHistoryJson.isNull("text")) {
						messageToSave = String.valueOf(pubnubHistoryJson.get("text"));
					} else if (!apsJSON.isNull("alert")) {
						messageToSave = apsJSON.getString("alert");
					}
					Log.i("Received msg : ", messageToSave);
					String currentDateTimeString = pubnubHistoryJson.getString("notificationSentDate");
					// An empty date or message is counted and the date is set to "0", so the entry
					// is still added and sorts first.
					if (TextUtils.isEmpty(currentDateTimeString) || TextUtils.isEmpty(messageToSave)) {
						messageCount++;
						currentDateTimeString = "0";
					}
					AdminNotification adminNotification = new AdminNotification();
					adminNotification.setAdminMessage(messageToSave);
					// A date that is not a number throws NumberFormatException, which this catch
					// does not handle; it ends the loop in showTheDetailedHistory and reaches
					// notifyUser's handler.
					adminNotification.setMessageDate(Long.parseLong(currentDateTimeString));
					adminNotificationArray.add(adminNotification);
				} catch (JSONException e) {
					Crashlytics.log(Log.ERROR, " addNotificationToDataBase AdminNotificationHistory", e.getMessage());
				}
			}
		}
	}

	private void insertNotificationList(final ArrayList<AdminNotification> adminNotificationList) {
		if (gymManager.isNotificationTableExist()) {
			gymManager.deleteNotificationTable();
			gymManager.insertNotificationList(adminNotificationList);
		}

	}

	private ArrayList<AdminNotification> sortNotificationList(final ArrayList<AdminNotification> notificationList) {
		Collections.sort(notificationList, new Comparator<AdminNotification>() {
			@Override
			public int compare(AdminNotification adminNotification1, AdminNotification adminNotification2) {
				// Sorts the list in place in ascending order of message date and returns the same
				// list.
				return adminNotification1.getMessageDate().compareTo(adminNotification2.getMessageDate());
			}
		});

		return notificationList;
	}

}
