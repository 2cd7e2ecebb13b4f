package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

/**
 * Per-person challenge entry holding rank, value and workout count.
 */
public class Stats implements Serializable{
    private static final long serialVersionUID = 8860492804755052011L;
    
    public String name;
    public String gender;
    public String id;
    public String homeClubUuid;
    public int value;
    public int workouts;
    public boolean publicProfile;
    public int rank;
    /**
     * Declared as Object, so Jackson stores whatever JSON appears here: a map, list, string,
     * number or null.
     */
    public Object profilePicture;

}
