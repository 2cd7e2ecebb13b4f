/*
 * Serializable holder for errors on the account form. String constants name the kinds of error,
 * and each public field is named after a form field. A fixed serialVersionUID keeps serialized
 * copies compatible across builds.
 */
package com.syterel.com.android.migym.galaxy.account;

import java.io.Serializable;

/**
 * Represents errors of account specific only.
 *
 */
public class AccountSpecificErrors implements Serializable {
    public static final String ERROR_FORMAT = "wrongFormat";
    public static final String ERROR_DUPLICATE = "duplicate";
    public static final String ERROR_EMPTY = "empty";
    public static final String ERROR_PASSWORD = "unmatchedPassword";
    public static final String ERROR_UNDERAGE = "invalidOrUnderage";

	private static final long serialVersionUID = 1L;

    public String clientLoginId;
    public String email;
    public String firstname;
    public String lastname;
    public String password;
    public String confirmPassword;
    public String birthday;
    public String homeClubUuid;
    public String weight;
    public String passcode;
}
