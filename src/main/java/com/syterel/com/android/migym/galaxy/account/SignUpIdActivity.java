package com.syterel.com.android.migym.galaxy.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.android.migym.galaxy.GalaxyPreferences;
import com.syterel.com.android.migym.galaxy.GalaxyUtils;
import com.syterel.com.android.migym.galaxy.models.ValidatedId;
import com.syterel.com.android.migym.galaxy.proxy.GalaxyProxy;
import com.syterel.com.migym.VillageHealthClubs.R;

public class SignUpIdActivity extends  GalaxyActivity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.syterel.com.android.migym.galaxy.GalaxyActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		secondTitle = getResources().getString(R.string.title_activity_signup);
		super.init(SignUpIdActivity.this);
		GymManager.getInstance(this).setRunningActivity(this);
		
		// Inflated with attachToRoot false, then added at index 0 so the content sits beneath the
		// drawer, which the base class puts in mDrawerLayout.
		View v = getLayoutInflater().inflate(R.layout.galaxy_signup_two, mDrawerLayout, false);
		mDrawerLayout.addView(v, 0);

		addBackButton();
		// Init UI elements.
		setupListeners();
	}
	
	private void addBackButton() {
		// Replaces the base drawer toggle with one that shows the back icon; the drawer callbacks
		// only swap the title and rebuild the menu.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, Utilities.backButton(), R.string.drawer_open,
				R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				supportInvalidateOptionsMenu();
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}
		};
	}
	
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
	 * Assign onClickListeners and validate UI elements
	 *
	 */
	private void setupListeners() {

		// Set the xid image inside the signup content
		TextView signUpTextContent = (TextView) findViewById(R.id.textSignupContent);
		String signUpContent = getResources().getString(R.string.g_signup_content);
		// The four leading spaces give the image spans room to overwrite: the first image replaces
		// the character at index 1, so the text itself starts at index 4.
		signUpContent = "    " + signUpContent;

		Drawable xidImage = getResources().getDrawable(R.drawable.xid);
		Spannable WordtoSpan = new SpannableString(signUpContent);
		xidImage.setBounds(0, 0, xidImage.getIntrinsicWidth(), xidImage.getIntrinsicHeight());
		// Span covers only index 1 of the padding, so one image appears at the start without
		// hiding any resource text.
		WordtoSpan.setSpan(new ImageSpan(xidImage), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		signUpTextContent.setText(WordtoSpan);

		// The second image replaces the character before the first ">" and the ">" itself. If the
		// text has no ">", position is -1 and the span start becomes -2, which setSpan rejects.
		int position = signUpTextContent.getText().toString().indexOf(">");
		// The same Drawable backs both ImageSpans, so changing its bounds affects both images.
		WordtoSpan.setSpan(new ImageSpan(xidImage), position - 1, position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		signUpTextContent.setText(WordtoSpan);

		Button signUp = (Button) findViewById(R.id.g_signupid_button_submit);
		signUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Data entered in text fields
				String enteredId = ((EditText) findViewById(R.id.g_signup_id)).getText().toString();
				signUpId(enteredId);
			}
		});
		setXIDIfExist();
	}

	

	/**
	 * 
	 * This method get 'XID' from preferences and set that into respective
	 * EditText if xid exist
	 */
	private void setXIDIfExist() {
		EditText xidText = (EditText) findViewById(R.id.g_signup_id);

		String textXId = GalaxyPreferences.getXID(getCurrentContext());
		// Null, empty or all-whitespace stored ids all clear the field rather than show a
		// blank-looking value.
		if (textXId != null && !(textXId.trim().equalsIgnoreCase(""))) {
			xidText.setText(textXId);
		} else {
			xidText.setText("");
		}
	}

	/**
	 * Back always goes to LoginActivity and finishes this screen, so it is not left on the back
	 * stack.
	 */
	private void onBackKeyPressed() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Validate the chosen id and, if it is not taken, send the user on to
	 * SignUpActivity.
	 * 
	 * @param clientId
	 */
	private void signUpId(String clientId) {
		// Validate input.
		if (validateInput(clientId)) {
			showProgress();
			// Check whether the id is already taken.
			AccountServices.validateXId(clientId, new AsyncCallback() {
				public void onError(Integer statusCode, Object data) {
					hideProgress();
					// Update index for proper error string.
					switch (statusCode) {
					// Status code 1 is shown as the no-connection message; every other error gets
					// the generic dialog.
					case GalaxyProxy.SC_NO_CONNECTION:
						displayNoConnection();
						break;
					default:
						createAndShowDialog(R.string.g_signup, R.string.g_dialog_generic, null);
						break;
					}
				}

				public void onCompletion(Object data) {
					ValidatedId validatedId = (ValidatedId) data;
					// Only a status of "found" blocks signup; any other status counts as the id
					// being free. A null status would throw here.
					if (validatedId.status.equalsIgnoreCase("found")) {
						hideProgress();
						// The id is already in use
						createAndShowDialog(R.string.g_signup, R.string.g_signup_dialog_dupe_id, null);

					} else {
						// Success otherwise.
						// Set client id before passing to next activity
						GalaxyPreferences.setXID(getCurrentContext(), clientId);
						// Send the id to the next signup step
						Bundle b = new Bundle();
						b.putString(SignUpActivity.CLIENT_LOGIN_ID, clientId);
						Intent intent = new Intent(SignUpIdActivity.this, SignUpActivity.class);
						intent.putExtras(b); // Put your id to your next
												// Intent
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

					}
				}
			});

		}
	}

	/**
	 * Validate the input field.
	 * 
	 * @param chosenId
	 */
	private boolean validateInput(String chosenId) {
		// check to see that the id is present and well formed.
		if (TextUtils.isEmpty(chosenId)) {

			createAndShowDialog(R.string.g_signup, R.string.g_signup_dialog_format_id, null);
		} else if (GalaxyUtils.isValidClientId(chosenId)) {

			return true;
		} else {
			createAndShowDialog(R.string.g_signup, R.string.g_signup_dialog_format_id, null);
		}
		return false;
	}

	/**
	 * Back is handled here; returning false still lets the key reach other handlers.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			onBackKeyPressed();
		}
		return false;
	}
}
