/*
 * Carries one class's booking details as public fields: its name, instructor, dates, capacity and
 * waitlist figures, a status code and message, and the event and gym ids it belongs to.
 */
package com.syterel.com.android.migym.reservationflow.info;

import java.io.Serializable;

public class MindbodyBookingDetails  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String className;
	public String instructor;
	public String startDate;
	public String endDate;
	public String maxCapacity;
	public String currentCapacity;
	public boolean waitlistEnabled;
	public String currentWaitlist;
	public String statusCode;
	public String statusMessage;
	public String cmsEventId;
	public String gymName;
	public String gymResultId;

}
