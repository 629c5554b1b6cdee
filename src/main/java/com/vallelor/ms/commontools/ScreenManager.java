/*
 * Static helpers that read and write display settings and prompt settings in SharedPreferences.
 * Most keys live in the "screen_night_set" file, while the integer screen value lives in
 * "screen_setvalue". Every setter commits synchronously before it returns. The update prompt
 * stores a shown flag plus a seconds timestamp, and GetIsUpdate compares that timestamp with the
 * current time.
 */
package com.vallelor.ms.commontools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class ScreenManager 
{
	private static final String FULL_SCREEN = "FullScreen";
	private static final String First_SCREEN = "FirstScreen";
	private static final String First_ShowUpdate = "FirstShowUpdate";
	private static final String First_ShowUpdateTime = "FirstShowUpdateTime";
	public static String fileName = "screen_night_set";
	public static String screenName = "screen_setvalue";
	
	public static void setFirstAdvVERSION(Context context,String advVERSION)
	{
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences settings = context.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("FirstAdvVERSION", advVERSION);
		editor.commit();
	}
	public static String getFirstAdvVERSION(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(fileName, 0);
		// Returns the string "0" when no version has been saved yet.
		return settings.getString("FirstAdvVERSION", String.valueOf(0));
	}
	
	public static void setScreenNight(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Night mode is stored as the string "night" under "screen_set", and setScreenDefault
		// stores "default" under the same key.
		editor.putString("screen_set", "night");
		editor.commit();
	}
	
	public static void setScreenDefault(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("screen_set", "default");
		editor.commit();
	}
	

	public static boolean isScreenNight(Context context)
	{
		boolean isNight = false;
		SharedPreferences settings = context.getSharedPreferences(fileName, 0);
		String nightStatus = settings.getString("screen_set",null);
		// Only "night" counts. A missing key or "default" both give false.
		if(nightStatus != null && nightStatus.equals("night"))
			isNight = true;
		
		return isNight;
	}
	
	public static void setScreenDefaultValue(Context context,int dafaultint)
	{
		SharedPreferences settings = context.getSharedPreferences(screenName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("screen_setvalue", dafaultint);
		editor.commit();
	}

	public static int isScreenValueDefault(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(screenName, 0);
		// Returns 1 when no value has ever been stored.
		int dafaultvalue = settings.getInt("screen_setvalue",1);
		return dafaultvalue;
	}
	
	
	public static DisplayMetrics GetScreenMetrics(Context context)
	{
		DisplayMetrics metric = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	public static boolean GetFullScreen(Context context)
	{
		return context.getSharedPreferences(fileName, 0).getBoolean(FULL_SCREEN, false);
	}
	
	public static void SetFullScreen(Context context, boolean fullscreen)
	{
		SharedPreferences settings = context.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(FULL_SCREEN, fullscreen);
		editor.commit();
	}
	
	public static boolean GetFirstScreen(Context context)
	{
		return context.getSharedPreferences(fileName, 0).getBoolean(First_SCREEN, false);
	}
	
	public static void SetFirstScreen(Context context, boolean firstscreen)
	{
		SharedPreferences settings = context.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(First_SCREEN, firstscreen);
		editor.commit();
	}
	
	/**
	 * Marks the prompt as shown and records the current time in whole seconds, stored as a string.
	 */
	public static void SetIsUpdate(Context context){
		SharedPreferences settings = context.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(First_ShowUpdate, true);
		editor.putString(First_ShowUpdateTime, String.valueOf(System.currentTimeMillis()/ 1000));
		editor.commit();
	}
	
	public static boolean GetIsUpdate(Context context){
		boolean isShowupdate = false;
		SharedPreferences settings = context.getSharedPreferences(fileName, 0);
		// If the shown flag was never set, the method returns false without reading the time.
		if(settings.getBoolean(First_ShowUpdate, false)){ //已记录过提示时间，距上次满一天才返回true
			// If the time is missing, the default is now, so elapsed is 0 and the result is false.
			String showTime = settings.getString(First_ShowUpdateTime, String.valueOf(System.currentTimeMillis()/ 1000));
			// Long.valueOf throws NumberFormatException if the stored time is not numeric.
			long Current = System.currentTimeMillis()/1000-Long.valueOf(showTime);
			// Integer division keeps whole days only. Stored 1000 with now 87400 gives 86400 s,
			// which is 1 day, so true. One second less gives 0 days, so false.
			if(Current/60/60/24 >= 1)
				isShowupdate = true;
		}
		
		return isShowupdate;
	}
}
