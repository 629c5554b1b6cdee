/*
 * Shared settings: cache lifetimes in minutes, night-mode screen brightness, a cap on locally
 * stored list items, and integer codes for load states.
 */
package com.vallelor.ms.config;

public class Configs {

	public static int Content_ListCacheTime = 5;// 单位为分钟(内容列表)
	/**
	 * The cache times are public and not final, so other code may change them at runtime.
	 */
	public static int Content_ContentCacheTime = 360;// 单位为分钟(内容详情）
	/**
	 * 21600 minutes is 15 days.
	 */
	public static int ImageCacheTime = 21600;// 单位为分钟（图片接口）
	/**
	 * 3 * 24 * 60 = 4320 minutes.
	 */
	public static int Content_DefaultCacheTime = 3 * 24 * 60;// 单位为分钟（默认缓存该时间） //3天
	public static int DiscussCacheTime = 60;// 单位为分钟(评论) 1小时

	public static final float GET_SCREEN_NIGHT = (float) 0.09;// 夜间模式屏幕亮度
	
	public static final int LOCAL_MAX_ITEMCOUNT = 100;//本地化最大的数量，各种列表
	
	/**
	 * 数据加载状态
	 * */
	public static final int DATA_LOADDATA_LOAD = 1; //加载
	public static final int DATA_LOADDATA_ERROR = 2;//错误
	
	
	/**
	 * 列表数据4种状态+两种错误
	 * */
	public static final int LISTVIEW_LOADDATA_LOAD = 1;     //加载
	/**
	 * These list codes reuse the values 1 and 2 from the DATA_LOADDATA codes, so a handler must
	 * know which set it is given.
	 */
	public static final int LISTVIEW_LOADDATA_REFRESH = 2; //刷新
	public static final int LISTVIEW_LOADDATA_LOADMORE = 3;     //加载更多	
	public static final int LISTVIEW_LOADDATA_REFRESH_ERRPR = 4; //刷新错误
	public static final int LISTVIEW_LOADDATA_LOADMORE_ERRPR = 5;//加载更多错误
	public static final int LISTVIEW_LOADDATA_NODATA = 6;//无数据
	
}
