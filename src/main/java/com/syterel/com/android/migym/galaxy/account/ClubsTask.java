package com.syterel.com.android.migym.galaxy.account;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.AccountProxy;

import java.util.Map;

/**
 * Task that used for loading list of available gyms to choose. GET request ->
 * Map.
 *
 */
public class ClubsTask extends BaseAsyncTask {

    public ClubsTask(AsyncCallback cb) {
        super(cb);
    }

    /**
     * Ignores params; the request takes no input.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Map<String, Object> doInBackground(Map<String, String>... params) {
        return AccountProxy.getClubs();
    }

}
