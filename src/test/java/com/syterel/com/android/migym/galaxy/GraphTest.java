package com.syterel.com.android.migym.galaxy;

import static com.syterel.com.android.migym.galaxy.LoginTest.open;
import static com.syterel.com.android.migym.galaxy.LoginTest.press;
import static com.syterel.com.android.migym.galaxy.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syterel.com.android.migym.View.Views.LocationActivity;
import com.syterel.com.android.migym.galaxy.account.AccountServices;
import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.android.migym.galaxy.models.Account;
import com.syterel.com.android.migym.galaxy.models.WorkoutSummary;
import com.syterel.com.android.migym.galaxy.workout.GraphFragment;
import com.syterel.com.migym.VillageHealthClubs.R;

/** The dashboard's workout graphs, drawn from the aggregates the login sync stored. */
@RunWith(RobolectricTestRunner.class)
public class GraphTest {

	/** 30 minutes of aerobics at 7 kcal a minute, logged now by LoginTest.memberWithData. */
	private static final int CALORIES = 210;

	@Test
	public void graphsShowTheSyncedDailyWeeklyAndMonthlyAggregates() throws Exception {
		LocationActivity gyms = LoginTest.start();
		// Data goes to the server, then the member logs out, so only the login sync can bring the
		// aggregates to the device.
		String xid = LoginTest.memberWithData(gyms);
		AccountServices.logout();
		LoginTest.fitnessRow(gyms);
		// The Fitness row starts the dashboard, which, logged out, finishes and starts the login
		// screen.
		open(DashboardActivity.class);
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.g_login_username, xid);
		type(login, R.id.g_login_password, "1234");
		press(login, R.id.g_login_button);
		DashboardActivity dash = open(DashboardActivity.class);

		// This week: one bar a day from Sunday to today, with the week's total in the bubble.
		GraphFragment week = graph(dash, R.id.g_dash_graph_container);
		assertEquals(CALORIES, week.workoutAggregate.totalCalories);
		// DAY_OF_WEEK runs from 1 on Sunday to 7 on Saturday in any locale: on a Wednesday (4)
		// there are four bars.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), week.workoutData.size());
		assertEquals(week.workoutAggregate.startDateUtc, week.workoutData.get(0).startDateUtc);
		// The last bar is today, which holds the only workout.
		assertEquals(CALORIES, week.workoutData.get(week.workoutData.size() - 1).totalCalories);

		// This month: one bar a week that starts in the month, with the month's total.
		GraphFragment month = graph(dash, R.id.g_dash_graph_month_container);
		assertEquals(CALORIES, month.workoutAggregate.totalCalories);
		// A month of 31 days holds at most five week starts, e.g. Sundays on the 1st, 8th, 15th,
		// 22nd and 29th.
		assertTrue(month.workoutData.size() <= 5);
		int weekBars = 0;
		for (WorkoutSummary w : month.workoutData) {
			assertTrue(w.startDateUtc >= month.workoutAggregate.startDateUtc);
			weekBars += w.totalCalories;
		}
		// Today's week has its bar here once it starts inside the month.
		assertEquals(week.workoutAggregate.startDateUtc >= month.workoutAggregate.startDateUtc ? CALORIES : 0, weekBars);
	}

	@Test
	public void beforeAnySyncTheDashboardDrawsNoGraph() throws Exception {
		LoginTest.start();
		Account member = new Account();
		// A member with a uuid but no synced aggregates, so neither container gets a fragment.
		member.uuid = "not-synced-yet";
		NetpulseAccount.setAccount(member);
		DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		LoginTest.settle();
		assertNull(dash.getSupportFragmentManager().findFragmentById(R.id.g_dash_graph_container));
		assertNull(dash.getSupportFragmentManager().findFragmentById(R.id.g_dash_graph_month_container));
	}

	/** The graph in the container, checked to show calories as a bar chart with the total in its bubble. */
	private static GraphFragment graph(DashboardActivity dash, int container) {
		GraphFragment graph = (GraphFragment) dash.getSupportFragmentManager().findFragmentById(container);
		View page = graph.getView();
		assertEquals(LoginTest.string(R.string.g_workout_total_calories), ((TextView) page.findViewById(R.id.g_graph_title)).getText().toString());
		assertEquals(String.valueOf(graph.workoutAggregate.totalCalories), ((TextView) page.findViewById(R.id.g_graph_total)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.g_graph_bubble).getVisibility());
		// The chart is added as the first child of g_workout_chart.
		assertTrue(((ViewGroup) page.findViewById(R.id.g_workout_chart)).getChildAt(0) instanceof GraphicalView);
		return graph;
	}
}
