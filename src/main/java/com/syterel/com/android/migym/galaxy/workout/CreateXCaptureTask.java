/*
 * Uploads a workout capture file: the first parameter map supplies the user id, machine type and
 * file path, the path is wrapped in a File, and all three go to WorkoutProxy.postXCaptureWorkout,
 * whose result map is returned.
 */
package com.syterel.com.android.migym.galaxy.workout;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.BaseAsyncTask;
import com.syterel.com.android.migym.galaxy.proxy.WorkoutProxy;

import java.io.File;
import java.util.Map;

/**
 * Upload an xCapture workout file.
 * 
 */
public class CreateXCaptureTask extends BaseAsyncTask {
	protected static final String UUID_KEY = "uuid";
	protected static final String MACHINE_TYPE_KEY = "machineType";
	protected static final String FILE_KEY = "file";

	public CreateXCaptureTask(AsyncCallback cb) {
		super(cb);
	}

	@Override
	protected Map<String, Object> doInBackground(Map<String, String>... params) {
		Map<String, String> p = params[0];

		File f = new File(p.get(FILE_KEY));

		return WorkoutProxy.postXCaptureWorkout(p.get(UUID_KEY), p.get(MACHINE_TYPE_KEY), f);
	}
}
