/*
 * Downloads the image with the fixed id generic_sm, saves it as the generic challenge image and
 * marks it refreshed. A null download saves and marks nothing. It ignores params and returns null.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import android.content.Context;

import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.GalaxyPreferences;
import com.syterel.com.android.migym.galaxy.proxy.ChallengeProxy;

import java.util.Map;

public class GenericImageTask extends BaseAsyncTask {

	private Context context;
	
	public GenericImageTask(Context context) {
		super(null);
		this.context = context;
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
		String id = "generic_sm";
		byte[] bytes = ChallengeProxy.getImage(id);
		if(bytes != null){
			ChallengeProvider.saveGenericImage(context, bytes);
			GalaxyPreferences.setGenericChallengeImageRefreshed(context);
		}
		
		return null;
	}
}
