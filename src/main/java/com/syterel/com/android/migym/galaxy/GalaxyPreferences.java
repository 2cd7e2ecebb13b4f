/*
 * Static accessors over one private SharedPreferences file. It holds refresh timestamps, the app
 * UUID, an xid, user credentials as JSON, a passcode, a username and two sync flags. Each setter
 * opens an editor and commits it on the calling thread. Staleness checks subtract a stored
 * timestamp from the current time and compare the result with an eight-hour window. A missing
 * timestamp reads as 0, so data that was never refreshed counts as stale.
 */
package com.syterel.com.android.migym.galaxy;

import android.content.Context;
import android.content.SharedPreferences;

import com.syterel.com.android.migym.galaxy.models.UserCredentials;
import com.google.gson.Gson;

public class GalaxyPreferences 
{
	
	/**
	 * Keys within the preferences file; renaming one orphans any value already stored under the
	 * old key.
	 */
	private static final String DEFAULT_CHALLENGE_IMAGE_TIME = "defChallImageTime";
	private static final String PASSCODE = "passcode";
	private static final String USERNAME = "username";
	private static final String XID = "xid";
	private static final String ACCOUNT = "account";

	// 8 hours in milliseconds
	private static final long STALE_DATA_TIMEOUT = 28800000l;
	
	// Challenges
	private static final String CHALLENGE_TIME = "challengeTime";

	// Participants and teams
	private static final String PARTICIPANT_TIME = "participantTime";
	
	// app uuid
	private static final String LAST_UUID = "lastUuid";

	// Preference File
	private static final String GALAXY_PREFERENCES = "galaxyTimeoutsAndPrefs";
	
	//Galaxy sync preferences
	private static final String SYNC = "sync";
	private static final String SYNC_STARTED = "sync_started";

	
	
	private static SharedPreferences getPreferences(Context context)
	{
		// MODE_PRIVATE limits the file to this app, and every accessor goes through here so they
		// all share one file.
		return context.getSharedPreferences(GALAXY_PREFERENCES, Context.MODE_PRIVATE);
	}
	
	// Challenges
	
	public static boolean isChallengeDataStale(Context context)
	{
		// Example: stored 1,000 and now 28,801,001 gives 28,800,001, which is more than
		// 28,800,000, so the data is stale; a difference of exactly eight hours still counts as
		// fresh.
		long current = System.currentTimeMillis();
		return (current - getPreferences(context).getLong(CHALLENGE_TIME, 0l) > STALE_DATA_TIMEOUT);
	}
	
	public static void setChallengeDataStale(Context context)
	{
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Writing 0 rather than removing the key makes the next staleness check return true.
		editor.putLong(CHALLENGE_TIME, 0l);
		editor.commit();
	}
	
	public static void setChallengeDataRefreshed(Context context)
	{
		long time = System.currentTimeMillis();
		
		// Update the shared preferences
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Marks the challenge data fresh for the next eight hours.
		editor.putLong(CHALLENGE_TIME, time);
		editor.commit();
	}
	
	// Participants and teams
	
	public static boolean isParticipantDataStale(Context context)
	{
		long current = System.currentTimeMillis();
		// Same eight-hour rule as challenges, but with its own timestamp.
		return (current - getPreferences(context).getLong(PARTICIPANT_TIME, 0l) > STALE_DATA_TIMEOUT);
	}
	
	public static void setParticipantDataStale(Context context)
	{
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong(PARTICIPANT_TIME, 0l);
		editor.commit();
	}
	
	public static void setParticipantDataRefreshed(Context context)
	{
		long time = System.currentTimeMillis();
		
		// Update the shared preferences
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong(PARTICIPANT_TIME, time);
		editor.commit();
	}
	
	/*
	 * Generic Challenge Icon Image
	 */
	
	public static void setGenericChallengeImageRefreshed(Context context)
	{
		long time = System.currentTimeMillis();
		
		// Update the shared preferences
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Shares the eight-hour window with the data timestamps, but is tracked separately.
		editor.putLong(DEFAULT_CHALLENGE_IMAGE_TIME, time);
		editor.commit();
	}
	
	public static boolean isGenericChallengeImageStale(Context context)
	{
		long current = System.currentTimeMillis();
		return (current - getPreferences(context).getLong(DEFAULT_CHALLENGE_IMAGE_TIME, 0l) > STALE_DATA_TIMEOUT);
	}
	
	//App UUID
	
	public static boolean isNewUUID(Context context, String UUID)
	{
		// The comparison ignores case, and an unset value reads as empty; a null argument never
		// matches, so it counts as new.
		String lastUUID = getPreferences(context).getString(LAST_UUID, "");
		if(!lastUUID.equalsIgnoreCase(UUID))
			return true;
		return false;
	}
	
	public static void setUUID(Context context, String UUID)
	{
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Overwrites the previous value, so isNewUUID then returns false for this same value.
		editor.putString(LAST_UUID, UUID);
		
		// Call commit() to store the changes back into the SharedPrefereneces
		editor.commit();
	}
	
	public static void setXID(Context context, String xid){
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(XID, xid);
		editor.commit();	
	}
	
	public static String getXID(Context context) {
		return getPreferences(context).getString(XID, "");
	}
	
	/**
	 * Return UUID saved in preferences file
	 * @param context
	 */
	public static String getUUID(Context context)
	{
		return getPreferences(context).getString(LAST_UUID, "");
	}
	
	//Galaxy Credentials

	public static void setAccount(Context context, UserCredentials uc){
		SharedPreferences.Editor editor = getPreferences(context).edit();
		Gson gson= new Gson();
		// Gson writes a null credentials object as the JSON literal null.
		String userCredentialsJson = gson.toJson(uc);
		editor.putString(ACCOUNT, userCredentialsJson);
		editor.commit();
	}

	public static UserCredentials getAccount(Context context){
		Gson gson = new Gson();
		String json = getPreferences(context).getString(ACCOUNT, "");
		// When no account is stored, Gson returns null for the empty input, so callers must handle
		// null.
		return gson.fromJson(json, UserCredentials.class);
	}

	public static void clearAccount(Context context){
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Removes only the credentials; the username, passcode and xid keys stay.
		editor.remove(ACCOUNT);
		editor.commit();
	}


	public static void setPassCode(Context context, String passcode) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(PASSCODE, passcode);
		editor.commit();
	}

	public static String getPasscode(Context context) {
		return getPreferences(context).getString(PASSCODE, "");
	}

	public static void setUserName(Context context, String userName) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString(USERNAME, userName);
		editor.commit();
	}
	
	public static String getUserName(Context context) {
		return getPreferences(context).getString(USERNAME, "");
	}

	//Galaxy Sync preferences
	/** 
	  * Set data in preferences. 
	  * 
	  * @param context 
	  * @param isSync {@link Boolean} 
	  */  
	public static void setSyncCompleted(Context context,Boolean isSync) { 
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Unboxes isSync, so passing null throws.
		editor.putBoolean(SYNC, isSync);

		editor.commit(); 

	}  

	/** 
	  * get data from preferences. 
	  * 
	  * @param context 
	  */ 
	public static Boolean getIsSync(Context context) {  
		// Defaults to true when unset; since clearSyncPref removes this key, a cleared flag reads
		// as completed.
		return getPreferences(context).getBoolean(SYNC, true);  
	} 

	/** 
	  * Set data in preferences. 
	  * 
	  * @param context 
	  * @param isStarted {@link Boolean} 
	  */  
	public static void setSyncStarted(Context context,Boolean isStarted) { 
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean(SYNC_STARTED, isStarted);

		editor.commit(); 

	} 
	/** 
	  * Get data from preferences. 
	  * 
	  * @param context 
	  */ 
	public static Boolean getIsSyncStarted(Context context) {  
		// Defaults to false when unset.
		return getPreferences(context).getBoolean(SYNC_STARTED, false);  
	}  
	
	/** 
	  * clear shared preferences. 
	  * 
	  * @param context  
	  */ 
	public static void clearSyncPref(Context context) {

		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Removes only SYNC; SYNC_STARTED keeps its value.
		editor.remove(SYNC);
		editor.commit(); 

	}  
}
