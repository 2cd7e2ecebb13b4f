/*
 * Keeps a single process-wide account, created empty on first use and filled from a server Account
 * by setAccount, which also marks it logged in. Both static accessors are synchronized on the
 * class, so concurrent first calls do not create two instances.
 */
package com.syterel.com.android.migym.galaxy.account;

import com.syterel.com.android.migym.galaxy.models.Account;

import java.util.ArrayList;

/**
 * IMPORTANT: SINGLETON
 *
 */
public class NetpulseAccount extends Account {
    private static final long serialVersionUID = 1L;

    /**
     * Fields start empty or zero and loggedIn false, so code reading the instance before login
     * sees blanks rather than nulls.
     */
    private NetpulseAccount() {
        super();
        uuid = "";
        role = "";
        roles = new ArrayList<String>();
        name = new ArrayList<String>();
        verified = false;
        measurementUnit = "";
        homeClubUuid = "";
        homeClubChainName = "";
        timezone = "";
        timezoneOffset = 0;
        loggedIn = false;
        xIDStatus = "";
    }

    private static volatile NetpulseAccount instance = null;
    private boolean loggedIn;
    public static synchronized NetpulseAccount getInstance() {
        if (instance == null) {
            instance = new NetpulseAccount();
        }
        return instance;
    }

    public static synchronized NetpulseAccount setAccount(Account a) {
        if (instance == null) {
            instance = new NetpulseAccount();
        }
        instance.uuid = a.uuid;
        instance.homeClubChainName = a.homeClubChainName;
        instance.xIDStatus = a.xIDStatus;
        instance.role = a.role;
        // roles and name take the same list objects as the argument rather than copies of them.
        instance.roles = a.roles;
        instance.name = a.name;
        instance.verified = a.verified;
        instance.measurementUnit = a.measurementUnit;
        instance.homeClubUuid = a.homeClubUuid;
        instance.timezone = a.timezone;
        instance.timezoneOffset = a.timezoneOffset;
        instance.loggedIn = true;
        
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
    
    /**
     * Clears only the logged-in flag; the account fields keep their values.
     */
    public void setTimedOut() {
        loggedIn = false;
    }

    /**
     * After this, the next getInstance or setAccount call builds a new empty account.
     */
    protected void destroy() {
        loggedIn = false;
        instance = null;
    }

}
