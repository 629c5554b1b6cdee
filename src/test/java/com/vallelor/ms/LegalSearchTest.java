/*
 * Tests legal search screens: document, announcement, debtor, litigation record and case progress
 * lookups, plus the law app's first tab. Each flow either starts from a tap on the portal's
 * law-services grid or builds a screen straight from an intent. It then follows every started
 * intent with open(), which checks the target class first. Lists are read from their laid-out
 * child views, not from adapters, so rows0 sees only rows that fit the screen height set in
 * @Config. Documents are read through the page's JavaScript interface. Most reads poll with
 * waitFor until the asynchronous load shows something.
 */
package com.vallelor.ms;

import static com.vallelor.ms.StartAppTest.idle;
import static com.vallelor.ms.StartAppTest.texts;
import static com.vallelor.ms.StartAppTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalnolia.calculator.FlfgThreadContentActivity;
import com.vallelor.ms.commontools.AnnouncementDetailActivity;
import com.vallelor.ms.commontools.ZhixingInfoDetailActivity;
import com.vallelor.ms.ui.AJJDActivity;
import com.vallelor.ms.ui.AJJDListActivity;
import com.vallelor.ms.ui.MainActivity;
import com.vallelor.ms.ui.SearchGGActivity1;
import com.vallelor.ms.ui.SearchGGResultActivity;
import com.vallelor.ms.ui.SearchSsjlActivity;
import com.vallelor.ms.ui.SearchWSActivity;
import com.vallelor.ms.ui.SearchWSResultActivity;
import com.vallelor.ms.ui.SearchZxxxActivity;
import com.vallelor.ms.ui.SearchZxxxResultActivity;
import com.vallelor.ms.ui.ThreadContentActivity;
import com.vallelor.ms.ui.base.ThreadPageJavaScriptInterface;
import com.vallelor.stub.BackendStub;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Legal search, from the law-services tab: documents of each kind, court announcements, debtors,
 * litigation records, case progress, and the law-regulations app's first tab; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LegalSearchTest {

	@Before
	public void startBackend() {
		// Each test needs the backend running before any screen is built, since the screens send
		// requests during setup.
		BackendStub.start();
		// Granting this permission lets code that reads phone state run on its granted path.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void documentsOfAKindListPickACategorySearchAndOpen() throws Exception {
		Intent intent = lawServicesTap(R.id.tv_sszn); // 诉讼指南
		final SearchWSActivity ws = open(SearchWSActivity.class, intent);
		final ListView latest = (ListView) ws.findViewById(R.id.lv_ws_search);
		// Before any search, the screen lists the latest documents of its kind.
		assertEquals(Arrays.asList("离婚诉讼需要准备哪些材料", "夫妻共同财产如何认定"), rows(latest, R.id.tv_search_title));

		ws.findViewById(R.id.toggle_searchType).performClick();
		// Item 2 of the category dialog sets the toggle's label. Its category id travels in the
		// search intent as the string "293".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 劳动纠纷
		assertEquals("劳动纠纷", ((TextView) ws.findViewById(R.id.toggle_searchType)).getText().toString());
		((EditText) ws.findViewById(R.id.et_ws_search)).setText("拖欠 工资");
		ws.findViewById(R.id.iv_ws_search).performClick();
		Intent search = shadowOf(ws).getNextStartedActivity();
		assertEquals("293", search.getStringExtra("categoryID"));

		SearchWSResultActivity result = open(SearchWSResultActivity.class, search);
		ListView hits = (ListView) result.findViewById(R.id.lv_search_result);
		// Both words must appear in a title, so a single document matches.
		assertEquals(Arrays.asList("被拖欠工资怎么申请劳动仲裁"), rows(hits, R.id.tv_search_title));

		tapRow(hits, "被拖欠工资怎么申请劳动仲裁");
		ThreadContentActivity doc = open(ThreadContentActivity.class, shadowOf(result).getNextStartedActivity());
		String shown = documentShown(doc);
		assertTrue(shown, shown.contains("被拖欠工资怎么申请劳动仲裁") && shown.contains("劳动争议仲裁委员会"));
		// The document page's title bar shows the name of the grid entry the flow started from.
		assertEquals("诉讼指南", ((TextView) doc.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void courtAnnouncementsByTypeAndPartyOpenTheirDetail() throws Exception {
		Intent intent = lawServicesTap(R.id.tv_fygg); // 法院公告
		SearchGGActivity1 gg = open(SearchGGActivity1.class, intent);
		gg.findViewById(R.id.toggle_searchType).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 诉状副本及开庭传票
		((EditText) gg.findViewById(R.id.et_ws_search)).setText("王建国");
		gg.findViewById(R.id.iv_ws_search).performClick();
		Intent search = shadowOf(gg).getNextStartedActivity();

		SearchGGResultActivity result = open(SearchGGResultActivity.class, search);
		ListView hits = (ListView) result.findViewById(R.id.lv_search_result);
		// 王建国 has two announcements; only the summons is of the type picked
		assertEquals(Arrays.asList("王建国"), rows(hits, R.id.tv_search_title));
		// texts() flattens every text under the list, so the row's date can be found without
		// knowing which view holds it.
		assertTrue(texts(hits).contains("2024-03-08"));

		tapRow(hits, "王建国");
		final AnnouncementDetailActivity detail = open(AnnouncementDetailActivity.class, shadowOf(result).getNextStartedActivity());
		// The detail loads asynchronously, so shownWhen waits for the court name before reading
		// the rest of the screen.
		List<String> shown = shownWhen(detail, "北京市朝阳区人民法院");
		assertTrue(shown.toString(), shown.contains("刊登版面：G14版") && shown.contains("诉状副本及开庭传票"));
		assertTrue(shown.toString(), shown.contains("    王建国：本院受理原告刘芳诉你民间借贷纠纷一案，现依法向你公告送达起诉状副本、应诉通知书及开庭传票。自公告之日起经过三十日即视为送达。"));
	}

	@Test
	public void debtorsByNamePagedAndTheRecordWithItsIdNumberMasked() throws Exception {
		Intent intent = lawServicesTap(R.id.tv_zxxx); // 执行信息
		SearchZxxxActivity zx = open(SearchZxxxActivity.class, intent);
		((EditText) zx.findViewById(R.id.et_xxname)).setText("陈志");
		zx.findViewById(R.id.btn_zxxxSearch).performClick();
		Intent search = shadowOf(zx).getNextStartedActivity();

		SearchZxxxResultActivity result = open(SearchZxxxResultActivity.class, search);
		final ListView hits = (ListView) result.findViewById(R.id.lv_search_result);
		// The first page shows five debtors. The footer loads one more, and rows0 is used
		// afterwards because rows() would return as soon as any rows showed.
		assertEquals(Arrays.asList("陈志强", "陈志明", "陈志华", "陈志刚", "陈志伟"), rows(hits, R.id.tv_search_title));
		tapMore(hits);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows0(hits, R.id.tv_search_title).size() == 6 ? true : null;
			}
		});
		assertEquals("陈志勇", rows0(hits, R.id.tv_search_title).get(5));

		tapRow(hits, "陈志强");
		ZhixingInfoDetailActivity detail = open(ZhixingInfoDetailActivity.class, shadowOf(result).getNextStartedActivity());
		List<String> shown = shownWhen(detail, "北京市朝阳区人民法院");
		// The detail shows the ID number with four digits masked, and the unmasked number must
		// appear nowhere.
		assertTrue(shown.toString(), shown.contains("陈志强") && shown.contains("11010119800****1234"));
		assertTrue(shown.toString(), shown.contains("(2023)京0105执1021号") && shown.contains("偿还借款本金20万元及利息"));
		assertFalse(shown.contains("110101198003071234"));
	}

	@Test
	public void litigationRecordsShowTheThreeKindsEachOpeningItsDetail() throws Exception {
		Intent intent = lawServicesTap(R.id.tv_ssjl); // 诉讼记录
		SearchSsjlActivity ssjl = open(SearchSsjlActivity.class, intent);
		((EditText) ssjl.findViewById(R.id.et_ssjl_search)).setText("陈志明");
		ssjl.findViewById(R.id.iv_ssjl_search).performClick();
		// Results fill a list on this same screen, and the radio group switches between the three
		// kinds of record.
		ListView hits = (ListView) ssjl.findViewById(R.id.lv_search_result);

		// 官司: the court announcements about the party
		assertEquals(Arrays.asList("陈志明"), rows(hits, R.id.tv_search_title));
		assertTrue(texts(hits).contains("2023-11-20"));
		tapRow(hits, "陈志明");
		AnnouncementDetailActivity notice = open(AnnouncementDetailActivity.class, shadowOf(ssjl).getNextStartedActivity());
		assertTrue(shownWhen(notice, "北京市西城区人民法院").contains("执行文书"));

		// 执行信息: the debtor records
		((RadioGroup) ssjl.findViewById(R.id.radioGroup1)).check(R.id.radio1);
		// The list refills asynchronously, so the wait is for a text that only the debtor rows
		// show.
		waitForRows(hits, "2023-07-03");
		tapRow(hits, "陈志明");
		ZhixingInfoDetailActivity debtor = open(ZhixingInfoDetailActivity.class, shadowOf(ssjl).getNextStartedActivity());
		assertTrue(shownWhen(debtor, "北京市西城区人民法院").contains("支付货款8.6万元"));

		// 诉讼文书: the documents, opened in the thread page's document mode
		((RadioGroup) ssjl.findViewById(R.id.radioGroup1)).check(R.id.radio2);
		waitForRows(hits, "某银行与陈志明金融借款合同纠纷一审民事判决书");
		tapRow(hits, "某银行与陈志明金融借款合同纠纷一审民事判决书");
		ThreadContentActivity doc = open(ThreadContentActivity.class, shadowOf(ssjl).getNextStartedActivity());
		assertTrue(documentShown(doc).contains("偿还原告借款本金八万六千元"));
	}

	@Test
	public void caseProgressListsTheCasesAndOpensTheCasePage() throws Exception {
		Intent intent = lawServicesTap(R.id.tv_ajjd); // 案件进度
		AJJDListActivity list = open(AJJDListActivity.class, intent);
		ListView cases = (ListView) list.findViewById(R.id.lv_ajjd);
		assertEquals(Arrays.asList("(2024)京0105民初3321号 刘芳诉王建国民间借贷纠纷", "(2023)京0102执877号 陈志明买卖合同纠纷执行案"),
				rows(cases, R.id.tv_ajjd));

		tapRow(cases, "(2024)京0105民初3321号 刘芳诉王建国民间借贷纠纷");
		AJJDActivity page = open(AJJDActivity.class, shadowOf(list).getNextStartedActivity());
		// The shadow WebView only records the URL it was asked to load, so the test fetches that
		// page itself to check what it would show.
		String url = shadowOf((WebView) page.findViewById(R.id.web_ajjd)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://"));
		// what the web view shows at that address
		InputStream in = new URL(url).openStream();
		String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		assertTrue(html, html.contains("北京市朝阳区人民法院") && html.contains("2024-03-08 公告送达起诉状副本及开庭传票"));
	}

	@Test
	public void lawAppFirstTabShowsLatestLawsSearchesAndOpensALaw() throws Exception {
		com.dalnolia.calculator.MainActivity main = Robolectric.buildActivity(com.dalnolia.calculator.MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), com.dalnolia.calculator.MainActivity.class)).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.my_app_main_viewpager);
		// The tab's views are reached through the fragment the pager's adapter returns for
		// position 0.
		final View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
		ListView laws = (ListView) tab.findViewById(R.id.lv_ws_search);
		List<String> latest = rows(laws, R.id.tv_search_title);
		// the first page of the laws, newest first
		assertEquals(Arrays.asList("中华人民共和国民法典", "中华人民共和国劳动合同法", "中华人民共和国刑法", "中华人民共和国民事诉讼法",
				"中华人民共和国道路交通安全法"), latest);

		((EditText) tab.findViewById(R.id.et_ws_search)).setText("劳动");
		tab.findViewById(R.id.iv_ws_search).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		SearchWSResultActivity result = open(SearchWSResultActivity.class, search);
		assertEquals(Arrays.asList("中华人民共和国劳动合同法", "最高人民法院关于审理劳动争议案件适用法律问题的解释"),
				rows((ListView) result.findViewById(R.id.lv_search_result), R.id.tv_search_title));

		// The latest list stays on the tab after a search. Its rows open
		// FlfgThreadContentActivity, a ThreadContentActivity with its own title.
		tapRow(laws, "中华人民共和国民法典");
		ThreadContentActivity law = open(FlfgThreadContentActivity.class, shadowOf(main).getNextStartedActivity());
		assertTrue(documentShown(law).contains("第一条 为了保护民事主体的合法权益"));
		assertEquals("法规详情", ((TextView) law.findViewById(R.id.title)).getText().toString());
	}

	// ------------------------------------------------------------------ rules and error paths

	@Test
	public void documentResultsPageByFiveAndStopAtTheEnd() throws Exception {
		// Type 9 with no category covers the whole set. Results come five a page: page 1 has five,
		// page 2 adds one for six, and page 3 is empty.
		SearchWSResultActivity result = open(SearchWSResultActivity.class, wsSearch("中华人民共和国", "9"));
		final ListView hits = (ListView) result.findViewById(R.id.lv_search_result);
		assertEquals(5, rows(hits, R.id.tv_search_title).size());
		tapMore(hits);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows0(hits, R.id.tv_search_title).size() == 6 ? true : null;
			}
		});
		tapMore(hits); // page 3 has nothing: the "more" footer goes
		// Returns null while the footer text is still present, so the wait ends only once the
		// footer is removed.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(hits).contains("查看更多") ? null : true;
			}
		});
		assertEquals(6, rows0(hits, R.id.tv_search_title).size());
	}

	@Test
	public void everyWordOfTheQueryMustBeInTheTitle() throws Exception {
		// Each word separated by a space must be in the title, so only a title containing both
		// words matches.
		SearchWSResultActivity result = open(SearchWSResultActivity.class, wsSearch("中华人民共和国 诉讼", "9"));
		assertEquals(Arrays.asList("中华人民共和国民事诉讼法"),
				rows((ListView) result.findViewById(R.id.lv_search_result), R.id.tv_search_title));
	}

	@Test
	public void aSearchWithNoHitSaysSo() throws Exception {
		final SearchWSResultActivity result = open(SearchWSResultActivity.class, wsSearch("不存在的案由", "3"));
		// The no-data view is checked only after the loading view has gone, so the test does not
		// read it while a load is still running.
		View noData = waitFor(new Callable<View>() {
			public View call() {
				View v = result.findViewById(R.id.view_load_nodata);
				return result.findViewById(R.id.view_loading).getVisibility() == View.GONE ? v : null;
			}
		});
		assertEquals(View.VISIBLE, noData.getVisibility());
		assertEquals(Arrays.asList("暂无数据"), texts(noData));
		assertTrue(rows0((ListView) result.findViewById(R.id.lv_search_result), R.id.tv_search_title).isEmpty());
	}

	@Test
	public void aRecordKindWithNoHitShowsNoneOfTheOtherKindsRows() throws Exception {
		final SearchSsjlActivity ssjl = open(SearchSsjlActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchSsjlActivity.class));
		((EditText) ssjl.findViewById(R.id.et_ssjl_search)).setText("王建国");
		ssjl.findViewById(R.id.iv_ssjl_search).performClick();
		final ListView hits = (ListView) ssjl.findViewById(R.id.lv_search_result);
		// The party has two announcement rows under the first kind.
		assertEquals(Arrays.asList("王建国", "王建国"), rows(hits, R.id.tv_search_title));

		ssjl.findViewById(R.id.radio1).performClick(); // 执行信息, as a finger taps it (check() reports it more than once): no debtor of that name
		View noData = waitFor(new Callable<View>() {
			public View call() {
				View v = ssjl.findViewById(R.id.view_load_nodata);
				return v.getVisibility() == View.VISIBLE ? v : null;
			}
		});
		assertEquals(Arrays.asList("暂无数据"), texts(noData));
		// Rows left over from the previous kind must not show.
		assertTrue(rows0(hits, R.id.tv_search_title).isEmpty());

		// back to 官司: the new first page has its 查看更多 again, which asks for the next page (none: it goes)
		ssjl.findViewById(R.id.radio0).performClick();
		assertEquals(Arrays.asList("王建国", "王建国"), rows(hits, R.id.tv_search_title));
		tapMore(hits);
		waitFor(() -> texts(hits).contains("查看更多") ? null : true);
	}

	@Test
	public void debtorSearchRefusesAnEmptyFormAndAOneCharacterName() throws Exception {
		SearchZxxxActivity zx = open(SearchZxxxActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchZxxxActivity.class));
		// An empty form and a one-character name are each refused with a toast, and no results
		// screen starts.
		zx.findViewById(R.id.btn_zxxxSearch).performClick();
		assertEquals("请至少填写一项搜索信息", ShadowToast.getTextOfLatestToast());
		((EditText) zx.findViewById(R.id.et_xxname)).setText("陈");
		zx.findViewById(R.id.btn_zxxxSearch).performClick();
		assertEquals("请填写完整名称", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(zx).getNextStartedActivity());
	}

	@Test
	public void debtorSearchMatchesTheIdNumberAndNarrowsByProvince() throws Exception {
		SearchZxxxActivity zx = open(SearchZxxxActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchZxxxActivity.class));
		((EditText) zx.findViewById(R.id.et_xxnum)).setText("330102197605204321");
		zx.findViewById(R.id.btn_zxxxSearch).performClick();
		SearchZxxxResultActivity byNumber = open(SearchZxxxResultActivity.class, shadowOf(zx).getNextStartedActivity());
		assertEquals(Arrays.asList("周美玲"), rows((ListView) byNumber.findViewById(R.id.lv_search_result), R.id.tv_search_title));

		((EditText) zx.findViewById(R.id.et_xxnum)).setText("");
		((EditText) zx.findViewById(R.id.et_xxname)).setText("陈志");
		zx.findViewById(R.id.toggle_zxxxPro).performClick();
		// The province narrows the same name search that returned six debtors down to two.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // [B] 北京
		zx.findViewById(R.id.btn_zxxxSearch).performClick();
		SearchZxxxResultActivity inBeijing = open(SearchZxxxResultActivity.class, shadowOf(zx).getNextStartedActivity());
		assertEquals(Arrays.asList("陈志强", "陈志明"), rows((ListView) inBeijing.findViewById(R.id.lv_search_result), R.id.tv_search_title));
	}

	@Test
	public void documentAndRecordSearchesRefuseAMissingCategoryOrTitle() throws Exception {
		// Type 4 needs a category. When none has been picked, the search is refused before any
		// result screen starts.
		Intent cases = new Intent(RuntimeEnvironment.getApplication(), SearchWSActivity.class).putExtra("type", "4");
		SearchWSActivity ws = open(SearchWSActivity.class, cases);
		ws.findViewById(R.id.iv_ws_search).performClick();
		assertEquals("请选择搜索类型", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ws).getNextStartedActivity());

		SearchSsjlActivity ssjl = open(SearchSsjlActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchSsjlActivity.class));
		ssjl.findViewById(R.id.iv_ssjl_search).performClick();
		assertEquals("请输入搜索标题！", ShadowToast.getTextOfLatestToast());
		// The record search refuses an empty title, and the results list stays hidden.
		assertEquals(View.GONE, ssjl.findViewById(R.id.lv_search_result).getVisibility());
	}

	@Test
	public void detailsOfAnUnknownRecordShowTheFailure() throws Exception {
		// An id the backend does not know leads to the failure view and a toast; the debtor screen
		// also hides its detail scroll view.
		final AnnouncementDetailActivity notice = open(AnnouncementDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AnnouncementDetailActivity.class).putExtra("threadId", "999999"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return notice.findViewById(R.id.view_load_fail).getVisibility() == View.VISIBLE ? true : null;
			}
		});
		assertEquals("公告不存在", ShadowToast.getTextOfLatestToast());

		final ZhixingInfoDetailActivity debtor = open(ZhixingInfoDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ZhixingInfoDetailActivity.class).putExtra("debetorid", "999999"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return debtor.findViewById(R.id.view_load_fail).getVisibility() == View.VISIBLE ? true : null;
			}
		});
		assertEquals("没有该被执行人的信息", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, debtor.findViewById(R.id.zhixing_detail_scroll).getVisibility());
	}

	// ------------------------------------------------------------------ how a user gets there and reads the screen

	/** The portal's main screen, its law-services tab, a tap on one of the grid's entries: the intent it starts. */
	private static Intent lawServicesTap(int entry) throws Exception {
		// Builds a new portal main screen on every call, so flows do not share screen state.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.my_app_main_viewpager);
		main.findViewById(R.id.main_tab_discuz).performClick();
		// Gives the pager time to give the tab at index 1 its view before the fragment is read.
		idle(300);
		View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		tab.findViewById(entry).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	/** As SearchWSActivity starts its result screen (no category picked). */
	private static Intent wsSearch(String words, String type) {
		return new Intent(RuntimeEnvironment.getApplication(), SearchWSResultActivity.class).putExtra("searchContent", words)
				.putExtra("type", type).putExtra("categoryID", "0");
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Checks the target first, so a wrong navigation fails here with both class names instead
		// of producing a misleading screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The rows a list shows (the text of one view of each row), once it shows any. */
	private static List<String> rows(final ListView list, final int textId) throws Exception {
		// Polls until at least one row shows and returns that first non-empty reading. A list that
		// stays empty keeps polling, which is why the tests that expect an empty list call rows0.
		return waitFor(new Callable<List<String>>() {
			public List<String> call() {
				List<String> rows = rows0(list, textId);
				return rows.isEmpty() ? null : rows;
			}
		});
	}

	private static List<String> rows0(ListView list, int textId) {
		List<String> rows = new ArrayList<String>();
		// Only laid-out children are read, and a list that is not visible reads as empty. Children
		// without the text view, such as the footer, are skipped.
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(textId);
			if (text != null) {
				rows.add(text.getText().toString());
			}
		}
		return rows;
	}

	private static void waitForRows(final ListView list, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains(text) ? true : null;
			}
		});
	}

	private static void tapRow(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				// The child index is relative to the first visible row, so adding the first
				// visible position gives the adapter position.
				int position = list.getFirstVisiblePosition() + i;
				// performItemClick returns true only when an item-click listener is set, so the
				// assertion also proves the row opens something.
				assertTrue(list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position)));
				return;
			}
		}
		fail(text + " not in " + texts(list));
	}

	/** A tap on the list's "查看更多" footer. */
	private static void tapMore(ListView list) throws Exception {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains("查看更多")) {
				// The footer is clicked as a view, not as an item, and the idle gives the
				// next-page request time to go out.
				list.getChildAt(i).performClick();
				idle(100);
				return;
			}
		}
		fail("no 查看更多 in " + texts(list));
	}

	/** The screen's texts once one of them is the given one. */
	private static List<String> shownWhen(final Activity screen, final String text) throws Exception {
		return waitFor(new Callable<List<String>>() {
			public List<String> call() {
				List<String> shown = texts(screen.getWindow().getDecorView());
				return shown.contains(text) ? shown : null;
			}
		});
	}

	/** What the thread page's web view is given to show (page.html reads it through the "news" interface). */
	private static String documentShown(ThreadContentActivity page) throws Exception {
		final WebView web = (WebView) page.findViewById(R.id.thread_detail_webview);
		return waitFor(new Callable<String>() {
			public String call() {
				// The "news" interface is absent until the page has been given its data, so null
				// keeps waitFor polling.
				Object news = shadowOf(web).getJavascriptInterface("news");
				return news == null ? null : ((ThreadPageJavaScriptInterface) news).getThreadData();
			}
		});
	}
}
