/*
 * Drives the portal app under Robolectric, starting from its launcher, against the server that
 * BackendStub.start() brings up before each test, and checks what the news, thread, comment,
 * gallery, favourite and history screens show and start. Robolectric records started activities
 * but does not launch them, so tests read each recorded intent (mostly through next()) and build
 * the target activity from it. Results are handed back with receiveResult in the same way.
 * Asynchronous loads are polled through waitFor with a callable that returns null until its
 * condition holds. The non-null value it returns is then used as the result. Helpers flatten list
 * rows into lists of shown text so that assertions match on what the reader sees. get() reads the
 * server directly so that a count or a like shown in the app can be compared with what the server
 * holds.
 */
package com.vallelor.ms;

import static com.vallelor.ms.StartAppTest.idle;
import static com.vallelor.ms.StartAppTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.tortemex.phoenixfmsdk.service.PlayerService;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.citylist.CityActivity;
import com.vallelor.ms.commontools.UpdateCityService;
import com.vallelor.ms.live.LiveListViewActivity;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.titlebar.ChannelDao;
import com.vallelor.ms.ui.CommentListActivity;
import com.vallelor.ms.ui.ImagePagerFlowActivity;
import com.vallelor.ms.ui.MainActivity;
import com.vallelor.ms.ui.MyCollectActivity;
import com.vallelor.ms.ui.MyCollectNewActivity;
import com.vallelor.ms.ui.MyHistyoyActivity;
import com.vallelor.ms.ui.PostReplyActivity;
import com.vallelor.ms.ui.SettingActivity;
import com.vallelor.ms.ui.ThreadContentActivity;
import com.vallelor.ms.ui.UserLoginActivity;
import com.vallelor.ms.ui.VideoDetailActivity;
import com.vallelor.ms.ui.base.ThreadPageJavaScriptInterface;
import com.vallelor.stub.BackendStub;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * News and the reader: the news tabs, unread counts, the thread page with its replies, comments on a
 * reply, the picture gallery, topic lists, favourites and reading history, from the app's start against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class NewsReaderTest {

	/**
	 * Token stored for user 1001 by logIn; the unread-count test sends the same value in its
	 * direct request, so the app and that request ask about one account.
	 */
	static final String TOKEN = "1001_8f2c6a1e9b";
	/**
	 * Title of thread 10001, the first headline of the 推荐 carousel; many tests locate rows and
	 * open pages by this text.
	 */
	static final String T10001 = "最高法发布新时代民事审判工作十大典型案例";

	Application app;

	@Before
	public void setUp() {
		// Runs before every test; the offline test stops it and restarts it in its finally block,
		// so the next test still finds a running server.
		BackendStub.start();
		app = RuntimeEnvironment.getApplication();
		// Granted before any activity is built, so a permission check made during startup finds
		// READ_PHONE_STATE held.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	// ------------------------------------------------------------------ news tabs

	@Test
	public void newsTabsListTheirChannelWithCarouselPagingAndPullRefresh() throws Exception {
		MainActivity main = startMain();
		ViewPager news = newsPager(main);
		// With no location fix set, the local channel keeps the title 本地.
		assertEquals("[推荐, 本地, 视频, 法治要闻, 司法解释]", titles(news).toString());

		Fragment recommend = tab(news, "推荐");
		ListView list = list(recommend);
		assertEquals(T10001, ((TextView) recommend.getView().findViewById(R.id.bbsHeadImageTitle)).getText().toString());
		List<String> shown = texts(list);
		assertTrue(shown.contains("如何申请法律援助？一文读懂办理流程"));
		// This title belongs to the second page of the channel, so its absence proves that only
		// page one has loaded so far.
		assertFalse(shown.contains("物业费纠纷案件审理要点梳理"));
		// Kept for the refresh check at the end, for example "12阅读"; readCount returns the text in
		// the headline's row that ends in 阅读.
		String reads = readCount(list, T10001);

		// the headline's title under the carousel is part of the list's header, not an item
		assertEquals(2, list.getHeaderViewsCount());
		// isEnabled(1) being false means a tap on that header row never reaches the list's item
		// listener.
		assertFalse(list.getAdapter().isEnabled(1));

		// a headline of the carousel opens its thread
		android.widget.AdapterView<?> carousel = (android.widget.AdapterView<?>) recommend.getView().findViewById(R.id.showpicture);
		// Fires the carousel's item listener directly; position 1 is the second headline, whose
		// thread the next intent must carry.
		carousel.performItemClick(carousel.getAdapter().getView(1, null, carousel), 1, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("民法典施行以来居住权登记情况调查",
				((com.vallelor.ms.model.bbsEntity.ThreadDetail_Base) open.getSerializableExtra("thread")).getTitle());

		// pages on scroll: the footer at the end of the list loads the next page
		final ListView l = list;
		// A click on the footer row triggers the load of the next page.
		footer(list).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The callable yields null while the row is missing, which keeps waitFor polling.
				return texts(l).contains("物业费纠纷案件审理要点梳理") ? true : null;
			}
		});
		// A second item from page two, which shows that the whole page was appended.
		assertTrue(texts(list).contains("全国法院一站式多元解纷平台上线调解员超十万"));

		// someone reads the thread; a pull refreshes the first page with the new count
		get("http://api.portal.example/bbs/getthread.aspx?sourceType=1&threadid=10001");
		pull(list);
		final String before = reads;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed: page two's row vanishing shows that the refresh
				// replaced the list with page one, and the changed count shows that the new data
				// arrived.
				return !texts(l).contains("物业费纠纷案件审理要点梳理") && !readCount(l, T10001).equals(before) ? true : null;
			}
		});
		// For example, "12阅读" loses its suffix, parses to 12, and the row must now read "13阅读".
		assertEquals((Integer.parseInt(reads.replace("阅读", "")) + 1) + "阅读", readCount(list, T10001));
	}

	@Test
	public void localChannelFollowsTheLocatedCityThenTheChosenOneAcrossRestarts() throws Exception {
		// A fix in 上海 that setFix makes the location layer report; the finally block clears it so
		// later tests run without a location.
		AMapLocation shanghai = new AMapLocation(31.23, 121.47, "上海市", "上海市");
		shanghai.setExtras(new Bundle());
		LocationManagerProxy.setFix(shanghai);
		try {
			MainActivity main = startMain();
			ViewPager news = newsPager(main);
			assertEquals("[推荐, 上海, 视频, 法治要闻, 司法解释]", titles(news).toString());
			Fragment local = tab(news, "上海");
			assertTrue(texts(list(local)).contains("上海金融法院发布证券纠纷示范判决"));
			assertFalse(texts(list(local)).contains("北京市法律援助中心延长周末服务时间"));

			// 选择城市 → CityActivity (cities filled by the service the splash starts) → 北京
			fillCities();
			local.getView().findViewById(R.id.tv_chooseCity).performClick();
			// Recorded as a start-for-result request; its intent is reused below both to build
			// CityActivity and to deliver the result.
			Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
			assertEquals(CityActivity.class.getName(), pick.getComponent().getClassName());
			CityActivity city = Robolectric.buildActivity(CityActivity.class, pick).setup().get();
			ListView cities = (ListView) city.findViewById(R.id.lv_city);
			// Row 0 is 北京, as the next assert shows; tapping it sets a result and finishes the
			// picker.
			cities.performItemClick(null, 0, 0);
			assertEquals("北京", ((TextView) cities.getAdapter().getView(0, null, cities)).getText().toString());
			assertTrue(city.isFinishing());
			// Robolectric does not route results by itself, so CityActivity's result is delivered
			// to main by hand; after that the local tab is renamed.
			shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(city).getResultIntent());
			idle(100);
			assertEquals("[推荐, 北京, 视频, 法治要闻, 司法解释]", titles(news).toString());
			Fragment beijing = tab(news, "北京");
			assertTrue(texts(list(beijing)).contains("北京市法律援助中心延长周末服务时间"));
			// Both a headline row and an ordinary row of the 北京 channel must open their own
			// thread.
			tap(list(beijing), "北京互联网法院审结首例虚拟数字人侵权案");
			assertEquals("北京互联网法院审结首例虚拟数字人侵权案", ((com.vallelor.ms.model.bbsEntity.ThreadDetail_Base) shadowOf(main)
					.getNextStartedActivity().getSerializableExtra("thread")).getTitle());
			tap(list(beijing), "北京市法律援助中心延长周末服务时间");
			assertEquals("北京市法律援助中心延长周末服务时间", ((com.vallelor.ms.model.bbsEntity.ThreadDetail_Base) shadowOf(main)
					.getNextStartedActivity().getSerializableExtra("thread")).getTitle());

			// the next start (still located in 上海) keeps the chosen city through the channel sync
			final ChannelDao channels = new ChannelDao(app);
			// The cached _id of channel 1 before restarting; a different _id later shows that the
			// channel sync has rewritten the cached rows.
			final String synced = channels.viewCache("id=?", new String[] { "1" }).get("_id");
			MainActivity again = startMain();
			assertEquals("[推荐, 北京, 视频, 法治要闻, 司法解释]", titles(newsPager(again)).toString());
			// Polls until the sync started by the new main screen has replaced the cache.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !synced.equals(channels.viewCache("id=?", new String[] { "1" }).get("_id")) ? true : null;
				}
			});
			// Row -1 is the local channel; after the sync it must still name the chosen city and
			// not the located 上海.
			assertEquals("北京", channels.viewCache("id=?", new String[] { "-1" }).get("name"));
			// A third start reads the synced cache and must still list 北京 threads.
			assertTrue(texts(list(tab(newsPager(startMain()), "北京"))).contains("北京互联网法院审结首例虚拟数字人侵权案"));
		} finally {
			LocationManagerProxy.setFix(null);
		}
	}

	@Test
	public void newsTabShowsTheCachedListWhenOffline() throws Exception {
		MainActivity main = startMain();
		// Opening the tab once while the server runs stores its list for later offline use.
		tab(newsPager(main), "法治要闻");
		BackendStub.stop();
		try {
			// Built directly rather than through startMain, so the main screen opens with the
			// server down.
			MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
			ViewPager news = newsPager(offline);
			assertEquals("[推荐, 本地, 视频, 法治要闻, 司法解释]", titles(news).toString());
			Fragment cached = tab(news, "法治要闻");
			idle(1500);
			assertTrue(texts(list(cached)).contains("司法部部署开展法治宣传教育活动"));
			// The failure view stays hidden because cached rows are shown instead.
			assertEquals(View.GONE, cached.getView().findViewById(R.id.view_load_fail).getVisibility());
		} finally {
			// Restarted even if an assert fails, since setUp only calls start().
			BackendStub.start();
		}
	}

	@Test
	public void videoItemOpensVideoDetail() throws Exception {
		MainActivity main = startMain();
		ListView list = list(tab(newsPager(main), "视频"));
		tap(list, "庭审直击：一起高空抛物案的审理");
		VideoDetailActivity video = next(main, VideoDetailActivity.class);
		assertEquals("庭审直击：一起高空抛物案的审理", text(video, R.id.video_title));
		// Date, channel and duration are joined into one text with two spaces between the parts,
		// and the assert matches that exactly.
		assertEquals("2024-05-19 20:00  法院频道  时长:12:40", text(video, R.id.video_info));
		// Only the end of the URL is checked, so the host part of the URL is not fixed by the
		// test.
		assertTrue(shadowOf((WebView) video.findViewById(R.id.video_webview)).getLastLoadedUrl().endsWith("video_5002.html"));
	}

	// ------------------------------------------------------------------ unread counts

	@Test
	public void loggedInMainScreenBroadcastsTheUnreadCountsTheServerHolds() throws Exception {
		// parts holds the five counters that the broadcast must repeat, read from the server with
		// the same token that logIn stores.
		JSONObject held = new JSONObject(get("http://newsapi.legal-news.example/msg/getmessagenum.aspx?token=" + TOKEN))
				.getJSONObject("parts");
		final MainActivity main = startMain();
		// Stores the user only after the first main screen exists, so it is the main screen built
		// on the next line that starts logged in.
		logIn(main);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Searches every broadcast sent so far and returns the first one with the notice action;
		// null keeps waiting.
		Intent notice = waitFor(new Callable<Intent>() {
			public Intent call() {
				for (Intent i : shadowOf(app).getBroadcastIntents())
					if ("com.vallelor.ms.action.APP_NOTICE".equals(i.getAction()))
						return i;
				return null;
			}
		});
		// Each server field is sent under another extra name, for example noticereplyme as
		// noticeReplyCount; the default of -1 makes a missing extra fail.
		assertEquals(held.getInt("noticereplyme"), notice.getIntExtra("noticeReplyCount", -1));
		assertEquals(held.getInt("noticeatme"), notice.getIntExtra("noticeAboutMeCount", -1));
		assertEquals(held.getInt("noticenewthread"), notice.getIntExtra("noticeNewThreadCount", -1));
		assertEquals(held.getInt("msguser"), notice.getIntExtra("msgMyCount", -1));
		assertEquals(held.getInt("msgsystem"), notice.getIntExtra("msgSysCount", -1));
	}

	// ------------------------------------------------------------------ the thread page

	@Test
	public void threadPageShowsTheThreadRelatedAndRepliesAndMoreOnScroll() throws Exception {
		ThreadContentActivity page = openFromRecommend(T10001);
		ThreadPageJavaScriptInterface news = pageData(page);
		// getThreadData returns the JSON the page's html renders, so fields are checked without
		// running the html.
		JSONObject data = new JSONObject(news.getThreadData());
		assertEquals(T10001, data.getString("title"));
		assertEquals("法治日报", data.getString("source"));
		assertEquals("2024-05-20 09:30", data.getString("time"));
		JSONArray content = data.getJSONArray("content");
		assertEquals("http://img10.images.example/news/10001.jpg", content.getJSONObject(0).getString("img"));
		assertTrue(content.getJSONObject(1).getString("txt").startsWith("5月20日，最高人民法院发布"));
		assertEquals("民法典施行以来居住权登记情况调查", data.getJSONArray("relations").getJSONObject(0).getString("title"));
		JSONArray replys = data.getJSONArray("replys");
		// Page one holds five replies out of the seven that comment_count_txt reports, which is
		// why more replies remain.
		assertEquals(5, replys.length());
		assertEquals("典型案例对基层审判很有指导意义。", replys.getJSONObject(0).getJSONArray("content").getJSONObject(0).getString("txt"));
		// The third reply quotes another reply, and its refers entry carries the quoted title.
		assertEquals("引用2楼法学爱好者的回复", replys.getJSONObject(2).getJSONArray("refers").getJSONObject(0).getString("refertitle"));
		assertTrue(news.hasMoreReplies());
		assertEquals(View.VISIBLE, page.findViewById(R.id.comment_small_layout).getVisibility());
		assertEquals("7", ((TextView) page.findViewById(R.id.comment_count_txt)).getText().toString());

		// a related thread opens by its id
		news.openRelated(10002, "民法典施行以来居住权登记情况调查");
		idle(100);
		Intent related = shadowOf(page).getNextStartedActivity();
		// isid true with a threadid is the same form the push test below uses to open a thread
		// without a serialized thread.
		assertTrue(related.getBooleanExtra("isid", false));
		assertEquals(10002, related.getIntExtra("threadid", 0));

		// the reader scrolls to the end: the next page of replies is added to the page
		final WebView web = (WebView) page.findViewById(R.id.thread_detail_webview);
		// Scrolling far enough to reach the end makes the page fetch the next replies and call
		// appendReplies through a javascript: URL.
		web.scrollTo(0, 800);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "javascript:appendReplies()".equals(shadowOf(web).getLastLoadedUrl()) ? true : null;
			}
		});
		JSONArray more = new JSONArray(news.getNewReplies());
		assertEquals(2, more.length());
		// The first added reply is floor 6, right after the five shown on page one; 5 + 2 makes
		// the seven of the count.
		assertEquals(6, more.getJSONObject(0).getInt("floor"));
		assertFalse(news.hasMoreReplies());
	}

	@Test
	public void listeningToAThreadsAudioPlaysItsProgrammeAndPauses() throws Exception {
		PlayerTest.bindPlayerService();
		ThreadContentActivity page = openFromRecommend("民法典施行以来居住权登记情况调查");
		ThreadPageJavaScriptInterface news = pageData(page);
		// The audio flag is true for this thread only after the page data has loaded.
		assertTrue(new JSONObject(news.getThreadData()).getBoolean("audio")); // the page shows 收听
		final WebView web = (WebView) page.findViewById(R.id.thread_detail_webview);
		news.playAudio();
		// The first call starts playback, and the playing status reaches the page only later, so
		// it is polled.
		waitFor(() -> ("javascript:setAudioStatus(" + PlayerService.PLAYER_STATUS_PLAYING + ")").equals(shadowOf(web).getLastLoadedUrl()) ? true : null);
		// A second call while playing pauses at once, which is why the next assert needs no wait.
		news.playAudio();
		assertEquals("javascript:setAudioStatus(" + PlayerService.PLAYER_STATUS_PAUSED + ")", shadowOf(web).getLastLoadedUrl());
		// Releases the page's audio so the player is not left running into the next test.
		news.uninitAudio();
	}

	@Test
	public void threadPageFontSizeShareAndFavourite() throws Exception {
		ThreadContentActivity page = openFromRecommend(T10001);
		ThreadPageJavaScriptInterface news = pageData(page);
		WebView web = (WebView) page.findViewById(R.id.thread_detail_webview);

		page.findViewById(R.id.menu_layout).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		more.findViewById(R.id.text_size_text_1).performClick();
		// Choosing the first size makes the page re-read its size through getTextSize, and the
		// interface then reports 3.
		assertEquals("javascript:getTextSize()", shadowOf(web).getLastLoadedUrl());
		assertEquals(3, news.getTextSize());

		page.findViewById(R.id.share_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_share_sina).performClick();
		// The toast carries the share error code followed by a trailing space, and the assert
		// compares the text exactly.
		assertEquals("分享失败[40000] ", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.share_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_share_sms).performClick();
		Intent sms = shadowOf(page).getNextStartedActivity();
		// An SMS share starts a smsto: intent whose body is the title, a colon and the thread's
		// mobile URL.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(T10001 + ":http://m.portal.example/a10001.html", sms.getStringExtra("sms_body"));

		View favourite = page.findViewById(R.id.collectBtn);
		favourite.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The button background's colour in the saved state, compared after un-saving.
		int saved = ((GradientDrawable) favourite.getBackground()).getColor().getDefaultColor();
		favourite.performClick();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// the button shows, and each state in its own colour
		assertTrue(favourite.getHeight() > 0);
		assertNotEquals(saved, ((GradientDrawable) favourite.getBackground()).getColor().getDefaultColor());
	}

	@Test
	public void replyFromTheThreadPageReloadsItWithTheNewReply() throws Exception {
		ThreadContentActivity page = openFromRecommend("民法典施行以来居住权登记情况调查");
		pageData(page);
		// The user is stored after the page has loaded; the reply button checks for login only
		// when clicked.
		logIn(page);
		page.findViewById(R.id.click_edite).performClick();
		Intent write = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(PostReplyActivity.class.getName(), write.getComponent().getClassName());
		PostReplyActivity reply = Robolectric.buildActivity(PostReplyActivity.class, write).setup().get();
		// nanoTime makes the text unique, so the later search cannot match a reply from an earlier
		// run.
		String mine = "居住权登记要尽早办理 " + System.nanoTime();
		((EditText) reply.findViewById(R.id.reply_content)).setText(mine);
		reply.findViewById(R.id.reply_send).performClick();
		final PostReplyActivity r = reply;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return r.isFinishing() ? true : null;
			}
		});
		// Result code 2 is what the reply screen sets after a successful send, and the page reacts
		// to that code.
		assertEquals(2, shadowOf(reply).getResultCode());
		final ThreadContentActivity p = page;
		final String text = mine;
		// Delivered with no data; the page reloads its thread, and the new reply then appears in
		// getThreadData.
		shadowOf(page).receiveResult(write, 2, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return pageData(p).getThreadData().contains(text) ? true : null;
			}
		});
	}

	@Test
	public void threadPageOpensByIdAsAPushMessageDoesAndShowsFailureForAnUnknownThread() throws Exception {
		// FLAG_ACTIVITY_NEW_TASK matches an intent started from outside an activity, as a push
		// message is.
		Intent push = new Intent(app, ThreadContentActivity.class).putExtra("isid", true).putExtra("threadid", 20001)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ThreadContentActivity page = Robolectric.buildActivity(ThreadContentActivity.class, push).setup().get();
		JSONObject data = new JSONObject(pageData(page).getThreadData());
		assertEquals("全国人大常委会审议多部法律草案", data.getString("title"));
		assertEquals("期待民事强制执行法早日出台。",
				data.getJSONArray("replys").getJSONObject(0).getJSONArray("content").getJSONObject(0).getString("txt"));

		Intent unknown = new Intent(app, ThreadContentActivity.class).putExtra("isid", true).putExtra("threadid", 99999);
		// Thread 99999 is not known to the server, so the page must end on its load-failure view
		// rather than on content.
		final ThreadContentActivity missing = Robolectric.buildActivity(ThreadContentActivity.class, unknown).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return missing.findViewById(R.id.view_load_fail).getVisibility() == View.VISIBLE ? true : null;
			}
		});
	}

	// ------------------------------------------------------------------ comments on one reply

	@Test
	public void commentsOnAReplyListPageLikeAndPost() throws Exception {
		ThreadContentActivity page = openFromRecommend(T10001);
		ThreadPageJavaScriptInterface news = pageData(page);
		logIn(page);
		// Opens the comment list of the first reply; the intent is reused below to rebuild the
		// same screen.
		news.openComments(1);
		idle(100);
		Intent open = shadowOf(page).getNextStartedActivity();
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
		final ListView list = (ListView) comments.findViewById(R.id.lv_comment);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// This comment is on the first page; 感谢分享。 arrives only after the footer loads
				// page two.
				return texts(list).contains("赞同，尤其是第三个案例。") ? true : null;
			}
		});
		List<String> shown = texts(list);
		assertTrue(shown.contains("典型案例对基层审判很有指导意义。"));
		assertFalse(shown.contains("感谢分享。"));

		footer(list).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains("感谢分享。") ? true : null;
			}
		});

		// like the second comment ("基层法院确实需要这样的参考。", 4 likes)
		int row = position(list, "基层法院确实需要这样的参考。");
		View item = list.getAdapter().getView(row, null, list);
		item.findViewById(R.id.ll_zan).performClick();
		// The count goes from 4 to 5 in the row at once, and the count keeps its leading space.
		assertEquals(" 5", ((TextView) item.findViewById(R.id.tv_zan_num)).getText().toString());
		idle(500);
		// The server's own list must hold the like: the second comment's DigNum is now 5.
		JSONObject listed = new JSONObject(get("http://newsapi.example/bbs/PostAgainReply.aspx?postid=700001&PageIndex=1"));
		assertEquals("5", listed.getJSONArray("content").getJSONObject(1).getString("DigNum"));
		final ListView again = (ListView) Robolectric.buildActivity(CommentListActivity.class, open).setup().get()
				.findViewById(R.id.lv_comment);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(again).contains("基层法院确实需要这样的参考。") ? true : null;
			}
		});
		// The rebuilt screen reads counts from the server, so the row must show " 5" there as
		// well.
		List<String> row2 = StartAppTest.texts(again.getAdapter().getView(position(again, "基层法院确实需要这样的参考。"), null, again));
		assertTrue(row2.toString(), row2.contains(" 5"));
		assertFalse(texts(again).contains("+1"));

		// post a comment: the count on top goes up, the list reloads and its second page shows it
		final int count = Integer.parseInt(texts(list).get(texts(list).indexOf("典型案例对基层审判很有指导意义。") - 3).trim());
		String mine = "谢谢分享案例 " + System.nanoTime();
		((EditText) comments.findViewById(R.id.et_comment)).setText(mine);
		comments.findViewById(R.id.btn_comment).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "评论成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The list reloads to page one after a post, so page two's 感谢分享。 must be gone.
				return texts(list).contains(" " + (count + 1)) && !texts(list).contains("感谢分享。") ? true : null;
			}
		});
		final String text = mine;
		// The new comment appears only after page two is loaded again.
		footer(list).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return texts(list).contains(text) ? true : null;
			}
		});
	}

	@Test
	public void commentsNeedALoginAndAText() throws Exception {
		ThreadContentActivity page = openFromRecommend(T10001);
		ThreadPageJavaScriptInterface news = pageData(page);
		news.openComments(1);
		idle(100);
		Intent open = shadowOf(page).getNextStartedActivity();
		// logged out: the screen sends the reader to the login screen and closes (Android then never shows it)
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, open).create().get();
		assertTrue(comments.isFinishing());
		assertEquals(UserLoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

		logIn(page);
		comments = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
		comments.findViewById(R.id.btn_comment).performClick();
		// With a logged-in user but an empty text field, the send is refused locally with this
		// toast.
		assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());

		// Sent straight to the server with a wrong token; any ret other than 0 means the server
		// refused the post.
		JSONObject refused = new JSONObject(get("http://newsapi.example/user/UserReply.aspx?usertoken=wrong&threadid=10001&postid=700001&body=x"));
		assertNotEquals(0, refused.getInt("ret"));
	}

	// ------------------------------------------------------------------ image gallery

	@Test
	public void galleryOfAThreadSwipesCountsAndSaves() throws Exception {
		ThreadContentActivity page = openFromRecommend(T10001);
		ThreadPageJavaScriptInterface news = pageData(page);
		// Opening the second image starts the gallery at page 2 of the thread's two images.
		news.openImage("http://img10.images.example/news/10001-2.jpg");
		idle(100);
		ImagePagerFlowActivity gallery = next(page, ImagePagerFlowActivity.class);
		assertEquals("2/2", text(gallery, R.id.tv_title_page));
		assertEquals("典型案例之一的庭审现场", text(gallery, R.id.tv_title));
		assertEquals(T10001, text(gallery, R.id.tv_title_header));
		((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(0);
		assertEquals("1/2", text(gallery, R.id.tv_title_page));
		assertEquals("发布会现场", text(gallery, R.id.tv_title));
		gallery.findViewById(R.id.btn_save_img).performClick();
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
		// An empty child name makes this File the public Pictures directory itself; find then
		// searches it and its subfolders.
		final java.io.File saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
				android.os.Environment.DIRECTORY_PICTURES), "");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 10001.jpg is the file name of the image now shown, the first one in the thread's
				// content.
				return find(saved, "10001.jpg") ? true : null;
			}
		});
	}

	// ------------------------------------------------------------------ topic list

	@Test
	public void itemWithAContentTypeOpensItsTopicList() throws Exception {
		MainActivity main = startMain();
		// This row carries a content type, so a tap opens a topic list instead of a thread.
		tap(list(tab(newsPager(main), "法治要闻")), "专题：庭审直播进行时");
		LiveListViewActivity topic = next(main, LiveListViewActivity.class);
		final ListView list = (ListView) topic.findViewById(R.id.lv_live);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains("直播：知识产权侵权纠纷案庭审") ? true : null;
			}
		});
		assertEquals("专题", text(topic, R.id.title));
		// 下拉刷新 is the text of the list's pull header, so the row after it is the first item of the
		// topic.
		assertEquals("直播：某市中级人民法院公开审理合同诈骗案", texts(list).get(texts(list).indexOf("下拉刷新") + 1));
		tap(list, "直播：知识产权侵权纠纷案庭审");
		next(topic, ThreadContentActivity.class);

		// Content type 999 has no topic on the server; the test only requires the loading view to
		// disappear.
		final LiveListViewActivity empty = Robolectric.buildActivity(LiveListViewActivity.class,
				new Intent(app, LiveListViewActivity.class).putExtra("ContentTypeID", "999")).setup().get();
		waitFor(() -> empty.findViewById(R.id.view_loading).getVisibility() == View.GONE ? true : null);
	}

	// ------------------------------------------------------------------ favourites

	@Test
	public void favouritesAreListedUnderMeOpenAndDelete() throws Exception {
		ThreadContentActivity page = openFromRecommend(T10001);
		pageData(page);
		page.findViewById(R.id.collectBtn).performClick();
		ThreadContentActivity other = openFromRecommend("如何申请法律援助？一文读懂办理流程");
		pageData(other);
		// Two news favourites, saved from two separate thread pages.
		other.findViewById(R.id.collectBtn).performClick();

		// a document opened from the legal search, kept from its title bar's "more" menu
		ThreadContentActivity doc = Robolectric.buildActivity(ThreadContentActivity.class, document(9201)).setup().get();
		pageData(doc);
		doc.findViewById(R.id.ll_title_r).performClick();
		// The title bar's more menu is a popup window; its first entry saves the document.
		TextView keep = (TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ctmenu1);
		keep.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已收藏", keep.getText().toString());

		MainActivity main = startMain();
		main.findViewById(R.id.main_tab_user).performClick();
		// Gives the user tab time to show its views before mycollect is clicked.
		idle(300);
		main.findViewById(R.id.mycollect).performClick();
		MyCollectNewActivity collect = next(main, MyCollectNewActivity.class);
		ViewPager tabs = (ViewPager) collect.findViewById(R.id.base_viewpager);
		// News and documents are kept in separate tabs, so the document must appear only in tab 1.
		assertEquals("[新闻, 资料]", titles(tabs).toString());
		final ListView list = (ListView) tabFragment(tabs, 0).getView().findViewById(R.id.lv_base_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains(T10001) ? true : null;
			}
		});
		assertTrue(texts(list).contains("如何申请法律援助？一文读懂办理流程"));

		tap(list, T10001);
		Intent open = shadowOf(collect).getNextStartedActivity();
		ThreadContentActivity reopened = Robolectric.buildActivity(ThreadContentActivity.class, open).setup().get();
		// The reopened page loads thread 10001 again from the favourite's intent.
		assertEquals(T10001, new JSONObject(pageData(reopened).getThreadData()).getString("title"));

		final ListView docs = (ListView) tabFragment(tabs, 1).getView().findViewById(R.id.lv_base_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(docs).contains("离婚诉讼需要准备哪些材料") ? true : null;
			}
		});
		tap(docs, "离婚诉讼需要准备哪些材料");
		Intent openDoc = shadowOf(collect).getNextStartedActivity();
		// The document favourite reopens with the extras that document() set, so it loads as a
		// search document.
		assertEquals("SearchWSResultActivity", openDoc.getStringExtra("fromWhere"));
		assertEquals(9201, openDoc.getIntExtra("threadid", 0));
		assertEquals("2", openDoc.getStringExtra("type"));

		longPress(list, T10001);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 of the long-press dialog removed only the pressed row, as the single remaining
		// title shows.
		assertEquals("[如何申请法律援助？一文读懂办理流程]", texts(list).toString());
		longPress(list, "如何申请法律援助？一文读懂办理流程");
		// Item 1 on the last row leaves the list empty.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(0, list.getAdapter().getCount());
		// A freshly built screen reads the stored favourites, which shows that both deletions were
		// saved.
		collect = Robolectric.buildActivity(MyCollectNewActivity.class).setup().get();
		final ListView again = (ListView) tabFragment((ViewPager) collect.findViewById(R.id.base_viewpager), 0).getView()
				.findViewById(R.id.lv_base_listview);
		idle(1000);
		assertEquals(0, again.getAdapter().getCount());
	}

	@Test
	public void shareDialogSavesToTheOldFavouritesList() throws Exception {
		ThreadContentActivity page = openFromRecommend(T10001);
		pageData(page);
		page.findViewById(R.id.share_layout).performClick();
		TextView save = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.action_collect);
		// This entry of the share dialog saves to the list that MyCollectActivity shows, and it
		// answers with 保存成功 instead of 收藏成功.
		save.performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		ActivityJumpControl.getInstance(page).gotoMyCollectActivity();
		MyCollectActivity collect = next(page, MyCollectActivity.class);
		final ListView list = (ListView) collect.findViewById(R.id.ListView_MyCollect_ForumList);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains(T10001) ? true : null;
			}
		});
		tap(list, T10001);
		assertEquals(ThreadContentActivity.class.getName(),
				shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
		longPress(list, T10001);
		// Deletion here is confirmed with the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(0, list.getAdapter().getCount());
	}

	// ------------------------------------------------------------------ reading history

	@Test
	public void readingHistoryListsOpensDeletesAndIsClearedWithTheCache() throws Exception {
		// Three news threads, one document and one video are opened first, so the history has rows
		// in both tabs.
		pageData(openFromRecommend(T10001));
		pageData(openFromRecommend("网购遇到“假一赔十”承诺，商家能否反悔"));
		pageData(openFromRecommend("劳动合同到期不续签，经济补偿怎么算"));
		pageData(Robolectric.buildActivity(ThreadContentActivity.class, document(9202)).setup().get());
		MainActivity main = startMain();
		tap(list(tab(newsPager(main), "视频")), "庭审直击：一起高空抛物案的审理");
		next(main, VideoDetailActivity.class);

		main.findViewById(R.id.main_tab_user).performClick();
		idle(300);
		main.findViewById(R.id.myhistroy).performClick();
		MyHistyoyActivity history = next(main, MyHistyoyActivity.class);
		final ListView list = historyList(history);
		assertTrue(texts(list).contains("网购遇到“假一赔十”承诺，商家能否反悔"));
		assertTrue(texts(list).contains("劳动合同到期不续签，经济补偿怎么算"));

		// The document opened above belongs on the second tab, so the news tab must not list it.
		assertFalse(texts(list).contains("夫妻共同财产如何认定"));
		tap(list, T10001);
		Intent open = shadowOf(history).getNextStartedActivity();
		// A history row reopens its thread with a serialized thread carrying id 10001.
		assertEquals(10001, ((com.vallelor.ms.model.bbsEntity.ThreadDetail_Base) open.getSerializableExtra("thread")).getThreadID());
		ViewPager tabs = (ViewPager) history.findViewById(R.id.base_viewpager);
		final ListView docs = (ListView) tabFragment(tabs, 1).getView().findViewById(R.id.lv_base_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(docs).contains("夫妻共同财产如何认定") ? true : null;
			}
		});
		tap(docs, "夫妻共同财产如何认定");
		ThreadContentActivity reopened = next(history, ThreadContentActivity.class);
		assertEquals("夫妻共同财产如何认定", new JSONObject(pageData(reopened).getThreadData()).getString("title"));
		// Returns to the news tab so that the long presses below act on the list being shown.
		tabs.setCurrentItem(0);
		idle(100);

		longPress(list, T10001);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse(texts(list).contains(T10001));
		longPress(list, "庭审直击：一起高空抛物案的审理"); // a video's row is kept under its video id
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A rebuilt history screen reads stored rows, so the deletions must have been saved.
		List<String> left = texts(historyList(Robolectric.buildActivity(MyHistyoyActivity.class).setup().get()));
		assertTrue(left.contains("劳动合同到期不续签，经济补偿怎么算"));
		assertFalse(left.toString(), left.contains(T10001) || left.contains("庭审直击：一起高空抛物案的审理"));

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.setting_cache).performClick();
		// Confirming the cache-clear dialog must also empty the reading history.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("已清空缓存", ShadowToast.getTextOfLatestToast());
		ListView cleared = historyList(Robolectric.buildActivity(MyHistyoyActivity.class).setup().get());
		assertEquals(0, cleared.getAdapter().getCount());
	}

	// ------------------------------------------------------------------ helpers

	/** The portal's launcher from the manifest, its splash, then the main screen it starts. */
	MainActivity startMain() throws Exception {
		// Resolves the app's launcher from the manifest instead of naming the splash class.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String launcher = null;
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launch, 0))
			if (info.activityInfo.name.startsWith(app.getPackageName()))
				launcher = info.activityInfo.name;
		final Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
		// Waits until the splash starts its next activity, whose intent then builds the main
		// screen.
		Intent next = waitFor(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(splash).getNextStartedActivity();
			}
		});
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	static ViewPager newsPager(final MainActivity main) throws Exception {
		return waitFor(new Callable<ViewPager>() {
			public ViewPager call() {
				ViewPager pager = (ViewPager) main.findViewById(R.id.news_viewpager);
				// At least five pages means the channel list has filled in; fewer would mean the
				// tabs are not ready yet.
				return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() >= 5 ? pager : null;
			}
		});
	}

	static List<String> titles(ViewPager pager) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
			titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
		return titles;
	}

	static Fragment tabFragment(ViewPager pager, int i) throws Exception {
		pager.setCurrentItem(i);
		idle(100);
		// After the pager has moved to page i, instantiateItem hands back the fragment already
		// made for that page.
		return (Fragment) pager.getAdapter().instantiateItem(pager, i);
	}

	/** Selects a news tab and waits until its list shows. */
	static Fragment tab(ViewPager pager, String title) throws Exception {
		final Fragment f = tabFragment(pager, titles(pager).indexOf(title));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than three texts means item rows have loaded, beyond the header and footer
				// texts.
				return f.getView() != null && list(f).getVisibility() == View.VISIBLE && list(f).getAdapter() != null
						&& texts(list(f)).size() > 3 ? true : null;
			}
		});
		return f;
	}

	static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.ListView_Home_Hot);
	}

	/** Texts of all rows of a list (headers, items, footers), as the adapter gives them. */
	static List<String> texts(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		// A null adapter gives an empty list, so polls made before the list is filled simply
		// return nothing.
		for (int i = 0; a != null && i < a.getCount(); i++)
			out.addAll(StartAppTest.texts(a.getView(i, null, list)));
		return out;
	}

	/** The position of the first item row (not a header or footer) that shows the text. */
	static int position(ListView list, String text) {
		ListAdapter a = list.getAdapter();
		// The range leaves out header and footer positions, so only item rows can match.
		for (int i = list.getHeaderViewsCount(); i < a.getCount() - list.getFooterViewsCount(); i++)
			if (StartAppTest.texts(a.getView(i, null, list)).contains(text))
				return i;
		// fail throws, so the -1 below is never returned.
		fail("no row shows " + text + ": " + texts(list));
		return -1;
	}

	/** A tap on a row, which a ListView hands on only for an enabled row. */
	static void tap(ListView list, String text) throws Exception {
		int i = position(list, text);
		// Asserting first makes a tap on a disabled row fail here instead of passing silently.
		assertTrue(list.getAdapter().isEnabled(i));
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		idle(100);
	}

	static void longPress(ListView list, String text) throws Exception {
		int i = position(list, text);
		View row = list.getAdapter().getView(i, null, list);
		// Calls the long-click listener directly with the adapter's id for that row.
		list.getOnItemLongClickListener().onItemLongClick(list, row, i, list.getAdapter().getItemId(i));
		idle(100);
	}

	static String readCount(ListView list, String title) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			List<String> row = StartAppTest.texts(a.getView(i, null, list));
			// A row matches when its first text is the title; its text ending in 阅读 is the read
			// count, and "" comes back if there is none.
			if (row.size() > 1 && row.get(0).equals(title))
				for (String s : row)
					if (s.endsWith("阅读"))
						return s;
		}
		return "";
	}

	/** The list's "查看更多" footer. */
	static View footer(ListView list) {
		ListAdapter a = list.getAdapter();
		// The footer is the adapter's last position.
		View v = a.getView(a.getCount() - 1, null, list);
		assertTrue(StartAppTest.texts(v).toString(), StartAppTest.texts(v).contains("查看更多"));
		return v;
	}

	/** The reader scrolls back to the top, then a finger pulls the list down and lets go. */
	static void pull(ListView list) throws Exception {
		// The large negative scroll brings the list back to its first row before the drag.
		list.scrollListBy(-100000);
		idle(100);
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 to y 600, that is 590 pixels down within 100 ms, and then a release.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
		idle(100);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// Fails with the activity's name when nothing was started, instead of failing later on a
		// null intent.
		assertNotNull("nothing started from " + from, i);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Opens a thread as the user does: the 推荐 tab of a fresh start, a tap on its row. */
	ThreadContentActivity openFromRecommend(String title) throws Exception {
		// Each call starts the app afresh, so every thread page comes from its own main screen.
		MainActivity main = startMain();
		tap(list(tab(newsPager(main), "推荐")), title);
		return next(main, ThreadContentActivity.class);
	}

	/** What the thread page's html reads: the "news" object the screen adds once the thread has loaded. */
	static ThreadPageJavaScriptInterface pageData(final ThreadContentActivity page) throws Exception {
		final WebView web = (WebView) page.findViewById(R.id.thread_detail_webview);
		return waitFor(new Callable<ThreadPageJavaScriptInterface>() {
			public ThreadPageJavaScriptInterface call() {
				// The page is ready once page.html has loaded or a later javascript: call has been
				// made; the object registered as news is then returned.
				return "file:///android_asset/page.html".equals(shadowOf(web).getLastLoadedUrl())
						|| String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:")
								? (ThreadPageJavaScriptInterface) shadowOf(web).getJavascriptInterface("news") : null;
			}
		});
	}

	/** A document of the legal search, opened as its result list opens it. */
	Intent document(int threadid) {
		// isid and threadid open the page by id; type "2" and fromWhere mark it as a search
		// document.
		return new Intent(app, ThreadContentActivity.class).putExtra("isid", true).putExtra("threadid", threadid)
				.putExtra("type", "2").putExtra("categoryID", "0").putExtra("fromWhere", "SearchWSResultActivity");
	}

	/** The seeded user, stored the way the login screen stores it. */
	static void logIn(Activity a) {
		User u = new User();
		u.setUserID("1001");
		u.setUserName("张律师");
		u.setUsertoken(TOKEN);
		u.setTelephone("13800138000");
		u.setEmail("zhang@lawportal.example");
		u.setFace("http://avatar.imagehost.example/face/1001.png");
		// Stored through UserManager, the store the app's screens check for a logged-in user.
		UserManager.getUserManager(a).storeUser(u);
	}

	void fillCities() throws Exception {
		Intent svc = new Intent(app, UpdateCityService.class);
		// Started with flags 0 and start id 1, as the system would start it once.
		Robolectric.buildIntentService(UpdateCityService.class, svc).create().startCommand(0, 1);
		idle(500);
	}

	static ListView historyList(MyHistyoyActivity history) throws Exception {
		ViewPager tabs = (ViewPager) history.findViewById(R.id.base_viewpager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until both tabs exist before reading their titles.
				return tabs.getAdapter().getCount() == 2 ? true : null;
			}
		});
		assertEquals("[新闻, 资料]", titles(tabs).toString());
		final ListView list = (ListView) tabFragment(tabs, 0).getView().findViewById(R.id.lv_base_listview);
		// Leaves time for the news tab's rows to load before the list is returned.
		idle(1000);
		return list;
	}

	static boolean find(java.io.File dir, String name) {
		java.io.File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].getName().equals(name) || files[i].isDirectory() && find(files[i], name))
				return true;
		return false;
	}

	/** A GET to the stand-in, as any client of the server would make it. */
	static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		// The body is decoded as UTF-8 so Chinese text from the server compares correctly.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
