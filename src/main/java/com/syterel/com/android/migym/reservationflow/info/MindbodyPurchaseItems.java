/*
 * Describes one purchase item by its price, name, count and id, each held as a string.
 */
package com.syterel.com.android.migym.reservationflow.info;

import java.io.Serializable;

public class MindbodyPurchaseItems implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public String price;
	public String itemName;
	public String itemCount;
	public String itemId;

}
