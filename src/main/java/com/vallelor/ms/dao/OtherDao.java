/*
 * Turns a server JSON reply into a MoreAppList by parsing its "parts" object.
 */
package com.vallelor.ms.dao;

import com.vallelor.ms.model.otherEntity.MoreAppList;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherDao 
{

	public static MoreAppList GetMoreAppList(JSONObject json) 
	{

		// A new default list is returned instead of null if a JSONException occurs, because the
		// exception is only printed.
		MoreAppList mList = new MoreAppList();
		try {
			mList = MoreAppList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
}
