/*
 * List of Stats entries, decoded from a JSON array by ChallengeMapper.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.util.ArrayList;

public class Participants extends ArrayList<Stats> {

    private static final long serialVersionUID = -3902983877025491301L;

}
