package com.syterel.com.android.migym.Data.DAO;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.Data.Info.Reward;
import com.syterel.com.android.migym.service.NetworkService;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <h1>Reward Data Access Object</h1>
 * <p>RewardDAO class is use to get, earn, redeem or give rewards to the user. 
 * We are passing different URL to the network service to access the proper 
 * URL to perform above functionality. This class call Network Service to access REST. It also parses JSON data. </p>
 * <p>This class uses DeviceId which is use to identify the user.</p>
 */
public class RewardDAO extends Observable{
	
	/**
	 * Filled by parseJsonData only for "issued" rewards; index i here matches index i in
	 * arrayListRewardId. Static, so every RewardDAO instance shares and replaces the same lists.
	 */
	public static ArrayList<String> arrayListRewardVerificationCode;
	public static ArrayList<Integer> arrayListRewardId;
	private Reward reward;
	private RewardDAOHandler rewardDAOHandler;
	private NetworkService networkService;
	private String deviceId;
	
	/** 
	* RewardDAO is a constructor and it passes context. It uses utilities class to get the deviceId.
	*/
	public RewardDAO(Context context) {
		
		// One handler per DAO. Every request below attaches this same handler, so the reply goes
		// through the same key-based dispatch in update().
		rewardDAOHandler = new RewardDAOHandler();
		deviceId = Utilities.getDeviceId(context);
	}
	
	/**
	 * It gets reward for the user and deviceId after calling cloud REST with appropriate URL and passes in to the NetworkService Object. 
	 */
	public void getReward(Context context) {
		
		try {
			// A fresh NetworkService is made per call, so the observer check below only matters if
			// the constructor registers observers of its own.
			networkService = new NetworkService(GymConstants.api+"/"+
					GymConfig.getInstance().getCloud_db_directory()+GymConstants.getRewards,context);	
			// Only getReward sends deviceId as a POST parameter. The other calls put their values
			// in the URL query string.
			networkService.AddParam("deviceId", deviceId);
			if(networkService.countObservers() > 0)
				networkService.deleteObservers();
			networkService.addObserver(rewardDAOHandler);
			networkService.Execute(NetworkService.RequestMethod.POST);
			
		} catch (Exception e) {
	
			// Failures are only logged. No observer is notified, so a caller waiting on this DAO
			// gets no callback.
			Crashlytics.log(Log.ERROR, " RewardDAO getReward", e.getMessage());
		}
	}
	
	/**
	 * It earns points for the user, after calling cloud REST with appropriate URL and passes in to the NetworkService Object. 
	 */
	public void earnPoints(Context context, String barcodeId) {
		try {
			
			networkService = new NetworkService(GymConstants.api+"/"+
					GymConfig.getInstance().getCloud_db_directory()+GymConstants.earnPoints+"deviceId="+deviceId+"&numPointsEarned=1",context);	
			if(networkService.countObservers() > 0)
				networkService.deleteObservers();
			networkService.addObserver(rewardDAOHandler);
			networkService.Execute(NetworkService.RequestMethod.PUT);
			
		} catch (Exception e) {
			
			Crashlytics.log(Log.ERROR, " RewardDAO earnPoints", e.getMessage());
		}
	}
	
	/**
	 * It redeems reward for the user, after calling cloud REST with appropriate URL and passes in to the NetworkService Object.
	 */
	public void redeemReward(Context context, String rewardId) {
		try {
			
			// Redeem and give use GymConstants.rewardApi rather than the gym cloud directory.
			// Redeem adds no "?" itself, but giveReward does, so the two constants must end
			// differently.
			networkService = new NetworkService(GymConstants.rewardApi+
					GymConstants.redeemReward+"rewardId="+rewardId,context);	
			if(networkService.countObservers() > 0)
				networkService.deleteObservers();
			networkService.addObserver(rewardDAOHandler);
			networkService.Execute(NetworkService.RequestMethod.PUT);
			
		} catch (Exception e) {
	
			Crashlytics.log(Log.ERROR, " RewardDAO redeemReward", e.getMessage());
		}
	}
	
	/**
	 * It gives appropriate reward for the user, after calling cloud REST with appropriate URL and passes in to the NetworkService Object.
	 */
	public void giveReward(Context context,String rewardId) {
		try {
			
			networkService = new NetworkService(GymConstants.rewardApi+
					GymConstants.giveReward+"?rewardId="+rewardId,context);	
			if(networkService.countObservers() > 0)
				networkService.deleteObservers();
			networkService.addObserver(rewardDAOHandler);
			networkService.Execute(NetworkService.RequestMethod.PUT);
			
		} catch (Exception e) {
	
			Crashlytics.log(Log.ERROR, " RewardDAO giveReward", e.getMessage());
		}
	}
	
	/**
	 * It parses the JSON data, which we are getting from the REST after performing above operations.
	 * It sets all the data in the Reward Object, which we are passing and modifying in different methods above.
	 */
	public void parseJsonData(String jsonData) {
		
		// Each parse replaces reward and both static lists, so results from an earlier call are
		// dropped, not merged.
		reward = new Reward();
		arrayListRewardId = new ArrayList<Integer>();
		arrayListRewardVerificationCode = new ArrayList<String>();
		String state;
		
		// Dispatch depends on the global GymConstants.key, not on which method of this DAO sent
		// the request. The key must be set before the reply arrives.
		if (GymConstants.key.trim().equalsIgnoreCase(GymConstants.GET_REWARD) ) {
			
			try {
				
				JSONObject jObj = new JSONObject(jsonData);
				JSONArray jObjRewardArray = jObj.getJSONArray("rewards");
												
				// points and pointsToNextReward are required. If either is missing, JSONException
				// skips the whole parse and the reward stays empty.
				reward.setPoints(jObj.getString("points"));
				reward.setPointsToNextReward(jObj.getString("pointsToNextReward"));
				
				for (int i=0; i<jObjRewardArray.length(); i++) {
					
					JSONObject rewardState = jObjRewardArray.getJSONObject(i).getJSONObject("rewardState");
					if (rewardState.getString("state") != null ) {
						
						if (!rewardState.getString("state").equalsIgnoreCase("")) {
							
							state =  rewardState.getString("state").trim();									
									
							// Only rewards in state "issued" are kept. The single-value fields
							// (stateId, state, type) end up holding the last issued reward in the
							// array.
							if (state.equalsIgnoreCase("issued") ) {
					
								// rewardId must be an integer string. Otherwise the
								// NumberFormatException falls to the generic catch, and the lists
								// are left partly filled and never attached to reward.
								arrayListRewardId.add(Integer.parseInt(jObjRewardArray.getJSONObject(i).getString("rewardId")));
								arrayListRewardVerificationCode.add(jObjRewardArray.getJSONObject(i).getString("rewardVerificationCode"));
								
								reward.setRewardStateId(rewardState.getString("rewardStateId"));
								reward.setState(rewardState.getString("state"));
								
								JSONObject rewardType = jObjRewardArray.getJSONObject(i).getJSONObject("rewardType");
								
								reward.setRewardTypeId(rewardType.getString("rewardTypeId"));
								reward.setRewardType(rewardType.getString("type"));	
							}
						}	
					}
				}
				
				
				reward.setRewardsIdList(arrayListRewardId);
				reward.setRewardVerificationCode(arrayListRewardVerificationCode);
				// The length equals the number of issued rewards; it is 0 when none are issued or
				// the array is empty.
				reward.setArrayListRewardLength(arrayListRewardId.size());				
				
			} catch (JSONException e) {
				
				Crashlytics.log(Log.ERROR, " JSONException RewardDAO parseJsonData", e.getMessage());
			} catch (Exception e) {
				
				Crashlytics.log(Log.ERROR, " Exception RewardDAO parseJsonData", e.getMessage());
			}
		}
		else if (GymConstants.key.trim().equalsIgnoreCase(GymConstants.EARN_POINTS) || 
				GymConstants.key.trim().equalsIgnoreCase(GymConstants.REDEEM_REWARD) || 
				GymConstants.key.trim().equalsIgnoreCase(GymConstants.GIVE_REWARD)) {
			
			
			// Earn, redeem and give replies are not parsed here. update() passes the raw string to
			// observers.
			Log.d("GymConstants.Key", GymConstants.key+"");
		}
	}
	
	/**
	 * It handles Observers and asynchronously work with the object, which it has been monitoring.
	 */
	class RewardDAOHandler implements Observer {

		@Override
		public void update(Observable observable, Object data) {
		
			// The reply is assumed to be a String; any other payload type throws
			// ClassCastException.
			String receivedData = (String) data;
			setChanged();
			
			if (!(GymConstants.key.trim().equalsIgnoreCase(GymConstants.EARN_POINTS))
					&& !(GymConstants.key.trim().equalsIgnoreCase(GymConstants.REDEEM_REWARD))
					&& !(GymConstants.key.trim().equalsIgnoreCase(GymConstants.GIVE_REWARD))) {
				
				// A bare "true" reply to GET_REWARD is neither parsed nor forwarded. In that case
				// observers get no notification, and the ones registered are still removed below.
				if ( GymConstants.key.trim().equalsIgnoreCase(GymConstants.GET_REWARD) && !(receivedData.trim().equalsIgnoreCase("true"))) {
					
					parseJsonData(receivedData);
					notifyObservers(reward);
				}
			}
			else {
				
				notifyObservers(receivedData);
			}
			
		
			clearChanged();
			// Observers are one-shot. After any reply all are removed, so callers must register
			// again before each request.
			deleteObservers();
		}
		
	}
}
