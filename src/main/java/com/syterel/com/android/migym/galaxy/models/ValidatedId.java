/*
 * Validation result with status, nested Messages, pic and passcode, decoded by
 * AccountMapper.parseId.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

public class ValidatedId implements Serializable {

	private static final long serialVersionUID = 1L;
	public String status;
    public Messages messages;
    public String pic;
    public String passcode;
}
