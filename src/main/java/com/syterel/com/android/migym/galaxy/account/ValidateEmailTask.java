/*
 * Checks one email address through AccountProxy.validateEmailId, reading it from the first
 * parameter map under EMAIL_KEY, and returns the proxy's result map unchanged.
 */
package com.syterel.com.android.migym.galaxy.account;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.AccountProxy;

import java.util.Map;

public class ValidateEmailTask extends BaseAsyncTask {

	/** key of the email to validate. */
	protected static final String EMAIL_KEY = "email";

	public ValidateEmailTask(AsyncCallback cb) {
		super(cb);
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {

		return AccountProxy.validateEmailId(params[0].get(EMAIL_KEY));
	}

}
