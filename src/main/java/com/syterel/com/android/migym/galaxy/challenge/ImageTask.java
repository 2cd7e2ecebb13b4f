/*
 * Downloads one challenge's image using the challengeId parameter. It saves the image under that
 * id parsed as an integer, and a null download saves nothing. It takes no callback and returns
 * null.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import android.content.Context;

import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.ChallengeProxy;

import java.util.Map;

public class ImageTask extends BaseAsyncTask  {
	
	protected static final String CHALLENGEID_KEY = "challengeId";

	private Context context;
	
	public ImageTask(Context context) {
		super(null);
		this.context = context;
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
		String id = params[0].get(CHALLENGEID_KEY);
		byte[] bytes = ChallengeProxy.getImage(id);
		if(bytes != null)
			ChallengeProvider.saveImage(context, Integer.valueOf(id), bytes);
		
		return null;
	}

}
