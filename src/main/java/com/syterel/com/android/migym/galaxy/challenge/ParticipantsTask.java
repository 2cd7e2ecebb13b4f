/*
 * Fetches a challenge's participants in the background, stores them through ChallengeProvider and
 * returns the proxy's map unchanged. challengeId names the challenge, and the optional
 * participantsPage parameter is passed to the proxy with it.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import android.content.Context;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.models.Participants;
import com.syterel.com.android.migym.galaxy.proxy.ChallengeProxy;

import java.util.Map;

public class ParticipantsTask extends BaseAsyncTask {
	
	protected static final String CHALLENGEID_KEY = "challengeId";
	protected static final String PARTICIPANT_RANK_KEY = "participantsPage";
	
	private Context context;
	
	public ParticipantsTask(Context c, AsyncCallback cb) {
		super(cb);
		this.context = c;
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
		
		String challengeId = params[0].get(CHALLENGEID_KEY);
		String rankNumber = params[0].get(PARTICIPANT_RANK_KEY); 
		
		Map<String, Object> data = ChallengeProxy.getParticipants(challengeId, rankNumber);
		
		if(data.containsKey("parsedContent")){
			Participants p = (Participants)data.get("parsedContent");
			if(p != null){
				// With no page number the result is saved as the first set. With one it is saved
				// through saveAdditionalParticipants. Both parse challengeId as an integer.
				if(rankNumber == null){
					ChallengeProvider.saveParticipants(context, p, Integer.valueOf(challengeId));
				}else{
					ChallengeProvider.saveAdditionalParticipants(context, p, Integer.valueOf(challengeId));
				}
			}
		}
		return data;
	}
}
