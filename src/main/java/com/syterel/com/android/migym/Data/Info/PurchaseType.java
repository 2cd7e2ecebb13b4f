/*
 * Enumerates purchase kinds with integer codes 0 to 2. Codes map back to constants through a table
 * that is filled once, at class initialization.
 */
package com.syterel.com.android.migym.Data.Info;

import java.util.HashMap;
import java.util.Map;

public enum PurchaseType {
	Promotion(0),

	TravelPass(1),

	ReciprocalPass(2);
	
	private static Map<Integer, PurchaseType> map = new HashMap<Integer, PurchaseType>();
	static {
		for (PurchaseType p : PurchaseType.values()) {
			map.put(p.getInt(), p);
		}
	}

	/**
	 * Unlike valueOf(String), an unknown code such as 3 yields null rather than an exception.
	 */
	public static PurchaseType valueOf(int number) {
		return map.get(number);
	}

	private final int number;

	PurchaseType(int number) {
		this.number = number;
	}

	public int getInt() {
		return number;
	}
}
