/*
 * Static wrappers for the challenge endpoints: list a member's challenges, fetch one challenge,
 * page through its participants, join or leave it, and download its logo. Each URL is the brand
 * base URL plus a path template whose {uuid} or {challengeid} placeholder is replaced with the
 * caller's value. Paging parameters are appended as a UTF-8 query string where a template ends in
 * "?". The map-returning methods add a ChallengeMapper result under OBJECT_KEY only on status 200,
 * while getImage returns raw bytes from executeRequestForBytes.
 */
package com.syterel.com.android.migym.galaxy.proxy;

import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.galaxy.mapper.ChallengeMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ChallengeProxy extends GalaxyProxy {

    private static final String GET_CHALLENGES = "/np/exerciser/{uuid}/challenges?"; // start, pageSize, grouping
    private static final String GET_CHALLENGE = "/np/challenge/{challengeid}";
    private static final String GET_PARTICIPANTS = "/np/challenge/{challengeid}/participants?"; // start, pageSize if they are set
    /**
     * Join and leave carry their command in the template's own query string, so the POSTs built
     * from them have no body.
     */
    private static final String JOIN_CHALLENGE = "/np/challenge/{challengeid}?command=join";
    private static final String LEAVE_CHALLENGE = "/np/challenge/{challengeid}?command=leave";

    private static final String GET_CHALLENGE_IMAGE = "/img/challenges/logos/{challengeid}.png";

    private static final String UUID_PARAM = "{uuid}";
    private static final String CHALLENGEID_PARAM = "{challengeid}";

    /**
     * Defaults for the challenge list, giving the query "start=1&pageSize=30&grouping=none".
     */
    private static final String CHALLENGES_START = "1";
    private static final String CHALLENGES_PAGE_SIZE = "30";
    private static final String CHALLENGES_GROUPING = "none";

    /**
     * Participants are fetched 30 at a time, starting from rank 1 unless the caller supplies a
     * start rank.
     */
    private static final String PARTICIPANTS_RANK_START = "1";
    private static final String PARTICIPANTS_PAGE_SIZE = "30";

    public static final String CHALLENGE_ID_DEFAULT_IMAGE = "generic_sm";

    public static Map<String, Object> getChallenges(String uuid) {

        // Get the right brand endpoint url
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        // The uuid is inserted into the path unencoded, before the "?" that the query is appended
        // to.
        String baseUrl = getBaseUrl(brandName) + GET_CHALLENGES.replace(UUID_PARAM, uuid);

        // Create parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("start", CHALLENGES_START));
        params.add(new BasicNameValuePair("pageSize", CHALLENGES_PAGE_SIZE));
        params.add(new BasicNameValuePair("grouping", CHALLENGES_GROUPING));

        // Format parameters for inclusion in url
        String query = URLEncodedUtils.format(params, "UTF-8");

        String url = baseUrl + query;
        HttpGet get = new HttpGet(url);

        Map<String, Object> result = executeRequest(get);

        if((Integer)result.get(GalaxyProxy.STATUS_KEY) == 200) {
            result.put(OBJECT_KEY, ChallengeMapper.parseChallenges(result));
        }
        return result;
    }

    /**
     * Unlike its siblings, this method checks the result for null before reading the status.
     */
    public static Map<String, Object> getChallenge(String challengeId) {

        // Get the right brand endpoint url
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String url = getBaseUrl(brandName) + GET_CHALLENGE.replace(CHALLENGEID_PARAM, challengeId);

        HttpGet get = new HttpGet(url);

        Map<String, Object> result = executeRequest(get);

        if (result != null && (Integer) result.get(GalaxyProxy.STATUS_KEY) == 200) {
            result.put(OBJECT_KEY, ChallengeMapper.parseChallenge(result));
        }
        return result;
    }

    /**
     * This overload appends no query, so the URL ends with the bare "?" and no start or pageSize
     * is sent.
     */
    public static Map<String, Object> getParticipants(String challengeId) {

        // Get the right brand endpoint url
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String baseUrl = getBaseUrl(brandName) + GET_PARTICIPANTS.replace(CHALLENGEID_PARAM, challengeId);

        HttpGet get = new HttpGet(baseUrl);

        Map<String, Object> result = executeRequest(get);

        if((Integer)result.get(GalaxyProxy.STATUS_KEY) == 200) {
            // Integer.valueOf requires challengeId to be a decimal integer string. Otherwise a
            // NumberFormatException is thrown here, after the request has already been made.
            result.put(OBJECT_KEY, ChallengeMapper.parseParticipantsInsertChallenge(result,Integer.valueOf(challengeId)));
        }
        return result;
    }

    public static Map<String, Object> joinChallenge(String challengeId) {

        // Get the right brand endpoint url
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String url = getBaseUrl(brandName) + JOIN_CHALLENGE.replace(CHALLENGEID_PARAM, challengeId);

        HttpPost post = new HttpPost(url);
        // Only the Accept header is set; no entity is attached.
        post.setHeader(GalaxyProxy.HEADER_ACCEPT, ACCEPT_JSON);

        Map<String, Object> result = executeRequest(post);

        if((Integer)result.get(GalaxyProxy.STATUS_KEY) == 200) {
            result.put(OBJECT_KEY,ChallengeMapper.parseResult(result));
        }
        return result;
    }

    public static Map<String, Object> leaveChallenge(String challengeId) {

        // Get the right brand endpoint url
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String url = getBaseUrl(brandName) + LEAVE_CHALLENGE.replace(CHALLENGEID_PARAM, challengeId);

        HttpPost post = new HttpPost(url);
        post.setHeader(GalaxyProxy.HEADER_ACCEPT, ACCEPT_JSON);

        Map<String, Object> result = executeRequest(post);

        if((Integer)result.get(GalaxyProxy.STATUS_KEY) == 200) {
            result.put(OBJECT_KEY,ChallengeMapper.parseResult(result));
        }
        return result;
    }

    /**
     * Returns the logo bytes, or null when there is no connection or an I/O error occurs. The
     * status code is not examined, so any reply body is returned as is.
     */
    public static byte[] getImage(String challengeId) {

        // Get the right brand endpoint url
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String url = getBaseUrl(brandName) + GET_CHALLENGE_IMAGE.replace(CHALLENGEID_PARAM, challengeId);

        HttpGet get = new HttpGet(url);

        return executeRequestForBytes(get);
    }

    /**
     * Paged overload: rankToLoad becomes the "start" parameter, so passing "31" requests
     * "start=31&pageSize=30".
     */
    public static Map<String, Object> getParticipants(String challengeId,String rankToLoad) {

        // Get the right brand endpoint url
        String brandName = GymConfig.getInstance().getNetpulse_brand_name();
        String baseUrl = getBaseUrl(brandName) + GET_PARTICIPANTS.replace(CHALLENGEID_PARAM, challengeId);

        // Create parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null rank falls back to the first page, starting at rank 1.
        if (rankToLoad == null) {
            params.add(new BasicNameValuePair("start", PARTICIPANTS_RANK_START));
        } else {
            params.add(new BasicNameValuePair("start", rankToLoad));
        }
        params.add(new BasicNameValuePair("pageSize", PARTICIPANTS_PAGE_SIZE));

        // Format parameters for inclusion in url
        String query = URLEncodedUtils.format(params, "UTF-8");
        String url = baseUrl + query;

        HttpGet get = new HttpGet(url);

        Map<String, Object> result = executeRequest(get);

        if((Integer)result.get(GalaxyProxy.STATUS_KEY) == 200) {
            // The numeric challenge id is passed to the mapper along with the reply.
            result.put(OBJECT_KEY, ChallengeMapper.parseParticipantsInsertChallenge(result,Integer.valueOf(challengeId)));
        }
        return result;
    }
}
