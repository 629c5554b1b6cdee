/*
 * Assigns a fixed int code to each XML element name it lists, so parsing code can switch on
 * numbers instead of comparing strings. The public constants name those codes for use in such
 * switches. The tokens map is filled once when the class initializes and turns an element name
 * read from the XML into the same code. The two sides are kept in step only by hand: each map
 * entry repeats its constant's value as a literal, so a renumbered constant needs its map entry
 * edited too.
 */
package com.vallelor.ms.commontools;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Codes 0 through 100 run without gaps. COMMENTLEVEL is 0x335, which is 821 in decimal, and CDATA
 * is 0x400, which is 1024, so both sit above that contiguous range and cannot collide with it.
 */
public class EntityXMLToken {
	/** XML **/
	public static final int XML = 0;
	
	/** Result **/
	public static final int RESULT = 1;
	/** Message **/
	public static final int MESSAGE = 2;
	/**FavoritResult**/
	public static final int FAVORITRESULT = 3;

	/**ThreadCount**/
	public static final int THREADCOUNT = 4;
	
	/**PageSize**/
	public static final int  PAGESIZE =5;
	  
	/**PageCount**/
	public static final int  PAGECOUNT =6;
	  
	/**PageIndex**/
	public static final int  PAGEINDEX =7;
	
	/** ThreadID **/
	public static final int THREADID = 8;
	/** Title **/
	public static final int TITLE = 9;
	/** AuthorName **/
	public static final int AUTHORNAME = 10;
	/** AuthorID **/
	public static final int AUTHORID = 11;
	/** PubDate **/
	public static final int PUBDATE = 12;    
	/** ViewCount **/
	public static final int VIEWCOUNT = 13;
	/** PostCount **/
	public static final int POSTCOUNT = 14;
	/** IsAttachment **/
	public static final int ISATTACHMENT = 15;
	/** IsLocked **/
	public static final int ISLOCKED = 16;
	/** IsSticky **/
	public static final int ISSTICKY = 17;
	/** IsValued **/
	public static final int ISVALUED = 18;
	/** ValuableLevel **/
	public static final int VALUABLELEVEL = 19;
	/** IsOrigin **/
	public static final int ISORIGIN = 20;
	
	/*** Image */
	public static final int IMAGE = 21;
	
	/*** LinkUrl */
	public static final int LINKURL = 22;
	
	/** ForumGroupName **/
	public static final int FORUMGROUPNAME =23;
	
	/** ForumGroupID **/
	public static final int FORUMGROUPID =24;
	
	/** IsHot **/
	public static final int ISHOT =25;
	
	/** IsNew **/
	public static final int ISNEW =26;
	
	/** IsValue **/
	public static final int ISVALUE =27;
	
	/** ForumName **/
	public static final int FORUMNAME =28;
	
	/** ForumID **/
	public static final int FORUMID =29;
	
	/** Description **/
	public static final int DESCRIPTION =30;

	/*** BaseInfo*/
	public static final int BASEINFO = 31;
	
	/*** ListContent */
	public static final int LISTCONTENT = 32;
	/*** Thread*/
	public static final int THREAD = 33;
	
	/***TopListContent*/
	public static final int TOPLISTCONTENT = 34;

	/** ForumGroups **/
	public static final int FORUMGROUPS = 35;
	/** ForumGroup **/
	public static final int FORUMGROUP = 36;
	/** Forums **/
	public static final int FORUMS = 37;
	/** Forum **/
	public static final int FORUM = 38;
	/** ForumGroupInfo **/
	public static final int FORUMGROUPINFO = 39;
	
	/***BookCount**/
	public static final int BOOKCOUNT = 40;
	/***Book **/
	public static final int BOOK = 41;
	/***BookID **/
	public static final int BOOKID = 42;
	/***BOOKNAME **/
	public static final int BOOKNAME = 43;

	/*** USERNAME **/
	public static final int USERNAME = 44;
	/*** USERID **/
	public static final int USERID = 45;

	/** CommentNum **/
	public static final int COMMENTNUM = 46;
	/** CollectNum **/
	public static final int COLLECTNUM = 47;
	/** Score **/
	public static final int SCORE = 48;
	/** BookCover **/
	public static final int BOOKCOVER = 49;
	/** CreateDate **/
	public static final int CREATEDATE = 50;
	/** MarkResult **/
	public static final int MARKRESULT = 51;
	/** Reason **/
	public static final int REASON = 52;
	/*** MarkCount */
	public static final int MARKCOUNT = 53;
	/*** Mark */
	public static final int MARK = 54;
	
	/*** MARKID*/
	public static final int MARKID = 55;
	/*** MARKTITLE*/
	public static final int MARKTITLE = 56;
	/*** MARKURL*/
	public static final int MARKURL = 57;
	/*** BookIntro*/
	public static final int BOOKINTRO = 58;
	/*** Volumes*/
	public static final int VOLUMES = 59;
	 
	/*** Volume*/
	public static final int VOLUME = 60;
	/*** VolumeInfo*/
	public static final int VOLUMEINFO = 61;
	/*** VolumeID*/
	public static final int VOLUMEID = 62;
	 
	/*** VolumeName*/
	public static final int VOLUMENAME = 63;
	/*** Chapters*/
	public static final int CHAPTERS = 64;
	 
	/*** Chapter*/
	public static final int CHAPTER = 65;
	/*** ChapterID*/
	public static final int CHAPTERID = 66;
	 
	/*** ChapterTitle*/
	public static final int CHAPTERTITLE = 67;
	/*** VIPType*/
	public static final int VIPTYPE = 68;
	 
	/*** ChapterContent*/
	public static final int CHAPTERCONTENT = 69;
	/*** PreContentID*/
	public static final int PRECONTENTID = 70;
	 
	/*** NextContentID*/
	public static final int NEXTCONTENTID = 71;
	/*** ResultType*/
	public static final int RESULTTYPE = 72;
	 
	/*** Content*/
	public static final int CONTENT = 73;
	/*** UserGold*/
	public static final int USERGOLD = 74;
	 
	/***NovelGold*/
	public static final int NOVELGOLD = 75;
	/***ContentGold*/
	public static final int CONTENTGOLD = 76;
	/***CollectResult*/
	public static final int COLLECTRESULT = 77;
	/***CommentResult*/
	public static final int COMMENTRESULT = 78;
	/***CommentCount*/
	public static final int COMMENTCOUNT = 79;
	/***Comment*/
	public static final int COMMENT = 80;
	/***CommentID*/
	public static final int COMMENTID = 81;
	/***CommentContent*/
	public static final int COMMENTCONTENT = 82;
	/***UserToken*/
	public static final int USERTOKEN = 83;
	/***isLogin*/
	public static final int ISLOGIN = 84;
	/***canReg*/
	public static final int CANREG = 85;
	/***LogOutResult*/
	public static final int LOGOUTRESULT = 86;
	/***PostID*/
	public static final int POSTID = 87;
	/***Pics*/
	public static final int PICS = 88;
	/***URL*/
	public static final int URL = 89;
	/***BookListContent*/
	public static final int BOOKLISTCONTENT = 90;
	
	/***GoldRank*/
	public static final int GoldRank = 91;
	/***SalaryRank*/
	public static final int SalaryRank = 92;
	/***Sex*/
	public static final int Sex = 93;
	/***Rank*/
	public static final int Rank = 94;
	/***Salary*/
	public static final int Salary = 95;
	/***Gold*/
	public static final int Gold = 96;
	/***Face*/
	public static final int face = 97;
	/***Working*/
	public static final int Working = 98;
	/***RankName*/
	public static final int RankName = 99;
	/***AdviceStatus*/
	public static final int isSolve = 100;
	/***CommentLevel*/
	public static final int COMMENTLEVEL = 0x00000335;
	/***CDATA*/
	public static final int CDATA = 0x00000400;


	/**
	 * Read-only lookup from element name to code. HashMap keys are case-sensitive, so a name
	 * matches only its exact spelling here. get returns null for any name not listed, which throws
	 * a NullPointerException if unboxed straight into an int.
	 */
	public static final Map<String, Integer> tokens;
	static {
		// The table is built in a local map and published only after wrapping, so no reference to
		// the writable map outlives this block. The static block runs once, during class
		// initialization, before any thread can read tokens.
		Map<String, Integer> aTokens = new HashMap<String, Integer>();
		// Entry order does not matter to lookups, but each key must be unique, because a repeated
		// put would silently replace the earlier code.
		aTokens.put("xml", 0);
		aTokens.put("ForumGroupName", 23);
		aTokens.put("ForumGroupID", 24);
		aTokens.put("ForumName", 28);
		aTokens.put("ForumID", 29);
		aTokens.put("IsHot", 25);
		aTokens.put("IsNew", 26);
		aTokens.put("IsValue", 27);
		aTokens.put("Result", 1);
		aTokens.put("Message", 2);
		aTokens.put("FavoritResult", 3);
		// Entries are not in numeric order (Thread, 33, sits among codes 1 to 20), so when adding
		// a name, take its value from the constants rather than from neighbouring lines.
		aTokens.put("Thread", 33);
		aTokens.put("ThreadID", 8);
		aTokens.put("Title", 9);
		aTokens.put("AuthorName", 10);
		aTokens.put("AuthorID", 11);
		aTokens.put("PubDate", 12);
		aTokens.put("ViewCount", 13);
		aTokens.put("PostCount", 14);
		aTokens.put("IsAttachment", 15);
		aTokens.put("IsLocked", 16);
		aTokens.put("IsSticky", 17);
		aTokens.put("IsValued", 18);
		aTokens.put("ValuableLevel", 19);
		aTokens.put("IsOrigin", 20);
		aTokens.put("BaseInfo", 31);
		aTokens.put("ListContent", 32);
		aTokens.put("ThreadCount", 4);
		aTokens.put("PageSize", 5);
		aTokens.put("PageCount", 6);
		aTokens.put("PageIndex", 7);
		aTokens.put("ForumGroup", 36);
		aTokens.put("ForumGroups", 35);
		aTokens.put("ForumGroupInfo", 39);
		aTokens.put("Forums", 37);
		aTokens.put("Forum", 38);
		aTokens.put("Description", 30);
		aTokens.put("Image", 21);
		aTokens.put("LinkUrl", 22);
		aTokens.put("TopListContent", 34);
		aTokens.put("BookCount", 40);
		aTokens.put("Book", 41);
		aTokens.put("BookID", 42);
		aTokens.put("BookName", 43);
		aTokens.put("UserName", 44);
		aTokens.put("UserID", 45);
		aTokens.put("CommentNum", 46);
		aTokens.put("CollectNum", 47);
		aTokens.put("Score", 48);
		aTokens.put("BookCover", 49);
		aTokens.put("CreateDate", 50);
		aTokens.put("MarkResult", 51);
		aTokens.put("Reason", 52);
		aTokens.put("MarkCount", 53);
		aTokens.put("Mark", 54);
		aTokens.put("MarkID", 55);
		aTokens.put("MarkTitle", 56);
		aTokens.put("MarkURL", 57);
		aTokens.put("BookIntro", 58);
		aTokens.put("Volumes", 59);
		aTokens.put("Volume", 60);
		aTokens.put("VolumeInfo", 61);
		aTokens.put("VolumeID", 62);
		aTokens.put("VolumeName", 63);
		aTokens.put("Chapters", 64);
		// For example, tokens.get("Chapter") returns 65, equal to CHAPTER, so a parser can compare
		// the result against that constant.
		aTokens.put("Chapter", 65);
		aTokens.put("ChapterID", 66);
		aTokens.put("ChapterTitle", 67);
		aTokens.put("VIPType", 68);
		aTokens.put("ChapterContent", 69);
		aTokens.put("PreContentID", 70);
		aTokens.put("NextContentID", 71);
		aTokens.put("ResultType", 72);
		aTokens.put("Content", 73);
		aTokens.put("UserGold", 74);
		aTokens.put("NovelGold", 75);
		aTokens.put("ContentGold", 76);
		aTokens.put("CollectResult", 77);
		aTokens.put("CommentResult", 78);
		aTokens.put("CommentCount", 79);
		aTokens.put("Comment", 80);
		aTokens.put("CommentID", 81);
		aTokens.put("CommentContent", 82);
		aTokens.put("UserToken", 83);
		aTokens.put("IsLogin", 84);
		aTokens.put("CanReg", 85);
		aTokens.put("LogOutResult", 86);
		aTokens.put("PostID", 87);
		aTokens.put("Pics", 88);
		// The key is spelled Url while the constant is URL; the shared value 89 is what ties them
		// together.
		aTokens.put("Url", 89);
		// No key maps to 90 (BOOKLISTCONTENT), so a name lookup never yields that code; the same
		// holds for CDATA.
		aTokens.put("GoldRank", 91);
		aTokens.put("SalaryRank", 92);
		aTokens.put("Sex", 93);
		aTokens.put("Rank", 94);
		aTokens.put("Salary", 95);
		aTokens.put("Gold", 96);
		aTokens.put("Face", 97);
		aTokens.put("Working", 98);
		aTokens.put("RankName", 99);
		// 821 is the decimal form of COMMENTLEVEL's 0x335, so this entry resolves to that constant
		// even though it is written differently.
		aTokens.put("CommentLevel", 821);
		// AdviceStatus maps to 100, the value of the isSolve constant, so a switch on the
		// looked-up code matches isSolve even though the names differ.
		aTokens.put("AdviceStatus", 100);
		// After wrapping, put or remove on tokens throws UnsupportedOperationException, so the
		// table stays fixed after class initialization.
		tokens = Collections.unmodifiableMap(aTokens);
	}
}
