/*
 * Success body with a single result string, decoded by ChallengeMapper.parseResult.
 */
package com.syterel.com.android.migym.galaxy.models;

import java.io.Serializable;

/*
 * {"result":"Low"} 
 */
public class SuccessResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String result;
}
