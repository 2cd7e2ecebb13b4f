/*
 * Runs a four-step wizard that builds a fitness goal from a type, a target, a period and a name,
 * then sends it to the goal service. Each step is a nested fragment shown in one container. When
 * the user picks something, the fragment calls a public setter on the host activity. The setter
 * stores the value in a string field and replaces the container with the next step, putting the
 * move on the back stack so the back key can undo it. The four fields are the only state the steps
 * share, and they go into the instance bundle. The last setter submits the goal and then moves to
 * the dashboard. A breadcrumb bar of four static text views marks the current step.
 */
package com.syterel.com.android.migym.galaxy.goal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.android.migym.galaxy.GalaxyUtils;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.android.migym.galaxy.models.CreateGoal;
import com.syterel.com.android.migym.galaxy.proxy.GalaxyProxy;
import com.syterel.com.android.migym.galaxy.widget.GalaxyButton;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.ArrayList;

public class CreateGoalActivity extends GalaxyActivity {

	private final static String TAG = CreateGoalActivity.class.getSimpleName();
	/**
	 * Bundle key for the saved choices, stored as one array in the fixed order type, target,
	 * iteration count, name; onCreate reads them back by the same indices.
	 */
	private final static String GOAL_KEY = "goal";
	
	private LinearLayout crumbLayout;
	
	private GalaxyButton createGoal;
	private GalaxyButton cancelGoal;

	private ImageView noGoalImage;
	private RelativeLayout noGoalMessageBox;
	
	private FragmentManager fm;

	private Fragment createTypeStep1Fragment;
	private Fragment createTargetStep2Fragment;
	private Fragment createPeriodStep3Fragment;
	private Fragment createNameStep4Fragment;

	/**
	 * Static so the static nested fragment classes can name them in their onStart calls;
	 * setupViews reassigns them each time the activity is built.
	 */
	private static TextView crumbType, crumbTarget, crumbPeriod, crumbName;
	private ArrayList<TextView> crumbs;
	
	/**
	 * Set by step 1 to one of "Workout", "Calories", "Time" or "Distance". The later steps compare
	 * against these exact literals, and the custom-target dialog compares ignoring case.
	 */
	private String goalType;
	/**
	 * Numeric string for the chosen target; for the Time type it holds the result of converting
	 * hours and minutes to minutes.
	 */
	private String goalTarget;
	/**
	 * One of "1" to "4", taken from the period step.
	 */
	private String goalIterCount;
	private String goalName;
	
	/**
	 * Caller class name from the "FROM" extra; null when absent, which sends the back action to
	 * the dashboard.
	 */
	private String from;

	// UI
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// A logged-out user is sent to login and this activity finishes before any layout is
		// built, so no other method here may run in that case.
		if(!NetpulseAccount.getInstance().isLoggedIn()) {
			
        	Log.e(TAG, "User is not logged-in");
        	
            Intent loginIntent = new Intent(this, LoginActivity.class);
            
            startActivity(loginIntent);
            finish();
            
        }
		else {
			
			secondTitle = getResources().getString(R.string.title_activity_goal);

			super.init(this);

			GymManager.getInstance(this).setRunningActivity(CreateGoalActivity.this);
			
			LayoutInflater inflater = getLayoutInflater();
	        // Inflated without attaching, then inserted as child 0 so the wizard content sits
	        // under the drawer, which a drawer layout expects of its content view.
	        View view = inflater.inflate(R.layout.galaxy_goal_create, mDrawerLayout, false);
	        mDrawerLayout.addView(view, 0);
	        
			fm = getSupportFragmentManager();
			
			// The step 1 fragment is built up front; switchToGoalType later places it without a
			// back-stack entry, so it forms the base of the wizard.
			createTypeStep1Fragment = new GoalTypeFragment();
			
			// Replaces the drawer toggle with one using the back-button image; the home press it
			// produces is handled in onOptionsItemSelected.
			addBackButton();
			setupViews();
			setupListeners();

			getExtras();

			// Choices made before a rotation or recreation come back with the restored step.
			if(savedInstanceState != null) {
				// Restores the four choices in the order onSaveInstanceState wrote them; entries
				// for steps not yet reached come back as null.
				String[] goal = savedInstanceState.getStringArray(GOAL_KEY);
				goalType = goal[0];
				goalTarget = goal[1];
				goalIterCount = goal[2];
				goalName = goal[3];
			}

		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves whatever has been chosen so far; nulls are allowed for later steps.
		outState.putStringArray(GOAL_KEY, new String[] {goalType, goalTarget, goalIterCount, goalName});
	}

	private void addBackButton() {
		
		// On open and close the toggle swaps the action-bar title and invalidates the options menu
		// so the menu is rebuilt for the new state.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, Utilities.backButton(), R.string.drawer_open, R.string.drawer_close)
		{
			@Override
			public void onDrawerClosed(View view)
			{
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView)
			{
				getSupportActionBar().setTitle(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}
		};
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;

        switch (item.getItemId())
        {
            // The action-bar home button leaves the wizard at once through onBackKeyEvent, unlike
            // the hardware back key, which first pops steps.
            case android.R.id.home:
                onBackKeyEvent();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
            break;
		}

        return result;
	}
	
	
	/**
	 * Reads only the "FROM" extra; without it, from stays null.
	 */
	private void getExtras() {
		
		Intent intent = this.getIntent();

		if(intent != null) {
			this.from = intent.getStringExtra("FROM");
		}
		
	}
	
	/**
	 * Starting screen: the no-goal image and message are shown, and the breadcrumb is hidden until
	 * the first step's onStart fades it in.
	 */
	private void setupViews() {
		
		createGoal = (GalaxyButton)findViewById(R.id.g_goal_button_create_setup);
		cancelGoal = (GalaxyButton)findViewById(R.id.g_goal_button_cancel_setup);
		
		// Initial view
		noGoalImage = (ImageView)findViewById(R.id.g_goal_nogoal_img);
		noGoalImage.setVisibility(View.VISIBLE);
		noGoalMessageBox = (RelativeLayout)findViewById(R.id.g_goal_nogoal_messagebox);
		noGoalMessageBox.setVisibility(View.VISIBLE);
		
		// Bread crumb in top
		crumbLayout = (LinearLayout)findViewById(R.id.g_goal_create_breadcrumb);
		// INVISIBLE rather than GONE keeps the bar's space and is the exact state
		// setCrumbAsPostiion checks before fading it in.
		crumbLayout.setVisibility(View.INVISIBLE);
		
		crumbType = (TextView)findViewById(R.id.g_goal_crumb_type);
		crumbTarget = (TextView)findViewById(R.id.g_goal_crumb_target);
		crumbPeriod = (TextView)findViewById(R.id.g_goal_crumb_period);
		crumbName = (TextView)findViewById(R.id.g_goal_crumb_name);
		
		// Listed in step order so setCrumbAsPostiion can reset all four before highlighting one.
		crumbs = new ArrayList<TextView>();
		crumbs.add(crumbType);
		crumbs.add(crumbTarget);
		crumbs.add(crumbPeriod);
		crumbs.add(crumbName);
		
		
	}
	
	private void setupListeners() {
		
		// Create starts the wizard at step 1; cancel calls restartActivity to start over.
		createGoal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchToGoalType();
			}
		});
		
		cancelGoal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restartActivity();
			}
		});
		
	}
	
	
	/**
	 * Swaps the two buttons once the wizard is running; INVISIBLE keeps the layout from shifting.
	 */
	private void showCancelButton() {
		
		createGoal.setVisibility(View.INVISIBLE);
		cancelGoal.setVisibility(View.VISIBLE);
		
	}
	
	// 1. Goal Type fragment
	
	public static class GoalTypeFragment extends Fragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The retained instance survives a configuration change, but onCreateView still runs
			// again for the new activity, so views and listeners are rebuilt each time.
			setRetainInstance(true);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			View rootView = inflater.inflate(R.layout.galaxy_goal_create_choice, container, false);
			
			setupViews(rootView);
			setupListeners(rootView);
			
			return rootView;
			
		}
		
		// Update bread crumb
		
		@Override
		public void onStart() {
			// onStart runs each time this step becomes visible again, including after a pop back
			// from step 2, so the highlighted crumb follows the visible step.
			super.onStart();
			((CreateGoalActivity)getActivity()).setCrumbAsPostiion(crumbType);
		}
		
		/**
		 * The choice layout is shared by three steps; this step fills slots 1 to 4 with the goal
		 * types.
		 */
		public void setupViews(View rootView) {
			
			TextView workouts = (TextView)rootView.findViewById(R.id.g_goal_create_text1);
			TextView calories = (TextView)rootView.findViewById(R.id.g_goal_create_text2);
			TextView time = (TextView)rootView.findViewById(R.id.g_goal_create_text3);
			TextView distance = (TextView)rootView.findViewById(R.id.g_goal_create_text4);
			
			TextView message = (TextView)rootView.findViewById(R.id.g_goal_create_message);
			
			ImageView workoutsI = (ImageView)rootView.findViewById(R.id.g_goal_create_img1);
			ImageView caloriesI = (ImageView)rootView.findViewById(R.id.g_goal_create_img2);
			ImageView timeI = (ImageView)rootView.findViewById(R.id.g_goal_create_img3);
			ImageView distanceI = (ImageView)rootView.findViewById(R.id.g_goal_create_img4);
			
			workouts.setText(R.string.g_goal_type_workout);
			workoutsI.setImageResource(R.drawable.number_of_workouts_icon);
			calories.setText(R.string.g_goal_type_calorie);
			caloriesI.setImageResource(R.drawable.calories_icon);
			time.setText(R.string.g_goal_type_time);
			timeI.setImageResource(R.drawable.time_icon);
			distance.setText(R.string.g_goal_type_distance);
			distanceI.setImageResource(R.drawable.distance_icon);
			
			// Message
			message.setText(R.string.g_goal_label_step1);
			
		}
		
		public void setupListeners(View rootView) {
			
			// Each slot passes a fixed type literal, which must match the string checks in
			// GoalTargetFragment and in the custom-target dialog.
			RelativeLayout workout = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice1);
			workout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CreateGoalActivity)getActivity()).setGoalTypeAndContinue("Workout");
				}
			});
			
			RelativeLayout calories = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice2);
			calories.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CreateGoalActivity)getActivity()).setGoalTypeAndContinue("Calories");
				}
			});
			
			RelativeLayout time = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice3);
			time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CreateGoalActivity)getActivity()).setGoalTypeAndContinue("Time");
				}
			});
			
			RelativeLayout dist = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice4);
			dist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CreateGoalActivity)getActivity()).setGoalTypeAndContinue("Distance");
				}
			});
			
		}
	}
	
	/**
	 * Stores the type and passes it to step 2 through arguments, so the fragment can read it again
	 * when its view is rebuilt. addToBackStack lets back return to step 1. For example, tapping
	 * the calories slot gives goalType "Calories" and a target screen with 300, 600, 900 and 1200.
	 */
	public void setGoalTypeAndContinue(String type) {
		
		// Set
		goalType = type;
		
		// Create next fragment
		createTargetStep2Fragment = new GoalTargetFragment();
		
		Bundle arg = new Bundle();
		arg.putString(GoalTargetFragment.GOAL_TYPE_KEY, goalType);
		createTargetStep2Fragment.setArguments(arg);
		
		// Switch
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		ft.addToBackStack(null);
		ft.replace(R.id.g_goal_create_fragcontainer, createTargetStep2Fragment);
		ft.commit();
		
	}
	
	// 2. Goal Target fragment
	
	public static class GoalTargetFragment extends Fragment {
		
		/**
		 * Argument key under which the chosen type reaches this fragment.
		 */
		public static final String GOAL_TYPE_KEY = "goal_type_key";
		
		private String goalType;
		
		/**
		 * Preset targets shown in slots 1 to 4 and passed on when tapped; Time presets are "HH:MM"
		 * strings that are converted before use.
		 */
		String opOne;
		String opTwo;
		String opThree;
		String opFour;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			View rootView = inflater.inflate(R.layout.galaxy_goal_create_choice, container, false);
			
			// The type is read from the arguments in onCreateView, so it is available on every
			// rebuild of the view.
			goalType = getArguments().getString(GoalTargetFragment.GOAL_TYPE_KEY);
			
			// setupOptions must run before setupViews, because the labels are built from the
			// option values.
			setupOptions();
			setupViews(rootView);
			setupListeners(rootView);
			
			return rootView;
			
		}
		
		// Update bread crumb
		
		@Override
		public void onStart() {
			super.onStart();
			((CreateGoalActivity)getActivity()).setCrumbAsPostiion(crumbTarget);
		}
		
		/**
		 * Any type other than the four literals leaves all four options null.
		 */
		public void setupOptions() {
			
			if("Workout".equals(goalType)) {
				
				opOne = "1";
				opTwo = "2";
				opThree = "3";
				opFour = "4";
				
			}
			else if("Calories".equals(goalType)) {

				opOne = "300";
				opTwo = "600";
				opThree = "900";
				opFour = "1200";

			}
			else if("Time".equals(goalType)) {

				opOne = "00:30";
				opTwo = "01:00";
				opThree = "01:30";
				opFour = "02:00";
				
			}
			else if("Distance".equals(goalType)) {

				opOne = "2";
				opTwo = "5";
				opThree = "10";
				opFour = "20";
				
			}
			
		}
		
		public void setupViews(View rootView) {
			
			TextView entry1 = (TextView)rootView.findViewById(R.id.g_goal_create_text1);
			TextView entry2 = (TextView)rootView.findViewById(R.id.g_goal_create_text2);
			TextView entry3 = (TextView)rootView.findViewById(R.id.g_goal_create_text3);
			TextView entry4 = (TextView)rootView.findViewById(R.id.g_goal_create_text4);
			TextView entry5 = (TextView)rootView.findViewById(R.id.g_goal_create_text5);
			
			TextView message = (TextView)rootView.findViewById(R.id.g_goal_create_message);

			ImageView customI = (ImageView)rootView.findViewById(R.id.g_goal_create_img5);
			
			// Unit suffix with a leading space; for Calories, slot 2 reads "600" + " " + the
			// calorie unit string.
			String tail = "";
			
			if("Workout".equals(goalType)) {
				
				tail = " " + getString(R.string.g_goal_target_workout);
				customI.setImageResource(R.drawable.number_of_workouts_icon);
				message.setText(R.string.g_goal_label_step2_workout); 
			}
			else if("Calories".equals(goalType)) {
				
				tail = " " + getString(R.string.g_goal_target_calorie);
				customI.setImageResource(R.drawable.calories_icon);
				message.setText(R.string.g_goal_label_step2_calorie);
				
			}
			else if("Time".equals(goalType)) {
				
				tail = " " + getString(R.string.g_goal_target_time);
				customI.setImageResource(R.drawable.time_icon);
				message.setText(R.string.g_goal_label_step2_time);

			}
			else if("Distance".equals(goalType)) {
				
				tail = " " + getString(R.string.g_goal_target_distance);
				customI.setImageResource(R.drawable.distance_icon);
				message.setText(R.string.g_goal_label_step2_distance);

			}
			
			// The first workout preset is "1", so it gets the singular unit string instead of the
			// shared tail.
			if("Workout".equals(goalType)) {
				String tailForOne = " " + getString(R.string.g_goal_target_workout_one);
				entry1.setText(opOne + tailForOne);
			}
			else {
				entry1.setText(opOne + tail);
			}
			
			entry2.setText(opTwo + tail);
			entry3.setText(opThree + tail);
			entry4.setText(opFour + tail);
			// Slot 5 is the custom entry; this step is the only one here that sets it visible in
			// setupListeners.
			entry5.setText(R.string.g_goal_target_custom);
			
			
		}
		
		public void setupListeners(View rootView) {
			
			RelativeLayout one = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice1);
			one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					targetSelectionAndContinue(opOne);
				}
			});
			
			RelativeLayout two = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice2);
			two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					targetSelectionAndContinue(opTwo);
				}
			});
			
			RelativeLayout three = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice3);
			three.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					targetSelectionAndContinue(opThree);
				}
			});
			
			RelativeLayout four = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice4);
			four.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					targetSelectionAndContinue(opFour);
				}
			});
			
			// The custom slot opens the activity's free-entry dialog instead of passing a preset
			// value.
			RelativeLayout custom = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice5);
			custom.setVisibility(View.VISIBLE);
			custom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CreateGoalActivity)getActivity()).createAndShowTargetDialog();
				}
			});
			
		}
		
		/**
		 * Time presets are split at ':' and their hour and minute parts go to
		 * getMinutesFromHourAndMin, whose result becomes the target; for example, "01:30" gives
		 * "01" and "30". The other types pass the preset unchanged.
		 */
		final void targetSelectionAndContinue(String option) {

			if("Time".equals(goalType)) {
				String[] time = option.split(":");
				((CreateGoalActivity)getActivity()).setGoalTargetAndContinue(GalaxyUtils.getMinutesFromHourAndMin(time[0], time[1]));
			}
			else {
				((CreateGoalActivity)getActivity()).setGoalTargetAndContinue(option);
			}
			
		}

	}
	
	/**
	 * Reached both from the preset slots and from the validated custom dialog. The period step
	 * needs no arguments, and the back-stack entry lets back return to the target step.
	 */
	public void setGoalTargetAndContinue(String target) {
		
		// Set
		goalTarget = target;
		
		// Create next fragment
		createPeriodStep3Fragment = new GoalPeriodFragment();
		
		// Switch
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		ft.addToBackStack(null);
		ft.replace(R.id.g_goal_create_fragcontainer, createPeriodStep3Fragment);
		ft.commit();
		
	}
	
	// 3. Goal Period fragment
	
	public static class GoalPeriodFragment extends Fragment {
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			View rootView = inflater.inflate(R.layout.galaxy_goal_create_choice, container, false);
			
			setupViews(rootView);
			setupListeners(rootView);
			
			return rootView;
			
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Retained like the other steps; its views are rebuilt in onCreateView after a
			// configuration change.
			setRetainInstance(true);
		}
		
		// Update bread crumb
		
		@Override
		public void onStart() {
			super.onStart();
			((CreateGoalActivity)getActivity()).setCrumbAsPostiion(crumbPeriod);
		}
		
		/**
		 * The period labels come from resources; the values sent on click are the plain strings
		 * "1" to "4".
		 */
		public void setupViews(View rootView) {
			
			TextView one = (TextView)rootView.findViewById(R.id.g_goal_create_text1);
			TextView two = (TextView)rootView.findViewById(R.id.g_goal_create_text2);
			TextView three = (TextView)rootView.findViewById(R.id.g_goal_create_text3);
			TextView four = (TextView)rootView.findViewById(R.id.g_goal_create_text4);
			
			TextView message = (TextView)rootView.findViewById(R.id.g_goal_create_message);
			
			one.setText(R.string.g_goal_period_one);
			two.setText(R.string.g_goal_period_two);
			three.setText(R.string.g_goal_period_three);
			four.setText(R.string.g_goal_period_four);
			
			// Message
			message.setText(R.string.g_goal_label_step3);
			
		}
		
		public void setupListeners(View rootView) {
			
			// The value passed here is stored directly as goalIterCount.
			RelativeLayout one = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice1);
			one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CreateGoalActivity)getActivity()).setGoalPeriodAndContinue("1");
				}
			});
			
			RelativeLayout two = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice2);
			two.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CreateGoalActivity)getActivity()).setGoalPeriodAndContinue("2");
				}
			});
			
			RelativeLayout three = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice3);
			three.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CreateGoalActivity)getActivity()).setGoalPeriodAndContinue("3");
				}
			});
			
			RelativeLayout four = (RelativeLayout)rootView.findViewById(R.id.g_goal_create_choice4);
			four.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((CreateGoalActivity)getActivity()).setGoalPeriodAndContinue("4");
				}
			});
			
		}
	}
	
	/**
	 * Stores the period and pushes the name step, the last fragment, onto the back stack.
	 */
	public void setGoalPeriodAndContinue(String period) {
		
		// Set
		goalIterCount = period;
		
		// Create next fragment
		createNameStep4Fragment = new GoalNameFragment();
		
		// Switch
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		ft.addToBackStack(null);
		ft.replace(R.id.g_goal_create_fragcontainer, createNameStep4Fragment);
		ft.commit();
		
		
	}
	
	// 4. Goal Name fragment
	
	public static class GoalNameFragment extends Fragment {
		
		/**
		 * Set in onCreateView and used in onStart to show the keyboard, so onCreateView must run
		 * before onStart.
		 */
		EditText nameEdit;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
			View rootView = inflater.inflate(R.layout.galaxy_goal_create_name, container, false);
			
			nameEdit = (EditText) rootView.findViewById(R.id.g_goal_create_name);
			
			setupViews(rootView);
			setupListeners(rootView);
			
			return rootView;
			
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
		}
		
		@Override
		public void onStart() {
			super.onStart();
			
			((CreateGoalActivity)getActivity()).showKeyboard(nameEdit);
			((CreateGoalActivity)getActivity()).setCrumbAsPostiion(crumbName);
			
		}
		
		// Setup screen
		
		public void setupViews(View rootView) {
			
			TextView message = (TextView)rootView.findViewById(R.id.g_goal_create_message);
			message.setText(R.string.g_goal_label_step4);
			
		}
		
		// Setup Listeners
		
		public void setupListeners(View rootView) {
			
			GalaxyButton create = (GalaxyButton) rootView.findViewById(R.id.g_goal_create_button_create);
			create.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The emptiness check trims, but the submitted name does not, so "  Run " is
					// sent with its spaces while "   " is rejected.
					if (nameEdit.getText().toString().trim().length() > 0) {
						((CreateGoalActivity)getActivity()).setGoalNameAndSubmit(nameEdit.getText().toString());
					} else {
						// With a null listener the positive button only dismisses the warning, and
						// the user stays on this step.
						createAndShowDialogNotName(R.string.g_goal_create_warning, R.string.g_goal_create_no_name, null);
					}
					
				}
			});
			
		}
		
		
		/**
		 * Builds a one-button alert from resource ids and shows it at once against the host
		 * activity.
		 */
		protected void createAndShowDialogNotName(int titleRes, int messageRes, DialogInterface.OnClickListener listener) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			
			builder.setTitle(titleRes);
			builder.setMessage(messageRes);
			builder.setPositiveButton(R.string.g_dialog_positive, listener);

			final AlertDialog alert = builder.create();
			alert.show();
		}

	}
	
	/**
	 * The final step has no next fragment; it stores the name and submits immediately.
	 */
	public void setGoalNameAndSubmit(String name) {
		
		// Set
		goalName = name;

		submitGoal();
		
	}
	
	private void submitGoal() {
		
		// Goal creation
		
		CreateGoal cg = new CreateGoal(goalName, goalType, goalIterCount, goalTarget);
		
		// The progress indicator is shown before the request; the error path hides it before its
		// dialog.
		showProgress();
		
		GoalServices.createNewGoal(NetpulseAccount.getInstance().uuid, cg, new AsyncCallback(){

			@Override
			public void onError(Integer statusCode, Object errors) {
				
				hideProgress();
				
				// statusCode is unboxed for the switch. A no-connection code gets its own message,
				// and every other code gets the generic one.
				switch(statusCode) {
					case GalaxyProxy.SC_NO_CONNECTION:
						// Can't connect with internet
						createAndShowDialog(R.string.g_goal_create, R.string.g_dialog_no_connection, null);
						break;
					default:
						createAndShowDialog(R.string.g_goal_create, R.string.g_dialog_generic, null);
						break;
				}
				
			}

			@Override
			public void onCompletion(Object result) {

				// After a successful create, the active goal is fetched, and the dashboard is
				// opened whether that fetch succeeds or fails.
				GoalServices.getActiveGoal(getCurrentContext(), NetpulseAccount.getInstance().uuid, new AsyncCallback(){

					@Override
					public void onError(Integer statusCode, Object errors) {
						toDashboard();
					}

					@Override
					public void onCompletion(Object result) {
						toDashboard();
					}
					
				});
				
			}
				
		});
		
	}
	
	/**
	 * A null crumb fades the bar out. Otherwise all four crumbs are reset to light background and
	 * dark text, and the given one is inverted to dark background and light text.
	 */
	private void setCrumbAsPostiion(TextView crumb) {
		
		if(crumb != null) {

			// Fades in only when the bar is still INVISIBLE, so moving between steps does not
			// replay the animation.
			if(crumbLayout.getVisibility() == View.INVISIBLE) {
				fadeIn(crumbLayout);
			}
			
			for(TextView c : crumbs) {
				c.setBackgroundColor(getResources().getColor(R.color.lightGrey));
				c.setTextColor(getResources().getColor(R.color.darkGrey));
			}
			
			crumb.setBackgroundColor(getResources().getColor(R.color.darkGrey));
			crumb.setTextColor(getResources().getColor(R.color.lightGrey));
			
		}
		else {
			
			fadeOut(crumbLayout);
			
		}
		
	}
	
	// Transition - use animations 
	

	
	private void switchToGoalType() {
		
		// Hide not goal image and message box
		
		Animation a = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		
		// A view animation does not change visibility by itself, so the end listener marks the
		// image INVISIBLE to keep it hidden after the fade.
		a.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation animation) {
				noGoalImage.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
			
		});

		noGoalImage.setAnimation(a);
		noGoalImage.startAnimation(a);
		
		// The message box slides out at the same time as the image fades, and the first step
		// slides in with the same animation.
		Animation b = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		noGoalMessageBox.setAnimation(b);
		noGoalMessageBox.startAnimation(b);
		
		// Update page
		
		showCancelButton();

		// Switch
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
		// No addToBackStack here, so step 1 is the base: the back stack count is 0 at step 1 and 1
		// at step 2.
		ft.replace(R.id.g_goal_create_fragcontainer, createTypeStep1Fragment);
		ft.commit();
		
	}
	

	/// UTILITIES

	// Alerts

	final void createAndShowTargetDialog()
	{

		// Builds the free-entry target dialog for the current type. Time gets separate hour and
		// minute fields; the other types share a single-field layout.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.g_goal_create);
		
		EditText one = null, two = null;
		LinearLayout dialogLayout = null;
		
		LayoutInflater inflater = getLayoutInflater();
		
		if(goalType.equalsIgnoreCase("Workout")) {

			// Inflated with no parent, so the dialog layout itself comes back. A goalType
			// matching none of these branches leaves dialogLayout null.
			dialogLayout = (LinearLayout) inflater.inflate(R.layout.galaxy_dialog_target, null);
			one = (EditText) dialogLayout.findViewById(R.id.g_goal_create_target);

		} 
		else if(goalType.equalsIgnoreCase("Calories")) {
			
			dialogLayout = (LinearLayout) inflater.inflate(R.layout.galaxy_dialog_target, null);
			one = (EditText) dialogLayout.findViewById(R.id.g_goal_create_target);
			
		}
		else if(goalType.equalsIgnoreCase("Time")) {
			
			dialogLayout = (LinearLayout) inflater.inflate(R.layout.galaxy_dialog_target_time, null);
			one = (EditText) dialogLayout.findViewById(R.id.g_goal_create_target_hour);
			two = (EditText) dialogLayout.findViewById(R.id.g_goal_create_target_min);
			
			// Caps each Time field at two characters, so "123" cannot be typed into hours or
			// minutes.
			InputFilter[] filters = {
						new InputFilter.LengthFilter(2)
			};
			
			// Prevent three-digit
			one.setFilters(filters);
			two.setFilters(filters);
			
		}
		else if(goalType.equalsIgnoreCase("Distance")) {
			
			dialogLayout = (LinearLayout) inflater.inflate(R.layout.galaxy_dialog_target, null);
			one = (EditText) dialogLayout.findViewById(R.id.g_goal_create_target);
			
		}

		builder.setView(dialogLayout);
		
		// Final copies let the anonymous listener capture the fields, which are null for types
		// that do not use them.
		final EditText textOne = one;
		final EditText textTwo = two;

		builder.setPositiveButton(R.string.g_dialog_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
				// The dialog closes on the positive button whatever the outcome. Invalid input
				// shows a warning, and the user must tap the custom slot again.
				validateGoalParams(textOne, textTwo);
            }
        });

		builder.show();
	}
	
	/**
	 * Checks the dialog input with the GalaxyUtils check for the current type. A valid value goes
	 * to setGoalTargetAndContinue; an invalid one shows a type-specific warning and stays on the
	 * target step.
	 */
	private void validateGoalParams(EditText text, EditText textTwo) {
		
		if(goalType.equalsIgnoreCase("Workout")) {
			if(GalaxyUtils.isValiedWorkouts(text.getText().toString())) {
					setGoalTargetAndContinue(text.getText().toString());
			}
			else {
				createAndShowDialog(R.string.g_goal_create_warning, R.string.g_goal_create_type_workout, null);
			}
		}
		else if(goalType.equalsIgnoreCase("Calories")) {
			if(GalaxyUtils.isValiedCalories(text.getText().toString())) {
					setGoalTargetAndContinue(text.getText().toString());
			}
			else {
				createAndShowDialog(R.string.g_goal_create_warning, R.string.g_goal_create_type_calory, null);
			}
		}
		else if(goalType.equalsIgnoreCase("Distance")) {
			if(GalaxyUtils.isValiedDistance(text.getText().toString())) {
					setGoalTargetAndContinue(text.getText().toString());
			}
			else {
				createAndShowDialog(R.string.g_goal_create_warning, R.string.g_goal_create_type_distance, null);
			}
		}
		else if(goalType.equalsIgnoreCase("Time")) {
			
			// The check receives minutes first and hours second, while the conversion below takes
			// hours first; for example, hours "1" and minutes "15" are checked as ("15", "1") and
			// converted as ("1", "15").
			if(GalaxyUtils.isValiedMinutesHours(textTwo.getText().toString(), text.getText().toString())) {
				
				String minutes = GalaxyUtils.getMinutesFromHourAndMin(text.getText().toString(), textTwo.getText().toString());
				setGoalTargetAndContinue(minutes);
				
			}
			else {
				createAndShowDialog(R.string.g_goal_create_warning, R.string.g_goal_create_type_time, null);
			}
			
		}
		
	}
	
	/**
	 * Leaves the wizard, not just one step. It returns to the goal center when "FROM" named that
	 * class (trimmed, case ignored) and goes to the dashboard otherwise, in both cases finishing
	 * this activity with a slide-right transition.
	 */
	private void onBackKeyEvent() {
		
		if(from != null && from.trim().equalsIgnoreCase(GoalCenterActivity.class.getName())){
			startActivity(new Intent(this, GoalCenterActivity.class));
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		else {
			startActivity(new Intent(this, DashboardActivity.class));
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back pops to the previous step while there is one, and leaves the wizard from step 1.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// At step 3 the count is 2 (moves to steps 2 and 3), so one pop shows step 2 again; at
	    	// step 1 the count is 0 and the wizard is left.
	    	if(fm.getBackStackEntryCount() > 0) {
	    		fm.popBackStack();
	    		return true;
	    	}
	    	onBackKeyEvent();
	    }
	    // Keys other than back, and a back press at step 1 after onBackKeyEvent, return false.
	    return false;
	}

}
