package com.syterel.com.android.migym.Utility;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs HTTP requests on the calling thread and hands the reply to an android.os.Handler as a
 * Message whose data Bundle holds the body under "RESPONSE". A status of 300 or more is passed as
 * "Error:// - status code N", and a request that fails as "Error:// - " and the failure.
 */
public class HTTPRequestHelper {

	/**
	 * Bundle key the receiving Handler reads the body from.
	 */
	private static final String RESPONSE = "RESPONSE";
	/**
	 * Receivers detect a failure by this prefix at the start of the text.
	 */
	private static final String ERROR = "Error:// - ";

	private ResponseHandler<String> responseHandler;

	public HTTPRequestHelper(ResponseHandler<String> responseHandler) {
		this.responseHandler = responseHandler;
	}

	/**
	 * A response handler that sends the body (or the error status) to the given Handler.
	 */
	public static ResponseHandler<String> getResponseHandlerInstance(Handler handler) {
		return new MessageResponseHandler(handler);
	}

	/**
	 * GET with the given headers; user and pass, when both are given, are sent as basic
	 * credentials.
	 */
	public void performGet(String url, String user, String pass, HashMap<String, String> headers) {
		// A new client is created for each call, so nothing is shared between requests.
		DefaultHttpClient client = new DefaultHttpClient();
		// Credentials are set only when both user and pass are present.
		if (user != null && pass != null) {
			// AuthScope.ANY offers these credentials to any host and realm that asks for them.
			client.getCredentialsProvider().setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, pass));
		}
		HttpGet get = new HttpGet(url);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				get.addHeader(header.getKey(), header.getValue());
			}
		}
		try {
			// The client consumes the response entity after the handler returns.
			client.execute(get, responseHandler);
		} catch (Exception e) {
			Log.d("HTTPRequestHelper performGet", "" + e);
			// Only MessageResponseHandler receives failures. Any other handler gets no message
			// when the request throws.
			if (responseHandler instanceof MessageResponseHandler) {
				((MessageResponseHandler) responseHandler).send(ERROR + e);
			}
		}
	}

	private static class MessageResponseHandler implements ResponseHandler<String> {

		private Handler handler;

		MessageResponseHandler(Handler handler) {
			this.handler = handler;
		}

		@Override
		public String handleResponse(HttpResponse response) throws IOException {
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// The body is read only for statuses below 300. A reply with no entity gives "". The
			// GET client follows redirects itself, so a 3xx status is seen only when a redirect is
			// not followed.
			String result = status >= 300 ? ERROR + "status code " + status
					: entity == null ? "" : StringManip.inputStreamToString(entity.getContent());
			send(result);
			return result;
		}

		void send(String result) {
			// Runs on the request thread. The Handler receives the message on its own looper
			// thread.
			Message message = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString(RESPONSE, result);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}
