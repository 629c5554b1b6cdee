/*
 * Exercises the messaging, friend and notice screens end to end against BackendStub, opening each
 * screen the way a user would and checking what it lists, what it sends and which unread counts it
 * clears. Each test stores a user with login, taps a row of the hosted UserFragment or calls
 * ActivityJumpControl, and takes the Intent that Robolectric records. It then builds that screen
 * with start and reads it through rows, loadMore, clickRow and alert. The host activity and the
 * fragment are shared by all helpers and rebuilt before every test, and switching users mid-test
 * is just another login call. Later checks ask a freshly built MainActivity for its unread
 * broadcast and compare the counts.
 */
package com.vallelor.ms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.model.userEntity.Friend;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.MainActivity;
import com.vallelor.ms.ui.MsgActivity;
import com.vallelor.ms.ui.MsgContentActivity;
import com.vallelor.ms.ui.MsgMyListActivity;
import com.vallelor.ms.ui.MsgSysListActivity;
import com.vallelor.ms.ui.MyFriendActivity;
import com.vallelor.ms.ui.MyNoticeActivity;
import com.vallelor.ms.ui.NoticeAboutMeActivity;
import com.vallelor.ms.ui.NoticeNewThreadActivity;
import com.vallelor.ms.ui.NoticeReplyActivity;
import com.vallelor.ms.ui.SendMsgActivity;
import com.vallelor.ms.ui.ThreadContentActivity;
import com.vallelor.ms.ui.UserLoginActivity;
import com.vallelor.ms.view.UserFragment;
import com.vallelor.ms.widget.XListView;
import com.vallelor.stub.BackendStub;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Messages, system messages, friends and notices, against the backend stand-in. The screens are opened the
 * way the app opens them: from the rows of the "me" page (view.UserFragment, whose taps go through
 * ActivityJumpControl), which no screen of this code hosts, so the test hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MessagesTest {

	/**
	 * Tokens the two test users are stored with; login passes them through unchanged as the user
	 * token.
	 */
	static final String ZHANG = "1001_8f2c6a1e9b", LI = "1002_5b7d3e9c4a";

	/**
	 * Activity that holds the "me" fragment. Its shadow is where tap and the direct
	 * ActivityJumpControl calls find the started Intent.
	 */
	FragmentActivity host;
	/**
	 * The fragment whose rows tap clicks; its view must exist before any tap.
	 */
	UserFragment me;

	/**
	 * Runs before every test, so each one starts BackendStub afresh and gets a new host and
	 * fragment.
	 */
	@Before
	public void openMePage() throws Exception {
		BackendStub.start();
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		me = new UserFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commit();
		// The commit alone is queued; executing it here attaches the fragment now, so me.getView()
		// is not null when tap runs.
		host.getSupportFragmentManager().executePendingTransactions();
		// Gives the fragment's own start-up work time to settle before a test taps anything.
		StartAppTest.idle(100);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void myMessagesArePagedAndAReplyReachesTheOtherSide() throws Exception {
		login(ZHANG, "1001", "张律师");
		MsgMyListActivity list = start(MsgMyListActivity.class, tap(R.id.right_nav_msg_my));
		XListView lv = (XListView) list.findViewById(R.id.ListView_MyMsg_List);
		// The first page holds five rows, and loadMore then waits for exactly six, so the sixth
		// row comes from the second page.
		assertEquals(5, rows(lv).size());
		List<String> all = loadMore(lv, 6);
		assertTrue(all.toString(), find(all, "孙经理") >= 0 && find(all, "物业费纠纷那篇文章我看了") >= 0);

		// start first checks that the row click asked for MsgContentActivity, then builds it with
		// that Intent.
		MsgContentActivity talk = start(MsgContentActivity.class, clickRow(list, lv, "李律师"));
		assertEquals("与李律师通讯中", text(talk, R.id.txTitleCaption));
		final MsgContentActivity t = talk;
		// The conversation loads after the screen opens, so this polls until at least four texts
		// are shown before reading them.
		List<String> shown = StartAppTest.waitFor(new Callable<List<String>>() {
			public List<String> call() {
				List<String> s = StartAppTest.texts(t.findViewById(R.id.msgcontent));
				return s.size() >= 4 ? s : null;
			}
		});
		assertTrue(shown.toString(), shown.contains("张律师您好，借款合同纠纷的材料我已经整理好了。"));
		assertTrue(shown.toString(), find(shown, "来自 李律师") >= 0 && find(shown, "发自 本人") >= 0);

		// nanoTime makes the text unique, so the final check can only match the message sent here.
		String reply = "收到材料，周三下午面谈 " + System.nanoTime();
		((EditText) talk.findViewById(R.id.msg_neirong)).setText(reply);
		talk.findViewById(R.id.btn_send).performClick();
		assertEquals("发信成功！", alert());

		// storeUser replaces the stored user, so the same fragment now opens the lists as LI.
		login(LI, "1002", "李律师");
		MsgMyListActivity hers = start(MsgMyListActivity.class, tap(R.id.right_nav_msg_my));
		List<String> rows = rows((XListView) hers.findViewById(R.id.ListView_MyMsg_List));
		// Row 0 must be the conversation with ZHANG and must already show the reply just sent.
		assertTrue(rows.toString(), rows.get(0).startsWith("张律师") && rows.get(0).contains(reply));
	}

	@Test
	public void msgActivityShowsMyAndSystemMessagesInItsTabs() throws Exception {
		login(ZHANG, "1001", "张律师");
		// Built directly rather than through a tap; both tabs live in one ViewPager.
		MsgActivity tabs = Robolectric.buildActivity(MsgActivity.class).setup().get();
		List<String> mine = rows((XListView) tabs.findViewById(R.id.ListView_MyMsg_List));
		assertTrue(mine.toString(), find(mine, "王女士") >= 0);

		tabs.findViewById(R.id.msg_system_button).performClick();
		// The system button must move the pager to its second page, index 1.
		assertEquals(1, ((ViewPager) tabs.findViewById(R.id.scrollViewPager1)).getCurrentItem());
		List<String> system = rows((XListView) tabs.findViewById(R.id.ListView_SystemMsg_List));
		assertTrue(system.toString(), system.get(0).startsWith("系统消息") && find(system, "被设为精华") >= 0);

		// The item click starts from the tabs activity, so clickRow reads that activity's shadow,
		// not the host's.
		Intent open = clickRow(tabs, (XListView) tabs.findViewById(R.id.ListView_MyMsg_List), "王女士");
		assertEquals(MsgContentActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void systemMessagesAreListedMarkedReadAndTheCountDrops() throws Exception {
		login(ZHANG, "1001", "张律师");
		MsgSysListActivity list = start(MsgSysListActivity.class, tap(R.id.right_nav_msg_sys));
		XListView lv = (XListView) list.findViewById(R.id.ListView_SystemMsg_List);
		assertEquals(5, rows(lv).size());
		// lastWord keeps the text after the last " | ", which here is the last text view of the
		// sixth row.
		assertEquals("欢迎加入法治资讯社区！", lastWord(loadMore(lv, 6).get(5)));

		int row = find(rows(lv), "被设为精华");
		// The thread opens from the row's gotoThread view, not from an item click, so the click
		// goes to that child view.
		rowView(lv, row).findViewById(R.id.gotoThread).performClick();
		Intent thread = shadowOf(list).getNextStartedActivity();
		assertEquals(ThreadContentActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(10003, thread.getIntExtra("threadid", 0));

		// The default -1 tells a missing extra apart from a real zero count.
		assertEquals(0, unreadCounts().getIntExtra("msgSysCount", -1));
	}

	@Test
	public void aFriendChosenGetsTheMessageAndHerCountDropsOnReading() throws Exception {
		login(ZHANG, "1001", "张律师");
		MyFriendActivity friends = start(MyFriendActivity.class, tap(R.id.right_nav_other));
		XListView lv = (XListView) friends.findViewById(R.id.ListView_MyFriend_ForumList);
		assertEquals(5, rows(lv).size());
		assertTrue(find(loadMore(lv, 6), "孙经理") >= 0);

		SendMsgActivity send = start(SendMsgActivity.class, clickRow(friends, lv, "李律师"));
		assertEquals("李律师", text(send, R.id.username));
		String words = "请把起诉状发我一份 " + System.nanoTime();
		((EditText) send.findViewById(R.id.msg_neirong)).setText(words);
		send.findViewById(R.id.btn_send).performClick();
		assertEquals("发信成功！", alert());

		login(LI, "1002", "李律师");
		// Default 0 makes a missing extra fail, and at least one unread message must be the one
		// just sent.
		assertTrue(unreadCounts().getIntExtra("msgMyCount", 0) >= 1);
		MsgMyListActivity hers = start(MsgMyListActivity.class, tap(R.id.right_nav_msg_my));
		XListView herList = (XListView) hers.findViewById(R.id.ListView_MyMsg_List);
		assertTrue(rows(herList).toString(), rows(herList).get(0).contains(words));
		final MsgContentActivity talk = start(MsgContentActivity.class, clickRow(hers, herList, words));
		// Waits until the conversation actually shows ZHANG's message, so the count is checked
		// only after the screen has loaded it.
		StartAppTest.waitFor(new Callable<Object>() {
			public Object call() {
				return find(StartAppTest.texts(talk.findViewById(R.id.msgcontent)), "来自 张律师") >= 0 ? "" : null;
			}
		});
		// After reading, LI's unread message count must be zero.
		assertEquals(0, unreadCounts().getIntExtra("msgMyCount", -1));
	}

	@Test
	public void repliesToMeArePagedOpenTheirThreadAndTheCountDrops() throws Exception {
		login(ZHANG, "1001", "张律师");
		NoticeReplyActivity replies = start(NoticeReplyActivity.class, tap(R.id.right_nav_notice_reply));
		assertEquals("回复我的", text(replies, R.id.txTitleCaption));
		XListView lv = (XListView) replies.findViewById(R.id.ListView_MyNotice_List);
		assertEquals(5, rows(lv).size());
		assertTrue(find(loadMore(lv, 6), "孙经理 回复了您的帖子") >= 0);

		Intent thread = clickRow(replies, lv, "物业费纠纷案件审理要点梳理");
		assertEquals(ThreadContentActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(10007, thread.getIntExtra("threadid", 0));
		assertEquals(0, unreadCounts().getIntExtra("noticeReplyCount", -1));
	}

	@Test
	public void mentionsAndNewThreadNoticesAreListedAndOpenTheirThread() throws Exception {
		login(ZHANG, "1001", "张律师");
		NoticeAboutMeActivity about = start(NoticeAboutMeActivity.class, tap(R.id.right_nav_notice));
		assertEquals("与我相关", text(about, R.id.txTitleCaption));
		List<String> mentions = rows((XListView) about.findViewById(R.id.ListView_MyNotice_List));
		assertEquals(2, mentions.size());
		assertTrue(mentions.get(0).contains("李律师 在《全国法院一站式多元解纷平台上线调解员超十万》中提到了您"));

		NoticeNewThreadActivity fresh = start(NoticeNewThreadActivity.class, tap(R.id.right_nav_notice_newthread));
		assertEquals("新帖通知", text(fresh, R.id.txTitleCaption));
		XListView lv = (XListView) fresh.findViewById(R.id.ListView_MyNotice_List);
		assertEquals(2, rows(lv).size());
		Intent thread = clickRow(fresh, lv, "北京互联网法院审结首例虚拟数字人侵权案");
		assertEquals(40001, thread.getIntExtra("threadid", 0));
		assertEquals(0, unreadCounts().getIntExtra("noticeNewThreadCount", -1));
	}

	@Test
	public void myNoticesListEveryKindPagedAndOpenTheirThread() throws Exception {
		login(ZHANG, "1001", "张律师");
		// No "me" row is tapped here; the jump runs on host, so the Intent is taken from host's
		// shadow.
		ActivityJumpControl.getInstance(host).gotoMyNoticeActivity();
		MyNoticeActivity notices = start(MyNoticeActivity.class, shadowOf(host).getNextStartedActivity());
		XListView lv = (XListView) notices.findViewById(R.id.ListView_MyNotice_List);
		assertEquals(5, rows(lv).size());
		// Ten rows in total must mix all three notice kinds checked below.
		List<String> all = loadMore(lv, 10);
		assertTrue(all.toString(), find(all, "提到了您") >= 0 && find(all, "发表了新帖") >= 0 && find(all, "回复了您的帖子") >= 0);

		// find gives a data-row index from the loaded rows; rowView adds the header offset.
		rowView(lv, find(all, "关于审理民间借贷案件适用法律若干问题的规定解读")).findViewById(R.id.gotoThread).performClick();
		Intent thread = shadowOf(notices).getNextStartedActivity();
		assertEquals(ThreadContentActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(30001, thread.getIntExtra("threadid", 0));
	}

	@Test
	public void everyListLoggedOutSendsTheUserToLogin() throws Exception {
		// With the stored user cleared, every list row and both direct jumps must ask for the
		// login screen.
		UserManager.getUserManager(host).cancelUser();
		for (int row : new int[] { R.id.right_nav_msg_my, R.id.right_nav_msg_sys, R.id.right_nav_other,
				R.id.right_nav_notice_reply, R.id.right_nav_notice, R.id.right_nav_notice_newthread })
			assertEquals(UserLoginActivity.class.getName(), tap(row).getComponent().getClassName());
		ActivityJumpControl.getInstance(host).gotoMyNoticeActivity();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// Even an empty Friend is enough; the login check decides before the friend is used.
		ActivityJumpControl.getInstance(host).gotoSendMsgActivity(new Friend());
		assertEquals(UserLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMeTabOpensTheListsFromTheMainScreen() throws Exception {
		login(ZHANG, "1001", "张律师");
		// A full MainActivity this time, so the rows come from its own user tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_user).performClick();
		// Lets the tab switch show the user page before its rows are looked up.
		StartAppTest.idle(300);
		// The two arrays are paired by index: tapping rows[i] must start lists[i].
		int[] rows = { R.id.mymsg, R.id.mysysmsg, R.id.myfriend, R.id.mynotice, R.id.mypost, R.id.myreply };
		Class<?>[] lists = { MsgMyListActivity.class, MsgSysListActivity.class, MyFriendActivity.class, MyNoticeActivity.class,
				com.vallelor.ms.ui.MyThreadPostActivity.class, com.vallelor.ms.ui.MyThreadReplyActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// getNextStartedActivity removes the Intent it returns, so each pass sees only its own
			// tap.
			assertEquals(lists[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void anEmptyListSaysSo() throws Exception {
		// LI has no system messages and no mentions, so each screen shows an alert instead of
		// rows. rows() is not used, because an empty list never ends its wait.
		login(LI, "1002", "李律师");
		start(MsgSysListActivity.class, tap(R.id.right_nav_msg_sys));
		assertEquals("暂无系统消息", alert());
		start(NoticeAboutMeActivity.class, tap(R.id.right_nav_notice));
		assertEquals("暂无提醒", alert());
	}

	// ------------------------------------------------------------------ rules and error paths

	@Test
	public void anEmptyMessageIsNotSent() throws Exception {
		login(ZHANG, "1001", "张律师");
		Friend li = new Friend();
		li.setAuthorID(1002);
		li.setUserName("李律师");
		ActivityJumpControl.getInstance(host).gotoSendMsgActivity(li);
		SendMsgActivity send = start(SendMsgActivity.class, shadowOf(host).getNextStartedActivity());
		((EditText) send.findViewById(R.id.msg_neirong)).setText("   ");
		send.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入发送内容！", alert());
		// The screen stays open so the user can type again.
		assertFalse(send.isFinishing());
	}

	@Test
	public void anExpiredLoginGetsTheServersAnswer() throws Exception {
		// BackendStub answers this token with the not-logged-in message, which both the list and
		// the send screen must pass on.
		login("1001_expired", "1001", "张律师");
		start(MsgMyListActivity.class, tap(R.id.right_nav_msg_my));
		assertEquals("用户未登录或登录已过期", alert());

		Friend li = new Friend();
		li.setAuthorID(1002);
		li.setUserName("李律师");
		ActivityJumpControl.getInstance(host).gotoSendMsgActivity(li);
		SendMsgActivity send = start(SendMsgActivity.class, shadowOf(host).getNextStartedActivity());
		((EditText) send.findViewById(R.id.msg_neirong)).setText("还在吗");
		send.findViewById(R.id.btn_send).performClick();
		assertEquals("发信失败，请重试!", alert());
	}

	// ------------------------------------------------------------------ helpers

	void login(String token, String id, String name) {
		// Only token, ID and name are set; that is all these screens need from the stored user.
		User u = new User();
		u.setUsertoken(token);
		u.setUserID(id);
		u.setUserName(name);
		UserManager.getUserManager(host).storeUser(u);
	}

	/** Taps a row of the "me" page; the screen it asks for. */
	Intent tap(int row) {
		me.getView().findViewById(row).performClick();
		// Returns null if the tap started nothing, and start then fails on it.
		return shadowOf(host).getNextStartedActivity();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// Fails with both class names when a tap opened the wrong screen, before anything is
		// built.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup runs the activity through create, start and resume.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The data rows of a list once loaded, each as its texts joined by " | ". */
	static List<String> rows(final XListView lv) throws Exception {
		// Polls until the adapter is set and holds at least one data row. An empty list keeps
		// returning null, so the wait never ends on an empty result.
		return StartAppTest.waitFor(new Callable<List<String>>() {
			public List<String> call() {
				ListAdapter ad = lv.getAdapter();
				if (ad == null)
					return null;
				List<String> rows = new ArrayList<String>();
				for (int i = 0; i < ad.getCount(); i++)
					if (ad.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER)
						rows.add(String.join(" | ", StartAppTest.texts(ad.getView(i, null, lv))));
				return rows.isEmpty() ? null : rows;
			}
		});
	}

	/** Taps the list's "查看更多" footer and waits for the list to hold the given number of rows. */
	static List<String> loadMore(final XListView lv, final int expected) throws Exception {
		// Waits for the first page, so the adapter exists and its last position is the footer.
		rows(lv);
		ListAdapter ad = lv.getAdapter();
		// Clicks the last adapter position, which must be the footer.
		ad.getView(ad.getCount() - 1, null, lv).performClick();
		return StartAppTest.waitFor(new Callable<List<String>>() {
			public List<String> call() throws Exception {
				List<String> r = rows(lv);
				// Needs an exact size: with a first page of 5 and expected 6, the wait ends only
				// once the second page has added its row.
				return r.size() == expected ? r : null;
			}
		});
	}

	static android.view.View rowView(XListView lv, int row) {
		// Row indexes count data rows only, while adapter positions include headers: with one
		// header, row 0 is position 1.
		return lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
	}

	/** Taps the first row showing the text; the screen it asks for. */
	static Intent clickRow(Activity screen, XListView lv, String text) throws Exception {
		// Matches the first row that contains the text, in list order.
		int row = find(rows(lv), text);
		assertTrue(text + " not in " + rows(lv), row >= 0);
		int pos = row + lv.getHeaderViewsCount();
		// Passes the position and id the ListView itself would give, so the screen's item-click
		// listener reacts as it does to a real tap.
		lv.performItemClick(rowView(lv, row), pos, lv.getAdapter().getItemId(pos));
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Substring match on the joined row text; returns -1 when no row matches.
	 */
	static int find(List<String> rows, String part) {
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).contains(part))
				return i;
		return -1;
	}

	static String lastWord(String row) {
		// For "a | b | c" this returns "c".
		return row.substring(row.lastIndexOf(" | ") + 3);
	}

	/** The text of the alert the screen shows; the user then taps its OK. */
	static String alert() throws Exception {
		// Polls until the latest dialog is a DialogAlert that is showing, so other dialogs and
		// dismissed alerts are ignored.
		final Dialog shown = StartAppTest.waitFor(new Callable<Dialog>() {
			public Dialog call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof DialogAlert && d.isShowing() ? d : null;
			}
		});
		// Reads the text before OK is tapped, because the dialog closes after the click.
		String text = ((TextView) shown.findViewById(R.id.dialog_message)).getText().toString();
		shown.findViewById(R.id.dialog_ok).performClick();
		// Lets the dismissal and anything the screen does after OK run before the test goes on.
		StartAppTest.idle(50);
		return text;
	}

	/** What the main screen's unread poll (msg/getmessagenum.aspx) broadcasts for the logged-in user. */
	static Intent unreadCounts() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// Counts the broadcasts already sent, so only those from the poll started below are looked
		// at.
		final int seen = shadowOf(app).getBroadcastIntents().size();
		// Building MainActivity starts its unread poll for whoever is stored now.
		Robolectric.buildActivity(MainActivity.class).setup();
		return StartAppTest.waitFor(new Callable<Intent>() {
			public Intent call() {
				List<Intent> sent = shadowOf(app).getBroadcastIntents();
				// Scans newest first and stops at the earlier count. An APP_NOTICE without
				// msgSysCount is not the counts broadcast and is passed over.
				for (int i = sent.size() - 1; i >= seen; i--)
					if ("com.vallelor.ms.action.APP_NOTICE".equals(sent.get(i).getAction()) && sent.get(i).hasExtra("msgSysCount"))
						return sent.get(i);
				return null;
			}
		});
	}
}
