/*
 * List of Challenge objects, decoded from a JSON array by ChallengeMapper.parseChallenges.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.util.ArrayList;

public class Challenges extends ArrayList<Challenge> {

    private static final long serialVersionUID = -3532657210215592193L;

}
