/*
 * Fetches the user's challenges in the background, stores them through ChallengeProvider and
 * starts one ImageTask per challenge to download its image. It returns the proxy's map unchanged.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import android.content.Context;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.android.migym.galaxy.models.Challenges;
import com.syterel.com.android.migym.galaxy.proxy.ChallengeProxy;

import java.util.HashMap;
import java.util.Map;

public class ChallengesTask extends BaseAsyncTask {
	
	protected static final String UUID_KEY = "uuid";
	private Context context;

	public ChallengesTask(AsyncCallback cb, Context context) {
		super(cb);
		this.context = context;
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
		String uuid = params[0].get(UUID_KEY);
		Map<String, Object> data = ChallengeProxy.getChallenges(uuid);
		
		// Saving and image downloads happen only when parsedContent is present and non-null. The
		// returned map is the same either way.
		if(data.containsKey("parsedContent")){
			Challenges cs = (Challenges)data.get("parsedContent");
			
			if(cs != null){
		
				ChallengeProvider.saveChallenges(context, cs);
				
				Map<String, String> p = null;
				
				for(Challenge c : cs){
					// Each task gets a fresh map keyed by the challenge id as text, because
					// ImageTask reads only params[0].
					p = new HashMap<String, String>();
					p.put(ImageTask.CHALLENGEID_KEY, String.valueOf(c.id));
					new ImageTask(context).execute(p);
				}
			}
		}
		
		return data;
	}
}
