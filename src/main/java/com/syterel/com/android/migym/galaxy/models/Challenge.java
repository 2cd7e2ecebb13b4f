/*
 * Serializable challenge record that ChallengeMapper decodes, either alone or inside Challenges.
 * Fields absent from the JSON keep Java defaults such as 0, false or null.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

public class Challenge implements Serializable {
    private static final long serialVersionUID = 5264827160066643156L;
    
    public String name;
    public long startTime;
    public long endTime;
    public boolean hidden;
    public String shortDescription;
    public String longDescription;
    public String shortDescriptionHtmlStripped;
    public String longDescriptionHtmlStripped;
    public String rulesDescription;
    public String rulesDescriptionHtmlStripped;
    public String challengeLevel;
    public int goal;
    public String unit;
    public int id;
    public int remainingDays;
    /**
     * Nested Stats object, the same type that makes up each entry of Participants.
     */
    public Stats myStats; 
    public int totalParticipants;
    public long totalProgress;
    public boolean hasPrize;
    
}
