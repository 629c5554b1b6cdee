/*
 * Drives the forum screens end to end under Robolectric at a fixed screen size, against a backend
 * stub started before every test. Each test builds the next activity from the intent the previous
 * screen fired, read back through shadowOf. It then polls with waitFor until the asynchronously
 * loaded list or view reaches the expected state. Static helpers read lists through their
 * adapters, skip header and footer views, and simulate footer taps and pull-to-refresh drags.
 * login stores a seeded user directly through UserManager, and nanoTime suffixes keep titles from
 * matching posts left by earlier runs.
 */
package com.vallelor.ms;

import static com.vallelor.ms.StartAppTest.idle;
import static com.vallelor.ms.StartAppTest.texts;
import static com.vallelor.ms.StartAppTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.business.BBSBusiness;
import com.vallelor.ms.db.biz.DiscuzDB;
import com.vallelor.ms.db.biz.ThreadHistoryDB;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.ForumListActivity;
import com.vallelor.ms.ui.MyThreadPostActivity;
import com.vallelor.ms.ui.MyThreadReplyActivity;
import com.vallelor.ms.ui.PostReplyActivity;
import com.vallelor.ms.ui.PostThreadActivity;
import com.vallelor.ms.ui.SearchResultActivity;
import com.vallelor.ms.ui.ThreadContentActivity;
import com.vallelor.ms.ui.UserLoginActivity;
import com.vallelor.ms.ui.base.ThreadPageJavaScriptInterface;
import com.vallelor.ms.view.DiscuzAllFragment;
import com.vallelor.ms.view.DiscuzFragment;
import com.vallelor.ms.view.HomeFragment;
import com.vallelor.ms.view.ImageFragment;
import com.vallelor.ms.view.UserFragment;
import com.vallelor.stub.BackendStub;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The forum: a board's threads, posting a thread with pictures, replying from the thread page, my threads
 * and replies, the forum search, and the forum parts no screen hosts (shown here in a bare host activity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ForumTest {

	@Before
	public void startBackend() {
		// Runs before every test; the boards, threads, users and tokens asserted below come from
		// the stub's seeded data.
		BackendStub.start();
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void boardListsItsThreadsPagesGreysAReadOneAndOpensIt() throws Exception {
		// the "all boards" tab lists the boards of gettree.aspx; tapping one opens its list and counts the visit
		final FragmentActivity host = host(new DiscuzAllFragment());
		// waitFor keeps retrying until the lookup returns non-null, so this returns once the board
		// tree has been drawn.
		TextView board = waitFor(() -> find(host.getWindow().getDecorView(), "律师协作"));
		board.performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(ForumListActivity.class.getName(), open.getComponent().getClassName());
		// A second tap on the same board brings the stored visit count for forum 501 to 2, one per
		// tap.
		board.performClick();
		assertEquals(2, new DiscuzDB(host).querySQL(501));

		// setup() takes the activity through create, start and resume, so it begins loading with
		// the extras of the captured intent.
		ForumListActivity list = Robolectric.buildActivity(ForumListActivity.class, open).setup().get();
		assertEquals("律师协作", ((TextView) list.findViewById(R.id.txTitleCaption)).getText().toString());
		final ListView lv = (ListView) list.findViewById(R.id.ListView_Discuz_ForumList);
		// The lambda returns null until five rows exist, keeping waitFor polling; five is the
		// first page's size here.
		List<String> firstPage = waitFor(() -> titles(lv).size() >= 5 ? titles(lv) : null);
		System.out.println("== board 律师协作, page 1: " + firstPage);
		assertEquals(5, firstPage.size());
		assertTrue(firstPage.contains("求助：建设工程款优先受偿权的起算点"));

		// loadMore taps the footer, which appends the next page to the same list; the check below
		// only asks for more than five rows.
		loadMore(lv);
		List<String> both = waitFor(() -> titles(lv).size() > 5 ? titles(lv) : null);
		System.out.println("== board 律师协作, pages 1-2: " + both);
		assertTrue(both.contains("仲裁裁决撤销案件的代理要点"));

		// Adapter positions include header views, so the index in the titles list is shifted by
		// the header count before the row is drawn and clicked.
		int pos = lv.getHeaderViewsCount() + both.indexOf("执行异议之诉的管辖问题讨论");
		View row = lv.getAdapter().getView(pos, null, lv);
		assertEquals(color(list, R.color.black), titleView(row).getCurrentTextColor());
		// The same row view is read before and after the click. The click must both start the
		// thread page and record the thread as read, turning its title from black to the clicked
		// grey.
		lv.performItemClick(row, pos, pos);
		assertEquals(color(list, R.color.textClickGray), titleView(row).getCurrentTextColor());
		Intent thread = shadowOf(list).getNextStartedActivity();
		assertEquals(ThreadContentActivity.class.getName(), thread.getComponent().getClassName());
		// The history store is keyed by thread id; the tapped title is expected to be thread
		// 70009.
		assertTrue(new ThreadHistoryDB(list).isThreadHistoryed(70009));
		// drawn again, the read row stays grey
		assertEquals(color(list, R.color.textClickGray), titleView(lv.getAdapter().getView(pos, null, lv)).getCurrentTextColor());
	}

	@Test
	public void postingAThreadWithAPictureShowsItAtTheTopOfTheBoard() throws Exception {
		// The board is built before login, so its first load runs without a user. Only the later
		// tap on the right title button needs the stored user.
		ForumListActivity board = Robolectric.buildActivity(ForumListActivity.class, boardIntent(503, "婚姻家事")).setup().get();
		login();
		final ListView lv = (ListView) board.findViewById(R.id.ListView_Discuz_ForumList);
		waitFor(() -> titles(lv).contains("离婚时彩礼返还的条件") ? true : null);

		board.findViewById(R.id.txTitleRightButton).performClick();
		Intent post = shadowOf(board).getNextStartedActivity();
		assertEquals(PostThreadActivity.class.getName(), post.getComponent().getClassName());
		final PostThreadActivity screen = Robolectric.buildActivity(PostThreadActivity.class, post).setup().get();
		// The nanoTime suffix makes the title unique, so the later contains check cannot match a
		// thread left by an earlier run.
		String title = "婚前购房加名后离婚如何分割 " + System.nanoTime();
		((EditText) screen.findViewById(R.id.post_title)).setText(title);
		((EditText) screen.findViewById(R.id.post_content)).setText("婚前一方全款购房，婚后加上对方名字，离婚时怎么分？");
		screen.findViewById(R.id.post_original).performClick();

		// a picture picked from the gallery through the input bar
		screen.findViewById(R.id.public_pic_bar_select_file).performClick();
		// The picture bar fires the system ACTION_GET_CONTENT picker; its result is fed back by
		// hand just below.
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A real 320x240 JPEG is written so the screen can read the picked file from its file URI.
		File jpeg = File.createTempFile("picked", ".jpg");
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
		// The first thumbnail slot becoming visible shows that the picked picture was taken in.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.public_pic_bar_current_file1).getVisibility());

		screen.findViewById(R.id.post_send).performClick();
		// The screen finishes only after the post succeeds, so waiting on isFinishing waits for
		// the whole upload.
		waitFor(() -> screen.isFinishing() ? true : null);
		assertEquals("发帖成功！", ShadowToast.getTextOfLatestToast());

		// pulled down, the board shows the new thread first, by the user, with its picture
		pullToRefresh(lv);
		List<String> rows = waitFor(() -> titles(lv).contains(title) ? titles(lv) : null);
		System.out.println("== board 婚姻家事 after posting: " + rows);
		// The newest thread must be row 0, showing the logged-in user as author and its picture.
		assertEquals(title, rows.get(0));
		View first = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertEquals("张律师", ((TextView) first.findViewById(R.id.bbsTextItemAuthor)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.ThreadImage).getVisibility());
	}

	@Test
	public void replyFromTheThreadPageIsKeptAndListedWhenItReloads() throws Exception {
		ForumListActivity board = Robolectric.buildActivity(ForumListActivity.class, boardIntent(502, "网友交流")).setup().get();
		login();
		final ListView lv = (ListView) board.findViewById(R.id.ListView_Discuz_ForumList);
		List<String> rows = waitFor(() -> titles(lv).contains("交通事故误工费怎么计算") ? titles(lv) : null);
		int pos = lv.getHeaderViewsCount() + rows.indexOf("交通事故误工费怎么计算");
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		Intent open = shadowOf(board).getNextStartedActivity();

		final ThreadContentActivity page = Robolectric.buildActivity(ThreadContentActivity.class, open).setup().get();
		// Waits until the page shows its footer before tapping the reply control.
		waitFor(() -> page.findViewById(R.id.thread_content_footer).getVisibility() == View.VISIBLE ? true : null);
		page.findViewById(R.id.click_edite).performClick();
		// The reply screen is started for a result, so it is read with
		// getNextStartedActivityForResult, not getNextStartedActivity.
		Intent replyIntent = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(PostReplyActivity.class.getName(), replyIntent.getComponent().getClassName());

		final PostReplyActivity reply = Robolectric.buildActivity(PostReplyActivity.class, replyIntent).setup().get();
		assertEquals("交通事故误工费怎么计算", ((TextView) reply.findViewById(R.id.reply_thread_title)).getText().toString());
		final String text = "误工证明要单位盖章 " + System.nanoTime();
		((EditText) reply.findViewById(R.id.reply_content)).setText(text);
		reply.findViewById(R.id.reply_send).performClick();
		waitFor(() -> reply.isFinishing() ? true : null);
		// Result code 2 is what the reply screen sets after a successful send. The same code is
		// handed back to the page below to make it reload.
		assertEquals(2, shadowOf(reply).getResultCode());

		shadowOf(page).receiveResult(replyIntent, 2, null);
		// The page's script reads its data through the JavaScript interface named "news". Polling
		// it until it holds the new reply text proves the reload included the reply.
		String data = waitFor(() -> {
			String d = pageData(page);
			return d != null && d.contains(text) ? d : null;
		});
		System.out.println("== thread page after replying: " + data);
		// Only a lower bound is checked, since replies left by earlier runs also count.
		assertTrue(Integer.parseInt(((TextView) page.findViewById(R.id.comment_count_txt)).getText().toString()) >= 1);
	}

	@Test
	public void myThreadsAndMyRepliesListAndPageWhatThisUserPosted() throws Exception {
		// the "me" part (view.UserFragment, hosted by no screen) opens both lists
		login();
		// UserFragment is placed in a bare FragmentActivity by host(). login runs first so the
		// fragment finds the stored user.
		final FragmentActivity host = host(new UserFragment());
		host.findViewById(R.id.mypost).performClick();
		Intent posts = shadowOf(host).getNextStartedActivity();
		assertEquals(MyThreadPostActivity.class.getName(), posts.getComponent().getClassName());
		MyThreadPostActivity mine = Robolectric.buildActivity(MyThreadPostActivity.class, posts).setup().get();
		final ListView lv = (ListView) mine.findViewById(R.id.ListView_MyPost_ForumList);
		waitFor(() -> titles(lv).size() >= 5 ? true : null);
		assertEquals(5, titles(lv).size());
		// Every row of the first page must show the logged-in user as author.
		assertEquals(5, authors(lv).stream().filter("张律师"::equals).count());
		loadMore(lv);
		List<String> all = waitFor(() -> titles(lv).contains("加班费仲裁的举证责任分配") ? titles(lv) : null);
		System.out.println("== my threads: " + all);
		assertTrue(all.contains("离婚时彩礼返还的条件"));
		// Even after paging, a thread the user did not post must be absent.
		assertFalse(all.contains("租房押金不退怎么办？"));

		host.findViewById(R.id.myreply).performClick();
		Intent replies = shadowOf(host).getNextStartedActivity();
		assertEquals(MyThreadReplyActivity.class.getName(), replies.getComponent().getClassName());
		MyThreadReplyActivity replied = Robolectric.buildActivity(MyThreadReplyActivity.class, replies).setup().get();
		final ListView rv = (ListView) replied.findViewById(R.id.ListView_MyReply_ForumList);
		waitFor(() -> titles(rv).isEmpty() ? null : true);
		// latest reply first: other runs' replies may have pushed this one to a later page
		for (int i = 0; i < 5 && !titles(rv).contains("求助：建设工程款优先受偿权的起算点"); i++) {
			loadMore(rv);
			idle(1000);
		}
		List<String> threads = titles(rv);
		System.out.println("== my replies: " + threads);
		assertTrue(threads.contains("求助：建设工程款优先受偿权的起算点"));
		assertTrue(threads.contains("租房押金不退怎么办？"));
		// A thread the user never replied to must not appear among the replies.
		assertFalse(threads.contains("分享一份股权转让协议审查清单"));
	}

	@Test
	public void forumSearchFindsThreadsWhoseTitleHoldsTheWordsAndPages() throws Exception {
		SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchContent", "的")).setup().get();
		final ListView lv = (ListView) search.findViewById(R.id.lv_search_result);
		waitFor(() -> titles(lv).size() >= 5 ? true : null);
		assertEquals(5, titles(lv).size());
		loadMore(lv);
		List<String> all = waitFor(() -> titles(lv).size() > 5 ? titles(lv) : null);
		System.out.println("== search 的: " + all);
		// Each title must contain the query; assertTrue uses the title itself as the failure
		// message.
		for (String t : all)
			assertTrue(t, t.contains("的"));

		SearchResultActivity two = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchContent", "仲裁 举证")).setup().get();
		final ListView lv2 = (ListView) two.findViewById(R.id.lv_search_result);
		List<String> hits = waitFor(() -> titles(lv2).isEmpty() ? null : titles(lv2));
		System.out.println("== search 仲裁 举证: " + hits);
		assertEquals(1, hits.size());
		assertEquals("加班费仲裁的举证责任分配", hits.get(0));
	}

	@Test
	public void unhostedForumHomeImageAndBoardPartsShowTheirLists() throws Exception {
		// DiscuzFragment: hot boards (fixed list) and all boards (gettree.aspx)
		final FragmentActivity discuz = host(new DiscuzFragment());
		// Waits for one name from each source, the fixed hot list and the loaded tree, before
		// collecting every shown text.
		waitFor(() -> find(discuz.getWindow().getDecorView(), "刑事辩护"));
		waitFor(() -> find(discuz.getWindow().getDecorView(), "陆军论坛"));
		// shown() skips invisible views and their children, so only what is on screen is
		// collected.
		List<String> boards = shown(discuz.getWindow().getDecorView());
		System.out.println("== DiscuzFragment: " + boards);
		assertTrue(boards.contains("陆军论坛"));
		assertTrue(boards.contains("专业研讨"));

		// HomeFragment: its history (OriginList type=1) and original (type=2) tabs
		final FragmentActivity home = host(new HomeFragment());
		final ListView history = (ListView) home.findViewById(R.id.ListView_Home_History);
		final ListView original = (ListView) home.findViewById(R.id.ListView_Home_Orignal);
		// The two tabs load separately; the original tab needs only three rows before it is
		// checked.
		List<String> h = waitFor(() -> titles(history).size() >= 5 ? titles(history) : null);
		List<String> o = waitFor(() -> titles(original).size() >= 3 ? titles(original) : null);
		System.out.println("== HomeFragment history tab: " + h + " / original tab: " + o);
		assertTrue(o.contains("离婚时彩礼返还的条件"));
		assertFalse(o.contains("求助：建设工程款优先受偿权的起算点"));
		// The top button only has to show some non-empty label.
		assertTrue(((TextView) home.findViewById(R.id.home_top_mil_button)).getText().length() > 0);

		// ImageFragment: the hot pictures tab (IamgeList type=1)
		final FragmentActivity images = host(new ImageFragment());
		final ListView hot = (ListView) images.findViewById(R.id.ListView_Image_Hot);
		// Waits until the adapter holds at least one row beyond its headers and footers. Rows here
		// are then read with texts(), collecting every text in a row instead of a title view.
		waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > hot.getHeaderViewsCount() + hot.getFooterViewsCount() ? true : null);
		List<String> pictures = new ArrayList<String>();
		for (View row : rows(hot))
			pictures.addAll(texts(row));
		System.out.println("== ImageFragment hot tab: " + pictures);
		assertTrue(pictures.contains("分享一份股权转让协议审查清单"));
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void postingNeedsALoginAndATitleAndTheServerRefusesAStaleToken() throws Exception {
		ForumListActivity board = Robolectric.buildActivity(ForumListActivity.class, boardIntent(511, "刑事辩护")).setup().get();
		// With no user stored yet, the post button opens the login screen instead of the post
		// screen.
		board.findViewById(R.id.txTitleRightButton).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());

		login();
		PostThreadActivity screen = Robolectric.buildActivity(PostThreadActivity.class,
				new Intent(board, PostThreadActivity.class).putExtra("forumid", 511).putExtra("forumname", "刑事辩护")).setup().get();
		((EditText) screen.findViewById(R.id.post_content)).setText("只有内容没有标题");
		screen.findViewById(R.id.post_send).performClick();
		// A missing title is caught on the screen itself: a toast is shown and the screen stays
		// open.
		assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// Calls the business layer directly with a token the stub rejects. The result carries
		// false and the server's not-logged-in message.
		ResultWithMessage stale = new BBSBusiness(board).getPostThreadResult("标题", "内容", 511, 0, "1001_expired", null, null, null);
		assertFalse(stale.getResult());
		assertEquals("用户未登录或登录已过期", stale.getMessage());
	}

	@Test
	public void replyToAThreadThatIsGoneIsRefusedAndTheScreenStays() throws Exception {
		login();
		// Thread 999999 is not in the backend, so the send fails with a toast and the screen does
		// not finish.
		final PostReplyActivity screen = Robolectric.buildActivity(PostReplyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PostReplyActivity.class).putExtra("threadid", 999999).putExtra("title", "已删除的帖子"))
				.setup().get();
		((EditText) screen.findViewById(R.id.reply_content)).setText("还在吗");
		screen.findViewById(R.id.reply_send).performClick();
		waitFor(() -> "提交失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aSearchWithNoHitShowsTheNoDataView() throws Exception {
		final SearchResultActivity search = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchContent", "量子纠缠")).setup().get();
		// A query with no match shows the no-data view and leaves the list without rows.
		waitFor(() -> search.findViewById(R.id.view_load_nodata).getVisibility() == View.VISIBLE ? true : null);
		assertTrue(titles((ListView) search.findViewById(R.id.lv_search_result)).isEmpty());
	}

	// ---------------------------------------------------------------- helpers

	/** The seeded user 张律师, stored the way the login screen stores it. */
	static void login() {
		// Any created activity serves as the context for UserManager. The stored user carries only
		// an id, a name and a token.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		User user = new User();
		user.setUserID("1001");
		user.setUserName("张律师");
		user.setUsertoken("1001_8f2c6a1e9b");
		UserManager.getUserManager(activity).storeUser(user);
	}

	/** The intent ActivityJumpControl.gotoForumThreadListActivity builds. */
	static Intent boardIntent(int forumID, String forumName) {
		// Carries the two extras the board screen reads, the forum id and its name.
		return new Intent(RuntimeEnvironment.getApplication(), ForumListActivity.class).putExtra("forumid", forumID)
				.putExtra("forumname", forumName);
	}

	/** A bare activity holding one fragment (these fragments have no host screen in the app). */
	static FragmentActivity host(Fragment fragment) throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Adds the fragment under android.R.id.content and runs the transaction at once, so its
		// views exist on return. idle(200) then lets queued work run.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		idle(200);
		return host;
	}

	/** The list's rows as its adapter draws them (headers and footers left out). */
	static List<View> rows(ListView lv) {
		List<View> out = new ArrayList<View>();
		ListAdapter a = lv.getAdapter();
		// Starts after the headers and stops before the footers; a null adapter gives an empty
		// list. Each row is drawn fresh with no convertView, so it reflects the current data.
		for (int p = lv.getHeaderViewsCount(); a != null && p < a.getCount() - lv.getFooterViewsCount(); p++)
			out.add(a.getView(p, null, lv));
		return out;
	}

	static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(lv))
			out.add(titleView(row).getText().toString());
		return out;
	}

	static List<String> authors(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(lv))
			out.add(((TextView) row.findViewById(R.id.bbsTextItemAuthor)).getText().toString());
		return out;
	}

	static TextView titleView(View row) {
		return (TextView) row.findViewById(R.id.bbsTextItemTitle);
	}

	static int color(Activity a, int id) {
		// Resolves the color resource to the int value that getCurrentTextColor reports, so the
		// two can be compared directly.
		return a.getResources().getColor(id);
	}

	/** Taps the list's "查看更多" footer. */
	static void loadMore(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// The footer is taken to be the adapter's last item, so that view is drawn and clicked
		// directly.
		a.getView(a.getCount() - 1, null, lv).performClick();
	}

	/** Drags the list down and lets go. */
	static void pullToRefresh(ListView lv) {
		// All events share one down time, and event times grow with y so the moves arrive in
		// order.
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// After a down at y 10, ten moves go from y 60 to 600 in steps of 60, and the up at y 600
		// ends a 590-pixel drag at t+700.
		for (int y = 60; y <= 600; y += 60)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/** What the thread page's script reads from the app (title, content, replies). */
	static String pageData(ThreadContentActivity page) {
		WebView web = (WebView) page.findViewById(R.id.thread_detail_webview);
		// Reads through the shadow the object registered on the WebView under "news". It is null
		// until the page has registered it.
		Object js = shadowOf(web).getJavascriptInterface("news");
		return js == null ? null : ((ThreadPageJavaScriptInterface) js).getThreadData();
	}

	/** The texts of the visible views, pages of view pagers included. */
	static List<String> shown(View view) {
		List<String> texts = new ArrayList<String>();
		// An invisible view hides its whole subtree, so recursion stops there.
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	static TextView find(View view, String text) {
		// Depth-first search returning the first TextView whose text matches exactly. A null
		// result when none matches keeps waitFor polling.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return (TextView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
