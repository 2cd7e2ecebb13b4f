/*
 * Builds the string parameter map that each background task expects and starts the task with
 * AsyncTask.execute. The given AsyncCallback receives the outcome. Map keys come from constants on
 * the task classes, so each map matches what its task reads.
 */
package com.syterel.com.android.migym.galaxy.challenge;

import android.content.Context;
import android.os.AsyncTask;

import com.syterel.com.android.migym.galaxy.AsyncCallback;

import java.util.HashMap;
import java.util.Map;

public class ChallengeServices
{
    /**
     * Only this entry point hands back the running task, so a caller can keep a reference to it,
     * for example to cancel it.
     */
    public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> getChallenges(Context context, String uuid, AsyncCallback cb)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ChallengesTask.UUID_KEY, uuid);
        return new ChallengesTask(cb, context).execute(params);
    }
    
    public static void getChallenge(String challengeid, AsyncCallback cb)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ChallengeTask.CHALLENGEID_KEY, challengeid);
        new ChallengeTask(cb).execute(params);
        
    }
    
    public static void getParticipants(Context context, String challengeid, AsyncCallback cb)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ParticipantsTask.CHALLENGEID_KEY, challengeid);
        new ParticipantsTask(context, cb).execute(params);
    }

    /**
     * Uses the same task as getParticipants, with the rank to start from added to the map. The
     * standings fragment passes one past the last rank it shows.
     */
    public static void getAdditionalParticipants(Context context, String challengeid, String rankToLoad, AsyncCallback cb)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ParticipantsTask.CHALLENGEID_KEY, challengeid);
        params.put(ParticipantsTask.PARTICIPANT_RANK_KEY, rankToLoad);
        new ParticipantsTask(context, cb).execute(params);
    }
    
    public static void joinChallenge(String challengeid, AsyncCallback cb)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(JoinChallengeTask.CHALLENGEID_KEY, challengeid);
        new JoinChallengeTask(cb).execute(params);
    }
    
    public static void leaveChallenge(String challengeid, AsyncCallback cb)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put(LeaveChallengeTask.CHALLENGEID_KEY, challengeid);
        new LeaveChallengeTask(cb).execute(params);
    }

    /**
     * Starts the logo download with no parameters and no callback.
     */
    public static void downloadGenericChallengeImage(Context context)
    {
        new GenericImageTask(context).execute();
    }
}
