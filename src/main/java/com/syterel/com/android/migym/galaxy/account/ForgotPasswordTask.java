/*
 * Background task that asks AccountProxy to reset the passcode for the id given to the
 * constructor. The params passed to execute are ignored, and the proxy's result map is returned to
 * BaseAsyncTask.
 */
package com.syterel.com.android.migym.galaxy.account;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.AccountProxy;

import java.util.Map;

public class ForgotPasswordTask extends BaseAsyncTask{
	
	private String xid;

	public ForgotPasswordTask(String xid ,AsyncCallback cb) {
		super(cb);
		this.xid= xid;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
		return AccountProxy.resetPasscode(xid);
	}

}
