package com.syterel.com.android.migym.galaxy.account;

import android.content.Context;

import com.syterel.com.android.migym.galaxy.AsyncCallback;
import com.syterel.com.android.migym.galaxy.models.UserCredentials;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains list of calls for account operations (login, sign up, logout..)
 *
 */
public class AccountServices {

    /**
     * Login into Netpulse (Validate email id, password).
     *
     * @param username        Email OR Client X id
     * @param password        Password
     * @param activityContext Context
     * @param cb              Callback
     */
    public static void loginNetpulse(String username, String password, Context activityContext, AsyncCallback cb) {
        // The "username" key carries either an email or a client X id, as supplied by the caller.
        Map<String, String> data = new HashMap<String, String>();
        data.put("username", username);
        data.put("password", password);
        new LoginTask(cb, activityContext).execute(data);
    }

    /**
     * @param userCredentials for sign up iNetpulse
     * @param didDonate       indicates that user selected the donation whith sign up
     * @param callback        for sign up
     */
    public static void registerUserForSignUp(UserCredentials userCredentials, String didDonate, AsyncCallback callback) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("clientloginId", userCredentials.getUserName());
        data.put("email", userCredentials.getEmail());
        data.put("firstname", userCredentials.getFirstName());
        data.put("lastname", userCredentials.getLastName());
        data.put("password", userCredentials.getPassword());
        // The same password is sent as its own confirmation, so the server-side match check always
        // passes for this path.
        data.put("confirmPassword", userCredentials.getPassword());
        data.put("donate", didDonate);
        // Weight, birthday and home club are sent as well, unlike registerNetpulse, which sends
        // only the basic fields.
        data.put("weight", userCredentials.getWeight());
        data.put("birthday", userCredentials.getBirthday());
        data.put("homeClub", userCredentials.getHomeClub());
        new SignUpTask(callback).execute(data);
    }

    /**
     * Sign up using Netpulse (Add new user).
     *
     * @param clientLoginId  Client X Id
     * @param email          Email
     * @param firstName      First name
     * @param lastName       Last name
     * @param passcode       Password
     * @param confirmPass    Confirmation of password
     * @param acceptDonation Boolean is user accepts donation 1/0
     * @param cb             Callback
     */
    public static void registerNetpulse(String clientLoginId, String email, String firstName,
                                        String lastName, String passcode, String confirmPass, String acceptDonation, AsyncCallback cb) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("clientloginId", clientLoginId);
        data.put("email", email);
        data.put("firstname", firstName);
        data.put("lastname", lastName);
        data.put("password", passcode);
        // Caller-supplied confirmation; a mismatch is left to the server, which reports it as
        // ERROR_PASSWORD.
        data.put("confirmPassword", confirmPass);
        data.put("donate", acceptDonation);

        new SignUpTask(cb).execute(data);
    }

    /**
     * Send a validation request.
     *
     * @param emailId Email.
     * @param cb      Callback
     */
    public static void validateEmailId(String emailId, AsyncCallback cb) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("email", emailId);
        new ValidateEmailTask(cb).execute(data);
    }

    /**
     * Send a validation request.
     *
     * @param xId Client X iD.
     * @param cb  Callback
     */
    public static void validateXId(String xId, AsyncCallback cb) {
        Map<String, String> data = new HashMap<String, String>();
        // The key is spelled "clientLoginId" here but "clientloginId" during sign-up; each must
        // match what its own task expects.
        data.put("clientLoginId", xId);
        new ValidateXIdTask(cb).execute(data);
    }

    /**
     * Update ClientId to a specific one.
     *
     * @param clientId   Client X Id
     * @param netPulseId Netpulse Id
     * @param cb         Callback
     */
    public static void updateClientId(String clientId, String netPulseId, AsyncCallback cb) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("clientid", clientId);
        data.put("uuid", netPulseId);
        // netPulseId is sent under the key "uuid".
        new SignUpIdTask(cb).execute(data);
    }

    /**
     * Update user features.
     *
     * @param weight     Weight
     * @param dateOfBirth Date of birth
     * @param club       Club Id
     * @param netPulseId Netpulse Id
     * @param cb         Callback
     */
    public static void updateWeightAndDobAndClub(String weight, String dateOfBirth, String club, String netPulseId,
                                                 AsyncCallback cb) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("weight", weight);
        data.put("dob", dateOfBirth);
        data.put("uuid", netPulseId);
        data.put("club", club);
        new SignUpWeightDobClubTask(cb).execute(data);
    }

    /**
     * Just destroy the Netpulse Account.
     */
    public static void logout() {
        NetpulseAccount.getInstance().destroy();
    }

    /**
     * Retrieve list of clubs, available in system.
     *
     * @param cb Callback
     */
    public static void getListOfClubs(AsyncCallback cb) {
        new ClubsTask(cb).execute();
    }

    public static void resetPasscode(String xid, AsyncCallback cb) {
        // The id goes through the constructor, not the params map; execute() passes no data.
        new ForgotPasswordTask(xid, cb).execute();
    }
}
