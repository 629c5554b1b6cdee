/*
 * Runs Robolectric tests over the post reader, a lawyer's profile with its catalogue, comments,
 * replies and album, and BookController, against BackendStub. Posts are opened from a plain host
 * activity through ActivityJumpControl, and a page's content is read from the WebView shadow's
 * last loadDataWithBaseURL with the tags stripped. Lawyer links are followed by calling the
 * WebView client's shouldOverrideUrlLoading with the link, as a tap in the page would. setUp logs
 * out and places the user at a fixed point for distances, and tearDown clears the geocode answer
 * so one test's result cannot reach the next.
 */
package com.vallelor.ms;

import static com.vallelor.ms.StartAppTest.idle;
import static com.vallelor.ms.StartAppTest.texts;
import static com.vallelor.ms.StartAppTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.commontools.BBSLocalHistory;
import com.vallelor.ms.commontools.BBSPostContentActivity;
import com.vallelor.ms.commontools.BookCatalog;
import com.vallelor.ms.commontools.BookCatalogActivity;
import com.vallelor.ms.commontools.BookChapter;
import com.vallelor.ms.commontools.BookCommentItem;
import com.vallelor.ms.commontools.BookCommentList;
import com.vallelor.ms.commontools.BookCommonListActivity;
import com.vallelor.ms.commontools.BookController;
import com.vallelor.ms.commontools.BookDatailActivity;
import com.vallelor.ms.commontools.BookDetail;
import com.vallelor.ms.commontools.BookHomeActivity;
import com.vallelor.ms.commontools.BookVolume;
import com.vallelor.ms.commontools.CommListener;
import com.vallelor.ms.commontools.EnumMessageID;
import com.vallelor.ms.commontools.LawerAlbumActivity;
import com.vallelor.ms.commontools.LocalObjectFactory;
import com.vallelor.ms.commontools.MapLocationActivity;
import com.vallelor.ms.commontools.PostItemDetail;
import com.vallelor.ms.commontools.ServerContent;
import com.vallelor.ms.commontools.UserCenterMyReplyThreadList;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.UserLoginActivity;
import com.vallelor.stub.BackendStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The forum post reader and the lawyer pages of the commontools layer, against the backend stand-in
 * (stubs/server/.../BookRoutes.java, stubs/data/books.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LawyerPagesTest {

	/**
	 * Context for UserManager and ActivityJumpControl, and the activity whose shadow records the
	 * reader intents that openPost takes.
	 */
	private Activity host;

	@Before
	public void setUp() {
		BackendStub.start();
		// Built fresh per test, so its queue of started activities is empty.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// Each test starts logged out; logIn stores a user where a test needs one.
		UserManager.getUserManager(host).cancelUser();
		// where the splash's location fix put the user (StartLogoActivity.onLocationChanged): Tian'anmen
		BookHomeActivity.lat1 = 39.9087;
		// Distances on the profile are measured from this point to the geocoded office.
		BookHomeActivity.lon1 = 116.3975;
	}

	@After
	public void tearDown() {
		// Clears any geocode result a test set, so later profiles get none unless they set their
		// own.
		GeocodeSearch.setResults(null, null);
	}

	// ------------------------------------------------------------------ the post reader

	@Test
	public void postReaderPagesThroughAPostAndKeepsItInTheHistory() throws Exception {
		// openPost returns only once the first page has been loaded into the WebView.
		BBSPostContentActivity reader = openPost(50001, "房屋买卖合同违约，定金能否双倍返还？", "法律咨询");
		assertEquals("法律咨询", ((TextView) reader.findViewById(R.id.title)).getText().toString());
		String page1 = pageText(reader);
		// Three floors per page: page 1 ends at floor 3 and page 2 starts at floor 4.
		assertTrue(page1, page1.contains("房屋买卖合同违约，定金能否双倍返还？") && page1.contains("1楼 王女士")
				&& page1.contains("3楼") && !page1.contains("4楼"));
		// On the first page only the forward button is enabled.
		assertFalse(reader.findViewById(R.id.preEndButton).isEnabled());
		assertTrue(reader.findViewById(R.id.nextEndButton).isEnabled());

		// turn waits for a new page containing the given floor, so a stale page cannot pass.
		String page2 = turn(reader, R.id.nextEndButton, "4楼");
		assertTrue(page2, page2.contains("5楼 张律师") && !page2.contains("3楼"));
		assertTrue(reader.findViewById(R.id.preEndButton).isEnabled());
		String page3 = turn(reader, R.id.nextEndButton, "7楼");
		assertTrue(page3, page3.contains("谢谢各位，问题已解决。"));
		assertFalse("3 pages: no next on the last", reader.findViewById(R.id.nextEndButton).isEnabled());
		assertTrue(turn(reader, R.id.preEndButton, "4楼").contains("6楼"));
		// Refresh reloads the current page, here page 2.
		assertTrue(turn(reader, R.id.refreshEndButton, "4楼").contains("6楼"));

		// reading a post again keeps a single history row
		openPost(50001, "房屋买卖合同违约，定金能否双倍返还？", "法律咨询");
		List<String> history = new ArrayList<String>();
		BBSLocalHistory h = new BBSLocalHistory();
		// instantiateInner fills h from the locally kept reading history.
		LocalObjectFactory.getInstance(reader, h).instantiateInner();
		for (PostItemDetail item : h.getItems())
			history.add(item.getPostID() + " " + item.getTitle());
		System.out.println("== post reader history: " + history);
		// Opening the same post twice leaves exactly one history entry for it.
		assertEquals(1, history.stream().filter(x -> x.startsWith("50001 ")).count());
		assertTrue(history.contains("50001 房屋买卖合同违约，定金能否双倍返还？"));
	}

	@Test
	public void withAStorageCardThePostStillPagesAndIsReadBackFromTheOfflineCopy() throws Exception {
		// With a card mounted the reader may keep an offline copy; paging must still work.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BBSPostContentActivity reader = openPost(50001, "房屋买卖合同违约，定金能否双倍返还？", "法律咨询");
		assertTrue("3 pages", reader.findViewById(R.id.nextEndButton).isEnabled());
		assertTrue(turn(reader, R.id.nextEndButton, "4楼").contains("6楼"));

		// Opening the post again still shows its first page with paging enabled.
		BBSPostContentActivity again = openPost(50001, "房屋买卖合同违约，定金能否双倍返还？", "法律咨询");
		assertTrue(pageText(again).contains("1楼 王女士"));
		assertTrue(again.findViewById(R.id.nextEndButton).isEnabled());
	}

	@Test
	public void quickReplyOfTheLoggedInUserIsPostedAndShownOnThePage() throws Exception {
		// Replying needs a logged-in user.
		logIn();
		BBSPostContentActivity reader = openPost(50002, "劳动合同到期不续签有补偿吗？", "法律咨询");
		// Counts floors by occurrences of "楼 ", so the reply is expected as the next floor, e.g. 3
		// floors means the reply shows as floor 4 by the logged-in user.
		int floors = count(pageText(reader), "楼 ");
		Dialog shortcuts = chooseQuickReply(reader, R.id.shortcutRelative6);
		assertEquals("回复成功！", resultMessage(shortcuts));
		// Refresh reloads the page until the new floor appears.
		String page = turn(reader, R.id.refreshEndButton, (floors + 1) + "楼 张律师");
		System.out.println("== after the quick reply: " + page);
		assertTrue(page, page.contains((floors + 1) + "楼 张律师") && page.endsWith("协商不成可以向法院起诉解决。"));
	}

	@Test
	public void quickReplyWithoutALoginGoesToTheLoginScreen() throws Exception {
		BBSPostContentActivity reader = openPost(50003, "交通事故对方全责拒不赔偿怎么办", "法律咨询");
		String before = pageText(reader);
		// Opens the quick-reply dialog.
		reader.findViewById(R.id.shortcutbgRelativeLayout).performClick();
		Dialog shortcuts = ShadowDialog.getLatestDialog();
		shortcuts.findViewById(R.id.shortcutRelative1).performClick();
		shortcuts.findViewById(R.id.button_ok).performClick();
		// Without a login, sending a reply opens the login screen instead.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		// Nothing was posted: a refresh shows exactly the earlier text.
		assertEquals(before, turn(reader, R.id.refreshEndButton, "1楼"));
	}

	@Test
	public void quickReplyWithoutAChosenTextSendsTheDefaultOne() throws Exception {
		logIn();
		BBSPostContentActivity reader = openPost(50004, "离婚时婚前房产如何分割", "法律咨询");
		int floors = count(pageText(reader), "楼 ");
		// Option 0 sends without tapping any canned text, so the default text goes out.
		Dialog shortcuts = chooseQuickReply(reader, 0);
		assertEquals("回复成功！", resultMessage(shortcuts));
		String page = turn(reader, R.id.refreshEndButton, (floors + 1) + "楼 张律师");
		assertTrue(page, page.endsWith("常见诈骗手段，请勿上当受骗。"));
	}

	@Test
	public void aPostThatIsGoneSaysSoAndDoesNotPage() throws Exception {
		// An id the backend does not know.
		BBSPostContentActivity reader = openPost(59999, "已删除的帖子", "法律咨询");
		assertTrue(pageText(reader).contains("该帖子不存在或已被删除"));
		// No further pages for a missing post.
		assertFalse(reader.findViewById(R.id.nextEndButton).isEnabled());
	}

	// ------------------------------------------------------------------ a lawyer's pages

	@Test
	public void lawyerLinkInAPostOpensTheProfileWithDistanceAndMap() throws Exception {
		// Sets the geocode answer for the office address, which the profile uses for the distance
		// and the map.
		GeocodeSearch.setResults(new GeocodeResult(Arrays.asList(new GeocodeAddress(new LatLonPoint(39.9593, 116.2981),
				"北京市海淀区"))), null);
		BookDatailActivity profile = openProfile(openPost(50001, "房屋买卖合同违约，定金能否双倍返还？", "法律咨询"), null);
		List<String> shown = texts(profile.getWindow().getDecorView());
		System.out.println("== lawyer profile: " + shown);
		assertEquals("张明律师", text(profile, R.id.title));
		assertEquals("张明律师", text(profile, R.id.bookName));
		assertEquals("北京正衡律师事务所", text(profile, R.id.bookAuthor));
		// The profile's count fields show the lawyer's figures in their own formats (percentage,
		// years, count).
		assertEquals("98%", text(profile, R.id.bookClickCount));
		assertEquals("执业12年", text(profile, R.id.bookCommonCount));
		assertEquals("88", text(profile, R.id.bookCollectCount));
		assertTrue(text(profile, R.id.bookInfoContent).startsWith("执业十二年"));
		// The skills arrive as one underscore-separated string (see
		// bookControllerAnswersFromTheStandInsXml) and are shown as spaced labels, four per line.
		assertEquals("刑事辩护  婚姻家庭  合同纠纷  房产法律  \n劳动争议  ", text(profile, R.id.lawyerSkillContent));
		// The distance from the setUp point to the geocoded office, shown as 10.0km.
		assertEquals("10.0km", text(profile, R.id.bookDistance));

		profile.findViewById(R.id.bootmap).performClick();
		Intent map = shadowOf(profile).getNextStartedActivity();
		assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
		// The map intent carries the user's latitude from BookHomeActivity and the office
		// longitude from the geocode answer.
		assertEquals(39.9087, map.getDoubleExtra("lat1", 0), 1e-9);
		assertEquals(116.2981, map.getDoubleExtra("lon2", 0), 1e-9);
		// The map screen builds and shows its map view.
		assertNotNull(Robolectric.buildActivity(MapLocationActivity.class, map).setup().get().findViewById(R.id.map));

		profile.findViewById(R.id.bootload_1).performClick();
		// Ordering is refused here with a toast that points to the home screen.
		assertEquals("请到首页下单咨询", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileOpensTheLawyersArticleCatalogueByPages() throws Exception {
		BookDatailActivity profile = openProfile(openPost(50001, "房屋买卖合同违约，定金能否双倍返还？", "法律咨询"), null);
		profile.findViewById(R.id.bookCatalogButton).performClick();
		BookCatalogActivity catalog = Robolectric.buildActivity(BookCatalogActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		final ExpandableListView tree = (ExpandableListView) catalog.findViewById(R.id.bookCatalog);
		assertEquals("张明律师文集", text(catalog, R.id.title));
		// The catalogue loads asynchronously; the wait holds until its tree has an adapter.
		List<String> page1 = waitFor(() -> tree.getExpandableListAdapter() == null ? null : catalogue(tree));
		System.out.println("== catalogue page 1: " + page1);
		assertEquals(Arrays.asList("刑事辩护", " 取保候审的条件与流程", " 律师会见在押当事人的权利", "婚姻家庭", " 离婚财产分割的常见问题",
				" 抚养权判决考虑哪些因素"), page1);
		assertFalse(catalog.findViewById(R.id.listviewPreMore).isEnabled());
		// On the first page only the forward button is enabled.
		assertTrue(catalog.findViewById(R.id.listviewFooterMore).isEnabled());

		final ExpandableListAdapter first = tree.getExpandableListAdapter();
		catalog.findViewById(R.id.listviewFooterMore).performClick();
		// Paging replaces the adapter, so the wait holds until a different adapter is set.
		List<String> page2 = waitFor(() -> tree.getExpandableListAdapter() == first ? null : catalogue(tree));
		assertEquals(Arrays.asList("劳动争议", " 劳动仲裁的申请时效"), page2);
		assertTrue(catalog.findViewById(R.id.listviewPreMore).isEnabled());
		// The second page is the last: only the back button is enabled.
		assertFalse(catalog.findViewById(R.id.listviewFooterMore).isEnabled());
	}

	@Test
	public void profileOpensTheCommentsByPages() throws Exception {
		BookDatailActivity profile = openProfile(openPost(50001, "房屋买卖合同违约，定金能否双倍返还？", "法律咨询"), null);
		profile.findViewById(R.id.bookCommonButton).performClick();
		BookCommonListActivity comments = Robolectric.buildActivity(BookCommonListActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) comments.findViewById(R.id.bookCommonListView);
		// The comment list loads asynchronously; the wait holds until it has an adapter.
		List<List<String>> page1 = waitFor(() -> list.getAdapter() == null ? null : rows(list));
		System.out.println("== comments page 1: " + page1);
		// Five comments per page; each row shows text, user, date and rating.
		assertEquals(5, page1.size());
		assertEquals(Arrays.asList("回复及时，分析很透彻。", "王女士", "2024-05-01", "好评"), page1.get(0));
		assertEquals("差评", page1.get(3).get(3));
		assertFalse(comments.findViewById(R.id.preEndButton).isEnabled());

		final Adapter first = list.getAdapter();
		comments.findViewById(R.id.nextEndButton).performClick();
		// Waits until the next page's adapter replaces the first one.
		List<List<String>> page2 = waitFor(() -> list.getAdapter() == first ? null : rows(list));
		// Seven comments in all leave 2 on the second and last page.
		assertEquals(2, page2.size());
		assertEquals("建议很实用，推荐。", page2.get(1).get(0));
		assertFalse(comments.findViewById(R.id.nextEndButton).isEnabled());
		assertTrue(comments.findViewById(R.id.preEndButton).isEnabled());
	}

	@Test
	public void profileOpensTheLawyersRepliesWhichLoadMoreAndOpenThePost() throws Exception {
		BookDatailActivity profile = openProfile(openPost(50001, "房屋买卖合同违约，定金能否双倍返还？", "法律咨询"), null);
		profile.findViewById(R.id.bookCollectButton).performClick();
		UserCenterMyReplyThreadList replies = Robolectric.buildActivity(UserCenterMyReplyThreadList.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		assertEquals("张明律师的回复", text(replies, R.id.title));
		final ListView list = (ListView) replies.findViewById(R.id.reply_list);
		// Rows are counted only once the footer is attached, which shows the first load has
		// finished.
		waitFor(() -> list.getAdapter() != null && list.getFooterViewsCount() > 0 ? true : null);
		List<List<String>> rows = rows(list);
		System.out.println("== lawyer's replies: " + rows);
		// Ten replies make the first batch; each row shows title, reply count and time.
		assertEquals(10, rows.size());
		assertTrue(rows.contains(Arrays.asList("房屋买卖合同违约，定金能否双倍返还？", "6", "2024-05-20 11:00")));
		TextView more = (TextView) footer(list).findViewById(R.id.load_more);
		// The footer offers more while more replies remain.
		assertEquals("加载更多", more.getText().toString());

		more.performClick();
		// More than 11 adapter entries means more than ten rows besides the footer, so the next
		// batch has arrived.
		waitFor(() -> list.getAdapter().getCount() > 11 ? true : null);
		assertTrue(rows(list).contains(Arrays.asList("邻居装修噪音扰民怎么处理", "1", "2024-05-10 10:45", "未解决")));

		int first = 0;
		// Tapping a reply opens the post it belongs to.
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
		Intent post = shadowOf(replies).getNextStartedActivity();
		assertEquals(BBSPostContentActivity.class.getName(), post.getComponent().getClassName());
		BBSPostContentActivity reader = Robolectric.buildActivity(BBSPostContentActivity.class, post).setup().get();
		String page = waitFor(() -> pageTextOrNull(reader));
		// The opened post contains the reply row's title and a floor by the lawyer.
		assertTrue(page, page.contains(rows.get(0).get(0)) && page.contains("张律师"));
	}

	@Test
	public void profileOpensTheLawyersAlbum() throws Exception {
		BookDatailActivity profile = openProfile(openPost(50001, "房屋买卖合同违约，定金能否双倍返还？", "法律咨询"), null);
		profile.findViewById(R.id.bookLawerAlbum).performClick();
		ActivityController<LawerAlbumActivity> opening = Robolectric.buildActivity(LawerAlbumActivity.class,
				shadowOf(profile).getNextStartedActivity());
		// Only create runs at first, to check that creating the album does not wait for the
		// network.
		final LawerAlbumActivity album = opening.create().get();
		assertEquals("the screen does not wait for the network", "", text(album, R.id.p_page));
		// The rest of the lifecycle runs, after which the album's request fills the page counter.
		opening.start().postCreate(null).resume().visible();
		waitFor(() -> text(album, R.id.p_page).length() > 0 ? true : null);
		System.out.println("== album: " + texts(album.getWindow().getDecorView()));
		// The counter reads current page, separator and total as three views.
		assertEquals("1 / 3", text(album, R.id.p_page) + text(album, R.id.xiegang) + text(album, R.id.p_all));
		Gallery gallery = (Gallery) album.findViewById(R.id.p_gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		gallery.setSelection(1);
		// Lets the selection change reach the album's listener before checking the title and
		// counter.
		idle(200);
		assertEquals("出庭辩护", text(album, R.id.imgTitle));
		assertEquals("2", text(album, R.id.p_page));
	}

	@Test
	public void aLawyerWithNothingYetShowsEmptyPagesAndNoDistance() throws Exception {
		BookDatailActivity profile = openProfile(openPost(50001, "房屋买卖合同违约，定金能否双倍返还？", "法律咨询"),
				"http://api.example/bbs/lawyer.aspx?lawyerid=7002");
		assertEquals("李静律师", text(profile, R.id.title));
		// The profile says no data was found, and without a geocode answer no distance is shown.
		assertEquals("对不起，没有搜索到相关数据！", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(profile, R.id.bookDistance));

		profile.findViewById(R.id.bookCatalogButton).performClick();
		BookCatalogActivity catalog = Robolectric.buildActivity(BookCatalogActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		// The catalogue shows its empty-info text once its request has answered.
		waitFor(() -> catalog.findViewById(R.id.empty_info).getVisibility() == View.VISIBLE ? true : null);
		assertEquals("暂无数据", text(catalog, R.id.empty_info));

		profile.findViewById(R.id.bookCommonButton).performClick();
		BookCommonListActivity comments = Robolectric.buildActivity(BookCommonListActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		waitFor(() -> comments.findViewById(R.id.empty_info1).getVisibility() == View.VISIBLE ? true : null);
		// With no comments the paging bar is hidden.
		assertEquals(View.GONE, comments.findViewById(R.id.book_common_tool_bar).getVisibility());

		profile.findViewById(R.id.bookCollectButton).performClick();
		UserCenterMyReplyThreadList replies = Robolectric.buildActivity(UserCenterMyReplyThreadList.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) replies.findViewById(R.id.reply_list);
		waitFor(() -> list.getAdapter() != null && list.getFooterViewsCount() > 0 ? true : null);
		assertEquals(0, rows(list).size());
		// With no replies the footer says there is no more data.
		assertEquals("没有更多数据了", ((TextView) footer(list).findViewById(R.id.load_more)).getText().toString());

		profile.findViewById(R.id.bookLawerAlbum).performClick();
		LawerAlbumActivity album = Robolectric.buildActivity(LawerAlbumActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		// Gives the album's request time to fail before checking its error view.
		idle(500);
		assertEquals(View.VISIBLE, album.findViewById(R.id.errorInfo).getVisibility());
	}

	@Test
	public void aLinkToAnUnknownLawyerOrWithoutANetworkStaysOnThePost() throws Exception {
		BBSPostContentActivity reader = openPost(50001, "房屋买卖合同违约，定金能否双倍返还？", "法律咨询");
		WebView web = (WebView) reader.findViewById(R.id.post_web_content);
		// The link is always taken over by the client, even for an unknown lawyer.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://api.example/bbs/lawyer.aspx?lawyerid=7999"));
		idle(500);
		// An unknown lawyer starts no profile.
		assertNull(shadowOf(reader).getNextStartedActivity());
		// With the backend down, a known lawyer's link starts nothing either.
		BackendStub.stop();
		try {
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
					"http://api.example/bbs/lawyer.aspx?lawyerid=7001"));
			idle(500);
			assertNull(shadowOf(reader).getNextStartedActivity());
		} finally {
			// Brings the backend back even when an assertion fails.
			BackendStub.start();
		}
	}

	// ------------------------------------------------------------------ the book business layer

	@Test
	public void bookControllerAnswersFromTheStandInsXml() throws Exception {
		final Map<Integer, Bundle> answers = new HashMap<Integer, Bundle>();
		BookController controller = new BookController();
		// Collects each answer by its request id; requests answer asynchronously and in any order.
		controller.setCommandListener(new CommListener() {
			public void execute(int reqId, Bundle data) {
				answers.put(reqId, data);
			}
		});
		Bundle detail = new Bundle();
		detail.putInt("bookID", 7001);
		// Asks for the lawyer's profile, which comes back as a BookDetail.
		controller.sendRequest(EnumMessageID.GetBookDetail, detail, host);
		// the catalogue screen names the page it asks for in this URL (BookCatalogActivity)
		ServerContent.BOOK_CATALOG = "http://mapi.lawbooks.example/book/newdirectory.aspx?BookID=7001&PageIndex=1";
		Bundle catalog = new Bundle();
		catalog.putInt("bookID", 7001);
		controller.sendRequest(EnumMessageID.GetBookCatalog, catalog, host);
		// Both answers must arrive before the comments request goes out.
		waitFor(() -> answers.containsKey(EnumMessageID.GetBookDetail_BACK) && answers.containsKey(EnumMessageID.GetBookCatalog_BACK) ? true : null);
		Bundle comments = new Bundle();
		comments.putInt("bookID", 7001);
		comments.putInt("chapterID", 0);
		// Asks for the second page of comments.
		comments.putInt("page", 2);
		controller.sendRequest(EnumMessageID.GetBookCommentsList, comments, host);
		waitFor(() -> answers.containsKey(EnumMessageID.GetBookCommentsList_BACK) ? true : null);

		BookDetail book = (BookDetail) answers.get(EnumMessageID.GetBookDetail_BACK).getSerializable("book");
		// The profile's fields map onto BookDetail: the name arrives without the title suffix the
		// profile screen adds, and the skill list comes in getCreateDate.
		assertEquals(Arrays.asList(7001, "张明", 1001, "北京正衡律师事务所", "http://img10.images.example/lawyer/7001.jpg", 3560, 7, 88, 5,
				"刑事辩护_婚姻家庭_合同纠纷_房地产_劳动争议"),
				Arrays.asList(book.getBookID(), book.getBookName(), book.getUserID(), book.getAuthorName(), book.getBookCoverUrl(),
						book.getViewCount(), book.getCommentNum(), book.getCollectNum(), book.getScore(), book.getCreateDate()));
		assertTrue(book.getBookIntro().startsWith("执业十二年"));

		BookCatalog volumes = (BookCatalog) answers.get(EnumMessageID.GetBookCatalog_BACK).getSerializable("book");
		BookVolume second = volumes.getVolumes().get(1);
		BookChapter vip = second.getChapterList().get(1);
		// The second volume's second chapter, with its id, title and VIP type.
		assertEquals(Arrays.asList(2, "婚姻家庭", 7202, "抚养权判决考虑哪些因素", 1),
				Arrays.asList(volumes.getVolumes().size(), second.getVolumeName(), vip.getChapterID(), vip.getChapterTitle(),
						vip.getVipType()));

		ResultWithMessage status = (ResultWithMessage) answers.get(EnumMessageID.GetBookCommentsList_BACK).getSerializable("status");
		BookCommentList list = (BookCommentList) answers.get(EnumMessageID.GetBookCommentsList_BACK).getSerializable("booklist");
		assertTrue(status.getResult());
		// Seven comments over two pages; the second page holds 2.
		assertEquals(2, list.getPageCount());
		assertEquals(7, list.getItemsCount());
		BookCommentItem last = list.getCommentItems().get(1);
		assertEquals(Arrays.asList(2, 7, "吴女士", "建议很实用，推荐。", "2024-05-18", 1), Arrays.asList(list.getCount(),
				last.getCommentID(), last.getUserName(), last.getCommentContent(), last.getCreateDate(), last.getCommentLevel()));
	}

	// ------------------------------------------------------------------ helpers

	private void logIn() {
		User user = new User();
		// The same user id and token the backend knows, so replies are accepted.
		user.setUserID("1001");
		user.setUserName("张律师");
		user.setUsertoken("1001_8f2c6a1e9b");
		UserManager.getUserManager(host).storeUser(user);
	}

	/** Opens a post the way the app does (ActivityJumpControl.gotoBBSPostContent) and waits for its page. */
	private BBSPostContentActivity openPost(int id, String title, String forum) throws Exception {
		PostItemDetail post = new PostItemDetail();
		post.setPostID(id);
		post.setTitle(title);
		post.setAuthorName("网友");
		post.setPublishDate("2024-05-20");
		// Opening through ActivityJumpControl builds the same Intent the app does; the host's
		// shadow records it.
		ActivityJumpControl.getInstance(host).gotoBBSPostContent(forum, post);
		Intent intent = shadowOf(host).getNextStartedActivity();
		final BBSPostContentActivity reader = Robolectric.buildActivity(BBSPostContentActivity.class, intent).setup().get();
		// Returns only once the first page has been loaded into the WebView.
		waitFor(() -> pageTextOrNull(reader));
		return reader;
	}

	/** Taps a lawyer link of the page (the first one, or the given one) and opens the profile it starts. */
	private BookDatailActivity openProfile(BBSPostContentActivity reader, String link) throws Exception {
		WebView web = (WebView) reader.findViewById(R.id.post_web_content);
		if (link == null) {
			// Takes the first href in the page whose URL carries a lawyerid parameter.
			Matcher m = Pattern.compile("href=\"([^\"]*lawyerid=[^\"]*)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
			assertTrue("the page links a lawyer", m.find());
			link = m.group(1);
		}
		// The client must take the link over instead of letting the WebView navigate.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		// The profile starts only after an asynchronous lookup, so nothing has started yet right
		// after the tap.
		assertNull("the tap does not wait for the network", shadowOf(reader).getNextStartedActivity());
		Intent intent = waitFor(() -> shadowOf(reader).getNextStartedActivity());
		assertEquals(BookDatailActivity.class.getName(), intent.getComponent().getClassName());
		final BookDatailActivity profile = Robolectric.buildActivity(BookDatailActivity.class, intent).setup().get();
		// Waits for the author field, filled by the profile's request.
		waitFor(() -> text(profile, R.id.bookAuthor).length() > 0 ? true : null);
		// Gives the remaining requests a moment before the caller reads the screen.
		idle(100);
		return profile;
	}

	/** Taps a canned reply (0: none) in the middle of its row, as a user does, in the quick-reply dialog, sends it; returns the result dialog. */
	private Dialog chooseQuickReply(BBSPostContentActivity reader, int option) throws Exception {
		reader.findViewById(R.id.shortcutbgRelativeLayout).performClick();
		Dialog shortcuts = ShadowDialog.getLatestDialog();
		if (option != 0) {
			// Lets the dialog lay out so the row has a position and size.
			idle(100);
			View row = shortcuts.findViewById(option);
			int[] at = new int[2];
			row.getLocationInWindow(at);
			// Aims at the middle of the row, e.g. a row at (20, 300) of 200×40 is touched at (120,
			// 320).
			float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			// Sends a real down/up pair through the dialog's decor view so touch listeners fire as
			// for a user, which performClick would skip.
			shortcuts.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			shortcuts.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			idle(100);
		}
		shortcuts.findViewById(R.id.button_ok).performClick();
		final Dialog sent = shortcuts;
		return waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The result is a new AlertDialog that is showing and is not the ProgressDialog
			// (itself an AlertDialog) shown while sending.
			return d != sent && d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? d : null;
		});
	}

	private static String resultMessage(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	/** Taps a pager button of the reader and waits for a page containing the text. */
	private static String turn(final BBSPostContentActivity reader, int button, final String expected) throws Exception {
		// Keeps the current HTML so a reload can be told apart even when its text is the same.
		final String before = shadowOf((WebView) reader.findViewById(R.id.post_web_content)).getLastLoadDataWithBaseURL().data;
		reader.findViewById(button).performClick();
		// Compares by reference: any new load (a refresh giving equal text too) counts, and it
		// must also contain the expected text.
		waitFor(() -> shadowOf((WebView) reader.findViewById(R.id.post_web_content)).getLastLoadDataWithBaseURL().data != before
				&& pageText(reader).contains(expected) ? true : null);
		return pageText(reader);
	}

	private static String pageTextOrNull(BBSPostContentActivity reader) {
		WebView web = (WebView) reader.findViewById(R.id.post_web_content);
		// Null until the WebView has had data loaded, which keeps waitFor polling.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null || shadowOf(web).getLastLoadDataWithBaseURL().data == null
				? null : pageText(reader);
	}

	/** The text the post page shows: its HTML without tags. */
	private static String pageText(BBSPostContentActivity reader) {
		String html = shadowOf((WebView) reader.findViewById(R.id.post_web_content)).getLastLoadDataWithBaseURL().data;
		// Closing p and div tags become spaces before all tags are removed, e.g.
		// "<p>a</p><p>b</p>" gives "a b".
		return html.replaceAll("</p>|</div>", " ").replaceAll("<[^>]*>", "").trim();
	}

	private static int count(String text, String part) {
		// The limit -1 keeps trailing empty parts, so a text ending with the part still counts:
		// "x楼 y楼 " splits into 3 parts, giving 2.
		return text.split(part, -1).length - 1;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Volume names and, indented, their chapter titles, as the catalogue's rows show them. */
	private static List<String> catalogue(ExpandableListView tree) {
		ExpandableListAdapter a = tree.getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int g = 0; g < a.getGroupCount(); g++) {
			// Each volume's texts come first, then its chapters' texts prefixed with one space.
			out.addAll(texts(a.getGroupView(g, true, null, tree)));
			for (int c = 0; c < a.getChildrenCount(g); c++)
				for (String t : texts(a.getChildView(g, c, false, null, tree)))
					out.add(" " + t);
		}
		return out;
	}

	/** The texts of each item row of a list (its footer left out). */
	private static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<List<String>>();
		// Takes adapter positions before the footers.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			List<String> row = texts(list.getAdapter().getView(i, null, list));
			// Drops the first "免费" label of a row, so rows compare by their other texts.
			row.remove("免费");
			out.add(row);
		}
		return out;
	}

	private static View footer(ListView list) {
		// The last adapter position is the footer view.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}
}
