/*
 * Describes one scheduled class or event. Most of its state is plain strings that are stored as
 * given and returned unchanged. Only the start and end dates get any processing: getStartingDate
 * and getEndingDate re-parse the stored strings through one private helper on each call and cache
 * nothing. The date field and the isSelected flag are kept apart from those strings and are never
 * derived from them. The class implements Serializable, so every field, including isSelected,
 * travels with a serialized instance.
 */
package com.syterel.com.android.migym.Data.Info;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Event implements Serializable {

	/**
	 * A fixed serial version lets serialized events be read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * startDate and endDate are raw text. They are only turned into Date values by getStartingDate
	 * and getEndingDate, which expect the "yyyy-MM-dd HH:mm" form.
	 */
	private String startDate;
	private String endDate;
	/**
	 * These are held separately from startDate and endDate, and no method converts or compares the
	 * two forms.
	 */
	private String startDateInDb;
	private String endDateInDb;
	private String startTime;
	private String endTime;
	private String className;
	private boolean childcareAvailable;
	private String classDescription;
	private String instructorName;
	private String instructorPhone;
	private String instructorDescription;
	private String location;
	private String eventDescId;
	private String gymResultId;
	private String categoryName;
	private String subcategoryName;
	private String reserve_Class;
	private String more_Info;
	private String dayOfWeek;
	private String clubName;
	private String fieldName;

	/**
	 * ID assigned to the event by the CMS
	 */
	private String cmsEventId;

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getStartDateInDb() {
		return startDateInDb;
	}

	public void setStartDateInDb(String startDateInDb) {
		this.startDateInDb = startDateInDb;
	}

	public String getEndDateInDb() {
		return endDateInDb;
	}

	public void setEndDateInDb(String endDateInDb) {
		this.endDateInDb = endDateInDb;
	}

	/**
	 * This is set only through setDate and never computed from startDate, so it can disagree with
	 * getStartingDate.
	 */
	private Date date;
	/**
	 * A public mutable flag that starts false. Because it is not transient, its current value is
	 * kept when the event is serialized.
	 */
	public boolean isSelected = false;

	public String getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getGymResultId() {
		return gymResultId;
	}

	public void setGymResultId(String gymResultId) {
		this.gymResultId = gymResultId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getSubcategoryName() {
		return subcategoryName;
	}

	public void setSubcategoryName(String subcategoryName) {
		this.subcategoryName = subcategoryName;
	}

	public String getReserve_Class() {
		return reserve_Class;
	}

	public void setReserve_Class(String reserve_Class) {
		this.reserve_Class = reserve_Class;
	}

	public String getMore_Info() {
		return more_Info;
	}

	public void setMore_Info(String more_Info) {
		this.more_Info = more_Info;
	}

	public String getInstructorName() {
		return instructorName;
	}

	public void setInstructorName(String instructorName) {
		this.instructorName = instructorName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getInstructorDescription() {
		return instructorDescription;
	}

	public void setInstructorDescription(String instructorDescription) {
		this.instructorDescription = instructorDescription;
	}

	public String getInstructorPhone() {
		return instructorPhone;
	}

	public void setInstructorPhone(String instructorPhone) {
		this.instructorPhone = instructorPhone;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getClassDescription() {
		return classDescription;
	}

	public void setClassDescription(String classDescription) {
		this.classDescription = classDescription;
	}

	public String getStartDate() {
		return startDate;
	}

	/**
	 * Returns null when the start date is null or not in the form "yyyy-MM-dd HH:mm", for example
	 * "2020-03-05 09:30".
	 */
	public Date getStartingDate() {
		// The string is parsed again on each call, so a later setStartDate is reflected at once.
		return getDateFromDateString(startDate);
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public Date getEndingDate() {
		// Follows the same null-on-failure rule as getStartingDate, applied to endDate.
		return getDateFromDateString(endDate);
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEventDescId() {
		return eventDescId;
	}

	public void setEventDescId(String eventDescId) {
		this.eventDescId = eventDescId;
	}

	public String getCmsEventId() {
		return cmsEventId;
	}

	public void setCmsEventId(String cmsEventId) {
		this.cmsEventId = cmsEventId;
	}

	public boolean isChildcareAvailable() {
		return childcareAvailable;
	}

	public void setChildcareAvailable(boolean childcareAvailable) {
		this.childcareAvailable = childcareAvailable;
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm" string into a Date in the device's default time zone, and returns
	 * null when parsing fails for any reason.
	 */
	private static Date getDateFromDateString(String date) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// callers or threads.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		Date dateObj = null;
		try {
			// The formatter is lenient by default and parse(String) stops after the pattern. For
			// example, "2020-13-05 09:30" rolls over to 5 January 2021, and "2020-03-05 09:30:45"
			// yields 09:30 with the seconds ignored.
			dateObj = formatter.parse(date);
		} catch (Exception e) {
			// Catching Exception covers both a ParseException from bad text and the exception
			// thrown for a null string, so callers only ever see null.
			dateObj = null;
		}

		return dateObj;
	}
}
