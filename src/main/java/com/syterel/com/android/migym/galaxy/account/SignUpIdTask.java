/*
 * Sends a client id and a uuid to AccountProxy.updateId and hands that call's result map back
 * unchanged; the callback given to the constructor goes to the base task.
 */
package com.syterel.com.android.migym.galaxy.account;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.AccountProxy;

import java.util.Map;

public class SignUpIdTask extends BaseAsyncTask {

	protected static final String UUID_KEY = "uuid";

	protected static final String ID_KEY =  "clientid";

	public SignUpIdTask(AsyncCallback cb) {
		super(cb);
	}


	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {

		// Only the first parameter map is read, so both values must be in params[0] under ID_KEY
		// and UUID_KEY.
		return AccountProxy.updateId(params[0].get(ID_KEY), params[0].get(UUID_KEY));
	}
}
