/*
 * Runs a photo workout-capture flow in three steps swapped into one fragment container: pick a
 * machine type, take a camera photo, then confirm and upload it. The activity holds the chosen
 * machine type in a CreateXCaptureWorkout and saves it across recreation. CameraFragment writes
 * the photo to the app files directory under IMAGE_NAME, and submitPhoto later reads that file and
 * posts it with the machine type and the account uuid. Each step fragment reaches back through
 * getActivity() and highlights its own breadcrumb in onStart, using the static TextView fields
 * shared with the activity.
 */
package com.syterel.com.android.migym.galaxy.recordworkout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Utility.BitmapScaler;
import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.models.CreateXCaptureWorkout;
import com.syterel.com.android.migym.galaxy.widget.GalaxyButton;
import com.syterel.com.android.migym.galaxy.workout.WorkoutServices;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class XCaptureActivity extends GalaxyActivity{
	/**
	 * Also used by CameraFragment's background save to log write errors.
	 */
	static final String TAG = XCaptureActivity.class.getSimpleName();
	/**
	 * The same name is used when CameraFragment.saveImage writes the photo and when submitPhoto
	 * uploads it, so both refer to one file in getFilesDir().
	 */
	public static final String IMAGE_NAME = "xcapture.jpeg";
	/**
	 * Bundle key written by onSaveInstanceState and read back in onCreate.
	 */
	private static final String WORKOUT_KEY = "workout";
	private FragmentManager fm;
	/**
	 * selectMachineFragment is created once per onCreate; the camera and finish fragments are
	 * created anew each time their step is reached.
	 */
	private Fragment selectMachineFragment, takePhotoFragment, finishPhotoFragment;
	/**
	 * Static so the static nested fragments can pass them to setCrumbAsPostiion; setupViews
	 * reassigns them on every onCreate.
	 */
	private static TextView crumbSelect, crumbCapture, crumbSubmit, crumbFinish;
	/**
	 * Holds the four crumbs in step order, so setCrumbAsPostiion can reset them all before
	 * highlighting one.
	 */
	private ArrayList<TextView> crumbs;
	private CreateXCaptureWorkout workout;
	private LinearLayout crumbLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the user is not logged in, the login screen is started and this activity closes
		// without being set up.
		if (!NetpulseAccount.getInstance().isLoggedIn()) {
			Log.e(TAG, "User is not logged-in");
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			finish();
		} else {
			
			secondTitle = getResources().getString(R.string.title_activity_record);
			super.init(this);
	    	GymManager.getInstance(this).setRunningActivity(this);
	    	// Inflated with mDrawerLayout only for layout params. Adding it at index 0 makes it
	    	// the drawer layout's first child, which DrawerLayout treats as the main content under
	    	// the drawer.
	    	View view = getLayoutInflater().inflate(R.layout.galaxy_record_xcapture, mDrawerLayout, false);
	    	mDrawerLayout.addView(view, 0);
	    	addBackButton();
	    	fm = getSupportFragmentManager();
	    	selectMachineFragment = new SelectMachineFragment();
	    	// A recreated screen keeps its machine, and the fragment manager restores its step.
	    	workout = savedInstanceState == null ? new CreateXCaptureWorkout() : (CreateXCaptureWorkout) savedInstanceState.getSerializable(WORKOUT_KEY);
	    	setupViews();
	    	// Runs only on first creation; otherwise a recreated screen would be sent back to
	    	// machine selection instead of its restored step.
	    	if (savedInstanceState == null) {
	    		switchToMachineSelect();
	    	}
		}
		
	}

	/**
	 * Only the workout needs saving here; the fragments are restored by the fragment manager.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(WORKOUT_KEY, workout);
	}

	/**
	 * Replaces mDrawerToggle with one whose indicator is Utilities.backButton(). Opening and
	 * closing the drawer swaps the title between mDrawerTitle and mTitle and rebuilds the options
	 * menu.
	 */
	private void addBackButton() {
		
		mDrawerToggle = new ActionBarDrawerToggle(this,  mDrawerLayout, Utilities.backButton(),  R.string.drawer_open, R.string.drawer_close ) {
    		public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                supportInvalidateOptionsMenu();
            }
    	};
	}
	
	/**
	 * The home button leaves the flow the same way the hardware back key does, rather than
	 * toggling the drawer.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	onBackKeyPressed();
	    	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	/**
	 * Must run after the layout is added in onCreate, because findViewById only searches views
	 * already in the hierarchy.
	 */
	private void setupViews(){
		crumbLayout = (LinearLayout) findViewById(R.id.g_capture_breadcrumb);
		crumbSelect = (TextView) findViewById(R.id.g_capture_crumb_select);
		crumbCapture = (TextView) findViewById(R.id.g_capture_crumb_capture);
		crumbSubmit = (TextView) findViewById(R.id.g_capture_crumb_submit);
		crumbFinish = (TextView) findViewById(R.id.g_capture_crumb_finish);
		
		crumbs = new ArrayList<TextView>();
		crumbs.add(crumbSelect);
		crumbs.add(crumbCapture);
		crumbs.add(crumbSubmit);
		crumbs.add(crumbFinish);
	}
	
	
	/**
	 * Used at start and when the submit dialog is declined. No back stack entry is added, so back
	 * is handled by onBackKeyPressed.
	 */
	private void switchToMachineSelect(){
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		ft.replace(R.id.g_capture_fragcontainer, selectMachineFragment);
		ft.commit();
	}

	/**
	 * Maps the tapped machine to the string sent with the upload, e.g. BIKE gives "Bike". It then
	 * shows a fresh CameraFragment, so that fragment's photoTaken starts out false.
	 */
	final void selectMachineAndContinue(Machine m){
		
		switch (m) {
			case TREADMILL:
				workout.machineType = "Treadmill";
				break;
			case ELLIPTICAL:
				workout.machineType = "Elliptical";
				break;
			case BIKE:
				workout.machineType = "Bike";
				break;
			case STEPPER:
				workout.machineType = "Stepper";
				break;
		}
		takePhotoFragment = new CameraFragment();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		ft.replace(R.id.g_capture_fragcontainer, takePhotoFragment);
		ft.commit();
		
	}
	
	/**
	 * The first listener uploads the photo. The second returns to machine selection, where picking
	 * a machine overwrites workout.machineType.
	 */
	private void showSubmitDialog(){
		createAndShowTwoButtonDialog(R.string.g_record_xcapture, R.string.g_record_xcapture_step3, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				submitPhoto();
				
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switchToMachineSelect();
				
			}
		});
	}
	
	/**
	 * The finish crumb is marked before the server answers. Both callbacks end in
	 * submittedPhotoAndFinish and differ only in the success flag.
	 */
	private void submitPhoto(){
		showProgress();
		setCrumbAsPostiion(crumbFinish);
		WorkoutServices.postXCaptureWorkout(new File(getFilesDir(), IMAGE_NAME), workout.machineType, NetpulseAccount.getInstance().uuid, new AsyncCallback() {
			
			@Override
			public void onError(Integer statusCode, Object errors) {
				submittedPhotoAndFinish(false);
				
			}
			
			@Override
			public void onCompletion(Object result) {
				submittedPhotoAndFinish(true);
				
			}
		});
	}
	
	/**
	 * The outcome goes in the fragment's arguments, so it is still there if the fragment is
	 * recreated; FinishedFragment reads it in onStart.
	 */
	private void submittedPhotoAndFinish(boolean success){
		hideProgress();
		finishPhotoFragment = new FinishedFragment();
		Bundle b = new Bundle();
		b.putBoolean(FinishedFragment.SUCCESS_KEY, success);
		finishPhotoFragment.setArguments(b);
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		ft.replace(R.id.g_capture_fragcontainer, finishPhotoFragment);
		ft.commit();
		
		
	}
	
	/**
	 * Resets every crumb to light background with dark text, then inverts the colours of the given
	 * one. A null crumb fades out the whole breadcrumb bar instead.
	 */
	private void setCrumbAsPostiion(TextView crumb){
		if(crumb != null){
			for(TextView c : crumbs){
				c.setBackgroundColor(getResources().getColor(R.color.lightGrey));
				c.setTextColor(getResources().getColor(R.color.darkGrey));
			
			}
			crumb.setBackgroundColor(getResources().getColor(R.color.darkGrey));
			crumb.setTextColor(getResources().getColor(R.color.lightGrey));
		}else{
			fadeOut(crumbLayout);
		}
	}
	
	/**
	 * The four choices offered by SelectMachineFragment, each turned into a machine type string in
	 * selectMachineAndContinue.
	 */
	protected enum Machine{
		TREADMILL,
		ELLIPTICAL,
		BIKE,
		STEPPER;
	}
	
	/**
	 * First step; the fragment must be hosted by XCaptureActivity because every callback casts
	 * getActivity() to it.
	 */
	public static class SelectMachineFragment extends Fragment{
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.galaxy_record_xcapture_machine,
					container, false);
			setupListeners(rootView);
			
			return rootView;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps this fragment instance across configuration changes instead of creating a new
			// one.
			setRetainInstance(true);
		}
		
		@Override 
		public void onStart(){
			// Runs each time the fragment becomes visible, so coming back to this step
			// re-highlights the first crumb.
			super.onStart();
		 	((XCaptureActivity) getActivity()).setCrumbAsPostiion(crumbSelect);
		}
		
		/**
		 * Each of the four tiles forwards its Machine value to selectMachineAndContinue.
		 */
		public void setupListeners(View rootView){
			
			RelativeLayout treadmill = (RelativeLayout) rootView.findViewById(R.id.g_capture_treadmill);
			treadmill.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((XCaptureActivity) getActivity()).selectMachineAndContinue(Machine.TREADMILL);
				}
			});
			
			RelativeLayout elliptical = (RelativeLayout) rootView.findViewById(R.id.g_capture_elliptical);
			elliptical.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((XCaptureActivity) getActivity()).selectMachineAndContinue(Machine.ELLIPTICAL);
				}
			});
			
			
			RelativeLayout bike = (RelativeLayout) rootView.findViewById(R.id.g_capture_bike);
			bike.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((XCaptureActivity) getActivity()).selectMachineAndContinue(Machine.BIKE);
				}
			});
			
			
			RelativeLayout stepper = (RelativeLayout) rootView.findViewById(R.id.g_capture_stepper);
			stepper.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((XCaptureActivity) getActivity()).selectMachineAndContinue(Machine.STEPPER);
				}
			});
			
		}
	}
	
	public static class CameraFragment extends Fragment{
		/**
		 * Matched in onActivityResult to pick out this fragment's own camera result.
		 */
		int CAMERA_REQUEST_CODE = 12;
		private ImageView preview;
		private GalaxyButton capture;
		/**
		 * Per fragment, so a new capture starts on the capture crumb; once this fragment's photo
		 * is taken, onResume marks the submit crumb.
		 */
		private boolean photoTaken = false;
		
		
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.galaxy_record_xcapture_preview_photo,container, false);
			preview = (ImageView) rootView.findViewById(R.id.g_photo_view);
			capture = (GalaxyButton) rootView.findViewById(R.id.g_xcapture_button_capture);
			capture.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// No output URI is given, so the camera app returns a small bitmap in the
					// "data" extra. Starting it from the fragment delivers the result to this
					// fragment's onActivityResult.
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent , CAMERA_REQUEST_CODE);

				}
			});
			
			
			return rootView;
		}
		
		@Override 
		public void onStart(){
			super.onStart();
		 	((XCaptureActivity) getActivity()).setCrumbAsPostiion(crumbCapture);
			
		}
		
		public void onResume(){
			if(photoTaken){
				((XCaptureActivity) getActivity()).setCrumbAsPostiion(crumbSubmit);
			}
			super.onResume();
		}
		
		
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			// A cancelled or failed capture changes nothing, so the capture button stays visible
			// for another try.
			if(requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null){
				// Hidden so a second photo cannot be started for this step.
				capture.setVisibility(View.INVISIBLE);
				Bitmap bmp = (Bitmap) data.getExtras().get("data");
				
				
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The JPEG bytes feed two uses: the BitmapScaler result is saved for upload, while
				// the preview shows the bytes decoded without scaling.
				bmp.compress(CompressFormat.JPEG, 100, stream);
				byte[] byteArray = stream.toByteArray();
				BitmapScaler scaler = new BitmapScaler(byteArray,100);
				saveImage(scaler.getScaled());
				
				preview.setImageBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
				// Set before the dialog opens, so the next onResume marks the submit crumb.
				photoTaken = true;
				((XCaptureActivity)getActivity()).showSubmitDialog();
			
			}
	
		}
		
		/**
		 * execute() returns at once; the old file is removed and the new bytes are written on a
		 * worker thread. An IOException is only logged.
		 */
		private void saveImage(final Bitmap bitmap){
			new AsyncTask<Void, Void, Void>(){

				@Override
				protected Void doInBackground(Void... params) {
					//clean old
					File photo = new File(getActivity().getFilesDir(),IMAGE_NAME);
					// Removes any earlier capture before the new one is written.
					if(photo.exists()){
						photo.delete();
					}
					try   
				    {  
					     ByteArrayOutputStream stream = new ByteArrayOutputStream();
					     bitmap.compress(CompressFormat.PNG, 100, stream);
					     byte[] byteArray = stream.toByteArray();  
					       FileOutputStream fos = new FileOutputStream(photo.getPath());  
					       fos.write(byteArray);  
					       fos.close();  
				    }   
				    catch(IOException e)   
				    { 
				    	Log.e(TAG, "Exception while saving xcapture", e);
				    } 
					return null;
				}
				
			}.execute();
			
			
		}
	}
	
	/**
	 * Last step: shows the upload result in a dialog whose button always leaves the flow.
	 */
	public static class FinishedFragment extends Fragment{
		/**
		 * Key for the upload result stored in this fragment's arguments by
		 * submittedPhotoAndFinish.
		 */
		private static String SUCCESS_KEY = "success";
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.galaxy_record_xcapture_finished, container, false);
		}
		
		@Override 
		public void onStart(){
			super.onStart();	
		 	((XCaptureActivity) getActivity()).setCrumbAsPostiion(crumbFinish);
		 	// If the key is missing, the result defaults to success.
		 	boolean success = getArguments().getBoolean(SUCCESS_KEY, true);
		 	if(success){
		 		((XCaptureActivity) getActivity()).createAndShowDialog(R.string.g_record_xcapture, R.string.g_record_xcapture_upload_success, new UploadListener());
	 		}else{
	 			((XCaptureActivity) getActivity()).createAndShowDialog(R.string.g_record_xcapture,  R.string.g_record_xcapture_upload_failed, new UploadListener());
	 		}
		}
		
		/**
		 * Used for both outcomes: going to the dashboard and closing this activity.
		 */
		private class UploadListener implements DialogInterface.OnClickListener{

			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((XCaptureActivity)getActivity()).toDashboard();
				// Finishing here keeps the capture flow off the back stack behind the dashboard.
				getActivity().finish();
			
				
			}
			
		}
	}

	/**
	 * The back key leaves the flow. Every key returns false without calling super, so other keys
	 * get no handling here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKeyPressed();
		}

		return false;
	}
	
	/**
	 * Opens the record-workout landing screen explicitly and finishes this one. The slide-right
	 * animation is set after finish so it applies to this transition.
	 */
	private void onBackKeyPressed(){
		Intent i = new Intent(this,RecordWorkoutLandingActivity.class);		
		startActivity(i);
		this.finish();		
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
