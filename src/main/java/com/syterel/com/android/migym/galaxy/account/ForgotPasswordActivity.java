/*
 * Screen where the user enters an email or client id to ask for a passcode reset. onCreate builds
 * the base drawer layout through GalaxyActivity, inserts this screen's layout, sets a toggle that
 * uses a back icon and wires the reset button. Pressing the button trims the input and shows a
 * dialog if it is empty. Otherwise it hides the keyboard, shows progress and starts
 * AccountServices.resetPasscode, whose callback hides progress and then shows either a not-found
 * dialog or a success alert. The home button, the back key and the alert's OK button each lead to
 * toLogin.
 */
package com.syterel.com.android.migym.galaxy.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.view.MenuItem;
import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.migym.VillageHealthClubs.R;

public class ForgotPasswordActivity extends GalaxyActivity {

    private EditText emailXidEdText;
    private Button resetPasscode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secondTitle = getResources().getString(R.string.title_activity_login);
        super.init(this);
        GymManager.getInstance(this).setRunningActivity(this);
        View contentView = getLayoutInflater().inflate(
                R.layout.galaxy_forgot_password, mDrawerLayout, false);
        // Index 0 places this content ahead of the drawer views, and DrawerLayout expects its main
        // content to come first.
        mDrawerLayout.addView(contentView, 0);
        addBackButton();
        initViews();
        setUpListners();
    }

    private void addBackButton() {
        // The toggle is built with the back-button drawable from Utilities. Its callbacks switch
        // the action bar title between mTitle and mDrawerTitle and rebuild the options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                Utilities.backButton(), R.string.drawer_open,
                R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                supportInvalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                supportInvalidateOptionsMenu();
            }
        };

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The action bar home button returns to login instead of going to the superclass.
            case android.R.id.home:
                toLogin();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void initViews() {
        // screen views
        emailXidEdText = (EditText) findViewById(R.id.ed_enter_email);
        resetPasscode = (Button) findViewById(R.id.btnRestPasscrd);
    }

    private void setUpListners() {
        resetPasscode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The text is trimmed before both the check and the request, so input made only of
                // spaces counts as empty.
                if (validateInput(emailXidEdText.getText().toString().trim()))
                    forgotPasscode();
            }
        });
    }

    private void forgotPasscode() {
        hideKeyboard(emailXidEdText);
        showProgress();
        AccountServices.resetPasscode(
                emailXidEdText.getText().toString().trim(), new AsyncCallback() {

                    @Override
                    public void onError(Integer statusCode, Object result) {
                        hideProgress();
                        createAndShowDialog(R.string.g_login,
                                R.string.g_forgot_password_not_found_email, null);
                    }

                    @Override
                    public void onCompletion(Object result) {
                        // On success, progress is hidden and an alert is shown whose OK button
                        // goes back to login.
                        hideProgress();
                        createSuccessAlert();
                    }
                });
    }

    private void createSuccessAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.g_login);
        alertDialog.setMessage(R.string.g_forgot_password);
        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toLogin();

                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key leads to login. The method returns false for every key and never calls
        // the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toLogin();

        }
        return false;
    }

    private boolean validateInput(String email) {
        boolean valid = true;
        // TextUtils.isEmpty treats null and "" alike. Empty input shows the dialog and sends no
        // request.
        if (TextUtils.isEmpty(email)) {
            valid = false;
            createAndShowDialog(R.string.g_login,
                    R.string.g_login_dialog_reset_passcode, null);
        }
        return valid;
    }
}
