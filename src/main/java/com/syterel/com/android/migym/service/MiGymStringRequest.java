package com.syterel.com.android.migym.service;

import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Volley string request that sends the given parameters as a form-encoded body.
 */
public class MiGymStringRequest extends StringRequest {

	private Map<String, String> params;

	public MiGymStringRequest(int method, String url, Map<String, String> params,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		// The map is kept by reference, so changes made to it before Volley builds the body are
		// sent.
		this.params = params;
	}

	/**
	 * A request without parameters sends no body.
	 */
	public MiGymStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		this(method, url, null, listener, errorListener);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley encodes this map as the body; a null or empty map gives no body.
		return params;
	}
}
