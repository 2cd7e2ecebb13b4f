/*
 * Mutable holder for a member's reward standing. Points, ids, state and type are all kept as
 * strings, alongside a stored length and two lists. Each accessor stores or returns the given
 * reference directly, so callers share the lists with this object and see each other's changes.
 */
package com.syterel.com.android.migym.Data.Info;

import java.util.ArrayList;

public class Reward {

	/**
	 * Points and points-to-next are strings, so any arithmetic on them needs parsing by the caller
	 * first.
	 */
	private String points;
	private String pointsToNextReward;
	private String rewardId;
	private String state;
	private String rewardTypeId;
	private String rewardType;
	private String rewardStateId;
	/**
	 * This is set on its own and is never derived from either list, so nothing here keeps it equal
	 * to a list's size.
	 */
	private int arrayListRewardLength;
	/**
	 * The list is kept by reference, and a null set here stays null; no empty list is ever
	 * created.
	 */
	private ArrayList<String> rewardVerificationCode;
	private ArrayList<Integer> rewardsIdList;

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getPointsToNextReward() {
		return pointsToNextReward;
	}

	public void setPointsToNextReward(String pointsToNextReward) {
		this.pointsToNextReward = pointsToNextReward;
	}

	public int getArrayListRewardLength() {
		return arrayListRewardLength;
	}

	public void setArrayListRewardLength(int arrayListRewardLength) {
		this.arrayListRewardLength = arrayListRewardLength;
	}

	public String getRewardId() {
		return rewardId;
	}

	public void setRewardId(String rewardId) {
		this.rewardId = rewardId;
	}

	public String getRewardStateId() {
		return rewardStateId;
	}

	public void setRewardStateId(String rewardStateId) {
		this.rewardStateId = rewardStateId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRewardTypeId() {
		return rewardTypeId;
	}

	public void setRewardTypeId(String rewardTypeId) {
		this.rewardTypeId = rewardTypeId;
	}

	public String getRewardType() {
		return rewardType;
	}

	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
	}

	public ArrayList<String> getRewardVerificationCode() {
		return rewardVerificationCode;
	}

	public void setRewardVerificationCode(
			ArrayList<String> rewardVerificationCode) {
		this.rewardVerificationCode = rewardVerificationCode;
	}

	public ArrayList<Integer> getRewardsIdList() {
		return rewardsIdList;
	}

	public void setRewardsIdList(ArrayList<Integer> rewardsIdList) {
		this.rewardsIdList = rewardsIdList;
	}

}
