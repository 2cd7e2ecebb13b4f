/*
 * Static helpers that decode a response map's "returnedContent" JSON into a workout, an aggregate
 * or a category list through the inherited parseItem. Each one returns null when that parse logs
 * an error.
 */
package com.syterel.com.android.migym.galaxy.mapper;

import com.syterel.com.android.migym.galaxy.models.Workout;
import com.syterel.com.android.migym.galaxy.models.WorkoutAggregate;
import com.syterel.com.android.migym.galaxy.models.WorkoutCategory;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class WorkoutMapper extends ObjectMapper {
    /**
     * Throws, so the class can never be instantiated. Every member is static.
     */
    private WorkoutMapper() {
       throw new AssertionError();
    }
    
    public static Workout parseWorkout(final Map<String, Object> map) {
        TypeReference<Workout> typeRef = new TypeReference<Workout>() {};
        return (Workout)parseItem(extractStringFromMap(map), typeRef);
    }
    
    public static WorkoutAggregate parseWorkoutAggregate(final Map<String, Object> map) {
        TypeReference<WorkoutAggregate> typeRef = new TypeReference<WorkoutAggregate>() {};
        return (WorkoutAggregate)parseItem(extractStringFromMap(map), typeRef);
    }
    
    /**
     * The TypeReference keeps List<WorkoutCategory>, so Jackson builds WorkoutCategory elements
     * rather than plain maps. The cast back is unchecked.
     */
    public static List<WorkoutCategory> parseWorkoutCategories(final Map<String, Object> map) {
        TypeReference<List<WorkoutCategory>> typeRef = new TypeReference<List<WorkoutCategory>>() {};
        return (List<WorkoutCategory>)parseItem(extractStringFromMap(map), typeRef);
    }
}
