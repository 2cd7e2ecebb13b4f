/*
 * Static helpers that turn the JSON string stored under the response map's "returnedContent" key
 * into account models. Each one uses the inherited parseItem, so it returns null when that parse
 * logs an error.
 */
package com.syterel.com.android.migym.galaxy.mapper;

import com.syterel.com.android.migym.galaxy.models.Account;
import com.syterel.com.android.migym.galaxy.models.AccountErrors;
import com.syterel.com.android.migym.galaxy.models.Club;
import com.syterel.com.android.migym.galaxy.models.ValidatedId;

import java.util.ArrayList;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class AccountMapper extends ObjectMapper {
     /**
      * Throws, so the class can never be instantiated. Every member is static.
      */
     private AccountMapper() {
        throw new AssertionError();
    }
    
    public static Account parseLogin(final Map<String, Object> map) {
        TypeReference<Account> typeRef = new TypeReference<Account>() {};
        return (Account)parseItem(extractStringFromMap(map), typeRef);
    }
    
    public static ValidatedId parseId(final Map<String, Object> map) {
        TypeReference<ValidatedId> typeRef = new TypeReference<ValidatedId>() {};
        return (ValidatedId)parseItem(extractStringFromMap(map), typeRef);
    }
    
    public static AccountErrors parseError(final Map<String, Object> map) {
        TypeReference<AccountErrors> typeRef = new TypeReference<AccountErrors>() {};
        return (AccountErrors)parseItem(extractStringFromMap(map), typeRef);
    }
    
    /**
     * The anonymous TypeReference keeps the full ArrayList<Club> type, so Jackson builds Club
     * elements. The cast back is unchecked.
     */
    public static ArrayList<Club> parseClubs(final Map<String, Object> map) {
        TypeReference<ArrayList<Club>> typeRef = new TypeReference<ArrayList<Club>>() {};
        return (ArrayList<Club>)parseItem(extractStringFromMap(map), typeRef);
    }
}
