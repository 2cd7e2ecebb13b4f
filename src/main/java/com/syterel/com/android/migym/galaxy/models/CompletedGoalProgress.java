/*
 * Totals for a completed goal, decoded by GoalMapper.parseCompletedGoalProgress. totalAmount is a
 * float, so fractional amounts are kept.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

/*
{
  "goalType": "Workout",
  "completionDays": 56,
  "totalAmount": 23
}
 */
public class CompletedGoalProgress implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String goalType;
	public int completionDays;
	public float totalAmount;

}
