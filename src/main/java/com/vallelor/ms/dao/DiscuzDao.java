/*
 * Turns a server JSON reply into a DiscuzBlockList by parsing its "parts" object.
 */
package com.vallelor.ms.dao;

import com.vallelor.ms.model.bbsEntity.DiscuzBlockList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscuzDao 
{

	public static DiscuzBlockList GetDiscuzAllListList(JSONObject json) 
	{
		// Stays null when reading or parsing "parts" throws JSONException, because the exception
		// is only printed.
		DiscuzBlockList mList = null;
		try {
			mList = DiscuzBlockList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
