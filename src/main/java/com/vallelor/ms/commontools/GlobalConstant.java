/*
 * Shared constants for the app's modules: a log tag, business result codes, integer request and
 * operation codes, charset names, the client version and OS strings, user-facing error and
 * validation messages, list and display limits, and a page-end marker. Callers read them as plain
 * static values, and nothing here holds state or requires any call order. The integer codes fall
 * into several groups that reuse the same numbers. For example, REPLY_POST and POST_FROM_GROUP are
 * both 16, POST_FROM_BOOK and GET_FORUM_POST are both 4, and POST_FROM_PICTURE and GET_BBS_TREE
 * are both 1. A code therefore only has meaning within the group its reader compares it against,
 * so check that group before adding or renumbering a value.
 */
package com.vallelor.ms.commontools;

/**
 * 类描述：很多模块公用的常量
 */
public class GlobalConstant {
	
	/** 用于logcat的区分输出. */
	public static final String LOG_TAG = "tiexue";
	
	/** 请求返回正确码. */
	public static final int BUSSINESS_NORMAL = 0;	
	
	/** 请求返回错误码. */
	public static final int BUSSINESS_ERROR = 2000;
	
	/** 请求返回错误内容码. */
	public static final int BUSSINESS_CONTENT_ERROR = 2200;
	
	/** 加入书签. */
	public static final int ADD_TO_BOOKMARK = 19;
	
	/** 从BBS的各个子模块回复的页面. */
	public static final int REPLY_POST = 16;

	/** 从BBS的各个子模块发帖的页面. */
	public static final int POST_POST = 15;
	
	/** 从微贴的点击图片发帖的页面. */
	public static final int POST_FROM_BLOG = 32;

	/** 从图片的各个子模块发帖的页面. */
	public static final int POST_FROM_PICTURE = 1;

	/** 从BBS的各个子模块发帖的页面. */
	public static final int POST_FROM_BBS = 0;

	/** 从书籍发帖的页面. */
	public static final int POST_FROM_BOOK = 4;

	/** 从圈子发帖的页面. */
	public static final int POST_FROM_GROUP = 16;
	
	/** 共同书籍. */
	public static final int COMMON_BOOK = 17;
	
	/** 获取书籍信息. */
	public static final int GET_BOOK_INFO = 8;
	
	/** 从订阅列表点小说直接跳转到小说阅读. */
	public static final int GET_BOOK_ORDER = 7;

	/** Home页面上的头条点跳转到小说阅读. */
	public static final int GET_HEAD_BOOK = 24;
	
	/** 获取书籍目录. */
	public static final int GET_BOOK_CATALOG = 9;
	
	/** 从书籍帖子的帖子概要阅读点订阅. */
	public static final int SUBSCRIBE_BOOK = 21;

	/** 从书籍帖子的帖子概要阅读点收藏. */
	public static final int GET_BOOK_COLLECT = 20;
	
	/** 从订阅列表点小说直接跳转到小说阅读的首贴请求. */
	public static final int GET_FORUM_POST = 4;
	
	/** 结束阅读. */
	public static final int END_READING = 1100;
	
	/** 翻页，追加下一页. */
	public static final int APPEND_NEXT_PAGE = 1000;
	
	/** 刷新首页. */
	public static final int FRESH_FIRST_PAGE = 1001;
	
	/** 获取帖子内容. */
	public static final int GET_POST_CONTENT = 5;
	
	/** 获取书籍列表. */
	public static final int GET_BOOK_LIST = 6;
	
	/** 获取书籍内容结果. */
	public static final int GET_BOOK_CONTENT_RESULT = 11;
	
	/** 获取书籍公共列表. */
	public static final int GET_BOOK_COMMON_LIST = 12;
	
	/** 搜索书籍. */
	public static final int SEARCH_BOOK = 13;
	
	/** 从BBS模块下点图片进入图片模块. */
	public static final int GET_BBS_PHOTO = 14;
	
	/** 从BBS模块下点热门帖子进入热门帖子. */
	public static final int GET_HOT_POST = 2;
	
	/** 从BBS模块下点精华帖子进入精华帖子. */
	public static final int GET_ESSENCE_POST = 3;
	
	/** 进入bbs的子页面，论坛和猫空的区分. */
	public static final int GET_BBS_TREE = 1;
	
	/** 用户登录. */
	public static final int USER_LOGIN = 10;
	
	/** 注册用户. */
	public static final int REGIST_USER = 22;
	
	/** 注销用户. */
	public static final int LOGOUT_USER = 23;

	/** 反馈编号*/
	public static final int FEEDBACK_ID = 238;
	
	/** Home页面头部图片请求. */
	public static final int GET_HomeHeadImage = 300;
	
	/** 获取封面开端. */
	public static final int GET_COVER_START = 100;
	
	/** 获取封面结尾. */
	public static final int GET_COVER_END = 200;
	
	/** 页面结束标记. */
	public static String PAGE_END_TAG = "<!--The API Page End-->";

	/** GB2312字符集. */
	public static final String CHARSET_GB2312 = "GB2312";
	
	/** 程序支持UTF-8. */
	public static final String CHARSET_UTF8 = "UTF-8";

	/** 版本号. */
	public static final String VERSION = "v1.3.4";
	
	/** PHONE OS. */
	public static final String PHONE_OS = "android";

	/** 网络错误提示. */
	public static final String HTTP_IO_ERROR = "网络连接异常";
	/**
	 * Message for a protocol-level failure, kept separate from HTTP_IO_ERROR so the two cases can
	 * show different text.
	 */
	public static final String HTTP_PROTOCOL_ERROR = "网络协议异常";
	/**
	 * The text ends in "status code = " so the caller appends the numeric status. For example,
	 * appending 404 yields the message followed by 404.
	 */
	public static final String HTTP_OTHER_ERROR = "网络异常响应，status code = ";
	/**
	 * Message for a data failure, the third network message beside the IO and protocol texts
	 * above.
	 */
	public static final String SAX_ERROR = "网络数据异常";
	
	/** BBS帖子列表循环缓存最大数目，多余丢弃. */
	public final static int LOCAL_MAX_ITEMCOUNT = 100; 

	/** 夜间模式的阴影颜色. */
	public static final float GET_SCREEN_NIGHT = (float) 0.25;

	/** BBS首页历史请求. */
	public static final int	GET_BBS_HOME_History = 25;

	/** BBS首页灌水请求. */
	public static final int	GET_BBS_HOME_Fishing = 26;
	
	/** 在BBS我的模块点我发布的帖子的列表请求. */
	public static final int	GET_User_MyThreadList = 27;
	
	/** 在BBS我的模块点我回复的帖子的列表请求. */
	public static final int	GET_User_MyReplyThreadList = 28;
	
	/** 更多应用更多应用的列表请求. */
	public static final int	GET_MoreAppList = 29;
	
	/** 获取用户基础信息请求. */
	public static final int	GET_User_BaseInfo = 30;
	
	/** 帖子回复内，点击“登陆”请求. */
	public static final int	USER_LOGIN_ToCenter = 31;
	
	/** 用户登录失败内容. */
	public static final String	USER_LOGIN_FAILED = "用户登录失败!";
	
	/** 用户名长度错误内容. */
	public static final String	USER_NAME_LENGTH = "用户名格式不正确，请填写6~18位字符！";
	
	/** 用户密码长度错误内容. */
	public static final String	USER_PASS_LENGTH = "密码长度应当在6-16个字符之间！";
	
	/** 注册信息未填完整的错误内容. */
	public static final String	USER_REGIST_INFO = "请填写完整注册信息！";
}
