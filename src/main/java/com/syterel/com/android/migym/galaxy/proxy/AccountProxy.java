/*
 * Static wrappers for the account endpoints of the brand's server: login, sign-up, profile
 * updates, email and login-id validation, club listing and passcode reset. Each method reads the
 * brand name from GymConfig and builds the URL with GalaxyProxy's base-URL helpers. It then sends
 * either a UTF-8 form-encoded POST or a GET with a UTF-8 query string through executeRequest. The
 * returned map always holds the status under STATUS_KEY. On 200, and for some methods on 400, an
 * AccountMapper result is added under OBJECT_KEY. No state is kept between calls.
 */
package com.syterel.com.android.migym.galaxy.proxy;

import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.galaxy.mapper.AccountMapper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AccountProxy extends GalaxyProxy {

    private static final String POST_LOGIN = "/np/login"; // the input parameters are password and username
    private static final String POST_REGISTER = "/np/exerciser"; // the input parameters are email, firstname, lastname, passcode, confirmPasscode, birthday, weight, homeClub
    /**
     * The {uuid} placeholder is replaced with the caller's uuid as is, with no URL encoding, so
     * "abc" becomes "/np/exerciser/abc".
     */
    private static final String UPDATE_USER = "/np/exerciser/{uuid}";
    /**
     * VALIDATE_ID, GET_CLUBS and RESET_PASSCODE end in "?", so the encoded query string is
     * appended straight after them.
     */
    private static final String VALIDATE_ID = "/np/exerciser/validate?";
    private static final String VALIDATE_EMAIL_ID = "/np/exerciser/validate-email";
    private static final String GET_CLUBS = "/np/company/children?";
    private static final String RESET_PASSCODE = "/np/exerciser/forgot-passcode?";

    private static final String UUID_PARAM = "{uuid}";

    /**
     * Sends username and password as form fields. Unlike the other POSTs here, it sets no Accept
     * header. Only a 200 reply gets parsed content; any other status is returned with just the
     * status and body.
     */
    public static Map<String, Object> postUserLogin(String username, String password) {
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String url = getBaseUrl(brandName) + POST_LOGIN;
        HttpPost post = new HttpPost(url);

        // Add parameters
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("username", username));
        postParameters.add(new BasicNameValuePair("password", password));

        try {
            // Form encoding escapes each name and value, so a password "a b&c" travels as
            // "password=a+b%26c".
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters, "UTF-8");
            // The body is encoded in UTF-8 and the Content-Type says so.
            entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
            post.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            // If the charset were rejected, the request would still go out below, but without a
            // body.
            e.printStackTrace();
        }

        Map<String, Object> result = executeRequest(post);

        if ((Integer) result.get(GalaxyProxy.STATUS_KEY) == 200) {
            // The mapper receives the whole result map, not just the body text.
            result.put(OBJECT_KEY, AccountMapper.parseLogin(result));
        }

        return result;
    }

    /**
     * Registers a new exerciser. The eight profile fields are always added, while clientLoginId
     * and donate are sent only when non-null. A 400 reply is parsed as an error so the caller can
     * show why sign-up was refused.
     */
    public static Map<String, Object> postUserSignUp(String clientLoginId, String email, String firstname, String lastname, String passcode, String confirmPasscode,
                                                     String donate, String birthday, String weight, String homeClubId) {
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String url = getBaseUrl(brandName) + POST_REGISTER;
        HttpPost post = new HttpPost(url);

        // Add parameters
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("email", email));
        postParameters.add(new BasicNameValuePair("firstname", firstname));
        postParameters.add(new BasicNameValuePair("lastname", lastname));
        postParameters.add(new BasicNameValuePair("passcode", passcode));
        postParameters.add(new BasicNameValuePair("confirmPasscode", confirmPasscode));
        postParameters.add(new BasicNameValuePair("birthday", birthday));
        postParameters.add(new BasicNameValuePair("weight", weight));
        postParameters.add(new BasicNameValuePair("homeClub", homeClubId));
        // Optional fields are left out entirely rather than sent empty, so the server sees them as
        // absent.
        if (clientLoginId != null) {
            postParameters.add(new BasicNameValuePair("clientLoginId", clientLoginId));
        }
        if (donate != null) {
            postParameters.add(new BasicNameValuePair("donate", donate));
        }

        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters, "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
            post.setEntity(entity);
            // Asks for a JSON reply, which the mappers below are given to parse.
            post.setHeader(GalaxyProxy.HEADER_ACCEPT, ACCEPT_JSON);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Map<String, Object> result = executeRequest(post);

        Integer httpStatus = (Integer) result.get(GalaxyProxy.STATUS_KEY);

        // Only 200 and 400 get parsed content; any other status, including 1 for no connection and
        // -1 for an I/O error, is returned unparsed.
        if (httpStatus == 200) {
            result.put(OBJECT_KEY, AccountMapper.parseLogin(result));
        } else if (httpStatus == 400) {
            result.put(OBJECT_KEY, AccountMapper.parseError(result));
        }

        return result;
    }

    /**
     * Attaches a clientLoginId to an existing exerciser by POSTing to that exerciser's own path. A
     * 200 reply is parsed as a generic response and a 400 reply as an error.
     */
    public static Map<String, Object> updateId(String clientLoginId, String uuid) {
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String url = getBaseUrl(brandName) + UPDATE_USER.replace(UUID_PARAM, uuid);
        HttpPost post = new HttpPost(url);

        // Add parameters
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("clientLoginId", clientLoginId));

        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters, "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
            post.setEntity(entity);
            post.setHeader(GalaxyProxy.HEADER_ACCEPT, ACCEPT_JSON);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Map<String, Object> result = executeRequest(post);

        Integer httpStatus = (Integer) result.get(GalaxyProxy.STATUS_KEY);

        if (httpStatus == 200) {
            result.put(OBJECT_KEY, AccountMapper.parseGenericResponse(result));
        } else if (httpStatus == 400) {
            result.put(OBJECT_KEY, AccountMapper.parseError(result));
        }

        return result;
    }

    /**
     * Uses the same exerciser endpoint as updateId but sends weight, birthday and homeClub
     * instead. All three fields are always sent, whatever their values.
     */
    public static Map<String, Object> updateWeightAndDobAndClub(String weight, String birthday, String uuid,String homeClub) {
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String url = getBaseUrl(brandName) + UPDATE_USER.replace(UUID_PARAM, uuid);
        HttpPost post = new HttpPost(url);

        // Add parameters
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("weight", weight));
        postParameters.add(new BasicNameValuePair("birthday", birthday));
        postParameters.add(new BasicNameValuePair("homeClub", homeClub));


        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters, "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
            post.setEntity(entity);
            post.setHeader(GalaxyProxy.HEADER_ACCEPT, ACCEPT_JSON);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Map<String, Object> result = executeRequest(post);

        Integer httpStatus = (Integer) result.get(GalaxyProxy.STATUS_KEY);

        if (httpStatus == 200) {
            result.put(OBJECT_KEY, AccountMapper.parseGenericResponse(result));
        } else if (httpStatus == 400) {
            result.put(OBJECT_KEY, AccountMapper.parseError(result));
        }

        return result;
    }


    /**
     * POSTs only the email to the validate-email endpoint. A 200 reply is parsed with parseLogin,
     * the same parser used for the login reply.
     */
    public static Map<String, Object> validateEmailId(String email) {
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String url = getBaseUrl(brandName) + VALIDATE_EMAIL_ID;
        HttpPost post = new HttpPost(url);

        // Add parameters
        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("email", email));

        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters, "UTF-8");
            entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
            post.setEntity(entity);
            post.setHeader(GalaxyProxy.HEADER_ACCEPT, ACCEPT_JSON);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Map<String, Object> result = executeRequest(post);

        Integer httpStatus = (Integer) result.get(GalaxyProxy.STATUS_KEY);

        if (httpStatus == 200) {
            result.put(OBJECT_KEY, AccountMapper.parseLogin(result));
        } else if (httpStatus == 400) {
            result.put(OBJECT_KEY, AccountMapper.parseError(result));
        }

        return result;
    }

    /**
     * Checks a clientLoginId with a GET. The id goes in the query string, and only a 200 reply is
     * parsed, by parseId.
     */
    public static Map<String, Object> validateId(String clientLoginId) {
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String baseUrl = getBaseUrl(brandName) + VALIDATE_ID;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("clientLoginId", clientLoginId));
        // The parameters are encoded as a form query, so an id "a b" yields "clientLoginId=a+b"
        // after the trailing "?".
        String query = URLEncodedUtils.format(params, "UTF-8");

        String url = baseUrl + query;

        HttpGet get = new HttpGet(url);

        Map<String, Object> result = executeRequest(get);

        if ((Integer) result.get(GalaxyProxy.STATUS_KEY) == 200) {
            result.put(OBJECT_KEY, AccountMapper.parseId(result));
        }

        return result;
    }

    /**
     * Lists clubs through getBaseUrlForClub. Only a 200 reply is parsed, by parseClubs.
     */
    public static Map<String, Object> getClubs() {
        String brand = GymConfig.getInstance().getNetpulse_brand_name();

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        String baseUrl = getBaseUrlForClub(brand) + GET_CLUBS;
        String url;
        HttpGet get;

        // The brand is added as a query parameter only when the base URL contains "qa". For brand
        // "demo" the URL then ends "children?brand=demo"; otherwise it ends at the bare "?".
        if (baseUrl.trim().contains("qa")) {
            params.add(new BasicNameValuePair("brand", brand));
            String query = URLEncodedUtils.format(params, "UTF-8");
            url = baseUrl + query;
            get = new HttpGet(url);
        } else {
            get = new HttpGet(baseUrl);
        }

        Map<String, Object> result = executeRequest(get);

        if ((Integer) result.get(GalaxyProxy.STATUS_KEY) == 200) {
            result.put(OBJECT_KEY, AccountMapper.parseClubs(result));
        }

        return result;
    }

    /**
     * A 200 reply here is parsed as a generic response.
     */
    public static Map<String, Object> resetPasscode(String xID) {
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String baseUrl = getBaseUrl(brandName) + RESET_PASSCODE;

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The caller's id is sent as the "username" query parameter of a GET, for example
        // "forgot-passcode?username=x".
        params.add(new BasicNameValuePair("username", xID));
        String query = URLEncodedUtils.format(params, "UTF-8");

        String url = baseUrl + query;

        HttpGet get = new HttpGet(url);

        Map<String, Object> result = executeRequest(get);

        if ((Integer) result.get(GalaxyProxy.STATUS_KEY) == 200) {
            result.put(OBJECT_KEY, AccountMapper.parseGenericResponse(result));
        }

        return result;
    }

}
