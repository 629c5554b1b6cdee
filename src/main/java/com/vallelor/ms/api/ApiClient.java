/*
 * Keeps the application Context and queues GET requests whose responses are parsed as JSON
 * objects, handing results to caller-supplied Volley listeners through the queue held by the
 * application singleton.
 */
package com.vallelor.ms.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;

import org.json.JSONObject;

public class ApiClient {
	private final Context mAppContext;
	

	public ApiClient(Context context) {
		// Stores the application Context instead of the given one, so this client does not keep an
		// activity alive.
		mAppContext = context.getApplicationContext();
	}

	public Context getAppContext() {
		return mAppContext;
	}
	
	private void fetch(String url,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener);
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}
	

	public ResultWithMessage getHomeTHreadList(ImageThreadList mList){
		ResultWithMessage resultWithMessage = new ResultWithMessage();
		return resultWithMessage;
		
	} 

	
}
