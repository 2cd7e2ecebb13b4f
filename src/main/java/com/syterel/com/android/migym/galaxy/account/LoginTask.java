/*
 * Performs the login request in the task's background step and records the returned account in the
 * NetpulseAccount singleton when one is parsed.
 */
package com.syterel.com.android.migym.galaxy.account;

import android.content.Context;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.models.Account;
import com.syterel.com.android.migym.galaxy.proxy.AccountProxy;

import java.util.Map;

public class LoginTask extends BaseAsyncTask {
    protected static final String PASSWORD_KEY = "password";
    protected static final String USERNAME_KEY = "username";

    public LoginTask(AsyncCallback apiCallback, Context context) {
        super(apiCallback);
    }

    @Override
    protected Map<String, Object> doInBackground(Map<String, String>... params) {
        // Only the first parameter map is read, and it must hold the credentials under the
        // username and password keys. The singleton is updated only when parsedContent holds a
        // non-null Account, and the full response map is returned either way.
        Map<String, Object> responseData = AccountProxy.postUserLogin(params[0].get(USERNAME_KEY),
                params[0].get(PASSWORD_KEY));
        if (responseData.containsKey("parsedContent")) {
            Account account = (Account) responseData.get("parsedContent");
            if (null != account) NetpulseAccount.setAccount(account);
        }

        return responseData;
    }
}
