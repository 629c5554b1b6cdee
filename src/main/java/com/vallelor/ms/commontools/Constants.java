package com.vallelor.ms.commontools;

/**
 * 常量：微信、服务器参数、本地文件名、城市数据库
 */
public class Constants {
	/** 微信开放平台的AppId */
	public static final String WEIXIN_AppId = "YOUR_WEIXIN_APP_ID";

	/** 请求帖子内容时带给服务器的应用ID */
	public static final String AID = "2";

	/** SD卡上的缓存目录名 */
	public static final String CacheName = "vallelor/cache";

	/** SD卡上的离线文件目录名（离线帖子、图片、本地记录） */
	public static final String offLine_file = "vallelor";

	/** 论坛收藏文件 */
	public static final String FILE_COLLECT = "chinafazhibbsCollect.tx2";

	/** 论坛浏览历史文件 */
	public static final String FILE_HISTORY = "chinafazhibbsHistory.tx2";

	/** 律师收藏文件 */
	public static final String FILE_ZIXUN = "chinafazhiZixun.tx2";

	/** 律师浏览历史文件 */
	public static final String FILE_ZIXUN_HISTORY = "chinafazhiZixunHistory.tx2";

	/** 论坛版块树文件 */
	public static final String FILE_TREE = "chinafazhiTree.tx2";

	/** 城市数据库(fayi.db)的版本 */
	public static final int DataVersion = 1;

	/** 城市表的行数，少于此数时由UpdateCityService重新填写 */
	public static final int dataNum = 32;
}
