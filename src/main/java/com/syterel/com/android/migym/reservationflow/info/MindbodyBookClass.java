/*
 * Holds the outcome of booking a class: a status code and message plus the list of purchased
 * items.
 */
package com.syterel.com.android.migym.reservationflow.info;

import java.io.Serializable;
import java.util.ArrayList;

public class MindbodyBookClass implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String statusCode;
	public String statusMessage;
	public ArrayList<MindbodyPurchaseItems> mindbodyPurchaseItems;

}
