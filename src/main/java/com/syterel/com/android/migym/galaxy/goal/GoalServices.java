/*
 * Entry points for the goal screens. Each method packs its arguments into a string map under the
 * key constants of the matching task class, then starts that task with the caller's callback. Only
 * getActiveGoal needs a Context, which its task uses to refresh the stored goal, and only it
 * returns the started task. Restart and extend share UpdateGoalTask and differ only in whether an
 * added-iteration value is present.
 */
package com.syterel.com.android.migym.galaxy.goal;

import android.content.Context;
import android.os.AsyncTask;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.models.CreateGoal;

import java.util.HashMap;
import java.util.Map;

public class GoalServices {

    public static AsyncTask<Map<String, String>, Integer, Map<String, Object>> getActiveGoal(Context context, String uuid,
            AsyncCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ActiveGoalTask.UUID_KEY, uuid);

        // execute returns the task itself, so the caller can keep a handle to it or cancel it.
        return new ActiveGoalTask(cb, context).execute(params);
    }

    public static void createNewGoal(String uuid, CreateGoal g, AsyncCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(CreateGoalTask.UUID_KEY, uuid);
        params.put(CreateGoalTask.NAME_KEY, g.name);
        params.put(CreateGoalTask.TYPE_KEY, g.goalType);
        params.put(CreateGoalTask.ITER_COUNT_KEY, g.iterationCount);
        params.put(CreateGoalTask.TARGET_AMT_KEY, g.targetAmount);

        // A null start date is left out of the map, and CreateGoalTask then forwards null for the
        // date.
        if (g.startDate != null) {
            params.put(CreateGoalTask.DATE_KEY, g.startDate);
        }

        new CreateGoalTask(cb).execute(params);
    }

    public static void deleteGoal(String goalId, AsyncCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(DeleteGoalTask.GOALID_KEY, goalId);

        new DeleteGoalTask(cb).execute(params);
    }

    /**
     * Restart sends the goal id alone; extendGoal uses the same task with one extra key.
     */
    public static void restartGoal(String goalId, AsyncCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(UpdateGoalTask.GOALID_KEY, goalId);

        new UpdateGoalTask(cb).execute(params);
    }

    /**
     * extension is a count passed as a string; GoalCenterActivity passes "1".
     */
    public static void extendGoal(String goalId, String extension, AsyncCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(UpdateGoalTask.GOALID_KEY, goalId);
        params.put(UpdateGoalTask.ADD_ITERATION_KEY, extension);

        new UpdateGoalTask(cb).execute(params);
    }

    public static void getActiveGoalProgress(String uuid, AsyncCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(ActiveGoalProgressTask.UUID_KEY, uuid);

        new ActiveGoalProgressTask(cb).execute(params);
    }

    public static void getCompletedGoalProgress(String uuid, AsyncCallback cb) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(CompletedGoalProgressTask.UUID_KEY, uuid);

        new CompletedGoalProgressTask(cb).execute(params);
    }

}
