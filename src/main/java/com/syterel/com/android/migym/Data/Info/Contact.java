package com.syterel.com.android.migym.Data.Info;

import java.io.Serializable;

/**
 * A gym contact entry, held in a list by GymManager. No member of it is used in the app yet.
 */
public class Contact implements Serializable {

	/**
	 * Fixed version id for serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
