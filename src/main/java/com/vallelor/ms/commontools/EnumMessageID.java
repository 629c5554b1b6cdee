/*
 * Defines integer codes as public static final constants with no methods or mutable state, grouped
 * into families that share a six-digit prefix. The leading digit marks a broad area, going by the
 * existing comments: 1 for the discussion board, 2 for the home page, 3 for picture books, 4 for
 * user actions, 5 for images, and 8 and 9 for two further sections. The next two digits number a
 * feature within that area, and the last two digits pick the variant. No two constants share a
 * value, so any of them can sit together as switch case labels. Because these are compile-time
 * constants, Java inlines them into the classes that read them, so changing a number means
 * recompiling those classes too.
 */
package com.vallelor.ms.commontools;

/**
 * 消息ID.
 *
 *
 */
public class EnumMessageID {
	
	/***********************************  http协议  *********************************/

	/**
	 * 首页头条.
	 */
	public static final int GetHomeHeadLine = 200101;
	/**
	 * 首页头条--后台处理完成.
	 */
	public static final int GetHomeHeadLine_BACK = 200103;
	/**
	 * 首页头条--刷新.
	 */
	public static final int GetHomeHeadLine_Ref = 200104;
	/**
	 * 首页头条--加载更多.
	 */
	public static final int GetHomeHeadLinea = 200102;

	
	/**
	 * 首页历史记录.
	 */
	public static final int GetHomeHistory = 200301;
	/**
	 * 首页历史记录--后台处理完成.
	 */
	public static final int GetHomeHistory_BACK = 200303;
	/**
	 * 首页历史记录--刷新.
	 */
	public static final int GetHomeHistory_Ref = 200304;
	/**
	 * 首页历史记录--加载更多.
	 */
	public static final int GetHomeHistorya = 200302;
	
	
	/**
	 * 首页发现钓鱼贴.
	 */
	public static final int GetHomeFishing = 200401;
	/**
	 * 首页发现钓鱼贴--后台处理完成.
	 */
	public static final int GetHomeFishing_BACK = 200403;
	/**
	 * 首页发现钓鱼贴--刷新.
	 */
	public static final int GetHomeFishing_Ref = 200404;
	/**
	 * 首页发现钓鱼贴--加载更多.
	 */
	public static final int GetHomeFishinga = 200402;

	
	/**
	 * 首页回帖排行.
	 */
	public static final int GetHomeHot = 200501;
	/**
	 * 首页回帖排行--后台处理完成.
	 */
	public static final int GetHomeHot_BACK = 200503;
	/**
	 * 首页回帖排行--刷新.
	 */
	public static final int GetHomeHot_Ref = 200504;
	/**
	 * 首页回帖排行--加载更多.
	 */
	public static final int GetHomeHota = 200502;


	/**
	 * 首页加载头图.
	 */
	public static final int GetHomeHeadImage = 200601;
	/**
	 * 首页加载头图--后台处理完成.
	 */
	public static final int GetHomeHeadImage_BACK = 200603;
	/**
	 * 首页加载头图--刷新.
	 */
	public static final int GetHomeHeadImage_Ref = 200604;
	/**
	 * 首页加载头图--加载更多.
	 */
	public static final int GetHomeHeadImagea = 200602;


	
	/**
	 * 默认加载精品电子小说.
	 */
	public static final int GetHomeMilPhotoList = 200201;
	/**
	 * 默认加载精品电子小说--后台处理完成.
	 */
	public static final int GetHomeMilPhotoList_BACK = 200203;
	/**
	 * 默认加载精品电子小说--刷新.
	 */
	public static final int GetHomeMilPhotoList_Ref = 200204;
	/**
	 * 默认加载精品电子小说--加载更多.
	 */
	public static final int GetHomeMilPhotoLista = 200202;

	
	/**
	 * 首页加载出好头像.
	 */
	public static final int GetHomeHeadBook = 200701;
	/**
	 * 首页加载出好头像--后台处理完成.
	 */
	public static final int GetHomeHeadBook_BACK = 200703;
	/**
	 * 首页加载出好头像--刷新.
	 */
	public static final int GetHomeHeadBook_Ref = 200704;
	/**
	 * 首页加载出好头像--加载更多.
	 */
	public static final int GetHomeHeadBooka = 200702;

		
	/**
	 * 首页加载图标.
	 */
	public static final int GetImageFlow = 200801;
	/**
	 * 首页加载图标--后台处理完成.
	 */
	public static final int GetImageFlow_BACK = 200803;
	/**
	 * 首页加载图标--刷新.
	 */
	public static final int GetImageFlow_Ref = 200804;
	/**
	 * 首页加载图标--加载更多.
	 */
	public static final int GetImageFlowa = 200802;

	
	
	/**
	 * 图片完本.
	 */
	public static final int GetBookFULLList = 300301;
	/**
	 * 图片完本--后台处理完成.
	 */
	public static final int GetBookFULLList_BACK = 300303;
	/**
	 * 图片完本--刷新.
	 */
	public static final int GetBookFULLList_Ref = 300304;
	/**
	 * 图片完本--加载更多.
	 */
	public static final int GetBookFULLLista = 300302;

	/**
	 * 图片连载.
	 */
	public static final int GetBookORIGINList = 300101;
	/**
	 * 图片连载--后台处理完成.
	 */
	public static final int GetBookORIGINList_BACK = 300103;
	/**
	 * 图片连载--刷新.
	 */
	public static final int GetBookORIGINList_Ref = 300104;
	/**
	 * 图片连载--加载更多.	
	 */
	public static final int GetBookORIGINLista = 300102;

	/**
	 * 图片最近更新.
	 */
	public static final int GetBookPUBLISHEDList = 300201;
	/**
	 * 图片最近更新--后台处理完成.
	 */
	public static final int GetBookPUBLISHEDList_BACK = 300203;
	/**
	 * 图片最近更新--刷新.
	 */
	public static final int GetBookPUBLISHEDList_Ref = 300204;
	/**
	 * 图片最近更新--加载更多.	 */
	public static final int GetBookPUBLISHEDLista =300202  ;


	/**
	 * 图片推荐.
	 */
	public static final int GetBookCommentList = 300501;
	/**
	 * 图片推荐--后台处理完成.
	 */
	public static final int GetBookCommentList_BACK = 300503;
	/**
	 * 图片推荐--刷新.
	 */
	public static final int GetBookCommentList_Ref = 300504;
	/**
	 * 图片推荐--加载更多.	 */
	public static final int GetBookCommentLista = 300502 ;

	
	/**
	 * 图片排行.
	 */
	public static final int GetBookClickList = 300401;
	/**
	 * 图片排行--后台处理完成.
	 */
	public static final int GetBookClickList_BACK = 300403;
	/**
	 * 图片排行--刷新.
	 */
	public static final int GetBookClickList_Ref = 300404;
	/**
	 * 图片排行--加载更多.	 */
	public static final int GetBookClickLista =300402  ;


	/**
	 * 图片用户收藏.
	 */
	public static final int GetBookCollectList = 300601;
	/**
	 * 图片用户收藏--后台处理完成.
	 */
	public static final int GetBookCollectList_BACK = 300603;
	/**
	 * 图片用户收藏--刷新.
	 */
	public static final int GetBookCollectList_Ref = 300604;
	/**
	 * 图片用户收藏--加载更多.	 */
	public static final int GetBookCollectLista = 300602;


		
	/**
	 * 绘本内容.
	 */
	public static final int GetBookDetail = 300701;
	/**
	 * 绘本内容--后台处理完成.
	 */
	public static final int GetBookDetail_BACK = 300704;
	/**
	 * 绘本内容--加载更多.
	 */
	public static final int GetBookDetaila = 300702;

		
	/**
	 * 绘本目录.
	 */
	public static final int GetBookCatalog = 300801;
	/**
	 * 绘本目录--后台处理完成.
	 */
	public static final int GetBookCatalog_BACK = 300804;
	/**
	 * 绘本目录--加载更多.
	 */
	public static final int GetBookCataloga = 300802;

		
	/**
	 * 绘画内容.
	 */
	public static final int GetBookCcontent = 300901;
	/**
	 * 绘画内容--后台处理完成.
	 */
	public static final int GetBookCcontent_BACK = 300904;
	/**
	 * 绘画内容--加载更多.
	 */
	public static final int GetBookCcontenta = 300902;


		
	/**
	 * vip绘本目录.
	 */
	public static final int GetBookVip = 301301;
	/**
	 * vip绘本目录--后台处理完成.
	 */
	public static final int GetBookVip_BACK = 301303;
	/**
	 * vip绘本目录--加载更多.
	 */
	public static final int GetBookVipa = 301302;

	
	/**
	 * 绘本收藏.
	 */
	public static final int GetBookAddMark = 301201;
	/**
	 * 绘本收藏--后台处理完成.
	 */
	public static final int GetBookAddMark_BACK = 301203;
	/**
	 * 绘本收藏--加载更多.
	 */
	public static final int GetBookAddMarka = 302102;
	
	
	/**
	 * 绘本最新评论.
	 */
	public static final int GetBookCommentsList = 301001;
	/**
	 * 绘本最新评论--后台处理完成.
	 */
	public static final int GetBookCommentsList_BACK = 301003;
	/**
	 * 绘本最新评论--刷新.
	 */
	public static final int GetBookCommentsList_Ref = 301004;
	/**
	 * 绘本最新评论--加载更多.
	 */
	public static final int GetBookCommentsLista = 301002;
	/**
	 * 文章最新评论.
	 */
	public static final int GetBookPostComment = 301101;
	/**
	 * 文章最新评论--后台处理完成.
	 */
	public static final int GetBookPostComment_BACK = 301103;
	/**
	 * 文章最新评论--加载更多.
	 */
	public static final int GetBookPostCommenta = 301102;
	
	
	
	/**
	 * 绘本收藏.
	 */
	public static final int GetBookMarkList = 301501;
	/**
	 * 绘本收藏--后台处理完成.
	 */
	public static final int GetBookMarkList_BACK = 301503;
	/**
	 * 绘本收藏--加载更多.
	 */
	public static final int GetBookMarkLista = 301502;


	/**
	 * 搜索全部内容.
	 */
	public static final int GetBookSearchList = 301401;
	/**
	 * 搜索全部内容--后台处理完成.
	 */
	public static final int GetBookSearchList_BACK = 301403;
	/**
	 * 搜索全部内容--加载更多.
	 */
	public static final int GetBookSearchLista = 301402;

	
	/**
	 * 讨论区板块列表.
	 */
	public static final int GetBBSTree = 100101;
	/**
	 * 讨论区板块列表--后台处理完成.
	 */
	public static final int GetBBSTree_BACK = 100103;

	/**
	 * 讨论区板块列表--刷新.
	 */
	public static final int GetBBSTree_Ref = 100104;
	/**
	 * 讨论区板块列表--加载更多.
	 */
	public static final int GetBBSTreea = 100102;
	
	
	/**
	 * 热门讨论区帖子列表.
	 */
	public static final int GetBBSList = 100201;
	/**
	 * 热门讨论区帖子列表--后台处理完成.
	 */
	public static final int GetBBSList_BACK = 100203;

	/**
	 * 热门讨论区帖子列表--刷新.
	 */
	public static final int GetBBSList_Ref = 100204;
	/**
	 * 热门讨论区帖子列表--加载更多.
	 */
	public static final int GetBBSLista = 100202;

	
	
	/**
	 * 论坛相关帖子列表.
	 */
	public static final int GetBBSPost = 100301;
	/**
	 * 论坛相关帖子列表--后台处理完成.
	 */
	public static final int GetBBSPost_BACK = 100303;

	/**
	 * 论坛相关帖子列表--刷新.
	 */
	public static final int GetBBSPost_Ref = 100304;

	/**
	 * 论坛相关帖子列表--刷新.
	 */
	public static final int GetBBSPost1 = 100305;

	/**
	 * 论坛相关帖子列表--加载更多.
	 */
	public static final int GetBBSPosta =100302 ;
	/**
	 * 论坛相关帖子列表--加载更多.
	 */
	public static final int GetBBSPosta1 =100306 ;

	
	
	/**
	 * 论坛帖子回复列表.
	 */
	public static final int GetBBSPostThread = 100401;
	/**
	 * 论坛帖子回复列表--后台处理完成.
	 */
	public static final int GetBBSPostThread_BACK = 100403;

	/**
	 * 论坛帖子回复列表--加载更多.
	 */
	public static final int GetBBSPostThreada = 100402;


	/**
	 * Base code of the 1005xx family, feature 05 of the board area, following GetBBSPostThread at
	 * 1004xx. Like every board family its base ends in 01, so the family's other codes are found
	 * by changing only the last two digits, as in 100501, 100502 and 100503.
	 */
	public static final int GetBBSReplyThread = 100501;
	/**
	 * Ends in 03 because this family has no refresh code. Board families that do have one, such as
	 * GetBBSTree at 1001xx, keep 03 for _BACK and 04 for _Ref. Other areas, such as the user codes
	 * at 4xxx04 and the 8001xx family with ListRef at 800103, put _BACK on 04 instead. So the
	 * variant cannot be read from the last two digits alone across areas.
	 */
	public static final int GetBBSReplyThread_BACK = 100503;
	/**
	 * Takes the 02 slot that the families above give to the name ending in a, which their comments
	 * document as 加载更多 (load more). Within the family the values run 01, 02, 03, although the
	 * fields are declared base, _BACK, then a. Keep that numeric layout rather than the
	 * declaration order when adding a variant here.
	 */
	public static final int GetBBSReplyThreada = 100502;

	/**
	 * Feature 06 of the board area, with the same three-code layout as 1005xx. Its values differ
	 * from the neighbouring families only in the fourth digit, for example 100601 against 100501
	 * and 100701, so a typo there silently collides with another family.
	 */
	public static final int GetBBSReplyMyThread = 100601;
	public static final int GetBBSReplyMyThread_BACK = 100603;
	public static final int GetBBSReplyMyThreada = 100602;

	/**
	 * Feature 07, the highest feature number used in the board area, so a new board family would
	 * take 1008xx. Before reusing any slot, check values such as 100305 and 100306, held by
	 * GetBBSPost1 and GetBBSPosta1. They extend the 1003xx family past the usual 01–04 range, and
	 * a duplicate would break any switch that lists both constants.
	 */
	public static final int GetBBSReplyTopThread = 100701;
	public static final int GetBBSReplyTopThread_BACK = 100703;
	/**
	 * Last code of the board area. Declaration order in the class does not follow numeric order:
	 * the 2xxxxx and 3xxxxx families come before these 1xxxxx ones, and the 4xxxxx user codes come
	 * next. Search the whole class for a value before adding it, rather than scanning the nearby
	 * lines only.
	 */
	public static final int GetBBSReplyTopThreada = 100702;


	
	/**
	 * 用户登录.
	 */
	public static final int GetUserLogin = 400101;
	/**
	 * 用户登录--后台处理完成.
	 */
	public static final int GetUserLogin_BACK = 400104;

	/**
	 * 用户登录--加载更多.
	 */
	public static final int GetUserLogina = 400102;

	
	/**
	 * 用户注册.
	 */
	public static final int GetUserRegister = 400201;
	/**
	 * 用户注册--后台处理完成.
	 */
	public static final int GetUserRegister_BACK = 400204;

	/**
	 * 用户注册--加载更多.
	 */
	public static final int GetUserRegistera = 400202;

	
	/**
	 * 用户个人中心.
	 */
	public static final int GetUserCenter = 400301;
	/**
	 * 用户个人中心--后台处理完成.
	 */
	public static final int GetUserCenter_BACK = 400304;

	/**
	 * 用户个人中心--加载更多.
	 */
	public static final int GetUserCentera = 400302;

	
	/**
	 * 用户文章列表.
	 */
	public static final int GetUserPostList = 400401;
	/**
	 * 用户文章列表--后台处理完成.
	 */
	public static final int GetUserPostList_BACK = 400404;

	/**
	 * 用户文章列表--加载更多.
	 */
	public static final int GetUserPostLista = 400402;

	
	/**
	 * 用户回复列表.
	 */
	public static final int GetUserReplyList = 400501;
	/**
	 * 用户回复列表--后台处理完成.
	 */
	public static final int GetUserReplyList_BACK = 400504;

	/**
	 * 用户回复列表--加载更多.
	 */
	public static final int GetUserReplyLista = 400502;

	
	/**
	 * 注销用户.
	 */
	public static final int GetUserLogout = 400601;
	/**
	 * 注销用户--后台处理完成.
	 */
	public static final int GetUserLogout_BACK = 400604;

	/**
	 * 注销用户--加载更多.
	 */
	public static final int GetUserLogouta = 400602;

	/**
	 *应用视屏
	 */
	public static final int GetMoreAppList = 400701;
	/**
	 * 应用视屏--后台处理完成.
	 */
	public static final int GetMoreAppList_BACK = 400704;

	/**
	 * 更多应用--加载更多.
	 */
	public static final int GetMoreAppLista = 400702;
	
	/**
	 *获取验证码
	 */
	public static final int GetUserValiCode = 400801;
	/**
	 * 获取验证码--后台处理完成.
	 */
	public static final int GetUserValiCode_BACK = 400804;

	/**
	 * 获取验证码--加载更多.
	 */
	public static final int GetUserValiCodea = 400802;

	
	
	/**
	 * 读者吧首页.
	 */
	public static final int GetPengfuList = 800101;
	/**
	 * 读者吧首页--后台处理完成.
	 */
	public static final int GetPengfuList_BACK = 800104;

	/**
	 * 读者吧首页--加载更多.
	 */
	public static final int GetPengfuLista = 800102;
	/**
	 * 读者吧首页--刷新.
	 */
	public static final int GetPengfuListRef = 800103;

	
	/**
	 * 撰写内容.
	 */
	public static final int GetPengfuContent = 800201;
	/**
	 * 撰写内容--后台处理完成.
	 */
	public static final int GetPengfuContent_BACK = 800204;

	/**
	 * 撰写内容--加载更多.
	 */
	public static final int GetPengfuContenta = 800202;
	/**
	 * 撰写内容--刷新.
	 */
	public static final int GetPengfuContentRef = 800203;

		
	/**
	 * 读者顶列表.
	 */
	public static final int GetPengfuDing = 800301;
	/**
	 * 读者顶列表--后台处理完成.
	 */
	public static final int GetPengfuDing_BACK = 800303;

	/**
	 * 读者顶列表--加载更多.
	 */
	public static final int GetPengfuDinga = 800302;

	
	/**
	 * 读者步列表.
	 */
	public static final int GetPengfuStep = 800401;
	/**
	 * 读者步列表--后台处理完成.
	 */
	public static final int GetPengfuStep_BACK = 800403;

	/**
	 * 读者步列表--加载更多.
	 */
	public static final int GetPengfuStepa = 800402;

	
	
	/**
	 * 图片相关图片列表.
	 */
	public static final int GetImage = 500101;
	/**
	 * 图片相关图片列表--后台处理完成.
	 */
	public static final int GetImage_BACK = 500103;

	/**
	 * 图片相关图片列表--加载更多.
	 */
	public static final int GetImagea = 500102;
	

		
	/**
	 * 解答答题.
	 */
	public static final int GetYZDDRule = 900101;
	/**
	 * 解答答题--后台处理完成.
	 */
	public static final int GetYZDDRule_BACK = 900104;

	/**
	 * 解答答题--加载更多.
	 */
	public static final int GetYZDDRulea = 900102;


		
	/**
	 * 解答用户信息.
	 */
	public static final int GetYZDDUserInfo = 900201;
	/**
	 * 解答用户信息--后台处理完成.
	 */
	public static final int GetYZDDUserInfo_BACK = 900204;

	/**
	 * 解答用户信息--加载更多.
	 */
	public static final int GetYZDDUserInfoa = 900202;


		
	/**
	 * 解答获取题目.
	 */
	public static final int GetYZDDQuestion = 900301;
	/**
	 * 解答获取题目--后台处理完成.
	 */
	public static final int GetYZDDQuestion_BACK = 900304;

	/**
	 * 解答获取题目--加载更多.
	 */
	public static final int GetYZDDQuestiona = 900302;


		
	/**
	 * 解答保存成绩.
	 */
	public static final int GetYZDDSaveScore = 900401;
	/**
	 * 解答保存成绩--后台处理完成.
	 */
	public static final int GetYZDDSaveScore_BACK = 900404;

	/**
	 * 解答保存成绩--加载更多.
	 */
	public static final int GetYZDDSaveScorea = 900402;


		
	/**
	 * 解答排行榜列表.
	 */
	public static final int GetYZDDScoreChartsList = 900501;
	/**
	 * 解答排行榜列表--后台处理完成.
	 */
	public static final int GetYZDDScoreChartsList_BACK = 900504;

	/**
	 * 解答排行榜列表--加载更多.
	 */
	public static final int GetYZDDScoreChartsLista = 900502;
	
	/**
	 * 解答答案列表.
	 */
	public static final int GetYZDDQuestionList = 900601;
	/**
	 * 解答答案列表--后台处理完成.
	 */
	public static final int GetYZDDQuestionList_BACK = 900604;

	/**
	 * 解答答案列表--加载更多.
	 */
	public static final int GetYZDDQuestionLista = 900602;
}
