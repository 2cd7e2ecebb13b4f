/*
 * Provides a single static object that code can synchronize on.
 */
package com.syterel.com.android.migym;

public class DatabaseHandler {
	 public static Object lockObject = new Object();

	}
