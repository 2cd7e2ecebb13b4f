/*
 * Static helpers that decode a response map's "returnedContent" JSON into a goal or its active or
 * completed progress through the inherited parseItem. Each one returns null when that parse logs
 * an error.
 */
package com.syterel.com.android.migym.galaxy.mapper;

import com.syterel.com.android.migym.galaxy.models.ActiveGoalProgress;
import com.syterel.com.android.migym.galaxy.models.CompletedGoalProgress;
import com.syterel.com.android.migym.galaxy.models.Goal;

import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class GoalMapper extends ObjectMapper {
    /**
     * Throws, so the class can never be instantiated. Every member is static.
     */
    private GoalMapper() {
       throw new AssertionError();
    }
    
    public static Goal parseGoal(final Map<String, Object> map) {
        TypeReference<Goal> typeRef = new TypeReference<Goal>() {};
        return (Goal)parseItem(extractStringFromMap(map), typeRef);
    }
    
    /**
     * ActiveGoalProgress is a list of floats, so the content must be a JSON array of numbers. A
     * body of any other shape makes parseItem log and return null.
     */
    public static ActiveGoalProgress parseActiveGoalProgress(final Map<String, Object> map) {
        TypeReference<ActiveGoalProgress> typeRef = new TypeReference<ActiveGoalProgress>() {};
        return (ActiveGoalProgress)parseItem(extractStringFromMap(map), typeRef);
    }
    
    public static CompletedGoalProgress parseCompletedGoalProgress(final Map<String, Object> map) {
        TypeReference<CompletedGoalProgress> typeRef = new TypeReference<CompletedGoalProgress>() {};
        return (CompletedGoalProgress)parseItem(extractStringFromMap(map), typeRef);
    }
}
