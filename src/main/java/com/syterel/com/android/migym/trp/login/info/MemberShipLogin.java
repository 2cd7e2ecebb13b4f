package com.syterel.com.android.migym.trp.login.info;

import java.io.Serializable;

import com.google.gson.Gson;

/**
 * Membership login result, saved as JSON in the Member_Login preferences.
 */
public class MemberShipLogin implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson returns null for an empty string, which is what is read when nothing was saved.
	 */
	public static MemberShipLogin create(String serializedLogin) {
		// Text that is not valid JSON for this class makes Gson throw JsonSyntaxException instead
		// of returning null.
		return new Gson().fromJson(serializedLogin, MemberShipLogin.class);
	}
}
