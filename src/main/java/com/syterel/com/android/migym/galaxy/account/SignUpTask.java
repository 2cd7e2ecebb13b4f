/*
 * Posts a full sign-up form through AccountProxy.postUserSignUp, taking all ten fields from the
 * first parameter map under the keys below. When the reply holds parsed content and has HTTP
 * status 200, it stores the Account through NetpulseAccount.setAccount before returning the result
 * map.
 */
package com.syterel.com.android.migym.galaxy.account;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.models.Account;
import com.syterel.com.android.migym.galaxy.proxy.AccountProxy;

import java.net.HttpURLConnection;
import java.util.Map;

public class SignUpTask extends BaseAsyncTask {

	/** Param keys. */
	protected static final String XID_KEY = "clientloginId";

	/** Param keys. */
	protected static final String EMAIL_KEY = "email";

	/** Param keys. */
	protected static final String FIRSTNAME_KEY = "firstname";

	/** Param keys. */
	protected static final String LASTNAME_KEY = "lastname";

	/** Param keys. */
	protected static final String PASSWORD_KEY = "password";

	/** Param keys. */
	protected static final String CONFIRM_PASSWORD_KEY = "confirmPassword";

	/** Param keys. */
	protected static final String DONATE_KEY = "donate";

	/** Param keys. */
	protected static final String DOB_KEY = "birthday";

	/** Param keys. */
	protected static final String WEIGHT_KEY = "weight";

	/** Param keys. */
	protected static final String CLUB_UUID = "homeClub";

	public SignUpTask(AsyncCallback cb) {
		super(cb);
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {

		// A key missing from params[0] gives null from get, and that null is passed on to the
		// proxy for that field.
		Map<String, Object> result = AccountProxy.postUserSignUp(params[0].get(XID_KEY), params[0].get(EMAIL_KEY),
				params[0].get(FIRSTNAME_KEY), params[0].get(LASTNAME_KEY), params[0].get(PASSWORD_KEY),
				params[0].get(CONFIRM_PASSWORD_KEY), params[0].get(DONATE_KEY), params[0].get(DOB_KEY),
				params[0].get(WEIGHT_KEY), params[0].get(CLUB_UUID));

		// Store the signed-up account on success
		if (result.containsKey("parsedContent") && (Integer) result.get("httpStatus") == HttpURLConnection.HTTP_OK) {
			// Reached only for a 200 reply that holds parsed content, and the cast assumes that
			// content is an Account.
			Account account = (Account) result.get("parsedContent");
			if (account != null) {
				NetpulseAccount.setAccount(account);
			}
		}

		// The map is returned on success and on failure alike, so the caller sees error statuses
		// too.
		return result;
	}
}
