package com.syterel.com.android.migym.service;

import android.content.Context;

import com.syterel.com.android.migym.Data.DAO.RewardDAO;

import java.util.Observable;
import java.util.Observer;

/**
 * Calls RewardDAO and passes its result (the raw reply for earned points) on to this service's
 * observers.
 */
public class RewardService extends Observable {

	private RewardDAO rewardDAO;
	private RewardServiceHandler rewardServiceHandler = new RewardServiceHandler();

	public RewardService(Context context) {
		rewardDAO = new RewardDAO(context);
	}

	/**
	 * The DAO drops its observers after every reply, so the handler is added again for each call.
	 */
	public void earnPoints(Context context, String barcodeId) {
		// Removes whatever observers the DAO still has, so only this service's handler receives
		// the coming reply.
		if (rewardDAO.countObservers() > 0)
			rewardDAO.deleteObservers();
		rewardDAO.addObserver(rewardServiceHandler);
		rewardDAO.earnPoints(context, barcodeId);
	}

	class RewardServiceHandler implements Observer {

		@Override
		public void update(Observable observable, Object data) {
			// notifyObservers does nothing unless setChanged was called first.
			setChanged();
			notifyObservers(data);
			clearChanged();
		}
	}
}
