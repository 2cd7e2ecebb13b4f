/*
 * Checks one client login id through AccountProxy.validateId, reading it from the first parameter
 * map under XID_KEY, and returns the proxy's result map unchanged.
 */
package com.syterel.com.android.migym.galaxy.account;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.AccountProxy;

import java.util.Map;

public class ValidateXIdTask extends BaseAsyncTask {

	/**
	 * key of the client login id to validate.
	 */
	protected static final String XID_KEY = "clientLoginId";

	public ValidateXIdTask(AsyncCallback cb) {
		super(cb);
	}

	@Override
	protected Map<String, Object> doInBackground(
			Map<String, String>... params) {

		return AccountProxy.validateId(params[0].get(XID_KEY));
	}

}
