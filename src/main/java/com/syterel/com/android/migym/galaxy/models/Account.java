/*
 * Serializable account profile that AccountMapper.parseLogin decodes. The public fields are filled
 * directly through the shared mapper's field visibility.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;
import java.util.List;

public class Account implements Serializable {
    
	private static final long serialVersionUID = 1L;
	
	public List<String> name;
    public String uuid;
    public String status;
    public String role;
    public String errors;
    public List<String> roles;
    public String timezone;
    public String measurementUnit;
    public String homeClubUuid;
    public String homeClubChainName;
    /**
     * Stays 0 when the JSON has no such property.
     */
    public int timezoneOffset;
    public boolean verified;
    public String xIDStatus;
    
}
