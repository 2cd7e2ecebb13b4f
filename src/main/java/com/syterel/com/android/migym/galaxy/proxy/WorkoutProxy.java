package com.syterel.com.android.migym.galaxy.proxy;

import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.galaxy.mapper.GoalMapper;
import com.syterel.com.android.migym.galaxy.mapper.WorkoutMapper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * The WorkoutProxy class is responsible for executing HTTP requests to the NetPulse Galaxy Exerciser Workout APIs and processes in the
 * responses from the servers.
 *
 */

public class WorkoutProxy extends GalaxyProxy {
  
  /**
   * Both tokens must be replaced before the request is sent; any token left unreplaced stays in
   * the URL as literal braces.
   */
  private static final String GET_WORKOUT = "/np/exerciser/{uuid}/workout/{workoutid}";
  private static final String UUID_PARAM = "{uuid}";
  private static final String WORKOUTID_PARAM = "{workoutid}";
  
  /**
   * All four aggregate calls share this template and differ only in the interval value; filter=all
   * is fixed.
   */
  private static final String GET_WORKOUTS = "/np/exerciser/{uuid}/workouts?endDate={end}&interval={interval}&intervalCount={intervalcount}&filter=all";
  private static final String END_DATE_PARAM = "{end}";
  /**
   * This pattern matches what getDateFormat produces, so endDate should be given in the same form.
   * Example: 5 March 2014 becomes 20140305.
   */
  private static final String DATE_FORMAT = "yyyyMMdd";  
  private static final String INTERVAL_PARAM = "{interval}";
  /**
   * One of these four values fills {interval}, and each aggregate method picks one.
   */
  private static final String INTERVAL_SINGLE = "single";
  private static final String INTERVAL_DAY = "day";
  private static final String INTERVAL_WEEK = "week";
  private static final String INTERVAL_MONTH = "month";
  /**
   * This path needs no person id or other placeholder.
   */
  private static final String GET_CATEGORIES = "/np/workout/categories";
  
  /**
   * Placeholder for the number of intervals counted back from endDate.
   */
  private static final String INTERVAL_COUNT_PARAM = "{intervalcount}";  
  
  /**
   * The trailing slash is part of the path sent to the server.
   */
  private static final String POST_WORKOUT = "/np/exerciser/{uuid}/workout/";
  
  /**
   * Target of the multipart image upload in postXCaptureWorkout.
   */
  private static final String POST_XCAPTURE_WORKOUT = "/np/exerciser/{uuid}/workout/xcapture"; 
  
  
  /**
   * Gets exercise data for a workout.
   * 
   * @param personId The PID for the person whose workout information is to be retrieved.
   * @param workoutId The workout id to be retrieved. 
   * @return A {@code Map} containing the response data from the server, or null if the request returned none. 
   * See {@link WorkoutMapper#parseWorkout(Map)} for a description of the "parsedContent".
   */
  public static synchronized Map<String, Object> getWorkout(String personId, String workoutId) {
    
    // Unlike the other methods, this one is synchronized, so concurrent calls to getWorkout run
    // one at a time.
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    
    String getUrl = GET_WORKOUT.replace(UUID_PARAM, personId);
    // Replacement order does not matter, since the two tokens are distinct and do not overlap.
    getUrl = getUrl.replace(WORKOUTID_PARAM, workoutId);
    
    urlBuilder.append(getUrl);
    
    HttpGet httpGet = new HttpGet(urlBuilder.toString());
    // The null check below runs before unboxing, so a null response is passed straight through to
    // the caller.
    Map<String, Object> response = executeRequest(httpGet);

    // If successful, parse the json
    if (response != null && ((Integer)response.get(STATUS_KEY) == 200)) {
      Object parsedResponse = WorkoutMapper.parseWorkout(response);
      response.put(OBJECT_KEY, parsedResponse);
    }      

    return response;
  }

  /**
   * Gets aggregated exerciser data for an exerciser, one entry per single workout.
   * 
   * @param personId The PID for the person whose workout information is to be retrieved.
   * @param endDate The last date of the interval.
   * @param intervalCount The number of intervals to aggregate.
   * @return A {@code Map} containing the response data from the server. 
   * See {@link WorkoutMapper#parseWorkoutAggregate(Map)} for a description of the "parsedContent".
   */
  public static Map<String, Object> getSingleWorkoutsAggregate(String personId, String endDate, String intervalCount) {
    
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    
    String getUrl = GET_WORKOUTS.replace(UUID_PARAM, personId);
    // The values are substituted raw into the query string, so they must need no URL encoding.
    getUrl = getUrl.replace(END_DATE_PARAM, endDate);
    getUrl = getUrl.replace(INTERVAL_COUNT_PARAM, intervalCount);
    // Example with endDate 20140305 and intervalCount 7:
    // ...workouts?endDate=20140305&interval=single&intervalCount=7&filter=all.
    getUrl = getUrl.replace(INTERVAL_PARAM, INTERVAL_SINGLE);
    
    urlBuilder.append(getUrl);
    
    HttpGet httpGet = new HttpGet(urlBuilder.toString());
    Map<String, Object> response = executeRequest(httpGet);

    // If successful, parse the json
    if (response != null && ((Integer)response.get(STATUS_KEY) == 200)) {
      Object parsedResponse = WorkoutMapper.parseWorkoutAggregate(response);
      response.put(OBJECT_KEY, parsedResponse);
    }      

    return response;
  }
  /**
   * Gets aggregated exerciser data for an exerciser, aggregated per day.
   * 
   * @param personId The PID for the person whose workout information is to be retrieved.
   * @param endDate The last date of the interval.
   * @param intervalCount The number of intervals to aggregate.
   * @return A {@code Map} containing the response data from the server. 
   * See {@link WorkoutMapper#parseWorkoutAggregate(Map)} for a description of the "parsedContent".
   */
  public static Map<String, Object> getDailyWorkoutsAggregate(String personId, String endDate, String intervalCount) {
    
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    
    String getUrl = GET_WORKOUTS.replace(UUID_PARAM, personId);
    getUrl = getUrl.replace(END_DATE_PARAM, endDate);
    getUrl = getUrl.replace(INTERVAL_COUNT_PARAM, intervalCount);
    // Only the interval value differs from the single-workout call.
    getUrl = getUrl.replace(INTERVAL_PARAM, INTERVAL_DAY);
    
    urlBuilder.append(getUrl);
    
    HttpGet httpGet = new HttpGet(urlBuilder.toString());
    Map<String, Object> response = executeRequest(httpGet);

    // If successful, parse the json
    if (response != null && ((Integer)response.get(STATUS_KEY) == 200)) {
      Object parsedResponse = WorkoutMapper.parseWorkoutAggregate(response);
      response.put(OBJECT_KEY, parsedResponse);
    }      

    return response;
  }
  
  /**
   * Gets aggregated exerciser data for an exerciser, aggregated per week.
   * 
   * @param personId The PID for the person whose workout information is to be retrieved.
   * @param endDate The last date of the interval.
   * @param intervalCount The number of intervals to aggregate.
   * @return A {@code Map} containing the response data from the server. 
   * See {@link WorkoutMapper#parseWorkoutAggregate(Map)} for a description of the "parsedContent".
   */
  public static Map<String, Object> getWeeklyWorkoutsAggregate(String personId, String endDate, String intervalCount) {
    
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    
    String getUrl = GET_WORKOUTS.replace(UUID_PARAM, personId);
    getUrl = getUrl.replace(END_DATE_PARAM, endDate);
    getUrl = getUrl.replace(INTERVAL_COUNT_PARAM, intervalCount);
    // Only the interval value differs from the other aggregate calls.
    getUrl = getUrl.replace(INTERVAL_PARAM, INTERVAL_WEEK);
    
    urlBuilder.append(getUrl);
    
    HttpGet httpGet = new HttpGet(urlBuilder.toString());
    
    Map<String, Object> response = executeRequest(httpGet);

    // If successful, parse the json
    if (response != null && ((Integer)response.get(STATUS_KEY) == 200)) {
      Object parsedResponse = WorkoutMapper.parseWorkoutAggregate(response);
      response.put(OBJECT_KEY, parsedResponse);
    }      

    return response;
  }


  /**
   * Gets aggregated exerciser data for an exerciser, aggregated per month.
   * 
   * @param personId The PID for the person whose workout information is to be retrieved.
   * @param endDate The last date of the interval.
   * @param intervalCount The number of intervals to aggregate.
   * @return A {@code Map} containing the response data from the server. 
   * See {@link WorkoutMapper#parseWorkoutAggregate(Map)} for a description of the "parsedContent".
   */
  public static Map<String, Object> getMonthlyWorkoutsAggregate(String personId, String endDate, String intervalCount) {
    
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    
    String getUrl = GET_WORKOUTS.replace(UUID_PARAM, personId);
    getUrl = getUrl.replace(END_DATE_PARAM, endDate);
    getUrl = getUrl.replace(INTERVAL_COUNT_PARAM, intervalCount);
    // Only the interval value differs from the other aggregate calls.
    getUrl = getUrl.replace(INTERVAL_PARAM, INTERVAL_MONTH);
    
    urlBuilder.append(getUrl);

    HttpGet httpGet = new HttpGet(urlBuilder.toString());
    Map<String, Object> response = executeRequest(httpGet);

    // If successful, parse the json
    if (response != null && ((Integer)response.get(STATUS_KEY) == 200)) {
      Object parsedResponse = WorkoutMapper.parseWorkoutAggregate(response);
      response.put(OBJECT_KEY, parsedResponse);
    }      

    return response;
  }
  
  /**
   * Gets all workout categories.
   * 
   * @return A {@code Map} containing the response data from the server. 
   * See {@link WorkoutMapper#parseWorkoutCategories(Map)} for a description of the "parsedContent".
   */
  public static Map<String, Object> getWorkoutCategories() {
  
    String brand = GymConfig.getInstance().getNetpulse_brand_name();
    
    StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
    // The constant is appended as is, since there is nothing to substitute.
    urlBuilder.append(GET_CATEGORIES);
    
    HttpGet httpGet = new HttpGet(urlBuilder.toString());
    Map<String, Object> response = executeRequest(httpGet);

    // If successful, parse the json
    if (response != null && ((Integer)response.get(STATUS_KEY) == 200)) {
      Object parsedResponse = WorkoutMapper.parseWorkoutCategories(response);
      response.put(OBJECT_KEY, parsedResponse);
    }      

    return response;
  
  }
    
  /**
   * Posts a manually entered workout as a form body; all values are passed on as strings.
   */
  public static Map<String, Object> postManualWorkout(String personId, 
          String workoutDate, String tzOffset, String categoryId, 
          String secsDuration, String calBurned){
      
      String brand = GymConfig.getInstance().getNetpulse_brand_name();
      StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
      
      //append PID
      String postUrl = POST_WORKOUT.replace(UUID_PARAM, personId);
      urlBuilder.append(postUrl);
   
      //configure http post request
      HttpPost httpPost = new HttpPost(urlBuilder.toString());
      
      //map params
      List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
      // The date is sent without a time zone, and the zone offset travels separately in
      // "timezone".
      postParameters.add(new BasicNameValuePair("workoutDateTimeNoTz", workoutDate));
      postParameters.add(new BasicNameValuePair("timezone", tzOffset));
      postParameters.add(new BasicNameValuePair("category", categoryId));
      postParameters.add(new BasicNameValuePair("duration", secsDuration));
      postParameters.add(new BasicNameValuePair("calories", calBurned));
      
      //build POST body
      try{
          UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(postParameters, HTTP.UTF_8);
          urlEntity.setContentType(URLEncodedUtils.CONTENT_TYPE + HTTP.CHARSET_PARAM + HTTP.UTF_8);
          httpPost.setEntity(urlEntity);
      } catch(UnsupportedEncodingException e){
          e.printStackTrace();
      }
      
      //execute request
      Map<String, Object> dataMap = executeRequest(httpPost);
    
      //check for validity of request
      if ((Integer)dataMap.get(STATUS_KEY) == 200){
          // The manual workout response is parsed with the goal mapper's generic parser.
          Object content = GoalMapper.parseGenericResponse(dataMap);
          dataMap.put(OBJECT_KEY, content);
      }
      
      return dataMap;
  }
  
  /**
   * Uploads a picture and a machine type as multipart form data.
   */
  public static Map<String, Object> postXCaptureWorkout(String pid, String workoutTypeStr, File pictureFile){
      String brand = GymConfig.getInstance().getNetpulse_brand_name();
      StringBuilder urlBuilder = new StringBuilder(GalaxyProxy.getBaseUrl(brand));
      
      String postUrl = POST_XCAPTURE_WORKOUT.replace(UUID_PARAM, pid);
      urlBuilder.append(postUrl);
      
      HttpPost httpPost = new HttpPost(urlBuilder.toString());
      //build the multipart body (Apache library)
      MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.STRICT);

      try{
          // FileBody reads the file only when the request is written, so the file must still exist
          // when executeRequest runs.
          reqEntity.addPart("image", new FileBody(pictureFile));
          // StringBody's constructor declares UnsupportedEncodingException, which is why this
          // block has a catch; if it fails, the POST is sent with no entity.
          reqEntity.addPart("machineType", new StringBody(workoutTypeStr));
          httpPost.setEntity(reqEntity);
      } catch(UnsupportedEncodingException e){
          e.printStackTrace();
      }
        
      //execute the post
      Map<String, Object> dataMap = executeRequest(httpPost);
      
      // The status is unboxed without a null check on the result.
      if ((Integer)dataMap.get(STATUS_KEY) == 200){
          Object content = GoalMapper.parseGenericResponse(dataMap);
          dataMap.put(OBJECT_KEY, content);
      }
      
      return dataMap;
  }
  
  /**
   * A new formatter is made on every call because SimpleDateFormat is not thread-safe. Locale.US
   * keeps the digits ASCII, giving for example 20140305.
   */
  public static String getDateFormat(final Calendar cal){
      SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
      return sdf.format(cal.getTime());
  }
}
