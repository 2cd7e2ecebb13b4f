/*
 * Drives the challenge info screen, opened from the Info button of the challenges pager. It checks
 * the description and the standings, which load in pages of 30 rows whenever the scroll view
 * reaches its bottom, and that the spinner is taken down when a page fails. It also checks that a
 * short page ends the loading, that times are formatted correctly and where Back leads. Members,
 * settling, going offline, Back and the next started intent come from the helpers of
 * GoalCenterTest and LoginTest.
 */
package com.syterel.com.android.migym.galaxy;

import static com.syterel.com.android.migym.galaxy.GoalCenterTest.back;
import static com.syterel.com.android.migym.galaxy.GoalCenterTest.nextStarted;
import static com.syterel.com.android.migym.galaxy.LoginTest.offline;
import static com.syterel.com.android.migym.galaxy.LoginTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.syterel.com.android.migym.galaxy.challenge.ChallengeInfoActivity;
import com.syterel.com.android.migym.galaxy.challenge.ChallengesActivity;
import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * Challenge info opened with the Info button of the challenges pager: description, and standings
 * that fetch the next 30 ranks when scrolled to the bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeInfoTest {

	/**
	 * The info screen under test; openInfo replaces it, and the back test sets it again.
	 */
	private ChallengeInfoActivity info;

	@Before
	public void setUp() throws Exception {
		GoalCenterTest.newMember();
	}

	/**
	 * The page selects the challenge: 0 is the workout streak, 1 is used for Back, and 2 is
	 * time-based.
	 */
	private void openInfo(int page) throws InterruptedException {
		ChallengesActivity challenges = ChallengesTest.open();
		((ViewPager) challenges.findViewById(R.id.challenge_pager)).setCurrentItem(page);
		challenges.findViewById(R.id.g_chall_button_info).performClick();
		settle();
		// The challenges screen finishes itself when it opens the info screen.
		assertTrue(challenges.isFinishing());
		Intent next = nextStarted();
		assertEquals(ChallengeInfoActivity.class.getName(), next.getComponent().getClassName());
		info = Robolectric.buildActivity(ChallengeInfoActivity.class, next).setup().get();
		settle();
	}

	private String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	private LinearLayout standings() throws InterruptedException {
		info.findViewById(R.id.g_chall_toggle_stand).performClick();
		settle();
		return (LinearLayout) info.findViewById(R.id.listLayout);
	}

	/** Scrolls the standings so the last row's bottom meets the view's bottom. */
	private void scrollToBottom() throws InterruptedException {
		CustomGalaxyScrollView scroll = (CustomGalaxyScrollView) info.findViewById(R.id.standing_list_scroll);
		// Scroll y is the content bottom minus the view height: for content 3000 px tall in an 800
		// px view this is 2200, so the last row meets the bottom edge and the next page is asked
		// for.
		scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
		settle();
	}

	@Test
	public void descriptionAndStandingsWithTheNextPageAtTheBottom() throws Exception {
		openInfo(0);
		assertEquals("30-Day Workout Streak", text(info.getWindow().getDecorView(), R.id.g_chall_desc_title));
		assertEquals("Reach 20 workouts between the start and the end of the challenge.", text(info.getWindow().getDecorView(), R.id.g_chall_desc_body));

		LinearLayout rows = standings();
		// The first page holds 30 rows.
		assertEquals(30, rows.getChildCount());
		View first = rows.getChildAt(0);
		assertEquals("1", text(first, R.id.g_chall_rank));
		assertEquals("Alex A.", text(first, R.id.g_chall_name));
		assertEquals("20", text(first, R.id.g_chall_workout));
		// The unit column is hidden for a challenge counted in workouts.
		assertEquals(View.GONE, first.findViewById(R.id.g_chall_unit).getVisibility());

		// 45 seeded members, and those other tests of this run joined with.
		scrollToBottom();
		int all = rows.getChildCount();
		assertTrue(all >= 45 && all < 60);
		// The last row's rank equals the row count, so ranks run on without a gap across pages.
		assertEquals(String.valueOf(all), text(rows.getChildAt(all - 1), R.id.g_chall_rank));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		scrollToBottom();
		// Scrolling to the end again adds no rows.
		assertEquals(all, rows.getChildCount());
	}

	@Test
	public void aFailedNextPageTakesTheSpinnerDown() throws Exception {
		openInfo(0);
		LinearLayout rows = standings();
		// Going offline before scrolling makes the next-page request fail, and the test checks the
		// spinner is dismissed and the first 30 rows stay.
		offline();
		scrollToBottom();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(30, rows.getChildCount());
	}

	/** The member joins after the standings were read to their end: the next page holds one row, then loading ends. */
	@Test
	public void aShortNextPageEndsTheLoading() throws Exception {
		openInfo(0);
		// Kept so the info field can be pointed back at this screen after the member joins through
		// a second challenges screen.
		ChallengeInfoActivity shown = info;
		LinearLayout rows = standings();
		scrollToBottom();
		int all = rows.getChildCount();
		ChallengesActivity challenges = ChallengesTest.open();
		challenges.findViewById(R.id.g_chall_button_join_quit).performClick();
		LoginTest.ok();
		info = shown;
		scrollToBottom();
		// The page after joining holds just the new member.
		assertEquals(all + 1, rows.getChildCount());
		int requests = ShadowDialog.getShownDialogs().size();
		for (int i = 0; i < 2; i++) {
			((CustomGalaxyScrollView) info.findViewById(R.id.standing_list_scroll)).scrollTo(0, 0);
			scrollToBottom();
		}
		// Two more scrolls to the bottom show only one more dialog, so after the short page the
		// loading stops asking.
		assertEquals(requests + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void timeStandingsShowHoursMinutesAndSeconds() throws Exception {
		openInfo(2);
		View first = standings().getChildAt(0);
		// Ten hours, shown as hours, minutes and seconds.
		assertEquals("10:00:00", text(first, R.id.g_chall_unit));
	}

	/** Mended: the minutes were printed twice, as "02:02:05". */
	@Test
	public void minutesAndSecondsShowTheMinutesOnce() {
		// 125 s is 2 min 5 s, shown as "02:05".
		assertEquals("02:05", GalaxyUtils.getMinutesAndSecondsFromSeconds(125));
	}

	@Test
	public void backLeadsToTheChallengeOnTheListOrToTheDashboard() throws Exception {
		openInfo(1);
		back(info);
		Intent list = nextStarted();
		// Back from an info screen opened from the list reopens the list on the same challenge
		// page, 1.
		assertEquals(1, list.getIntExtra(ChallengesActivity.FROM_CHALENGE, 0));
		ChallengesActivity challenges = Robolectric.buildActivity(ChallengesActivity.class, list).setup().get();
		settle();
		assertEquals(1, ((ViewPager) challenges.findViewById(R.id.challenge_pager)).getCurrentItem());

		// An info screen built from an intent carrying only the challenge and this flag goes back
		// to the dashboard instead.
		Intent fromDashboard = new Intent().putExtra(ChallengeInfoActivity.CHALLENGE_KEY, (Challenge) list.getSerializableExtra(ChallengesActivity.CHALLENGE_KEY))
				.putExtra(ChallengeInfoActivity.FROM_CHALENGE, 1);
		info = Robolectric.buildActivity(ChallengeInfoActivity.class, fromDashboard).setup().get();
		back(info);
		assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
