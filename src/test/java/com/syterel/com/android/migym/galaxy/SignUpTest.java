/*
 * Runs sign-up under Robolectric: the X-ID screen, then the details form, then the dashboard,
 * along with the form's local checks, the server's refusals and the offline path. setUp() starts
 * the app and builds a dashboard with no one logged in, which starts the LoginActivity that
 * toSignUpId() opens next. Each helper takes screens off the started-activity queue in order, so
 * the steps have to run in that sequence. Every test gets an X-ID from the clock, so repeated runs
 * are unlikely to ask for one the server already holds.
 */
package com.syterel.com.android.migym.galaxy;

import static com.syterel.com.android.migym.galaxy.LoginTest.challengeRows;
import static com.syterel.com.android.migym.galaxy.LoginTest.dialogMessage;
import static com.syterel.com.android.migym.galaxy.LoginTest.goalRow;
import static com.syterel.com.android.migym.galaxy.LoginTest.offline;
import static com.syterel.com.android.migym.galaxy.LoginTest.open;
import static com.syterel.com.android.migym.galaxy.LoginTest.press;
import static com.syterel.com.android.migym.galaxy.LoginTest.row;
import static com.syterel.com.android.migym.galaxy.LoginTest.string;
import static com.syterel.com.android.migym.galaxy.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.syterel.com.android.migym.galaxy.account.LoginActivity;
import com.syterel.com.android.migym.galaxy.account.NetpulseAccount;
import com.syterel.com.android.migym.galaxy.account.SignUpActivity;
import com.syterel.com.android.migym.galaxy.account.SignUpIdActivity;
import com.syterel.com.android.migym.galaxy.dashboard.DashboardActivity;
import com.syterel.com.android.migym.galaxy.models.Club;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * Sign up: the X-ID step, then the form, to the dashboard; the form's checks and the server's 400
 * answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	private String xid;

	@Before
	public void setUp() throws Exception {
		LoginTest.start();
		// With no account the dashboard starts LoginActivity; the dashboard itself is dropped, and
		// only that start is used.
		Robolectric.buildActivity(DashboardActivity.class).setup();
		// The clock modulo 10^12, giving an X-ID of up to 12 digits.
		xid = String.valueOf(System.nanoTime() % 1000000000000L);
	}

	private SignUpIdActivity toSignUpId() throws InterruptedException {
		press(open(LoginActivity.class), R.id.g_login_button_signup);
		return open(SignUpIdActivity.class);
	}

	/** The form for a fresh X-ID, filled in as a new member would. */
	private SignUpActivity form(String email, String birthday) throws InterruptedException {
		SignUpIdActivity chooseId = toSignUpId();
		type(chooseId, R.id.g_signup_id, xid);
		press(chooseId, R.id.g_signupid_button_submit);
		SignUpActivity form = open(SignUpActivity.class);
		// Values in fill()'s field order: email, first name, last name, passcode, confirmation,
		// weight, birthday.
		fill(form, email, "Robin", "New", "1234", "1234", "160", birthday);
		return form;
	}

	/**
	 * At least seven values are needed, in the order of fields; extra values are ignored, and
	 * fewer throw ArrayIndexOutOfBoundsException.
	 */
	private void fill(SignUpActivity form, String... values) {
		int[] fields = { R.id.g_signup_email, R.id.g_signup_firstname, R.id.g_signup_lastname, R.id.g_signup_passcode,
				R.id.g_signup_confirm, R.id.g_signup_weight, R.id.g_signup_birthday };
		for (int i = 0; i < fields.length; i++) {
			type(form, fields[i], values[i]);
		}
	}

	@Test
	public void signUpOpensTheDashboardOfTheNewMember() throws Exception {
		SignUpActivity form = form("r" + xid + "@example.com", "04/05/1990");
		Spinner clubs = (Spinner) form.findViewById(R.id.g_signup_club);
		// The club spinner is expected to hold three entries; the one at index 1 must become the
		// member's home club.
		assertEquals(3, clubs.getCount());
		clubs.setSelection(1);

		press(form, R.id.g_signup_button_submit);

		DashboardActivity dash = open(DashboardActivity.class);
		assertTrue(NetpulseAccount.getInstance().isLoggedIn());
		assertEquals(((Club) clubs.getItemAtPosition(1)).uuid, NetpulseAccount.getInstance().homeClubUuid);
		// split takes a regex, so the pipe is escaped; only the title part of the row is compared.
		assertEquals(string(R.string.g_dash_no_goal), row(goalRow(dash)).split("\\|")[0]);
		assertEquals("Touch \"Challenges\" to join a challenge!|", row(challengeRows(dash).getChildAt(0)));
	}

	/** Mended: the form went out in ISO-8859-1, so letters outside it reached the server as '?'. */
	@Test
	public void namesOutsideLatin1ReachTheServerIntact() throws Exception {
		SignUpActivity form = form("r" + xid + "@example.com", "04/05/1990");
		type(form, R.id.g_signup_firstname, "Łucja");
		type(form, R.id.g_signup_lastname, "Жукова");
		press(form, R.id.g_signup_button_submit);
		open(DashboardActivity.class);
		assertEquals(Arrays.asList("Łucja", "Жукова"), NetpulseAccount.getInstance().name);
	}

	@Test
	public void aTakenXIdIsRefused() throws Exception {
		SignUpIdActivity chooseId = toSignUpId();
		// The same X-ID the other test classes log in with, so the server already holds it.
		type(chooseId, R.id.g_signup_id, "12345678");
		press(chooseId, R.id.g_signupid_button_submit);
		assertEquals(string(R.string.g_signup_dialog_dupe_id), dialogMessage());
	}

	@Test
	public void theFormIsCheckedFieldByFieldBeforeSending() throws Exception {
		// The loop presses submit and then fixes one field at a time. The first press fails on the
		// email; steps[0] fixes it but blanks the first name, which gives the name message;
		// steps[1] sets the passcode "12", then steps[2] a mismatched confirmation, then steps[3]
		// the weight "16". steps[4] is valid apart from the empty birthday, so the sixth press
		// gives the date-of-birth message, and with i = 5 nothing more is filled.
		SignUpActivity form = form("not-an-email", "");
		String[][] steps = { { "r@example.com", "", "New", "1234", "1234", "160", "" },
				{ "r@example.com", "Robin", "New", "12", "12", "160", "" },
				{ "r@example.com", "Robin", "New", "1234", "4321", "160", "" },
				{ "r@example.com", "Robin", "New", "1234", "1234", "16", "" },
				{ "r@example.com", "Robin", "New", "1234", "1234", "160", "" } };
		int[] messages = { R.string.g_signup_dialog_format_email, R.string.g_signup_dialog_format_name,
				R.string.g_signup_dialog_format_passcode, R.string.g_signup_dialog_passcode_mismatch,
				R.string.g_signup_dialog_format_weight, R.string.g_signup_dialog_format_dob };
		for (int i = 0; i < messages.length; i++) {
			press(form, R.id.g_signup_button_submit);
			assertEquals(string(messages[i]), dialogMessage());
			if (i < steps.length) {
				fill(form, steps[i]);
			}
		}
		// None of the six presses got past the form to a login.
		assertEquals(false, NetpulseAccount.getInstance().isLoggedIn());
	}

	@Test
	public void anUnderageBirthdayGetsTheBirthdayDialog() throws Exception {
		// A 2020 birthday is rejected as underage, and no next screen is started.
		SignUpActivity form = form("r" + xid + "@example.com", "01/01/2020");
		press(form, R.id.g_signup_button_submit);
		assertEquals(string(R.string.g_signup_dialog_format_dob), dialogMessage());
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void aTakenEmailGetsTheGenericDialog() throws Exception {
		// The email is already held by a member on the server, so the refusal shows the generic
		// dialog.
		press(form("member@example.com", "04/05/1990"), R.id.g_signup_button_submit);
		assertEquals(string(R.string.g_dialog_generic), dialogMessage());
	}

	@Test
	public void offlineSignUpSaysNoConnection() throws Exception {
		SignUpActivity form = form("r" + xid + "@example.com", "04/05/1990");
		// Going offline only after the form is filled keeps the X-ID step's request unaffected.
		offline();
		press(form, R.id.g_signup_button_submit);
		assertEquals(string(R.string.g_dialog_no_connection), dialogMessage());
	}

	@Test
	public void backGoesToTheXIdStepWithTheIdKept() throws Exception {
		// Back from the form must start SignUpIdActivity again, with the X-ID typed earlier still
		// in its field.
		form("r" + xid + "@example.com", "04/05/1990").onBackPressed();
		SignUpIdActivity chooseId = open(SignUpIdActivity.class);
		assertEquals(xid, ((EditText) chooseId.findViewById(R.id.g_signup_id)).getText().toString());
	}
}
