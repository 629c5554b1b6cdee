/*
 * Static converters from a server JSON reply to thread models, each reading the reply's "parts"
 * object. All six list methods call ImageThreadList.parse in the same way, so they differ only in
 * name, and the caller picks one to match the request it made. The thread detail is parsed with
 * parse_2 instead. On a JSONException the list methods return null, but getThreadDatail returns a
 * default ThreadDetail, so callers must handle two different failure results.
 */
package com.vallelor.ms.dao;

import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDao 
{

	public static ImageThreadList GetHomeHotThreadList(JSONObject json)
	{
		// Null is the failure result: a missing or malformed "parts" only prints the exception.
		ImageThreadList mList = null;
		try {
			mList = ImageThreadList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static ImageThreadList GetHomeImageListList(JSONObject json)
	{
		ImageThreadList mList = null;
		try {
			mList = ImageThreadList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	
	public static ImageThreadList GetHomeThreadList(JSONObject json) 
	{
		ImageThreadList mList = null;
		try {
			mList = ImageThreadList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static ImageThreadList GetImageThreadList(JSONObject json) 
	{
		ImageThreadList mList = null;
		try {
			mList = ImageThreadList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	
	public static ThreadDetail getThreadDatail(JSONObject json) 
	{
		// The default object is what callers get if "parts" is missing or parse_2 fails.
		ThreadDetail thread=new ThreadDetail();
		try {
			// Uses parse_2, not parse, to read the detail from "parts".
			thread=ThreadDetail.parse_2(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return thread;
	}
	
	public static ImageThreadList GetForumThreadList(JSONObject json)
	{
		ImageThreadList mList = null;
		try {
			mList = ImageThreadList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static ImageThreadList GetThreadReplyList(JSONObject json) 
	{
		ImageThreadList mList = null;
		try {
			mList = ImageThreadList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
