/*
 * Gathers the server addresses the app calls as static string constants. Most are built by
 * appending a page path to one of a few base prefixes, so a caller reads a field and adds any
 * query values itself. Most fields are final, but BBS_ESSENCE_AREA, BBS_OBTAIN_LIST,
 * BBS_VIEW_POSTS, BOOK_LIST, BOOK_CATALOG and VISTOR are plain static fields that any code can
 * reassign, and every reader then sees the new value. VISTOR is drawn once, when the class is
 * initialized, from Math.random scaled to below one billion, so it stays the same for the life of
 * the class.
 */
package com.vallelor.ms.commontools;

public class ServerContent {
	/**
	 * Changing one of these prefixes moves every endpoint built on it below.
	 */
	public static final String URL_BBS = "http://api.lawportal.example/bbs/";				
	public static final String URL_BOOK = "http://api.lawportal.example/book/";				
	public static final String URL_USER = "http://api.lawportal.example/user/";				
	public static final String URL_API = "http://api.lawportal.example/";
	public static final String URL_YZDD = "http://api.lawportal.example/yzdd/";
	public static final String URL_VERSION = "http://api.lawportal.example/android/version.txt";
	public static final String URL_UPDATE = "http://api.lawportal.example/android/tiexue.apk";
	public static final String URL_AdvVERSION="http://api.lawportal.example/android/advversion.txt";
	public static final String URL_Advupdate="http://api.lawportal.example/android/adv.gif";
	
	public static final String CURRENT_VERSION = "1.3.4";
	
	public static final String BOOK_CONTENT = URL_API + "book/content.aspx";
	public static final String USER_LOGIN = URL_API + "user/login.aspx";
	public static final String USER_REGISTER = URL_API + "user/regmuser.aspx";
	public static final String USER_LOGOUT = URL_API + "user/logout.aspx";
	public static final String USER_CHECK_LOGIN = URL_API + "user/checklogin.aspx";
	public static final String USER_CHECK_NAME_EXIST = URL_API + "user/checkusername.aspx";
	public static final String BBS_QUOTED_REPLY = URL_API + "bbs/quotedreply.aspx";
	/**
	 * Same URL as BBS_BLOCK_LIST, since both resolve to bbs/doc.aspx under URL_API.
	 */
	public static final String BBS_HEAD_BOOK = URL_API + "bbs/doc.aspx";
	public static final String BBS_BLOCK_TREE = URL_API + "bbs/newforumgroupsbak.aspx";
	public static final String BBS_REPLY = URL_API + "bbs/newreplypost.aspx";
	public static final String BBS_BLOCK_LIST = URL_API + "bbs/doc.aspx";
	public static final String ALI_CZ_USER = URL_API + "user/checkalipay.aspx";
	public static final String BBS_POST_POSTS = URL_API + "bbs/newaddpost.aspx";
	public static final String BBS_HOME= URL_API + "bbs/HeadNewsList.aspx";
	/**
	 * BBS_Post_COUNT, BBS_VIEW_POSTS and POST_PAGE_COUNT all resolve to the same bbs/newpost.aspx
	 * address.
	 */
	public static final String BBS_Post_COUNT= URL_API + "bbs/newpost.aspx";
	public static final String BBS_Post_DIG= URL_API + "bbs/postDig.aspx";
	public static final String BBS_Post_Reply= URL_API + "bbs/postReply.aspx";
	public static final String BBS_HOMEIMAGE=URL_API+"bbs/indeximage.aspx";
	public static final String BBS_Home_AREA=URL_API+"bbs/law.aspx";
	public static String BBS_ESSENCE_AREA=URL_API+"bbs/case.aspx";
	public static String BBS_OBTAIN_LIST=URL_API+"bbs/list.aspx";
	public static String BBS_VIEW_POSTS=URL_API+"bbs/newpost.aspx";
	/**
	 * Already carries a query string with listtype=0 and experid=0, so further parameters must be
	 * joined with an ampersand rather than a question mark.
	 */
	public static String BOOK_LIST = URL_API+"book/newarealist.aspx?listtype=0&experid=0";
	public static final String BOOK_OBTAIN_COMMENT=URL_API+"book/newcommentlist.aspx";
	public static final String BOOK_COMMENT_ON=URL_API+"book/newcomment.aspx";
	public static final String BOOK_SEARCH_BY_KEY=URL_API+"book/newsearch.aspx";
	public static final String BOOK_DETAIL= URL_API+"book/newbookdetail.aspx";
	/**
	 * Points at a separate host instead of URL_API, so changing the prefixes above leaves it
	 * untouched.
	 */
	public static final String BBS_COOL_IMAGE_LIST = "http://mobile.partner.example/bbs/kutublood.aspx"; 
	/**
	 * Ends with an ampersand, so each derived constant appends its own key pair directly;
	 * URL_Pengfu_GetList, for example, ends in version=1.0&key=201& and is ready for more pairs.
	 */
	public static final String URL_Pengfu = "http://jokes.partner.example/mobileclient.ashx?client=android&version=1.0&";
	public static final String URL_Pengfu_GetList = URL_Pengfu+"key=201&";
	public static final String URL_Pengfu_GetContent = URL_Pengfu+"key=202&";
	// 顶踩
	public static final String URL_Pengfu_dingcai=URL_Pengfu+"key=7&";
	
	//生成访问码
	public static String VISTOR = "android_" + ((int)(Math.random() * 1000000000));
	public static final String User_Register_IMAGE = URL_API+"bbs/imagecode.aspx";
	public static final String User_ThreadList=URL_API+"user/userthread.aspx";
	//用户基本信息
	public static final String User_baseInfo=URL_API+"user/getuserinfo.aspx";
	public static final String POST_PAGE_COUNT=URL_API+"bbs/newpost.aspx";
	public static final String SET_USER_ICON=URL_API+"user/changepic.aspx";
	public static final String MY_ORDER=URL_API+"user/muserorder.aspx";
	public static final String ORDER_EVALUATE=URL_API+"user/maddcomment.aspx";
	public static final String UPLOAD_FILE=URL_API+"bbs/muserupload.aspx";
	/**
	 * Both equal the bare URL_BOOK prefix, with no page name appended.
	 */
	public static final String BOOK_COLLECTION_HISTORY = URL_BOOK;
	public static final String BOOK_SUBSCRIBE_CHAPTER = URL_BOOK;
	public static final String BOOK_ORDER_LIST = URL_BOOK + "order.aspx";
	/**
	 * Ends with listtype=, so the caller appends only the value; appending 2 gives
	 * .../book/dongtai.aspx?listtype=2.
	 */
	public static final String DONG_TAI = URL_BOOK + "dongtai.aspx?listtype=";
	// 下载文件
	public static final String URL_BBS_GetImageFlow = URL_BBS + "PostImage.aspx";
	// 添加书签
	public static final String BOOK_ADD_MARK = URL_BOOK;
	// 获取书签
	public static final String BOOK_OBTAIN_MARK = URL_BOOK;
	// 添加小说到收藏夹中
	public static final String BOOK_ADDTO_FAVOR = URL_BOOK;
	public static String BOOK_CATALOG = URL_BOOK + "newdirectory.aspx";
	public static final String BUY_GUANGGAO=URL_BOOK + "mobiladlist.aspx?areaid=";
	/**
	 * Ends with a question mark, so query pairs are appended straight after it.
	 */
	public static final String GUANGGAO_ORDER=URL_BOOK + "buymad.aspx?";
	public static final String More_AppList=URL_API + "user/getmoreapp.aspx";
	public static final String YZDD_GET_RULE=URL_YZDD+"gamerule.aspx";
	public static final String YZDD_GET_QUESTION=URL_YZDD+"NewQuestion.aspx";
	public static final String YZDD_GET_SAVESCORE=URL_YZDD+"";
	public static final String YZDD_GET_SCORELIST=URL_YZDD+"";
	public static final String YZDD_GET_USERINFO=URL_YZDD+"usergamemessage.aspx";

	 //律师相册
	public static final String LAWER_ALBUM=URL_API+"book/lawyerimage.aspx?id=";
	//律师信息
	public static final String LAWER_INFO=URL_API+"user/getlawyerinfo.aspx?id=";
	//律师服务评价 
	public static final String LAWER_SERVICE_PJ=URL_API+"bbs/musercomment.aspx";
}
