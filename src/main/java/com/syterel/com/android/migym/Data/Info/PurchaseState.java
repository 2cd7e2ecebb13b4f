/*
 * Enumerates purchase states with fixed integer codes 0 to 4. Codes map back to constants through
 * a lookup table that is filled once, when the enum class initializes.
 */
package com.syterel.com.android.migym.Data.Info;

import java.util.HashMap;
import java.util.Map;

public enum PurchaseState {
	Failed(0),

	Processing(1),

	Success(2),

	Redeemed(3),
	
	Expired(4);
	private static Map<Integer, PurchaseState> map = new HashMap<Integer, PurchaseState>();
	static {
		for (PurchaseState state : PurchaseState.values()) {
			map.put(state.getInt(), state);
		}
	}

	/**
	 * Any code outside 0 to 4, such as 5, returns null instead of throwing.
	 */
	public static PurchaseState valueOf(int number) {
		return map.get(number);
	}

	private final int number;

	PurchaseState(int number) {
		this.number = number;
	}

	public int getInt() {
		return number;
	}
}
