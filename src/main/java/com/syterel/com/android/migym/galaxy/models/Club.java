/*
 * Club name and uuid pair, decoded in lists by AccountMapper.parseClubs.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

public class Club implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name;
	public String uuid;
	
	@Override
	public String toString(){
		// Never returns null: a missing name shows as an empty string.
		return name == null ? "" : name;
	}
}
