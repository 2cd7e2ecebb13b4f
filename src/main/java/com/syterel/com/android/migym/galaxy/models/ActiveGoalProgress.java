/*
 * Plain list of float progress values, decoded from a JSON array by
 * GoalMapper.parseActiveGoalProgress.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.util.ArrayList;

public class ActiveGoalProgress extends ArrayList<Float> {

	private static final long serialVersionUID = -834668600494918302L;

}
