/*
 * Static helpers that read the active network from ConnectivityManager. They report whether it is
 * connected, whether it is Wi-Fi or mobile, and a text label for its speed class. Each call
 * queries the system afresh and caches nothing.
 */
package com.syterel.com.android.migym.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Connectivity {

	/**
	 * Returns null when no network is active, which each caller below checks before using the
	 * result.
	 */
	public static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = Connectivity.getNetworkInfo(context);
		return (info != null && info.isConnected());
	}

	public static boolean isConnectedWifi(Context context) {
		NetworkInfo info = Connectivity.getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isConnectedMobile(Context context) {
		NetworkInfo info = Connectivity.getNetworkInfo(context);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}

	/**
	 * Returns "Not connected" when there is no active or connected network; otherwise it returns
	 * the label from isConnectionFast.
	 */
	public static String isConnectedFast(Context context) {
		NetworkInfo info = Connectivity.getNetworkInfo(context);
		if (info != null && info.isConnected()) {
			return isConnectionFast(info.getType(), info.getSubtype());
		} else {
			return "Not connected";
		}
	}

	/**
	 * Maps a network type and mobile subtype to a label. Wi-Fi gives "WiFi"; mobile with
	 * NETWORK_TYPE_LTE gives "4G"; mobile with GPRS gives "2G"; any unlisted mobile subtype gives
	 * "UnKnown".
	 */
	public static String isConnectionFast(int type, int subType) {
		String _connectionType = "";

		if (type == ConnectivityManager.TYPE_WIFI) {
			_connectionType = "WiFi";
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			switch (subType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				_connectionType = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				_connectionType = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				_connectionType = "Mobile Internet";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				_connectionType = "Mobile Internet";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				_connectionType = "Mobile Internet";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				_connectionType = "Mobile Internet";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				_connectionType = "Mobile Internet";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				_connectionType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				_connectionType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				_connectionType = "High-Speed Packet Access";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				_connectionType = "Mobile Internet";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				_connectionType = "Mobile Internet";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				_connectionType = "4G";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				_connectionType = "Mobile Internet";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				_connectionType = "4G";
				break;
			default:
				_connectionType = "UnKnown";
				break;
			}
		}
		// The result is still the empty string for any type that is neither Wi-Fi nor mobile.
		return _connectionType;	 
	}

}
