/*
 * Robolectric tests drive ChallengesActivity's pager for a newly signed-up member and check each
 * page's content, the join/quit button, and what ChallengeProvider stores. Each test opens the
 * activity through open(), which waits with settle() for background work to finish. Helpers then
 * read the pager, a page's fragment view, the button, and the challenge stored at a pager
 * position. Joining and quitting each go through a confirmation dialog answered with LoginTest.ok,
 * and the stored myStats shows whether the member has joined. Further tests cover a missing logo,
 * an empty challenge list and a lost connection.
 */
package com.syterel.com.android.migym.galaxy;

import static com.syterel.com.android.migym.galaxy.LoginTest.dialogMessage;
import static com.syterel.com.android.migym.galaxy.LoginTest.offline;
import static com.syterel.com.android.migym.galaxy.LoginTest.ok;
import static com.syterel.com.android.migym.galaxy.LoginTest.settle;
import static com.syterel.com.android.migym.galaxy.LoginTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.syterel.com.android.migym.galaxy.GalaxyProviderMetaData.ChallengeTableMetaData;
import com.syterel.com.android.migym.galaxy.adapters.EmptyViewPagerAdapter;
import com.syterel.com.android.migym.galaxy.challenge.ChallengeProvider;
import com.syterel.com.android.migym.galaxy.challenge.ChallengesActivity;
import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.android.migym.galaxy.models.Challenge;
import com.syterel.com.android.migym.galaxy.widget.GalaxyButton;
import com.syterel.com.migym.VillageHealthClubs.R;

/** The challenges pager against the stand-in server's four challenges (the last one has ended). */
@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {

	/**
	 * The activity under test, set by each test through open() so the helpers below can reach its
	 * views.
	 */
	private ChallengesActivity challenges;

	@Before
	public void setUp() throws Exception {
		// Every test starts with a logged-in member who has no data of their own yet.
		GoalCenterTest.newMember();
	}

	/**
	 * setup() takes the activity through create, start and resume, and settle() then lets the
	 * challenge load finish before any view is read.
	 */
	static ChallengesActivity open() throws InterruptedException {
		ChallengesActivity a = Robolectric.buildActivity(ChallengesActivity.class).setup().get();
		settle();
		return a;
	}

	private ViewPager pager() {
		return (ViewPager) challenges.findViewById(R.id.challenge_pager);
	}

	private View page(int position) {
		// The tag follows the form the support FragmentPagerAdapter gives its page fragments. Only
		// pages the pager has already created are found, so callers move the pager and settle
		// first; a page that was never created gives a null fragment and a NullPointerException
		// here.
		return challenges.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.challenge_pager + ":" + position).getView();
	}

	private GalaxyButton joinQuit() {
		return (GalaxyButton) challenges.findViewById(R.id.g_chall_button_join_quit);
	}

	private Challenge stored(int position) {
		// Reloads from the provider on every call, so the result reflects what join or quit wrote
		// rather than the copy on screen. List order matches pager order, which is why position
		// 0's start time is compared with page 0.
		return ChallengeProvider.loadChallenges(challenges).get(position);
	}

	@Test
	public void browseJoinAndQuit() throws Exception {
		challenges = open();
		// Four challenges give four pages and one indicator child per page.
		assertEquals(4, pager().getAdapter().getCount());
		assertEquals(4, ((LinearLayout) challenges.findViewById(R.id.indicator_layout)).getChildCount());
		assertEquals("30-Day Workout Streak", ((TextView) page(0).findViewById(R.id.g_chall_title)).getText().toString());
		// The expected date is built from the stored start time with the same GalaxyUtils
		// formatter, so the check holds whatever dates the challenges carry.
		assertEquals(GalaxyUtils.getDateStringForLong(stored(0).startTime), ((TextView) page(0).findViewById(R.id.g_chall_start)).getText().toString());
		assertEquals("Join", joinQuit().getText().toString());

		pager().setCurrentItem(1);
		settle();
		assertEquals("Calorie Crusher", ((TextView) page(1).findViewById(R.id.g_chall_title)).getText().toString());
		// The button acts on the current page, which is now position 1.
		joinQuit().performClick();
		assertEquals(string(R.string.g_chall_dialog_join), dialogMessage());
		ok();
		assertEquals("Quit", joinQuit().getText().toString());
		// Joining stores the member's stats for that challenge, and quitting clears them back to
		// null.
		assertNotNull(stored(1).myStats);

		joinQuit().performClick();
		assertEquals(string(R.string.g_chall_dialog_quit), dialogMessage());
		ok();
		assertEquals("Join", joinQuit().getText().toString());
		assertNull(stored(1).myStats);

		// Position 3 is the challenge that has ended; its button keeps its place in the layout but
		// is INVISIBLE rather than GONE.
		pager().setCurrentItem(3);
		settle();
		assertEquals("Marathon Month", ((TextView) page(3).findViewById(R.id.g_chall_title)).getText().toString());
		assertEquals(View.INVISIBLE, joinQuit().getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the stored files for real
	public void aChallengeWhoseLogoIsNotStoredShowsTheGenericOne() throws Exception {
		// Opening the dashboard first fills the challenge table, so there are rows for the update
		// below to change.
		Robolectric.buildActivity(DashboardActivity.class).setup();
		settle();
		ContentValues noLogo = new ContentValues();
		noLogo.putNull("image");
		// A null selection updates every challenge row, so no challenge has a stored logo when the
		// screen opens.
		RuntimeEnvironment.getApplication().getContentResolver().update(ChallengeTableMetaData.CONTENT_URI, noLogo, null, null);
		challenges = open();
		// A non-null bitmap shows that a generic image was decoded and set, rather than the view
		// being left empty.
		assertNotNull(((BitmapDrawable) ((ImageView) page(0).findViewById(R.id.g_chall_logo)).getDrawable()).getBitmap());
	}

	@Test
	public void withNoChallengesAMessagePageShows() throws Exception {
		// Emptying the provider before the activity opens makes the pager use
		// EmptyViewPagerAdapter, which has a single message page.
		ChallengeProvider.wipeAll(RuntimeEnvironment.getApplication());
		challenges = open();
		assertTrue(pager().getAdapter() instanceof EmptyViewPagerAdapter);
		assertEquals(1, pager().getAdapter().getCount());
		// The message page is a plain TextView that is the pager's first child, not a fragment, so
		// it is read through getChildAt.
		assertEquals(string(R.string.g_chall_no), ((TextView) pager().getChildAt(0)).getText().toString());
		// With no challenges, the indicator, info and join/quit controls are all GONE and take no
		// space.
		assertEquals(View.GONE, challenges.findViewById(R.id.indicator_layout).getVisibility());
		assertEquals(View.GONE, challenges.findViewById(R.id.g_chall_button_info).getVisibility());
		assertEquals(View.GONE, joinQuit().getVisibility());
	}

	@Test
	public void joinWithoutAConnectionSaysSo() throws Exception {
		challenges = open();
		// The connection is cut only after the challenges have loaded, so only the join request
		// meets the lost connection.
		offline();
		joinQuit().performClick();
		// This confirms the join dialog; the no-connection dialog then becomes the latest one.
		ok();
		assertEquals(string(R.string.g_dialog_no_connection), dialogMessage());
		assertEquals("Join", joinQuit().getText().toString());
		// The failed join leaves nothing stored for page 0.
		assertNull(stored(0).myStats);
	}
}
