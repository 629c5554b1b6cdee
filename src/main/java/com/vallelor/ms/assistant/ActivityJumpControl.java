/*
 * Handles screen-to-screen navigation. Each goto method builds an explicit Intent for one target
 * Activity, adds the extras that screen reads, and starts it from the owner Activity. One shared
 * instance holds that owner, and getInstance replaces it on every call, so callers fetch the
 * instance with their current Activity before navigating. Many methods first ask UserManager for
 * the logged-in user and open the login screen instead when there is none. gotoBBSPostContent also
 * writes a shared static URL in ServerContent before launching, and cancelAllThread stops and
 * forgets the threads listed in BaseBussinessThread.mThreads.
 */
package com.vallelor.ms.assistant;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.vallelor.ms.commontools.BBSPostContentActivity;
import com.vallelor.ms.commontools.BaseBussinessThread;
import com.vallelor.ms.commontools.BookCatalogActivity;
import com.vallelor.ms.commontools.BookCommentList;
import com.vallelor.ms.commontools.BookCommonListActivity;
import com.vallelor.ms.commontools.LawerAlbumActivity;
import com.vallelor.ms.commontools.PostItemDetail;
import com.vallelor.ms.commontools.ServerContent;
import com.vallelor.ms.commontools.UserCenterMyReplyThreadList;
import com.vallelor.ms.ui.MyCollectActivity;
import com.vallelor.ms.live.LiveListViewActivity;
import com.vallelor.ms.model.bbsEntity.ThreadDetail;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.model.userEntity.Friend;
import com.vallelor.ms.model.userEntity.Message;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.AboutActivity;
import com.vallelor.ms.ui.ForumListActivity;
import com.vallelor.ms.ui.ImagePagerFlowActivity;
import com.vallelor.ms.ui.MainActivity;
import com.vallelor.ms.ui.MoreAppListActivity;
import com.vallelor.ms.ui.MsgContentActivity;
import com.vallelor.ms.ui.MsgMyListActivity;
import com.vallelor.ms.ui.MsgSysListActivity;
import com.vallelor.ms.ui.MyFriendActivity;
import com.vallelor.ms.ui.MyNoticeActivity;
import com.vallelor.ms.ui.MyThreadPostActivity;
import com.vallelor.ms.ui.MyThreadReplyActivity;
import com.vallelor.ms.ui.NoticeAboutMeActivity;
import com.vallelor.ms.ui.NoticeNewThreadActivity;
import com.vallelor.ms.ui.NoticeReplyActivity;
import com.vallelor.ms.ui.OtherBindingActivity;
import com.vallelor.ms.ui.PostReplyActivity;
import com.vallelor.ms.ui.PostThreadActivity;
import com.vallelor.ms.ui.SendMsgActivity;
import com.vallelor.ms.ui.SettingActivity;
import com.vallelor.ms.ui.SignActivity;
import com.vallelor.ms.ui.ThreadContentActivity;
import com.vallelor.ms.ui.UserAlertPassworldAcitvity;
import com.vallelor.ms.ui.UserLoginActivity;
import com.vallelor.ms.ui.UserRegisterActivity;
import com.umeng.fb.FeedbackAgent;

/**控制Activity之间的跳转逻辑
 */
public class ActivityJumpControl {
	
	/**
	 * Log tag, used only by the content-type log line in the ThreadDetail_Base overload of
	 * gotoThreadDetailActivity.
	 */
	private static final String TAG = "ActivityJumpControl";

	/**
	 * Created on the first getInstance call and then kept; getInstance takes no lock.
	 */
	private static ActivityJumpControl mInstance = null;
	
	/**
	 * Context for every Intent and the Activity that launches it; it is whichever Activity last
	 * called getInstance.
	 */
	private Activity mOwner                  = null;
	
	private ActivityJumpControl(Activity owner) {
		mOwner = owner;
	}

	/**
	 * Returns the one shared instance and rebinds it to owner. For example, if A calls
	 * getInstance(A) and then B calls getInstance(B), a later goto call through the reference A
	 * kept still launches from B, and methods that call finish close B.
	 */
	public static ActivityJumpControl getInstance(Activity owner) {
		if (mInstance == null) {
			mInstance = new ActivityJumpControl(owner);
		} else {
			mInstance.mOwner = owner;
		}

		return mInstance;
	}
	
	public void gotoMainActivity() {
		Intent intent = new Intent(mOwner, MainActivity.class);
		
		mOwner.startActivity(intent);
		// Finishing after the start removes the current screen, so Back from the main screen does
		// not return to it.
		mOwner.finish();
	}
	
	/**
	 * Sets FromPost to false and sends only the id and title. gotoImagePagerWithActivity sends the
	 * whole ThreadDetail with FromPost true, so the pager gets one of two extra sets, marked by
	 * that flag.
	 */
	public void gotoImagePagerActivity(int mThreadID, String mTitle) {		
		Intent intent = new Intent(mOwner, ImagePagerFlowActivity.class);
		intent.putExtra("FromPost", false);
		intent.putExtra("threadid", mThreadID);
		intent.putExtra("title", mTitle);
		mOwner.startActivity(intent);
	}

	public void gotoImagePagerWithActivity(int mThreadID, String mCurrentImageUrl, ThreadDetail mThread) {
		Intent intent = new Intent(mOwner, ImagePagerFlowActivity.class);
		intent.putExtra("FromPost", true);		
		intent.putExtra("currentImageUrl", mCurrentImageUrl);
		intent.putExtra("threadDetail", mThread);
		
		mOwner.startActivity(intent);
	}
	
	/**
	 * Both intents are built but only one is started. A content type id that is non-empty and not
	 * the text "null" opens the live list. Otherwise the thread content screen opens with isid
	 * false and the whole thread object. For example, an id holding the text "null" goes to
	 * ThreadContentActivity. mThread must be non-null.
	 */
	public void gotoThreadDetailActivity(ThreadDetail_Base mThread) {
		Intent tcaintent = new Intent(mOwner, ThreadContentActivity.class);
		tcaintent.putExtra("isid", false);
		tcaintent.putExtra("thread", mThread);
		
		Intent llvintent = new Intent(mOwner, LiveListViewActivity.class);
		llvintent.putExtra("ContentTypeID", mThread.getContentTypeID());
		Log.i(TAG, "独家id:" + mThread.getContentTypeID());
		// The string comparison covers ids that hold the literal text null, which
		// TextUtils.isEmpty does not treat as empty.
		if (!TextUtils.isEmpty(mThread.getContentTypeID()) && !"null".equals(mThread.getContentTypeID())) {
			mOwner.startActivity(llvintent);
		} else {
			mOwner.startActivity(tcaintent);
		}
	}
	
	/**
	 * isid true goes with the threadid and threadtitle extras, while the object-based overload
	 * sets it false and passes thread instead.
	 */
	public void gotoThreadDetailActivity(int mThreadID, String mThreadTitle) {
		
		Intent intent = new Intent(mOwner, ThreadContentActivity.class);
		intent.putExtra("isid", true);
		intent.putExtra("threadid", mThreadID);
		intent.putExtra("threadtitle", mThreadTitle);
		mOwner.startActivity(intent);
	}
	
	/**
	 * Same as the two-argument overload with an empty title.
	 */
	public void gotoThreadDetailActivity(int mThreadID) {
		
		Intent intent = new Intent(mOwner, ThreadContentActivity.class);
		intent.putExtra("isid", true);
		intent.putExtra("threadid", mThreadID);
		intent.putExtra("threadtitle", "");
		mOwner.startActivity(intent);
	}
	
	/**
	 * Starts the thread screen with no extras at all, so it receives neither isid nor threadid.
	 */
	public void gotoThreadDetailActivity() {
		
		Intent intent = new Intent(mOwner, ThreadContentActivity.class);
		mOwner.startActivity(intent);
	}

	public void gotoForumThreadListActivity(int forumID, String forumName) {
		Intent intent = new Intent(mOwner, ForumListActivity.class);
		
		intent.putExtra("forumid", forumID);
		intent.putExtra("forumname", forumName);
		mOwner.startActivity(intent);
	}
	
	/**
	 * Login gate: with no user, only the login screen opens and the post screen is not started
	 * afterwards, so the caller has to trigger this again after logging in.
	 */
	public void gotoThreadPostActivity(int forumID, String forumName) {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			Intent intent = new Intent(mOwner, PostThreadActivity.class);
			intent.putExtra("forumid", forumID);
			intent.putExtra("forumname", forumName);
			mOwner.startActivity(intent);	
		}
	}
	
	/**
	 * Started for a result with request code 1, so the reply screen's outcome comes back to the
	 * owner's onActivityResult under that code.
	 */
	public void gotoThreadReplyActivity(int floor, int mThreadID, String ThreadTitle,ThreadDetail_Base mThread) {
		
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		if (mUser == null) {
			gotoUserLoginActivity();			
		} else {
			// 启动 PostReplyActivity 
			Intent intent = new Intent(mOwner, PostReplyActivity.class);
			
			intent.putExtra("floor", floor);
			intent.putExtra("threadid", mThreadID);
			intent.putExtra("title", ThreadTitle);
			intent.putExtra("thread", mThread);
			
			mOwner.startActivityForResult(intent, 1);			
		}	
	}
	
	public void gotoUserLoginActivity() {
		Intent intent = new Intent(mOwner, UserLoginActivity.class);
		mOwner.startActivity(intent);
	}
	
	public void gotoUserRegisterActivity() {
		Intent intent = new Intent(mOwner, UserRegisterActivity.class);
		mOwner.startActivity(intent);
		// Finishing closes the current screen, so Back from the register screen does not return to
		// it.
		mOwner.finish();
	}
	
	public void gotoOtherBingActivity(){
		Intent intent = new Intent(mOwner, OtherBindingActivity.class);
		mOwner.startActivity(intent);
	}
	
	public void gotoAlertPassworldActivity() {
		Intent intent = new Intent(mOwner, UserAlertPassworldAcitvity.class);
		mOwner.startActivity(intent);
	}
	
	public void gotoMyCollectActivity() {
		Intent intent = new Intent(mOwner, MyCollectActivity.class);
		mOwner.startActivity(intent);
	}
	
	/**
	 * Same login gate as gotoThreadPostActivity; the reply, friend, message, notice and
	 * send-message methods below follow the identical pattern.
	 */
	public void gotoMyPostActivity() {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			Intent intent = new Intent(mOwner, MyThreadPostActivity.class);
			mOwner.startActivity(intent);
		}
	}
	
	public void gotoMyReplyActivity() {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			Intent intent = new Intent(mOwner, MyThreadReplyActivity.class);
			mOwner.startActivity(intent);
		}
	}
	
	public void gotoMyFirendActivity() {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			Intent intent = new Intent(mOwner, MyFriendActivity.class);
			mOwner.startActivity(intent);
		}
	}
	
	public void gotoMyMsgActivity() {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			Intent intent = new Intent(mOwner, MsgMyListActivity.class);
			mOwner.startActivity(intent);
		}
	}
	
	public void gotoSysMsgActivity() {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			Intent intent = new Intent(mOwner, MsgSysListActivity.class);
			mOwner.startActivity(intent);
		}
	}
	
	public void gotoNoticeReplyActivity() {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			Intent intent = new Intent(mOwner, NoticeReplyActivity.class);
			mOwner.startActivity(intent);
		}
	}
	
	public void gotoNoticeAboutMeActivity() {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			Intent intent = new Intent(mOwner, NoticeAboutMeActivity.class);
			mOwner.startActivity(intent);
		}
	}
	
	public void gotoNoticeNewThreadActivity() {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			Intent intent = new Intent(mOwner, NoticeNewThreadActivity.class);
			mOwner.startActivity(intent);
		}
	}
	
	public void gotoMyNoticeActivity() {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			Intent intent = new Intent(mOwner, MyNoticeActivity.class);
			mOwner.startActivity(intent);
		}
	}

	/**
	 * Message can be put as an extra because putExtra only accepts Serializable or Parcelable
	 * objects; no login check is made here.
	 */
	public void gotoMsgContentActivity(Message msg) {
		Intent intent = new Intent(mOwner, MsgContentActivity.class);
		intent.putExtra("msg", msg);
		mOwner.startActivity(intent);
	}
	
	public void gotoSendMsgActivity(Friend friend) {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			Intent intent = new Intent(mOwner, SendMsgActivity.class);
			intent.putExtra("friend", friend);
			mOwner.startActivity(intent);
		}
	}
	
	public void gotoMySignActivity() {
		Intent intent = new Intent(mOwner, SignActivity.class);
		mOwner.startActivity(intent);
	}
	
	public void gotoSettingActivity() {
		Intent intent = new Intent(mOwner, SettingActivity.class);
		mOwner.startActivity(intent);
	}
	
	public void gotoAboutActivity() {
		Intent intent = new Intent(mOwner, AboutActivity.class);
		mOwner.startActivity(intent);
	}
	
	public void gotoMoreAppActivity() {
		Intent intent = new Intent(mOwner, MoreAppListActivity.class);
		mOwner.startActivity(intent);
	}
	
	/**
	 * The feedback screen is opened through FeedbackAgent rather than an Intent, and only for a
	 * logged-in user; sync is called after the screen is started.
	 */
	public void gotoMyFeedActivity() {
		User mUser =  UserManager.getUserManager(mOwner).getUser();
		
		if (mUser == null) {
			gotoUserLoginActivity();
		} else {
			FeedbackAgent agent = new FeedbackAgent(mOwner);
			agent.startFeedbackActivity();
			agent.sync();
		}
		
	}
	
	public void gotoBookCatalog(String bookName, int bookID) {
		Intent intent = new Intent(mOwner, BookCatalogActivity.class);
		intent.putExtra("title", bookName);
		intent.putExtra("bookID", bookID);
		// With CLEAR_TOP, if a BookCatalogActivity is already in the task, the activities above it
		// are closed and the intent is delivered to that entry instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		mOwner.startActivity(intent);
	}
	
	public void gotoBookCommonList(String title, int bookID, int chapterID) {
		Intent intent = new Intent(mOwner, BookCommonListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("bookID", bookID);
		intent.putExtra("chapterID", chapterID);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		mOwner.startActivity(intent);
	}
	
	/**
	 * The intent is created before the login check but started only for a logged-in user. The book
	 * and chapter ids come from commonList, and the user's token is added as an extra, so
	 * commonList must be non-null in that case.
	 */
	public void gotoBookCommon(String title, BookCommentList commonList) {
		

		UserManager um =  UserManager.getUserManager(mOwner);
		User user = um.getUser();
		Intent intent = new Intent(mOwner, BookCommonListActivity.class);
		
		if (user == null) {
			gotoUserLoginActivity();
		}
		else { 
			int book = commonList.getViewBookID();
			int chapter = commonList.getViewChapterID();
			intent.putExtra("token", user.getUsertoken());
			intent.putExtra("bookID", book);
			intent.putExtra("chapterID", chapter);
			intent.putExtra("title", title);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mOwner.startActivity(intent);
		}
		

		
	}
	
	public void gotoLawerAlbum(int LawerId) {
		Intent intent = new Intent(mOwner, LawerAlbumActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("LawerId", LawerId); 
		mOwner.startActivity(intent);
	}
	
	/**
	 * Unlike most methods here, no login check is made; the caller supplies the token and book
	 * name directly.
	 */
	public void gotoMyReplyThreadActivity(String userToken, String bookName) {
		Intent intent = new Intent(mOwner, UserCenterMyReplyThreadList.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("userToken", userToken); 
		intent.putExtra("bookName", bookName); 
		mOwner.startActivity(intent);
	}
	
	/**
	 * 进入论坛帖子详情
	 * @param mForumName
	 * @param post
	 */
	public void gotoBBSPostContent(String mForumName,PostItemDetail post){
		// Decides which posts URL the detail screen will use.
		UserManager um =  UserManager.getUserManager(mOwner);
		User user = um.getUser();
		// A null user, a null token and an empty token are all treated as a guest.
		if (user == null || user.getUsertoken() == null || user.getUsertoken().equals("")) {
			// Writes a static shared field, so the chosen URL stays in place for any other reader
			// until the next call rewrites it.
			ServerContent.BBS_VIEW_POSTS = "http://api.example/bbs/newpost.aspx";
		}
		else {
			// For a logged-in user, the token is appended as a Token query parameter.
			ServerContent.BBS_VIEW_POSTS = "http://api.example/bbs/newpost.aspx?Token="+user.getUsertoken(); 			
		}
		
		Intent intent = new Intent(mOwner, BBSPostContentActivity.class);
		intent.putExtra("postID", post.getPostID());
		intent.putExtra("title", post.getTitle());
		intent.putExtra("author", post.getAuthorName());
		intent.putExtra("date", post.getPublishDate());
		intent.putExtra("viewCount", post.getViewCount());
		intent.putExtra("forumName", mForumName);
		// isDoc is only added for this one forum name, so for other forums the extra is absent and
		// the reader gets its own default. mForumName must be non-null or equals throws.
		if (mForumName.equals("合同")) {
			intent.putExtra("isDoc", false);
		}
		mOwner.startActivity(intent);
	}
	
	/**取消所有任务
	 * 
	 */
	public void cancelAllThread() {
		// Holds the list's monitor for the whole loop and clear, so other code synchronizing on
		// mThreads waits until it finishes.
		synchronized (BaseBussinessThread.mThreads) {
			int len = BaseBussinessThread.mThreads.size();
			
			for (int i = 0; i < len; i++) {
				// setCanceled is called before interrupt, so the flag is already set when the
				// interrupt arrives.
				BaseBussinessThread.mThreads.get(i).setCanceled();
				BaseBussinessThread.mThreads.get(i).interrupt();
			}
			
			// Emptying the list stops a later call from cancelling the same threads again.
			BaseBussinessThread.mThreads.clear();
		}
	}
	
}
