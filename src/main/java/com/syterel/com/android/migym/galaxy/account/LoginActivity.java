/*
 * Shows the login form inside the shared drawer layout and turns a button press into a login
 * request. onCreate sets the screen title, registers with GymManager, inflates the form into the
 * drawer, clears both fields and wires three buttons. Login validates the two fields, hides the
 * keyboard and hands the credentials to a new LoginSyncData. An observer on that object moves to
 * the dashboard when the data fetches that follow the login finish. Sign up and forgot password
 * each open their own screen and close this one.
 */
package com.syterel.com.android.migym.galaxy.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.galaxy.GalaxyActivity;
import com.syterel.com.android.migym.galaxy.GalaxyPreferences;
import com.syterel.com.android.migym.galaxy.GalaxyUtils;
import com.syterel.com.android.migym.galaxy.widget.GalaxyButton;
import com.syterel.com.migym.VillageHealthClubs.R;

import java.util.Observable;
import java.util.Observer;

public class LoginActivity extends GalaxyActivity {
    public static final String ACTIVITY_NAME_TO_START = "activityToStart";

    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secondTitle = getResources().getString(R.string.title_activity_login);
        super.init(this);
        GymManager.getInstance(this).setRunningActivity(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        View contentView = getLayoutInflater().inflate(R.layout.galaxy_login, mDrawerLayout, false);
        // Index 0 puts the form first among the drawer's children, the position DrawerLayout uses
        // for its main content, behind any drawer panels.
        mDrawerLayout.addView(contentView, 0);
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        usernameEdit = (EditText) findViewById(R.id.g_login_username);
        // Both fields start empty whenever the activity is created, so no earlier entry is shown
        // again.
        usernameEdit.setText("");
        passwordEdit = (EditText) findViewById(R.id.g_login_password);
        passwordEdit.setText("");
    }

    private void setupListeners() {
        GalaxyButton loginButton = (GalaxyButton) findViewById(R.id.g_login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field texts are read at click time, so the latest typed values go to login.
                login(usernameEdit.getText().toString(), passwordEdit.getText().toString());
            }
        });

        GalaxyButton signupIDButton = (GalaxyButton) findViewById(R.id.g_login_button_signup);
        signupIDButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });

        RelativeLayout forgotPasswordButton = (RelativeLayout) findViewById(R.id.forgot_pw_layout);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword();
            }
        });


    }

    private void signUp() {
        // The stored XID is reset to an empty string before the sign-up screen opens.
        GalaxyPreferences.setXID(getCurrentContext(), "");
        Intent signupIntent = new Intent(LoginActivity.this, SignUpIdActivity.class);
        startActivity(signupIntent);
        // finish drops this screen, and the slide animation is set after both calls so it applies
        // to this switch.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    private void forgotPassword() {
        Intent forgotPassword = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(forgotPassword);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }


    private void login(String username, String password) {
        Log.d("GALAXY PROVIDER", "" + GymConfig.getInstance().getGalaxyProvider());
        // Nothing happens past a failed validation; validateInput has already shown its dialog.
        if(validateInput(username, password)) {
            hideKeyboard(passwordEdit);
            loginUser(username, password);

        }
    }

    private void loginUser(String username, String password) {
        String progressMsg = getResources().getString(R.string.g_dialog_please_wait);
        LoginSyncData loginSync = new LoginSyncData(getCurrentContext(), progressMsg);
        UpdateHandler updateHandler = new UpdateHandler();
        if (loginSync.countObservers() > 0) {
            loginSync.deleteObserver(updateHandler);
        }
        // The observer must be added before loginUser starts the request, so the notification sent
        // at the end of the sync reaches it.
        loginSync.addObserver(updateHandler);
        loginSync.loginUser(username, password);

    }

    /**
     * Ignores both arguments: any notification from LoginSyncData, which is sent when its fetch
     * tasks end, sends the user to the dashboard.
     */
    public class UpdateHandler implements Observer {

        @Override
        public void update(Observable observable, Object o) {
            toDashBoardFromLogin();
        }
    }

        /**
         * Checks in order for an empty username, then a username that fails isValidClientId, then
         * an empty password; the first failure shows its dialog and returns false, and both
         * username failures share the no-user message. For example, a valid username with an empty
         * password shows the no-password dialog and returns false; true comes only when all three
         * checks pass.
         */
        private boolean validateInput(String username, String password) {
            if (TextUtils.isEmpty(username)) {
                createAndShowDialog(R.string.g_login, R.string.g_login_dialog_nouser, null);

            } else {
                if (!GalaxyUtils.isValidClientId(username)) {
                    createAndShowDialog(R.string.g_login, R.string.g_login_dialog_nouser, null);

                } else {
                    if (TextUtils.isEmpty(password)) {
                        createAndShowDialog(R.string.g_login, R.string.g_login_dialog_nopw, null);
                    } else {
                        return true;
                    }
                }
            }
            return false;
        }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return true;
    }
}
