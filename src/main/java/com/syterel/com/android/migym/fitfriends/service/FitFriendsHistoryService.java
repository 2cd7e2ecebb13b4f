/*
 * Parses a JSON history array whose first element is itself an array of message objects, and
 * collects unique channel names from each message's "newChannel" field, splitting comma lists.
 * Channels listed in the "blockedUsers" file are removed. The stored push channel plus the
 * remaining channels are saved to "chatChannels", and the channels plus any group channel are
 * passed straight to the observer from the constructor, not through notifyObservers. The channel
 * list lives on the instance, so channels add up across parses.
 */
package com.syterel.com.android.migym.fitfriends.service;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.Data.Info.NotificationMessage;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses chat history messages for new channels, drops blocked channels,
 * saves the resulting chat channels and passes them to the observer.
 */
public class FitFriendsHistoryService extends Observable {

    private NotificationMessage notificationMessage;
    /**
     * Never cleared, so the duplicate checks and the saved list cover every history parsed by this
     * instance.
     */
    private ArrayList<String> newChannel = new ArrayList<String>();
    private Observer observer;
    private Context activityContext;

    public FitFriendsHistoryService(Context activityContext, Observer observer) {
        this.activityContext = activityContext;
        this.observer = observer;
    }

    private void notifyUser(Object object)
    {
        try {
            // Objects other than a JSONArray are ignored, and the observer is not called.
            if (object instanceof JSONArray) {
                JSONArray history = (JSONArray) object;
                parsePubnubHistory(history);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parsePubnubHistory(JSONArray history) {
        notificationMessage = new NotificationMessage();
        try {
            Log.d("SIZE", "" + history.toString());
            // If element 0 is not an array, the ClassCastException is not a JSONException, so it
            // escapes to notifyUser's catch and the observer is not called.
            JSONArray historyMessages = (JSONArray) history.get(0);
            for(int i=0;i<historyMessages.length();i++)
            {
                JSONObject jsonObject = historyMessages.getJSONObject(i);
                Log.d("parsePubnubHistory",jsonObject.toString());
                if (!jsonObject.isNull("newChannel")) {
                    String newChannels = jsonObject.getString("newChannel");
                    // Example: "a,b" against a list already holding [a] adds only b. No trimming
                    // is done, so "a, b" would add " b" as a separate name.
                    if (newChannels.contains(",")) {
                        String[] newChannelSplits = newChannels.split(",");
                        for (int j = 0; j < newChannelSplits.length; j++) {
                            if (!newChannel.contains(newChannelSplits[j]))
                                newChannel.add(newChannelSplits[j]);
                        }
                    } else {
                        if (!newChannel.contains(newChannels))
                            newChannel.add(newChannels);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error partway through keeps the channels gathered so far and still goes on to
            // filtering, saving and the observer.
            e.printStackTrace();
        }

        String blockedChannels = Utilities.getStringFromFile
                (activityContext, "blockedUsers");

        if (blockedChannels != null && !blockedChannels.
                trim().equalsIgnoreCase("")) {
            // Example: blocked "b,c" against [a,b] leaves [a]. A single remove is enough because
            // the list never holds duplicates.
            for (int i = 0; i < blockedChannels.split(",").length; i++) {

                if (newChannel.contains(blockedChannels.split(",")[i])) {
                    newChannel.remove(blockedChannels.split(",")[i]);
                }
            }
        }
        notificationMessage.setNewChannels(newChannel);
        String chatChannels = notificationMessage.getNewChannels().toString();
        // List toString gives "[a, b]", which becomes "a,b"; an empty list becomes "". With push
        // channel "p", the saved text is "p,a,b", or "p," when no channels remain.
        chatChannels = chatChannels.replace("[", "").replace("]", "").replace(" ", "");
        Utilities.saveStringsToFile(new StringBuilder(String.
                valueOf(Preferences.getPushChannel(activityContext))).
                append(",").
                append(chatChannels).toString(), "chatChannels", activityContext);

        String groupChannel = Utilities.getStringFromFile(activityContext, "groupChannel");
        if (groupChannel != null && !groupChannel.
                trim().equalsIgnoreCase("")) {
            // Example: "a,b" with group "g" gives "a,b,g"; with no channels it gives ",g".
            chatChannels = chatChannels + "," + groupChannel;
        }
        // The group channel is sent to the observer but not saved with the chat channels.
        observer.update(this, chatChannels);
    }
}
