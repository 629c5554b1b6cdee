package com.vallelor.ms.dao;

import com.vallelor.ms.model.bbsEntity.ForumThreadList;
import com.vallelor.ms.model.bbsEntity.HomeImageList;
import com.vallelor.ms.model.bbsEntity.HomeThreadList;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDao 
{

	public static HomeThreadList GetHomeHotThreadList(JSONObject json)
	{
		HomeThreadList mList = null;
		try {
			mList = HomeThreadList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static HomeImageList GetHomeImageListList(JSONObject json)
	{
		HomeImageList mList = null;
		try {
			mList = HomeImageList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	
	public static HomeThreadList GetHomeThreadList(JSONObject json) 
	{
		HomeThreadList mList = null;
		try {
			mList = HomeThreadList.parse(json.getJSONObject("parts"));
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
		ThreadDetail thread=new ThreadDetail();
		try {
			thread=ThreadDetail.parse_2(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return thread;
	}
	
	public static ForumThreadList GetForumThreadList(JSONObject json)
	{
		ForumThreadList mList = null;
		try {
			mList = ForumThreadList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static HomeThreadList GetThreadReplyList(JSONObject json) 
	{
		HomeThreadList mList = null;
		try {
			mList = HomeThreadList.parse(json.getJSONObject("parts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
