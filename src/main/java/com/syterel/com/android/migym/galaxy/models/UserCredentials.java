/*
 * A plain holder of eight string fields, each with a getter and setter that store and return the
 * value unchanged. No field is checked, converted or defaulted, so any of them may be null until
 * set.
 */
package com.syterel.com.android.migym.galaxy.models;

/**
 * The member's X-ID and passcode, plus the sign-up form fields; stored whole as JSON in the
 * galaxy prefs and sent by AccountServices.registerUserForSignUp.
 */
public class UserCredentials {

	/**
	 * The X-ID; SignUpActivity fills it from its intent extra rather than from a form field.
	 */
	private String userName;
	private String password;
	private String email;
	private String firstName;
	private String lastName;
	/**
	 * Weight and birthday stay as the trimmed form text, and SignUpActivity checks their format
	 * before sending.
	 */
	private String weight;
	private String birthday;
	/**
	 * A Club uuid, or null when no club was selected.
	 */
	private String homeClub;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * @return the home club uuid
	 */
	public String getHomeClub() {
		return homeClub;
	}

	public void setHomeClub(String homeClub) {
		this.homeClub = homeClub;
	}
}
