/*
 * Email and client login id pair, nested inside ValidatedId.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

public class Messages implements Serializable {
	private static final long serialVersionUID = 1L;
	public String email;
    public String clientLoginId;
}
