/*
 * Shared HTTP layer for the proxy classes. A single Apache HttpClient is built once in a static
 * initializer, alongside helpers that turn a brand name into a base URL, a connectivity check and
 * two request runners. executeRequest returns a map with the status under STATUS_KEY and the body
 * text under CONTENT_KEY, using 1 for no network and -1 for an I/O failure. Both runners are
 * static synchronized, so they lock the GalaxyProxy class and run only one request at a time
 * across all subclasses.
 */
package com.syterel.com.android.migym.galaxy.proxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class GalaxyProxy {
    // URL Addresses
    private static final String SERVER_BASE_URL = GymConstants.server("https://{api}.netpulse.com");
    /**
     * Placeholder in the server address that getBaseUrl replaces with the brand name.
     */
    private static final String SERVER_BASE_URL_API_PARAM = "{api}";

    private static final String TAG = GalaxyProxy.class.getSimpleName();

    // Values for key on result map
    public static final String OBJECT_KEY = "parsedContent";
    public static final String STATUS_KEY = "httpStatus";
    public static final String CONTENT_KEY = "returnedContent";

    // Status codes
    public static final int SC_NO_CONNECTION = 1;

    // Headers
    protected static final String HEADER_ACCEPT = "Accept";

    protected static final String ACCEPT_JSON = "application/json";


    /**
     * Given in seconds and multiplied by 1000 below: a 10000 ms read timeout and a 20000 ms
     * connect timeout.
     */
    private static int SOCKET_TIMEOUT_SECS = 10;
    private static int CONNECTION_TIMEOUT_SECS = 20;

    /**
     * Created once and shared by every request from every proxy class.
     */
    private static DefaultHttpClient client;

    static {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // This is only the fallback charset; the form entities in the subclasses declare UTF-8
        // themselves.
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        // Waits at most 30000 ms for a free connection from the pool.
        ConnManagerParams.setTimeout(params, 30000L);
        HttpConnectionParams.setSoTimeout(params, (SOCKET_TIMEOUT_SECS * 1000));
        HttpConnectionParams.setConnectionTimeout(params, (CONNECTION_TIMEOUT_SECS * 1000));

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // A pooled, thread-safe manager, which lets the single client serve several threads.
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
        client = new DefaultHttpClient(cm, params);
    }

    protected static String getBaseUrl(String brandName) {
        return SERVER_BASE_URL.replace(SERVER_BASE_URL_API_PARAM, brandName);
    }

    protected static String getBaseUrlForClub(String brand) {
        return SERVER_BASE_URL.replace(SERVER_BASE_URL_API_PARAM, brand);
    }

    /**
     * Answers true when no manager or context is available, so requests are still attempted when
     * connectivity cannot be checked. It answers false only when the system reports no connected
     * active network.
     */
    public static boolean doesConnectionExist() {
        boolean result = true;
        Context context = null;
        GymManager gymManager = GymManager.getInstance(null);
        if (gymManager != null) {
            context = gymManager.getApplicationContext();
        }
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

            result = (netInfo != null && netInfo.isConnected());
        }
        return result;
    }

    protected static synchronized Map<String, Object> executeRequest(HttpUriRequest request) {
        Map<String, Object> result;

        // When offline, the map holds only STATUS_KEY with value 1 and has no CONTENT_KEY entry.
        if (!doesConnectionExist()) {
            result = new HashMap<String, Object>();
            result.put(STATUS_KEY, SC_NO_CONNECTION);
        } else {

            result = new HashMap<String, Object>();
            try {
                // A fresh context per request keeps cookies and other per-request state from
                // carrying over between calls.
                HttpContext localContext = new BasicHttpContext();
                HttpResponse response = client.execute(request, localContext);
                int httpStatus = response.getStatusLine().getStatusCode();
                InputStream responseStream = response.getEntity().getContent();
                // The whole body is read into a string before the entity is released, so callers
                // never touch the stream.
                String responseString = convertStreamToString(responseStream);

                // Failed calls log the URL, the status and the full response body.
                if (httpStatus != 200) {
                    Log.e(TAG, "Failed URL:\n\t" + request.getURI());
                    Log.e(TAG, "Failed Status:\n\t" + httpStatus);
                    Log.e(TAG, "Failed Response:\n\t" + responseString);
                }

                result.put(STATUS_KEY, httpStatus);
                result.put(CONTENT_KEY, responseString);
                // Consuming the entity returns the connection to the pool for the next request.
                response.getEntity().consumeContent();

            } catch (IOException e) {
                Log.e(TAG, e.toString());
                // An I/O failure is reported as status -1, with the exception text in place of the
                // body.
                result.put(STATUS_KEY, -1);
                result.put(CONTENT_KEY, e.toString());
            }
        }
        return result;
    }

    protected static synchronized byte[] executeRequestForBytes(HttpUriRequest request) {
        byte[] result = null;

        // When offline, no request is made and null is returned.
        if (doesConnectionExist()) {
            try {
                HttpContext localContext = new BasicHttpContext();
                HttpResponse response = client.execute(request, localContext);
                HttpEntity entity = response.getEntity();
                result = EntityUtils.toByteArray(entity);
            } catch (IOException e) {
                Log.e(TAG, e.toString());
            }
        }
        return result;
    }

    public static String convertStreamToString(InputStream is)
    {

        // The "\A" delimiter matches only at the start of input, so next() returns the whole
        // stream as one token. An empty stream yields "".
        Scanner scanner = new Scanner(is).useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
