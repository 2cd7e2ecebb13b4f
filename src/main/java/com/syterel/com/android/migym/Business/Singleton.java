/*
 * Holds process-wide app state: the selected gym, the selected event and the list of all gyms.
 * getInstance creates the one instance under sLock, so concurrent first calls share it. The fields
 * are then read and written without that lock.
 */
package com.syterel.com.android.migym.Business;

import com.syterel.com.android.migym.Data.Info.Event;
import com.syterel.com.android.migym.Data.Info.Gym;

import java.util.ArrayList;

public class Singleton {

	private static Singleton instance;
static final Object sLock = new Object();
boolean onlyOneProGym;
	/**
	 * Public, so SearchManager assigns it directly; this field and setSelectedGym write the same
	 * storage.
	 */
	public Gym selectedGym;
	public Event selectedEvent;

	private ArrayList<Gym> allGyms;

	private Singleton() {

	}

	/*
	 * This method returns the shared Singleton instance
	 */
	public static Singleton getInstance() {

		// mutex
		synchronized (sLock) {
			if (instance == null) {
				instance = new Singleton();
			}
		}
		return instance;
	
	}

	/*
	 * getter and setter methods
	 */

	public ArrayList<Gym> getAllGyms() {
		return allGyms;
	}

	public void setAllGyms(ArrayList<Gym> allGyms) {
		this.allGyms = allGyms;
	}

	public Gym getSelectedGym() {
		return selectedGym;
	}

	public void setSelectedGym(Gym gym) {
		this.selectedGym = gym;
	}

}
