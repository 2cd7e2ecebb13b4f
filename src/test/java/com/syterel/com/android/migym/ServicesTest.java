/*
 * Exercises, under Robolectric, the app's outward services: adding a class to the device calendar
 * and the share prompt that follows, Facebook check-ins and their reward points, the club video
 * feed rendered into a WebView, finding a gym location from an address, the FitFriends alarm and
 * its service, the blocked-users fetch and the Cordova page-alert handler. Each test starts from
 * TestState.reset, a cleared Facebook token and the FitFriends running flag off, then builds a
 * fresh host screen with host(). Asynchronous results are caught by watch or listen into an
 * AtomicReference and taken out by await, which pumps the main looper until a value arrives;
 * awaitTrue does the same for a condition. host, watch, await and awaitTrue are package-visible so
 * other tests in this package can reuse them.
 */
package com.syterel.com.android.migym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.AccessToken;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Business.SearchManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.RewardDAO;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.Data.Info.Event;
import com.syterel.com.android.migym.Data.Info.GeoLocation;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.Reward;
import com.syterel.com.android.migym.Utility.CalenderEvents;
import com.syterel.com.android.migym.View.Views.LocationActivity;
import com.syterel.com.android.migym.View.Views.MiGym;
import com.syterel.com.android.migym.async.GetBlockedUsersTask;
import com.syterel.com.android.migym.fitfriends.FitFriendsCordovaChromeClient;
import com.syterel.com.android.migym.fitfriends.FitFriendsPushAlarm;
import com.syterel.com.android.migym.fitfriends.service.FitFriendNotificationService;
import com.syterel.com.android.migym.socialmedia.SocializeImplementation;
import com.syterel.com.android.migym.socialmedia.facebook.Migymfacebook;
import com.syterel.com.android.migym.youtube.YoutubeFeedHandler;
import com.syterel.com.migym.VillageHealthClubs.R;

/** Calendar and share, Facebook check-in, video feed, gym by address, FitFriends. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * The exact text of the alert a too-early second check-in shows; the test compares it
	 * verbatim, so any change to the app's wording breaks
	 * aSecondCheckInRightAfterTheFirstEarnsNothing.
	 */
	private static final String LIMIT = "You can only earn points on two check-ins per day. The check-ins must be separated by three hours";

	/**
	 * Rebuilt in every setUp and used as the context for each service under test.
	 */
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Goes first: it drops the app's static singletons so nothing from an earlier test leaks
		// in, and it ensures the server is running before any app class is used.
		TestState.reset();
		// No Facebook session by default; tests that need the publish_actions permission install
		// their own token.
		AccessToken.setCurrentAccessToken(null);
		// A static flag that FitFriendsPushAlarm honours, so a test that sets it and fails before
		// clearing it would otherwise affect the next one.
		GymConstants.IS_FITFRIENDS_BACKGROUND_SERVICE_RUNNING = false;
		// Must come after reset, because host() starts the launcher that reads the config and club
		// database again.
		activity = host();
	}

	@Test
	public void addingAClassOpensTheCalendarLogsItAndOffersTheShare() throws Exception {
		Event event = firstEvent();
		CalenderEvents calendar = new CalenderEvents(activity);
		calendar.addToCalender(event);
		// The calendar entry is opened for the user with startActivityForResult; its title is the
		// class name, a newline, then the club name.
		Intent editor = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_EDIT, editor.getAction());
		assertEquals("vnd.android.cursor.item/event", editor.getType());
		assertTrue(editor.getStringExtra("title").startsWith(event.getClassName() + "\nVillage Health Downtown - "));
		// The add is also logged to the server asynchronously, so the test polls the server's log
		// until an entry for this class appears.
		awaitTrue(() -> calendarLogged(event.getClassName()));

		// After one add the stored share count is 1, as noSharePromptWhileTheScreenCloses shows,
		// and at this count the stop-asking button stays hidden.
		calendar.saveShareCountToPreference();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, prompt.findViewById(R.id.btn_class_added_stop_asking).getVisibility());
		prompt.findViewById(R.id.btn_class_added_yes).performClick();
		// Item 1 of the share list leads to the system chooser, whose wrapped ACTION_SEND intent
		// carries the share text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I'm attending " + event.getClassName() + " at "));
	}

	@Test
	public void fromTheFourthAddTheUserMayStopBeingAsked() throws Exception {
		CalenderEvents calendar = new CalenderEvents(activity);
		calendar.addToCalender(firstEvent());
		// Stores 3 so that the save below counts the fourth add, the first one that offers
		// stop-asking.
		Preferences.saveShareCount(3, activity);
		calendar.saveShareCountToPreference();
		View stop = ShadowDialog.getLatestDialog().findViewById(R.id.btn_class_added_stop_asking);
		assertEquals(View.VISIBLE, stop.getVisibility());
		stop.performClick();
		// Once stop-asking has been chosen, a later save shows only the confirmation toast instead
		// of the prompt.
		calendar.saveShareCountToPreference();
		assertEquals(firstEvent().getClassName() + " has been added to your calendar.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noSharePromptWhileTheScreenCloses() throws Exception {
		CalenderEvents calendar = new CalenderEvents(activity);
		calendar.addToCalender(firstEvent());
		// Finishing first means the count is still stored as 1, but no dialog may be shown on a
		// closing screen.
		activity.finish();
		calendar.saveShareCountToPreference();
		assertEquals(1, Preferences.getShareCount(activity));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aFacebookCheckInEarnsARewardPoint() throws Exception {
		// A token that grants publish_actions; the reward reply comes back as a JSON string whose
		// points field is 1 on a new device.
		AccessToken.setCurrentAccessToken(new AccessToken(Arrays.asList("publish_actions")));
		Migymfacebook facebook = new Migymfacebook(activity);
		AtomicReference<Object> earned = watch(facebook);
		facebook.loadFacebook("Spin at the club www.villagehealth.example", null);
		assertEquals("1", new JSONObject((String) await(earned)).getString("points"));
	}

	@Test
	public void aSecureLinkInTheMessageIsTheSharedLink() throws Exception {
		new Migymfacebook(activity).loadFacebook("Spin at the club https://villagehealth.example/spin", null);
		// ShareDialog.lastShown holds the content of the last share dialog shown; the https link
		// is cut out of the message and becomes its content URL.
		assertEquals("https://villagehealth.example/spin", ((ShareLinkContent) ShareDialog.lastShown).getContentUrl().toString());
	}

	@Test
	public void aSecondCheckInRightAfterTheFirstEarnsNothing() throws Exception {
		AccessToken.setCurrentAccessToken(new AccessToken(Arrays.asList("publish_actions")));
		SocializeImplementation share = new SocializeImplementation(activity, "Spin Express");
		share.creatingSocializeAlertView("Spin at the club");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Waits until the first check-in has stored its date; clicking again earlier could run the
		// second check-in before the first one is recorded.
		awaitTrue(() -> !Utilities.getStringFromFile(activity, "chekInDate").isEmpty());
		share.creatingSocializeAlertView("Spin at the club");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The second check-in comes within three hours of the first, so it is refused with the
		// limit message.
		assertEquals(LIMIT, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		GymConstants.key = GymConstants.GET_REWARD;
		RewardDAO rewards = new RewardDAO(activity);
		AtomicReference<Object> reward = watch(rewards);
		rewards.getReward(activity);
		// The balance is still 1, so the refused check-in added no point.
		assertEquals("1", ((Reward) await(reward)).getPoints());
	}

	@Test
	public void aNewDayStartsTheCheckInCountAgain() throws Exception {
		AccessToken.setCurrentAccessToken(new AccessToken(Arrays.asList("publish_actions")));
		// A check-in date one day back, written in the same yyyy/MM/dd HH:mm:ss pattern, together
		// with a count of 2 (the daily limit in LIMIT), stands for yesterday's allowance being
		// used up.
		Date yesterday = new Date(System.currentTimeMillis() - 24 * GymConstants.HOURS);
		Utilities.saveStringsToFile(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(yesterday), "chekInDate", activity);
		Utilities.saveStringsToFile("2", "checkInTodayCount", activity);
		Migymfacebook facebook = new Migymfacebook(activity);
		AtomicReference<Object> earned = watch(facebook);
		facebook.loadFacebook("Spin at the club", null);
		// On a new day the count starts again at 0 and the check-in still earns a reply.
		assertEquals("0", Utilities.getStringFromFile(activity, "checkInTodayCount"));
		assertNotNull(await(earned));
	}

	@Test
	public void theVideoPageListsTheClubVideos() throws Exception {
		Gym gym = GymManager.getInstance(activity).readSelectedGym("1001");
		WebView page = new WebView(activity);
		// The feed address is the fixed prefix, the club's own channel value from the database,
		// then the fixed suffix.
		YoutubeFeedHandler feed = new YoutubeFeedHandler(GymConstants.YOUTUBE_URL_ONE + gym.getYoutubeUrl() + GymConstants.YOUTUBE_URL_TWO, page);
		AtomicReference<Object> outcome = listen(feed);
		feed.getFeeds(activity);
		assertEquals("complete", await(outcome));
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		// Each video row links to the YouTube app scheme with its video id.
		assertTrue(html, html.contains("href=\"vnd.youtube:spin\""));
		// The asset base URL lets the generated page load files packaged with the app.
		assertEquals("file:///android_asset/", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
		// The table width must be a positive integer, because the regex requires a first digit
		// from 1 to 9, so a width of 0 fails.
		assertTrue(html, html.matches("(?s).*<table width=\"[1-9][0-9]*\".*"));
	}

	@Test
	public void aFeedThatIsNotThereFindsNoVideo() throws Exception {
		YoutubeFeedHandler feed = new YoutubeFeedHandler(GymConstants.server("http://gdata.youtube.com/feeds/api/nobody"), new WebView(activity));
		AtomicReference<Object> outcome = listen(feed);
		feed.getFeeds(activity);
		// A feed with no entries must end in onNoVideoFound, not in a parsing error or a completed
		// load.
		assertEquals("none", await(outcome));
	}

	@Test
	public void anAddressFindsItsGymLocation() throws Exception {
		SearchManager search = SearchManager.getInstance(activity);
		AtomicReference<Object> found = watch(search);
		search.getGymByAddress(activity, "120 Market Street, Springfield");
		// The latitude is compared to within 1e-6 degrees.
		assertEquals(39.8017, ((GeoLocation) await(found)).getLatitude(), 1e-6);
	}

	@Test
	public void theFitFriendsAlarmStartsItsService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The receiver must be declared in the manifest, or the system would never deliver the
		// alarm.
		assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, FitFriendsPushAlarm.class), 0));
		shadowOf(app).clearStartedServices();
		new FitFriendsPushAlarm().onReceive(app, new Intent());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FitFriendNotificationService.class.getName(), started.getComponent().getClassName());
		assertNotNull(app.getPackageManager().getServiceInfo(started.getComponent(), 0));
		// Creating the service and running one start command must complete without throwing.
		Robolectric.buildService(FitFriendNotificationService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void theAlarmStartsNothingWhenRunningOrOffline() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).clearStartedServices();
		// First case: the service is marked as running, so the alarm must not start it again.
		GymConstants.IS_FITFRIENDS_BACKGROUND_SERVICE_RUNNING = true;
		new FitFriendsPushAlarm().onReceive(app, new Intent());
		// The flag is cleared before the second case, so only the missing network can stop the
		// start there.
		GymConstants.IS_FITFRIENDS_BACKGROUND_SERVICE_RUNNING = false;
		shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		new FitFriendsPushAlarm().onReceive(app, new Intent());
		// Neither call may have queued a service start.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void theBlockedUsersOfTheMemberAreFetched() throws Exception {
		// A random member id, so block entries left on the server by other tests cannot match.
		String member = "member-" + UUID.randomUUID();
		Preferences.saveMemberId(activity, member);
		// Seeds the server with one blocked channel for this member before the task reads the
		// list.
		post(GymConstants.server("https://fitfriends.example/fitFriendsService/block/") + member, "channel=chat-42");
		AtomicReference<Object> reply = new AtomicReference<Object>();
		// The callback gets the HTTP status and the body, joined here as "code body".
		new GetBlockedUsersTask(activity, (code, body) -> reply.set(code + " " + body)).execute();
		assertEquals("200 chat-42", await(reply));
	}

	@Test
	public void anUnreachableBlockListIsReportedAsNoReply() throws Exception {
		Preferences.saveMemberId(activity, "member-1");
		String server = System.getProperty("migym.server");
		// Points the server property at a port nothing listens on; the old value goes back in
		// finally so later tests reach the server again.
		System.setProperty("migym.server", "http://127.0.0.1:1");
		AtomicReference<Object> reply = new AtomicReference<Object>();
		try {
			new GetBlockedUsersTask(activity, (code, body) -> reply.set(code + " " + body)).execute();
		} finally {
			System.setProperty("migym.server", server);
		}
		// An unreachable server is reported as status 0 with a null body.
		assertEquals("0 null", await(reply));
	}

	@Test
	public void withoutAMemberIdNoBlockedUsersAreAsked() throws Exception {
		AtomicReference<Object> reply = new AtomicReference<Object>();
		// With no member id stored, the test waits up to 5 s for the task to finish, then idles
		// the looper to run any posted callback, so an empty reply proves no callback came.
		new GetBlockedUsersTask(activity, (code, body) -> reply.set(code)).execute().get(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(reply.get());
	}

	@Test
	public void aPageAlertWhileTheScreenClosesIsCancelled() {
		activity.finish();
		FitFriendsCordovaChromeClient client = new FitFriendsCordovaChromeClient(() -> activity, new CordovaWebView(activity));
		JsResult result = new JsResult(null);
		// Returning true marks the alert as handled by the client, and the result is cancelled
		// instead of being shown on a closing screen.
		assertTrue(client.onJsAlert(null, "file:///android_asset/", "Hello", result));
		assertTrue(shadowOf(result).wasCancelled());
	}

	// ---- shared with the other issue-8 tests ----

	/** Starts the app as a user does (config, club database), then the gym list as the host screen, on a new device id. */
	static Activity host() {
		// Runs the launcher only for its effects (config and club database); the screen it builds
		// is dropped.
		Robolectric.buildActivity(MiGym.class).setup();
		// A fresh device id for each test, so data the server keeps per device, such as check-ins
		// and the calendar log, starts empty.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + UUID.randomUUID());
		return Robolectric.buildActivity(LocationActivity.class).setup().get();
	}

	/** What the observable notifies next. */
	static AtomicReference<Object> watch(Observable observable) {
		AtomicReference<Object> data = new AtomicReference<Object>();
		// Stores every value the observable notifies, so a later notification overwrites an
		// earlier one that has not been read yet.
		observable.addObserver((o, value) -> data.set(value));
		return data;
	}

	/** Runs the main looper until the value arrives (10 s at most). */
	static Object await(AtomicReference<Object> value) throws InterruptedException {
		// 200 rounds of 50 ms give the 10 s limit; each round idles the main looper so callbacks
		// posted to it can run.
		for (int i = 0; i < 200 && value.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNotNull("no reply within 10 s", value.get());
		// Clears the reference while returning it, so the same reference can be awaited again for
		// the next value.
		return value.getAndSet(null);
	}

	static void awaitTrue(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// The condition is called up to 201 times, so it should only read state.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue("not done within 10 s", condition.call());
	}

	/**
	 * Loads the events of club 1001 into its Gym object and returns the first one; a club without
	 * events makes get(0) throw.
	 */
	private Event firstEvent() throws Exception {
		Gym gym = GymManager.getInstance(activity).readSelectedGym("1001");
		GymManager.getInstance(activity).readEventsForGym(gym);
		return gym.getEvents().get(0);
	}

	@SuppressWarnings("unchecked")
	private static boolean calendarLogged(String className) throws Exception {
		// Reads the server's private calendarLog list by reflection.
		Field log = TestState.server().getClass().getDeclaredField("calendarLog");
		log.setAccessible(true);
		// Holds the server object's lock while looping over the list.
		synchronized (TestState.server()) {
			for (Map<String, Object> entry : (List<Map<String, Object>>) log.get(TestState.server())) {
				// An entry counts only if it names this class and also carries a device id.
				if (className.equals(entry.get("class_name")) && entry.get("device_id") != null) {
					return true;
				}
			}
		}
		return false;
	}

	private static AtomicReference<Object> listen(YoutubeFeedHandler feed) {
		AtomicReference<Object> outcome = new AtomicReference<Object>();
		feed.setYoutubeDownloadListener(new YoutubeDownloadComplete() {
			public void onLoadingComplete() {
				// compareAndSet keeps an error or no-video outcome that was set first from being
				// overwritten by completion.
				outcome.compareAndSet(null, "complete");
			}

			public void onParsingError() {
				outcome.set("error");
			}

			public void onNoVideoFound() {
				outcome.set("none");
			}
		});
		return outcome;
	}

	/**
	 * Sends a form-encoded POST with a UTF-8 body and asserts the server answered 200.
	 */
	private static void post(String url, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		assertEquals(200, connection.getResponseCode());
	}
}
