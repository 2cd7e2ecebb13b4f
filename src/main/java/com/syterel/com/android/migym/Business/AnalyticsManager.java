/*
 * Holds analytics entry points whose bodies are all empty, so calls do nothing.
 */
package com.syterel.com.android.migym.Business;

public class AnalyticsManager {
	
	public void setUp(){
		
	}
	
	public void recordEvent(String categories, String actions){
		
	}
	
	public void setLocation(){
		
	}

}
