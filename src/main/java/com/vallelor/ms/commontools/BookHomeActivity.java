package com.vallelor.ms.commontools;

import android.app.Activity;

/**
 * 律师首页：保存启动页定位得到的当前经纬度，供计算与律师的距离使用
 */
public class BookHomeActivity extends Activity {
	/** 当前位置纬度 */
	public static double lat1;
	/** 当前位置经度 */
	public static double lon1;
}
