/*
 * Keeps one on/off switch per optional feature a chain can offer, read and written through plain
 * accessors with no other logic or validation. The class implements Serializable, so a whole
 * switch set can be written and restored with Java serialization as one object.
 */
package com.syterel.com.android.migym.Data.Info;

import java.io.Serializable;

/**
 * Data structure to store what set of features a chain has enabled for its
 * users
 */
public class ChainFeatures implements Serializable {
	/**
	 * A fixed serial version keeps previously serialized instances readable after compatible
	 * edits. Change it only when the field layout changes in an incompatible way.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every switch except isInstructor starts false, so a new instance reports none of these
	 * features until its setter is called with true.
	 */
	private boolean isBarcodeTab;
	private boolean isFreeTrialTab;
	private boolean isContactusTab;
	private boolean isFeedbackTab;
	private boolean isYoutubeTab;
	private boolean isBookIt;
	private boolean isFitFriends;
	private boolean isGamificationEnabled;
	private boolean isPromotionTab;
	/**
	 * This is the only switch that starts enabled. A caller must pass false to setInstructor to
	 * turn it off.
	 */
	private boolean isInstructor = true;


	/**
	 * Getters keep the field's "is" prefix as their whole name, and setters drop it, so each pair
	 * reads isX and setX.
	 */
	public boolean isBarcodeTab() {
		return isBarcodeTab;
	}
	
	public void setBarcodeTab(boolean isBarcodeTab) {
		this.isBarcodeTab = isBarcodeTab;
	}
	
	public boolean isFreeTrialTab() {
		return isFreeTrialTab;
	}

	public void setFreeTrialTab(boolean isFreeTrialTab) {
		this.isFreeTrialTab = isFreeTrialTab;
	}

	public boolean isContactusTab() {
		return isContactusTab;
	}

	public void setContactusTab(boolean isContactusTab) {
		this.isContactusTab = isContactusTab;
	}

	public boolean isFeedbackTab() {
		return isFeedbackTab;
	}

	public void setFeedbackTab(boolean isFeedbackTab) {
		this.isFeedbackTab = isFeedbackTab;
	}

	public boolean isYoutubeTab() {
		return isYoutubeTab;
	}

	public void setYoutubeTab(boolean isYoutubeTab) {
		this.isYoutubeTab = isYoutubeTab;
	}

	public boolean isBookIt() {
		return isBookIt;
	}

	public void setBookIt(boolean isBookIt) {
		this.isBookIt = isBookIt;
	}

	public boolean isFitFriends() {
		return isFitFriends;
	}

	public void setFitFriends(boolean isFitFriends) {
		this.isFitFriends = isFitFriends;
	}

	public boolean isGamificationEnabled() {
		return isGamificationEnabled;
	}

	public void setGamificationEnabled(boolean isGamificationEnabled) {
		this.isGamificationEnabled = isGamificationEnabled;
	}

	public boolean isPromotionTab() {
		return isPromotionTab;
	}

	public void setPromotionTab(boolean isPromotionTab) {
		this.isPromotionTab = isPromotionTab;
	}

	public boolean isInstructor() {
		return isInstructor;
	}

	public void setInstructor(boolean isInstructor) {
		this.isInstructor = isInstructor;
	}
}
