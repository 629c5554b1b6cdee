/*
 * Bridges a thread page shown in a WebView with native code. The page pulls the thread, the text
 * size and each newly loaded page of replies as JSON strings through the annotated methods, and
 * asks native code to navigate, play audio or load more replies. Native code answers by running
 * javascript: calls in the page. The page is expected to call loadMoreReplies, wait for
 * appendReplies() or replyLoadFailed(), and then read getNewReplies. Paging and audio state live
 * in fields shared by those paths, and the methods that start screens, load replies or drive the
 * player move their work onto the UI thread with runOnUiThread.
 */
package com.vallelor.ms.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.model.bbsEntity.ImgAndTxtEntity;
import com.vallelor.ms.model.bbsEntity.ReferDetail;
import com.vallelor.ms.model.bbsEntity.RelatedDetail;
import com.vallelor.ms.model.bbsEntity.ReplyDetail;
import com.vallelor.ms.model.bbsEntity.ReplyList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail;
import com.vallelor.ms.net.volley.NetApiVolleyRequestReplyList;
import com.vallelor.ms.net.volley.SimpleResult;
import com.vallelor.ms.ui.CommentListActivity;
import com.vallelor.ms.widget.FoundWebView;
import com.tortemex.phoenixfmsdk.open.PhoenixPlayer;
import com.tortemex.phoenixfmsdk.service.PlayerService;
import com.tortemex.phoenixfmsdk.utils.PlayerServiceCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情页（assets/page.html）与程序之间的接口，以"news"之名加到WebView上。
 * <p>
 * 页面调用（@JavascriptInterface）：getThreadData() 话题数据JSON，getTextSize() 字号设置，
 * getNewReplies() 最近加载的一页回复JSON，hasMoreReplies()，loadMoreReplies()，
 * openImage(url)，openRelated(threadid, title)，openComments(floor)，playAudio()。
 * <p>
 * 程序调用页面：maodian() 跳到评论，appendReplies() 追加新加载的回复，
 * replyLoadFailed() 回复加载失败，setAudioStatus(status) 音频播放状态。
 */
public class ThreadPageJavaScriptInterface {

	/** 音频SDK的appid（前32位）和key（后32位） */
	private static final String AUDIO_APP_ID_AND_KEY = "YOUR_PHOENIX_FM_APP_ID_000000000YOUR_PHOENIX_FM_APP_KEY_00000000";

	private Activity mActivity;
	private FoundWebView mWebView;
	private ThreadDetail mThread;
	private String mFromWhere;

	private int mReplyPage;
	private boolean mReplyLoading = false;
	private boolean mReplyNoMore;
	/**
	 * Holds only the most recent page, replaced on each successful load, so getNewReplies returns
	 * that page alone rather than every reply loaded so far.
	 */
	private List<ReplyDetail> mNewReplies = new ArrayList<ReplyDetail>();

	/**
	 * mAudioInited guards the one-time player setup; mAudioStatus mirrors the last status the
	 * player callback reported and decides what the next playAudio tap does.
	 */
	private boolean mAudioInited = false;
	private int mAudioStatus = PlayerService.PLAYER_STATUS_IDLE;

	public ThreadPageJavaScriptInterface(Activity activity, FoundWebView webView, ThreadDetail thread, String fromWhere) {
		mActivity = activity;
		mWebView = webView;
		mThread = thread;
		mFromWhere = fromWhere;
		// 话题详情里已带第一页回复
		int count = mThread.getRepliesItemList().size();
		// Pages count from 1, so a thread that arrived with replies counts as having page 1 loaded
		// and the first getData_Reply asks for page 2; with no embedded replies it asks for page
		// 1.
		mReplyPage = count > 0 ? 1 : 0;
		// Loading is disabled up front when replies are hidden or the embedded replies already
		// reach the post count; e.g. 20 embedded of postcount 20 disables it, while 20 of 35
		// leaves it on.
		mReplyNoMore = !showReplies() || count >= mThread.getPostCount();
	}

	/** 文书详情（从文书搜索进入）没有评论 */
	private boolean showReplies() {
		// The comparison is literal, so any other value, including null, shows replies.
		return !"SearchWSResultActivity".equals(mFromWhere);
	}

	/**
	 * Posted to the UI thread because the WebView must be driven there, and this is called from
	 * network listeners and the player callback.
	 */
	private void callPage(final String function) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl("javascript:" + function);
			}
		});
	}

	/**
	 * Keeps list order and emits {img, txt} pairs, the shape used for both thread content and
	 * reply bodies.
	 */
	private static JSONArray toJson(List<ImgAndTxtEntity> list) throws JSONException {
		JSONArray array = new JSONArray();
		for (ImgAndTxtEntity item : list) {
			JSONObject o = new JSONObject();
			o.put("img", item.getImg());
			o.put("txt", item.getTxt());
			array.put(o);
		}
		return array;
	}

	/**
	 * Each reply carries its own body plus its quoted posts (refers), each quote with its own
	 * image/text blocks.
	 */
	private static JSONArray repliesToJson(List<ReplyDetail> list) throws JSONException {
		JSONArray array = new JSONArray();
		for (ReplyDetail reply : list) {
			JSONObject o = new JSONObject();
			o.put("floor", reply.getFloor());
			o.put("authorname", reply.getAuthorName());
			o.put("replytime", reply.getReplyTime());
			o.put("dignum", reply.getDigNum());
			o.put("postcount", reply.getPostcount());
			o.put("content", toJson(reply.getContentList()));
			JSONArray refers = new JSONArray();
			for (ReferDetail refer : reply.getReferList()) {
				JSONObject r = new JSONObject();
				r.put("refertitle", refer.getReferTitle());
				r.put("content", toJson(refer.getImgAndTxtList()));
				refers.put(r);
			}
			o.put("refers", refers);
			array.put(o);
		}
		return array;
	}

	/**
	 * 话题数据：title, source, time, audio, showReplies, postcount, content[{img,txt}],
	 * relations[{threadid,title}], replys[{floor,authorname,replytime,dignum,postcount,content,refers[{refertitle,content}]}]
	 */
	@JavascriptInterface
	public String getThreadData() {
		JSONObject o = new JSONObject();
		try {
			o.put("title", mThread.getTitle());
			o.put("source", mThread.getNewsource());
			o.put("time", mThread.getPublishDate());
			// True only for a non-null, non-empty audio id, the same id playAudio later hands to
			// the player.
			o.put("audio", mThread.getPhaudioidID() != null && !mThread.getPhaudioidID().equals(""));
			o.put("showReplies", showReplies());
			o.put("postcount", mThread.getPostCount());
			o.put("content", toJson(mThread.getContentList()));
			JSONArray relations = new JSONArray();
			for (RelatedDetail related : mThread.getRelatedRepliesList()) {
				JSONObject r = new JSONObject();
				r.put("threadid", related.getRelatedThreadID());
				r.put("title", related.getRelatedTitle());
				relations.put(r);
			}
			o.put("relations", relations);
			o.put("replys", repliesToJson(mThread.getRepliesItemList()));
		} catch (JSONException e) {
			// The fields already put are still returned, so on an error the page may receive a
			// partial object.
			e.printStackTrace();
		}
		return o.toString();
	}

	/** 字号设置：1大 2中 3小 */
	@JavascriptInterface
	public int getTextSize() {
		return UserManager.getUserManager(mActivity).getUserSettingWordSize();
	}

	/** 最近一次加载的一页回复 */
	@JavascriptInterface
	public String getNewReplies() {
		try {
			return repliesToJson(mNewReplies).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// An empty array keeps the page's parse from failing.
			return "[]";
		}
	}

	@JavascriptInterface
	public boolean hasMoreReplies() {
		return !mReplyNoMore;
	}

	@JavascriptInterface
	public void loadMoreReplies() {
		// getData_Reply itself drops this call while a load is running or after the last page.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getData_Reply();
			}
		});
	}

	/** 点正文图片：打开图片浏览 */
	@JavascriptInterface
	public void openImage(final String url) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ActivityJumpControl.getInstance(mActivity).gotoImagePagerWithActivity(mThread.getThreadID(), url, mThread);
			}
		});
	}

	/** 点相关阅读 */
	@JavascriptInterface
	public void openRelated(final int threadid, final String title) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ActivityJumpControl.getInstance(mActivity).gotoThreadDetailActivity(threadid, title);
			}
		});
	}

	/** 点某楼回复的评论：打开评论详情 */
	@JavascriptInterface
	public void openComments(final int floor) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The comment screen gets the thread, a copy of every reply loaded so far
				// (including pages appended by getData_Reply) and the tapped floor.
				Intent intent = new Intent(mActivity, CommentListActivity.class);
				intent.putExtra("thread", mThread);
				intent.putExtra("replylist", new ArrayList<ReplyDetail>(mThread.getRepliesItemList()));
				intent.putExtra("floor", floor);
				mActivity.startActivity(intent);
			}
		});
	}

	/** 收听/暂停/继续话题的音频 */
	@JavascriptInterface
	public void playAudio() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The first tap only initializes the player with the thread's audio id; playback
				// then starts from the callback once loading succeeds. Later taps pause, resume or
				// replay according to the last reported status, and any other status does nothing.
				if (!mAudioInited) {
					mAudioInited = true;
					PhoenixPlayer.getInstance().init(mActivity, AUDIO_APP_ID_AND_KEY,
							new String[] { mThread.getPhaudioidID() }, mAudioCallback);
				} else if (mAudioStatus == PlayerService.PLAYER_STATUS_PLAYING) {
					PhoenixPlayer.getInstance().pause();
				} else if (mAudioStatus == PlayerService.PLAYER_STATUS_PAUSED) {
					PhoenixPlayer.getInstance().continuePlay();
				} else if (mAudioStatus == PlayerService.PLAYER_STATUS_IDLE) {
					PhoenixPlayer.getInstance().play();
				}
			}
		});
	}

	private PlayerServiceCallback mAudioCallback = new PlayerServiceCallback() {
		@Override
		public void statusCallback(int status) {
			// The status is stored before playback starts, so the next playAudio tap acts on it.
			// Every status number is also forwarded to the page.
			mAudioStatus = status;
			if (status == PlayerService.PLAYER_STATUS_LOADING_DATA_END_SUCCESS) {
				PhoenixPlayer.getInstance().play();
			}
			callPage("setAudioStatus(" + status + ")");
		}

		@Override
		public void audioChangedCallback(String logo, String title, String subTitle) {
		}
	};

	/** 关闭页面时释放音频 */
	public void uninitAudio() {
		// Clearing the flag lets a later playAudio initialize the player again.
		if (mAudioInited) {
			mAudioInited = false;
			PhoenixPlayer.getInstance().uninit();
		}
	}

	/** 跳到评论处 */
	public void maodian() {
		// Unlike callPage this calls the WebView directly, so it must be invoked on the UI thread.
		mWebView.loadUrl("javascript:maodian()");
	}

	/** 加载下一页回复，加到页面上 */
	public void getData_Reply() {
		// A second request while one is running, or any request after the last page, is dropped.
		if (mReplyLoading || mReplyNoMore) {
			return;
		}
		mReplyLoading = true;
		NetApiVolleyRequestReplyList request = new NetApiVolleyRequestReplyList(mActivity,
				new Response.Listener<SimpleResult>() {
					@Override
					public void onResponse(SimpleResult result) {
						mReplyLoading = false;
						if (result.getResultCode() != SimpleResult.OP_SUCCESS) {
							callPage("replyLoadFailed()");
							return;
						}
						ReplyList list = (ReplyList) result.getObjectContent();
						mNewReplies = list.getDataList();
						// The new page is also appended to the thread's list, so openComments and
						// a later getThreadData see every page.
						mThread.getRepliesItemList().addAll(mNewReplies);
						mReplyPage = list.getPageIndex();
						// Loading stops on an empty page or when the server reports the last page;
						// e.g. pageIndex 3 of pageCount 3 sets no more.
						mReplyNoMore = mNewReplies.size() == 0 || list.getPageIndex() >= list.getPageCount();
						callPage("appendReplies()");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mReplyLoading = false;
						callPage("replyLoadFailed()");
					}
				}, mThread.getThreadID(), mReplyPage + 1);
		// Caching is off, so each page is fetched from the network rather than from Volley's
		// cache.
		request.setShouldCache(false);
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}
}
