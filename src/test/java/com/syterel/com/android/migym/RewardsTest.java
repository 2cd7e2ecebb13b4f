/*
 * Tests rewards, referrals and member barcode registration against the test server. Before each
 * DAO call, the static GymConstants.key is set to the action being made. The reply is then hooked
 * with watch and read with await. The static key is shared, so every helper sets it again rather
 * than relying on an earlier value. BarcodeRegisterTask works differently: it hands an HTTP status
 * and body to a callback, which these tests join into one string of the form "code body".
 */
package com.syterel.com.android.migym;

import static com.syterel.com.android.migym.ServicesTest.await;
import static com.syterel.com.android.migym.ServicesTest.awaitTrue;
import static com.syterel.com.android.migym.ServicesTest.host;
import static com.syterel.com.android.migym.ServicesTest.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Data.DAO.BarcodeDAO;
import com.syterel.com.android.migym.Data.DAO.ReferralDAO;
import com.syterel.com.android.migym.Data.DAO.RewardDAO;
import com.syterel.com.android.migym.Data.Info.Referral;
import com.syterel.com.android.migym.Data.Info.Reward;
import com.syterel.com.android.migym.async.BarcodeRegisterTask;

/** Rewards, referral validation and barcode registration. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		activity = host();
	}

	@Test
	public void tenPointsIssueARewardWhichIsRedeemedThenGiven() throws Exception {
		RewardDAO rewards = new RewardDAO(activity);
		// Ten single check-ins are what issue one reward.
		earn(rewards, 10);
		Reward reward = getReward(rewards);
		assertEquals("10", reward.getPoints());
		// Right after the tenth point, both the total and the points to the next reward read 10.
		assertEquals("10", reward.getPointsToNextReward());
		// The issued reward's id comes from the static list RewardDAO fills during getReward. That
		// is why getReward runs before it is read.
		assertEquals(1, RewardDAO.arrayListRewardId.size());
		String id = String.valueOf(RewardDAO.arrayListRewardId.get(0));

		GymConstants.key = GymConstants.REDEEM_REWARD;
		AtomicReference<Object> reply = watch(rewards);
		rewards.redeemReward(activity, id);
		// The reply is JSON text, and state() pulls rewardState.state out of it.
		assertEquals("redeemed", state(await(reply)));

		GymConstants.key = GymConstants.GIVE_REWARD;
		reply = watch(rewards);
		rewards.giveReward(activity, id);
		assertEquals("given", state(await(reply)));
		// Once the reward is given, it no longer counts in the reward list length.
		assertEquals(0, getReward(rewards).getArrayListRewardLength());
	}

	@Test
	public void redeemingAnUnknownRewardTellsNoObserver() throws Exception {
		RewardDAO rewards = new RewardDAO(activity);
		GymConstants.key = GymConstants.REDEEM_REWARD;
		AtomicReference<Object> reply = watch(rewards);
		rewards.redeemReward(activity, "999999");
		// The latest dialog is the spinner shown while the redeem request runs.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		// awaitTrue waits for the spinner to close, and idling then runs anything posted. The
		// reference staying null shows that no observer was told about the unknown id.
		awaitTrue(() -> !spinner.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(reply.get());
	}

	@Test
	public void aValidReferralCodeEarnsItsOwnerAPoint() throws Exception {
		RewardDAO owner = new RewardDAO(activity);
		earn(owner, 10);
		getReward(owner);
		// The verification code of the owner's first reward serves as the referral code.
		String code = RewardDAO.arrayListRewardVerificationCode.get(0);

		// A random device id and a random email make this referral differ from any earlier run's.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + UUID.randomUUID());
		Referral referral = new Referral();
		referral.setReferralCode(code);
		referral.setFirstName("Robin Lee");
		referral.setLastName("Friend");
		referral.setEmail(UUID.randomUUID() + "@example.com");
		referral.setPhoneNumber("5550100");
		referral.setGymResultId("1001");
		ReferralDAO referrals = new ReferralDAO(activity);
		AtomicReference<Object> reply = watch(referrals);
		referrals.validateReward(referral, activity);
		JSONObject answer = new JSONObject((String) await(reply));
		assertEquals("VALID", answer.getString("status"));
		assertEquals("Robin Lee", answer.getString("firstName"));
		// The valid referral adds one point to the owner's ten, giving 11.
		assertEquals("11", getReward(owner).getPoints());
	}

	@Test
	public void registeringTheMemberCardReportsThePoints() throws Exception {
		// One earned point gives the card a total to report, so the registration answer must be 1.
		earn(new RewardDAO(activity), 1);
		GymConstants.key = GymConstants.REGISTER_USER;
		BarcodeDAO barcode = new BarcodeDAO(activity);
		AtomicReference<Object> points = watch(barcode);
		barcode.registerUserWithBarcode("VH-0042", activity);
		assertEquals(1, await(points));
	}

	@Test
	public void theBarcodeIsStoredForThisDevice() throws Exception {
		AtomicReference<Object> reply = new AtomicReference<Object>();
		new BarcodeRegisterTask(activity, "VH-0042", (code, body) -> reply.set(code + " " + body)).execute();
		String answer = (String) await(reply);
		// The assertion message is the whole answer, so a failing status shows the body too.
		assertTrue(answer, answer.startsWith("200 "));
		// substring(4) skips the three-digit status and its space, leaving the JSON body.
		JSONObject device = new JSONObject(answer.substring(4));
		assertEquals("VH-0042", device.getString("barcodeValue"));
		assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), device.getString("deviceId"));
	}

	@Test
	public void anEmptyBarcodeIsRefused() throws Exception {
		AtomicReference<Object> reply = new AtomicReference<Object>();
		new BarcodeRegisterTask(activity, "", (code, body) -> reply.set(code + " " + body)).execute();
		// An empty barcode is answered with status 400 and a null body, joined as "400 null".
		assertEquals("400 null", await(reply));
	}

	@Test
	public void anUnreachableServerIsReportedAsNoReply() throws Exception {
		String api = GymConstants.barcodeApi;
		// Nothing listens on port 1 of the loopback address. The field is static, so the finally
		// restores it for later tests.
		GymConstants.barcodeApi = "http://127.0.0.1:1/MiGymServices/";
		try {
			AtomicReference<Object> reply = new AtomicReference<Object>();
			new BarcodeRegisterTask(activity, "VH-0042", (code, body) -> reply.set(code + " " + body)).execute();
			// When no reply arrives at all, the task reports status 0 and a null body.
			assertEquals("0 null", await(reply));
		} finally {
			GymConstants.barcodeApi = api;
		}
	}

	/** Earns points one check-in at a time, as the app does. */
	private void earn(RewardDAO rewards, int points) throws Exception {
		// Each check-in waits for its reply before the next one starts, so the requests never
		// overlap. The second argument is an empty string.
		GymConstants.key = GymConstants.EARN_POINTS;
		for (int i = 0; i < points; i++) {
			AtomicReference<Object> reply = watch(rewards);
			rewards.earnPoints(activity, "");
			await(reply);
		}
	}

	private Reward getReward(RewardDAO rewards) throws Exception {
		GymConstants.key = GymConstants.GET_REWARD;
		AtomicReference<Object> reply = watch(rewards);
		rewards.getReward(activity);
		return (Reward) await(reply);
	}

	private static String state(Object reply) throws Exception {
		// Reads the state field nested under rewardState in the JSON reply text.
		return new JSONObject((String) reply).getJSONObject("rewardState").getString("state");
	}
}
