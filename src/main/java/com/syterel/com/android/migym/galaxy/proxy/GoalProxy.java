package com.syterel.com.android.migym.galaxy.proxy;

import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.galaxy.mapper.GoalMapper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * The GoalProxy class is responsible for executing HTTP requests to the NetPulse Galaxy Exerciser Goal APIs and processes in the
 * responses from the servers.
 *
 */
public class GoalProxy extends GalaxyProxy {
  
    
  /** API URI for:  GetActiveGoal **/
  private static final String GET_ACTIVE_GOAL = "/np/exerciser/{uuid}/goal";
  /**
   * Literal token replaced by the person id; String.replace swaps every occurrence and treats the
   * braces as plain text, not a pattern.
   */
  private static final String UUID_PARAM = "{uuid}";
  
  /**
   * Same path as GET_ACTIVE_GOAL; only the HTTP method differs, so GET reads the goal and POST
   * creates one.
   */
  private static final String POST_NEW_GOAL = "/np/exerciser/{uuid}/goal";
  
  private static final String DELETE_GOAL = "/np/goal/{goalid}";
  /**
   * Literal token replaced by the goal id in the delete and update paths.
   */
  private static final String GOALID_PARAM = "{goalid}";
  
  /**
   * Same path as DELETE_GOAL; a POST here updates the goal, while a DELETE removes it.
   */
  private static final String UPDATE_GOAL = "/np/goal/{goalid}";
  
  // Gets the progress. Passing "completed=false" requests the active goal(s)
  // progress, passing "completed=true" requests the completed goal(s) progress.
  private static final String GET_GOAL_PROGRESS = "/np/exerciser/{uuid}/goal/progress?";
  

  /**
   * Gets the active exerciser goal.
   * 
   * @param personId The PID for the person whose goal is to be retrieved. 
   * @return A {@code Map} containing the response data from the server. 
   * See {@link GoalMapper#parseGoal(Map)} for a description of the "parsedContent"
   */
  public static Map<String, Object> getActiveGoal(String personId) {
    
     
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    // The person id is spliced into the path as given, without URL encoding, so it must already be
    // path-safe.
    String getUrl = GET_ACTIVE_GOAL.replace(UUID_PARAM, personId);
    urlBuilder.append(getUrl);
    
    HttpGet httpGet = new HttpGet(urlBuilder.toString());
    // The returned map carries at least "httpStatus", which is unboxed to an int below; a missing
    // status throws a NullPointerException.
    Map<String, Object> response = executeRequest(httpGet);
    
    // If successful, parse the json
    if ((Integer)response.get(STATUS_KEY) == 200) {
      // The parsed result is stored under "parsedContent" only on status 200; on any other status
      // callers find no such key and must check "httpStatus" first.
      Object parsedResponse = GoalMapper.parseGoal(response);
      response.put(OBJECT_KEY, parsedResponse);
    }

    return response;
  }
  
  /**
   * Posts a new goal for an exerciser. 
   * @param personId the {@code personId} for which to post the goal.
   * @param name the {@code name} parameter representing the goal name.
   * @param goalType the {@code goalType} parameter representing the goal type.
   * @param iterationCount the {@code iterationCount} parameter representing how many times the goal will be completed. 
   * @param targetAmount the {@code targetAmount} parameter representing how many calories, workouts, miles or minutes need to be completed. 
   * @param startDate the optional start date of the goal; not sent when null.
   * @param deleteExisting if true, the server is asked to delete the currently active goal ("deleteActive").
   * 
   * @return A {@code Map} containing the response data from the server. 
   * See {@link GoalMapper#parseGenericResponse(Map)} for a description of the "parsedContent".
   */
  public static Map<String, Object> postNewGoal(String personId, String name, String goalType, String iterationCount, String targetAmount, String startDate, boolean deleteExisting) {
         
    // The base URL depends on the configured brand name, which is read again on every call.
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    String postUrl = POST_NEW_GOAL.replace(UUID_PARAM, personId);
    urlBuilder.append(postUrl);
    
    HttpPost httpPost = new HttpPost(urlBuilder.toString());
        
    // Setup the POST body params
    List<NameValuePair> postParamaeters = new ArrayList<NameValuePair>();
    // Parameters go into the form body in this order; null values are sent as entries too, not
    // dropped.
    postParamaeters.add(new BasicNameValuePair("name", name));
    postParamaeters.add(new BasicNameValuePair("goalType", goalType));
    postParamaeters.add(new BasicNameValuePair("iterationCount", iterationCount));
    postParamaeters.add(new BasicNameValuePair("targetAmount", targetAmount));

    // "deleteActive" is sent only when true; otherwise the key is left out rather than sent as
    // "false".
    if (deleteExisting) 
        postParamaeters.add(new BasicNameValuePair("deleteActive", "true"));

    // The start date is optional, and a null value leaves the field out of the body entirely.
    if (startDate != null)
    {
        postParamaeters.add(new BasicNameValuePair("startDate", startDate));
    }
    

    try {                    
        // If the encoding fails, the trace is printed and the POST is still sent, but with no
        // body.
        UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(postParamaeters, HTTP.UTF_8);
        // The body is encoded in UTF-8 and the Content-Type says so.
        urlEntity.setContentType(URLEncodedUtils.CONTENT_TYPE + HTTP.CHARSET_PARAM + HTTP.UTF_8);
        httpPost.setEntity(urlEntity);           
    }                
    catch(UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // Both body-building paths fall through to here, so the request is always executed.
    Map<String, Object> dataMap = executeRequest(httpPost);
    
    // If successful, parse the json
    if ((Integer)dataMap.get(STATUS_KEY) == 200) {
      // Goal create, delete and update all share this generic response parser.
      Object content = GoalMapper.parseGenericResponse(dataMap);
      dataMap.put(OBJECT_KEY, content);
    }

    return dataMap;
  }
  
  

  /**
   * Deletes the active goal
   * @param goalUUID ID of goal to delete.
   * @return A {@code Map} containing the response data from the server. 
   * See {@link GoalMapper#parseGenericResponse(Map)} for a description of the "parsedContent".
   */
  public static Map<String, Object> deleteActiveGoal(String goalUUID) {
    
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    // The goal id is inserted unencoded into the path.
    String deleteUrl = DELETE_GOAL.replace(GOALID_PARAM, goalUUID);
    urlBuilder.append(deleteUrl);
    
    HttpDelete httpDelete = new HttpDelete(urlBuilder.toString());
    // DELETE carries no body; the goal is identified only by the path.
    Map<String, Object> response = executeRequest(httpDelete);

    // If successful, parse the json
    if ((Integer)response.get(STATUS_KEY) == 200) {
      
      // Only 200 counts as success; other 2xx codes such as 204 leave "parsedContent" unset.
      Object content = GoalMapper.parseGenericResponse(response);
      response.put(OBJECT_KEY, content);
    }

    return response;
  }
  
  /**
   * Updates the goal's total iteration count.
   * @param goalUUID ID of goal to update. 
   * @param additionalIterationCount the {@code additionalIterationCount} parameter representing by how much iteration should be increased.
   * <p/>
   * If null, the request asks the server to restart the goal instead.
   * @return A {@code Map} containing the response data from the server. 
   * See {@link GoalMapper#parseGenericResponse(Map)} for a description of the "parsedContent".
   */
  public static Map<String, Object> updateGoal(String goalUUID, String additionalIterationCount) {
    
    // Reads the brand name each time so the request follows the current configuration.
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    String postUrl = UPDATE_GOAL.replace(GOALID_PARAM, goalUUID);
    urlBuilder.append(postUrl);
    
    HttpPost httpPost = new HttpPost(urlBuilder.toString());
    
    // Setup the POST body params
    List<NameValuePair> postParamaeters = new ArrayList<NameValuePair>();
    
    //If null, restart the goal
    if (additionalIterationCount == null) {
      // A null count switches the request from incrementing to restarting; exactly one of the two
      // keys is always sent.
      postParamaeters.add(new BasicNameValuePair("restart", "true"));
    }
    else {
      //Otherwise, increase the iteration count
      postParamaeters.add(new BasicNameValuePair("additionalIterationCount", additionalIterationCount));
    }
        
    try {                    
        UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(postParamaeters, HTTP.UTF_8);
        urlEntity.setContentType(URLEncodedUtils.CONTENT_TYPE + HTTP.CHARSET_PARAM + HTTP.UTF_8);
        httpPost.setEntity(urlEntity);           
    }                
    catch(UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // Runs even when building the entity failed, in which case the POST goes out with no body.
    Map<String, Object> response = executeRequest(httpPost);
      
    // If successful, parse the json
    if ((Integer)response.get(STATUS_KEY) == 200) {

    // The parsed content is stored only when the status is 200.
    Object content = GoalMapper.parseGenericResponse(response);
    response.put(OBJECT_KEY, content);
    }
      return response;
  }
  
  /**
   * Gets the completed goal(s) progress records for the exerciser, requesting only completed goal(s) records.
   * @param personId The PID for the person whose goal progress is to be retrieved.
   * @return A {@code Map} containing the response data from the server. 
   * See {@link GoalMapper#parseCompletedGoalProgress(Map)} for a description of the "parsedContent".
   */
  public static Map<String, Object> getCompletedGoalProgress(String personId) {
      
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    // GET_GOAL_PROGRESS ends in '?', so the encoded query is appended directly after it.
    String getUrl = GET_GOAL_PROGRESS.replace(UUID_PARAM, personId);
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("completed", "true"));
    // Produces "completed=true"; the value is URL-encoded in UTF-8.
    String paramStr = URLEncodedUtils.format(params, "UTF-8");
    // Example: with person id abc the path becomes /np/exerciser/abc/goal/progress?completed=true.
    urlBuilder.append(getUrl + paramStr);
   
    
    HttpGet httpGet = new HttpGet(urlBuilder.toString());
    Map<String, Object> response = executeRequest(httpGet);
    
    // If successful, parse the json
    if ((Integer)response.get(STATUS_KEY) == 200) {
      // Completed and active progress need different parsers, even though they share the same
      // endpoint.
      Object parsedResponse = GoalMapper.parseCompletedGoalProgress(response);
      response.put(OBJECT_KEY, parsedResponse);
    }

    return response;
  }
  
  /** 
   * Gets the progress for the exerciser with completed set to false, meaning it will get the active goal progress.
   * @param personId The PID for the person whose goal progress is to be retrieved.
   * @return A {@code Map} containing the response data from the server. 
   * See {@link GoalMapper#parseActiveGoalProgress(Map)} for a description of the "parsedContent".
   */
  public static Map<String, Object> getActiveGoalProgress(String personId) {
    
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    // This is the same endpoint as the completed-progress call, and only the flag value differs.
    String getUrl = GET_GOAL_PROGRESS.replace(UUID_PARAM, personId);
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    // With "false" the server returns active goal progress instead of completed progress.
    params.add(new BasicNameValuePair("completed", "false"));
    String paramStr = URLEncodedUtils.format(params, "UTF-8");
    urlBuilder.append(getUrl + paramStr);
    
    HttpGet httpGet = new HttpGet(urlBuilder.toString());
    Map<String, Object> response = executeRequest(httpGet);
    // If successful, parse the json
    if ((Integer)response.get(STATUS_KEY) == 200) {
      // The parsed content is stored only on status 200.
      Object parsedResponse = GoalMapper.parseActiveGoalProgress(response);
      response.put(OBJECT_KEY, parsedResponse);
    }

    return response;
  }
  
}
