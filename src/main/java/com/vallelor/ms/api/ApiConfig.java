/*
 * Holds the server endpoint URLs as constants, most formed at class initialization by appending a
 * path to API_BASE, with a few absolute addresses and a domain URL that a system property can
 * override. Many constants end in "?" or "name=", so callers either append a single value directly
 * or pass the constant to GetURL, which appends encoded name/value pairs. GetURL never adds a "?"
 * of its own, so the base it is given must already end where the first parameter may begin.
 */
package com.vallelor.ms.api;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 访问API常量定义
 * 
 */
public class ApiConfig {
	
    // BBS API     
    public static final String API_BASE = "http://backend.example/";
    
    //获取域名
    public static final String GET_DOMAIN =  System.getProperty("vallelor.domainUrl", "http://203.0.113.10/DownDomainInfo.html");
    
    /**
     * Like the other path-only constants, this has no query part, so a query string must start
     * with a "?" added by the caller.
     */
    public static final String URL_BBS_HOME_HOT_REQUEST = API_BASE + "bbs/HeadlineList.aspx";

    public static final String URL_BBS_HOME_OTHER_REQUEST = API_BASE + "bbs/OriginList.aspx";

    public static final String URL_BBS_IMAGES_REQUEST = API_BASE + "bbs/IamgeList.aspx";
    
    public static final String URL_USER_VALCODE_REQUEST = API_BASE
            + "user/getimagecode.aspx";

    // 登录
    public static final String URL_USER_LOGIN_REQUEST = API_BASE
            + "user/login.aspx";

    // 签到请求
    public static final String URL_USER_SIGN_REQUEST = API_BASE
            + "user/signin.aspx";

    // 签到信息请求
    public static final String URL_USER_USERSIGNINFO_REQUEST = API_BASE
            + "user/usersignininfo.aspx";

    public static final String URL_USER_MYTHREAD_REQUEST = API_BASE
            + "user/UserThreadList.aspx";

    // 注册
    public static final String URL_USER_REGISTER_REQUEST = API_BASE
            + "user/register.aspx";

    // 修改密码
    public static final String URL_USER_ALERTPWD_REQUEST = API_BASE
            + "user/login.aspx";

    // 顶贴
    public static final String URL_USER_THREAD_DING_REQUEST = API_BASE
            + "user/digthread.aspx";

    // 回复顶
    public static final String URL_USER_REPLY_DING_REQUEST = API_BASE
            + "user/digthreadreply.aspx";

    /**
     * Ends with "debetorid=", so the caller appends the id value itself; that value is not encoded
     * here.
     */
    public static final String URL_ZHIXINGINFO_DETAIL = API_BASE
            + "Servers/DebetorContent.aspx?debetorid=";

    /**
     * The caller appends the page number, e.g. "1" gives "...RecommendList.aspx?PageIndex=1".
     */
    public static final String URL_GETRECOMMENDLIST = API_BASE
            + "bbs/RecommendList.aspx?PageIndex=";

    /**
     * Ends with "userID=", so only the user id is appended; further parameters would need a "&"
     * added by the caller.
     */
    public static final String URL_RZ_FAIL = API_BASE
            + "user/UserErrorType.aspx?userID=";

    public static final String URL_USER_PERSONCENTER = API_BASE
            + "user/PersonCenter.aspx?userid=";

    public static final String URL_UPLOAD_USERHEAD = API_BASE
            + "bbs/UploadAvatar.aspx?userid=";

    public static final String URL_GETALLCHANNEL = API_BASE
            + "bbs/GetChannelList.aspx";

    public static final String URL_GETNEWSLIST = API_BASE
            + "bbs/getforumlist.aspx?channelID=";

    public static final String URL_LOCALNEWS = API_BASE
            + "bbs/GetNewsListByArea.aspx?areaName=";

    /**
     * sourceType is fixed at 1 in the string, so only the thread id is left to append.
     */
    public static final String URL_GETNEWSDETAIL = API_BASE
            + "bbs/getthread.aspx?sourceType=1&threadid=";

    public static final String URL_COMMENT_LIST = API_BASE
            + "bbs/PostAgainReply.aspx?postid=";

    public static final String URL_GETHOTWORDS = API_BASE
            + "bbs/GetHotwords.aspx";

    public static final String URL_SEARCH = API_BASE
            + "bbs/GetSearchList.aspx?Title=";

    /**
     * Ends with "?", so it can go straight into GetURL, whose first pair is written with no
     * separator.
     */
    public static final String URL_SEARCH_ZXXX = API_BASE
            + "Servers/DebetorSearch.aspx?";

    /**
     * channelID is fixed at 118 in the string; callers append only the page index.
     */
    public static final String URL_VIDEOLIST = API_BASE
            + "bbs/GetVideoList.aspx?channelID=118&PageIndex=";

    // 认证
    public static final String URL_RENZHENG = API_BASE + "user/UserCheck.aspx?";

    public static final String URL_ANNOUNCE_DETAIL = API_BASE
            + "bbs/JuDocContent.aspx?";

    // 绑定账户
    public static final String URL_BIND_ACCOUNT_BIND = API_BASE
            + "user/AddUserAccounts.aspx?";

    // 绑定账户查询
    public static final String URL_BIND_ACCOUNT = API_BASE
            + "user/EarningsSerch.aspx?userID=";

    public static final String URL_REPLY_PINGLUN = API_BASE
            + "user/UserReply.aspx?";

    public static final String URL_GETRZINFO = API_BASE
            + "user/UserCenter.aspx?userid=";

    // 公告发布
    public static final String URL_ANNOUNCE_APPLY = API_BASE
            + "Notice/NoticeMang.aspx?";

    // 公告费用
    public static final String URL_GGCOST = API_BASE
            + "NoticeApi/Notice/GetNoticeCost?";

    public static final String URL_APPLY_GGS = API_BASE
            + "Notice/NoticePay.aspx?";

    public static final String URL_AJJD = API_BASE
            + "Servers/JudicialProcessSearch.aspx";


    /**
     * 用户feedback
     */
    public static final String URL_FEEDBACK_REQUEST = API_BASE
            + "user/FeedBack.aspx";

    /**
     * 用户退出登录
     */
    public static final String URL_USER_LOGOUT_REQUEST = API_BASE
            + "user/logout.aspx?";

    /**
     * 用户手机登录
     */
    public static final String URL_USER_LOGIN_PHONE = API_BASE
            + "user/Elogin.aspx?";

    /**
     * 启动页广告信息
     */
    public static final String URL_BOOTPAGE = API_BASE
            + "bbs/GetAdInfo.aspx";
    
    /**
     * 搜索-文书搜索
     */
    public static final String URL_SEARCH_WS = API_BASE
    		+ "bbs/JudgementDocument.aspx?title=";
    
    /**
     * 搜索-文书详情
     */
    public static final String URL_WS_DETAIL = API_BASE
    		+ "bbs/JuDocContent.aspx?threadid=";
    
    /**
     * 搜索-文书顶
     */
    public static final String URL_ZAN = API_BASE 
    		+ "bbs/NewsClickPraise.aspx?";
    
    /**
     * 获取我已公示公告的信息
     */
     public static final String URL_MYGG = API_BASE 
    		 + "Notice/SearchNoticePerson.aspx?userID=";
    
    /**
     * 删除公告
     */
    public static final String URL_DEL_GG = API_BASE 
    		+ "Notice/DeleteNotice.aspx?NoticeID=";
    
    /**
     * 获取失败信息
     */
    public static final String URL_GGSH_FAIL = API_BASE 
   		+ "Notice/NoticeErrorInfo.aspx?noticeID=";
    
    /**
     * 绑定第三方后注册
     */
    public static final String POST_THIRDLOGIN_INFO = API_BASE
            + "user/register.aspx?";
    
    /**
     * 新版discuz模式：相关tid获取信息（详情接口，包括论坛版块列表信息）
     */
    public static final String URL_BBS_DISCUZ_REQUEST = API_BASE
            + "bbs/gettree.aspx";
    
    /**
     * 新版discuz模式：版块（栏目）列表
     */
    public static final String URL_BBS_DISCUZ_LIST_REQUEST = API_BASE
            + "bbs/getforumlist.aspx";
    
    /**
     * 新版discuz模式：tid信息
     */
    public static final String URL_BBS_THREAD_CONTENT_REQUEST = API_BASE
            + "bbs/postreply.aspx";
    
    /**
     * 新版discuz模式：tid相关图片信息
     */
    public static final String URL_BBS_THREAD_IMAGE_REQUEST = API_BASE
            + "bbs/";
    
    /**
     * 新版discuz模式：tid检索信息
     */
    public static final String URL_BBS_THREAD_REQUEST = API_BASE
            + "bbs/getthread.aspx";
    
    /**
     * 新版discuz模式：tid回复信息
     */
    public static final String URL_BBS_REPLY_REQUEST = API_BASE
            + "bbs/reply.aspx";
    
    /**
     *签到查看剩余积分
     */
    public static final String BBS_POST_GETLEFTMONEY = "http://points.example/bbs/checkusergold.aspx?UserToken=";

    /**
     * 新版discuz模式：发表新帖
     */
    public static final String URL_BBS_POST_REQUEST = "http://forum.example/V4/bbs/addpost.aspx" ;
    
    /**
     * The message endpoints below share the "msg/" path and carry no query part, so parameters go
     * through GetURL after a "?" or in a request body.
     */
    public static final String URL_MESSAGE_SEND_REQUEST = API_BASE
            + "msg/sendmessage.aspx";

    public static final String URL_MESSAGE_Count_REQUEST = API_BASE
            + "msg/getmessagenum.aspx";

    public static final String URL_MESSAGE_USER_REQUEST = API_BASE
            + "msg/getusermessage.aspx";

    public static final String URL_MESSAGE_READ_REQUEST = API_BASE
            + "msg/readmessage.aspx";

    public static final String URL_MESSAGE_DELETE_REQUEST = API_BASE
            + "msg/delmessage.aspx";

    public static final String URL_MESSAGE_NOTICE_REQUEST = API_BASE
            + "msg/getnoticelist.aspx";

    public static final String URL_MESSAGE_MYFRENDS_REQUEST = API_BASE
            + "msg/GetFriends.aspx";

    public static final String URL_MESSAGE_MYMESSAGES_REQUEST = API_BASE
            + "msg/GetMessage.aspx";

    public static final String URL_MoreApp_REQUEST = API_BASE
            + "user/getrecommend.aspx";

    /**
     * 将成对的参数名和参数值（URL编码）依次拼接到url后面
     */
    public static String GetURL(String url, String... params) {
        // Starts from the given url, so with null or empty params the url comes back unchanged.
        String apiUrl = url;
        if (params != null && params.length > 0) {
            // Integer division pairs up the arguments; with three params only one pair is used and
            // the trailing name is dropped.
            int length = params.length / 2;
            for (int i = 0; i < length; i++) {
                String argName = params[i * 2];
                // Only the value is encoded; the name is appended exactly as given, so names must
                // already be valid in a URL.
                String argValue = params[(i * 2) + 1];
                try {
                    // URLEncoder uses form encoding, which turns a space into "+"; replacing that
                    // with "%20" makes "a b" become "a%20b", which is read as a space in a URL
                    // query.
                    argValue = URLEncoder.encode(argValue, "UTF-8")
                            .replaceAll("\\+", "%20");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run; if it did, the loop stops and the pairs already appended
                    // stay in the url.
                    e.printStackTrace();
                    break;
                }
                // The first pair gets no "&", so GetURL(URL_RENZHENG, "userID", "5", "type", "a
                // b") yields "...UserCheck.aspx?userID=5&type=a%20b".
                if (i == 0) {
                    apiUrl += argName + "=" + argValue;
                } else {
                    apiUrl += "&" + argName + "=" + argValue;
                }
            }
            // The finished url is logged at info level, but only when parameters were given.
            Log.i("ApiConfig", "url::" + apiUrl);
        }

        return apiUrl;
    }

}
