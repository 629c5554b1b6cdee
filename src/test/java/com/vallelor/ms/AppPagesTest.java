/*
 * Drives the app's screens under Robolectric, one test per user job, and checks what each screen
 * shows, toasts or starts. Most tests begin at the second launcher: lawAppMain resolves it from
 * the manifest, waits for its splash to start MainActivity, and the helpers then tap a tab and an
 * entry. started() takes the next intent the shadow recorded and builds the screen it names, so
 * each test follows the same hand-over of intents that real navigation would use. The calculator
 * helpers pick a spinner kind, clear the old result, fill the fields, tap the submit button and
 * read the result text back.
 */
package com.vallelor.ms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnolia.calculator.FlfgThreadContentActivity;
import com.dalnolia.calculator.LawMainFragment;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.calculator.LawSuitActivity;
import com.vallelor.ms.calculator.PersonTax;
import com.vallelor.ms.dialog.ShareAppDialog;
import com.vallelor.ms.dialog.ShareDialog;
import com.vallelor.ms.ui.AboutActivity;
import com.vallelor.ms.ui.BanquanActivity;
import com.vallelor.ms.ui.MoreAppListActivity;
import com.vallelor.ms.ui.SettingActivity;
import com.vallelor.ms.ui.ThreadContentActivity;
import com.vallelor.ms.ui.base.LeftMainMenuFragment;
import com.vallelor.ms.utils.CommonUtil;
import com.vallelor.ms.view.CommonToolsFragment;
import com.vallelor.ms.view.NewsFragment;
import com.vallelor.stub.BackendStub;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The calculators, sharing a thread and the app, the about/copyright/more-apps pages and the
 * law-regulations app (its own launcher, four tabs, law pages in FlfgThreadContentActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AppPagesTest {

	/**
	 * The Robolectric application, set fresh before each test and used to build intents, read
	 * strings and query the package manager.
	 */
	private Application app;

	/**
	 * Runs before every test, so each test starts with BackendStub started and the permission
	 * already granted.
	 */
	@Before
	public void startBackend() {
		BackendStub.start();
		app = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE is granted on the shadow application, so screens that ask for it get it
		// without a permission prompt.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	// ------------------------------------------------------------------ one test per job

	/** 法律服务 → 诉讼费计算, an amount and 受理费用 give the table's fee. */
	@Test
	public void lawSuitCalculatorGivesTheAcceptanceFee() throws Exception {
		// Reached through the 法律服务 grid, so this also checks that the tv_ssfjs entry starts
		// LawSuitActivity.
		LawSuitActivity calc = openFromLawServices(R.id.tv_ssfjs, LawSuitActivity.class);
		assertEquals("诉讼费计算器", ((TextView) calc.findViewById(R.id.title)).getText().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) calc.findViewById(R.id.fayi_num)).getInputType());
		// Kind 0 with 150000 is expected to give " 3300"; the leading space is part of the text
		// the calculator writes.
		assertEquals(" 3300", lawSuitFee(calc, 0, "150000"));
	}

	/** 法律服务 → 个税计算, wages less insurance and the threshold fall in the 20 % bracket. */
	@Test
	public void personTaxGivesTheWageTax() throws Exception {
		PersonTax calc = openFromLawServices(R.id.tv_gsjs, PersonTax.class);
		assertEquals("3500", text(calc, R.id.qizheng));
		assertEquals("0", text(calc, R.id.baoxian));
		// All three fields must accept decimals, so the expected type combines the number class
		// with the decimal flag.
		for (int field : new int[] { R.id.shouru, R.id.baoxian, R.id.qizheng }) // a keyboard of decimal numbers
			assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, ((EditText) calc.findViewById(field)).getInputType());
		// 10000 - 1000 - 3500 = 5500 → 345 + (5500 - 4500) × 20 %
		assertEquals("545.0", tax(calc, 0, "10000", "1000", null));
	}

	/** A news page's share button: Umeng platforms report "not available", SMS goes out by intent. */
	@Test
	public void threadIsSharedBySmsAndThePlatformsReportNotAvailable() throws Exception {
		final ThreadContentActivity page = openThread(10001);
		page.findViewById(R.id.share_layout).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareDialog);
		share.findViewById(R.id.action_share_weixin_friend).performClick();
		// The expected toast ends with a space, so it is compared exactly as the app shows it.
		assertEquals("分享失败[40000] ", ShadowToast.getTextOfLatestToast());
		// The dialog closes even when sharing fails, so each later share must tap share_layout
		// again to reopen it.
		assertFalse(share.isShowing());

		page.findViewById(R.id.share_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_share_sms).performClick();
		// getNextStartedActivity removes the intent it returns, so the mail check below sees only
		// the intent the email button started.
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The message is passed to assertTrue so that a failure prints the whole SMS body.
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("最高法发布新时代民事审判工作十大典型案例:http://m."));
		assertTrue(sms.getStringExtra("sms_body").endsWith("a10001.html"));

		page.findViewById(R.id.share_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_share_email).performClick();
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals("mailto:", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("a10001.html"));

		// Thread 99999 has no content, so the page shows view_load_fail; sharing must still open a
		// ShareDialog, and tapping SMS must close it.
		ThreadContentActivity gone = openThread(99999);
		assertEquals(View.VISIBLE, gone.findViewById(R.id.view_load_fail).getVisibility());
		gone.findViewById(R.id.share_layout).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.action_share_sms).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** 我的 → 分享给朋友 shares the app's download address. */
	@Test
	public void appIsSharedFromTheMeTab() throws Exception {
		FragmentActivity main = lawAppMain();
		main.findViewById(R.id.main_tab_user).performClick();
		// The tab switch is given time through StartAppTest.idle before the 我的 page's view is
		// read.
		StartAppTest.idle(500);
		View me = page(main, 3).getView();
		me.findViewById(R.id.myshare).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareAppDialog);
		share.findViewById(R.id.action_share_sms).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The expected body comes from the app's own CommonUtil.getThirdKey setting rather than a
		// fixed string; only the "/download/" ending is fixed here.
		assertEquals(CommonUtil.getThirdKey(main).getShareappurl(), sms.getStringExtra("sms_body"));
		assertTrue(sms.getStringExtra("sms_body").endsWith("/download/"));
	}

	/** 设置 → 关于 and 版权 show the version and the copyright notice. */
	@Test
	public void aboutAndCopyrightPagesFromSettings() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.setting_about).performClick();
		AboutActivity about = started(settings, AboutActivity.class);
		String version = text(about, R.id.version_info);
		// The version line must start with V and contain the build label, for example "V1.0
		// 更新序号：build 12" matches.
		assertTrue(version, version.matches("V.* 更新序号：build .*"));
		about.findViewById(R.id.title_left_back_layout).performClick();
		// The back button finishes AboutActivity itself rather than starting another screen.
		assertTrue(about.isFinishing());

		settings.findViewById(R.id.setting_banquan).performClick();
		BanquanActivity copyright = started(settings, BanquanActivity.class);
		String appName = app.getString(R.string.app_name);
		// The expected notice names the app twice, with the name read from R.string.app_name so it
		// follows the resource.
		assertTrue(text(copyright, R.id.tv_banquan).startsWith("①凡本网注明“" + appName + "”的作品，版权均属于" + appName));
	}

	/** 设置 → 更多应用 lists the stand-in's apps; a recommended app downloads through DownloadManager. */
	@Test
	public void moreAppsListAndDownload() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.setting_app).performClick();
		final MoreAppListActivity more = started(settings, MoreAppListActivity.class);
		final ListView list = (ListView) more.findViewById(R.id.moreapplist);
		// The callable returns null while the list has no adapter and the list once one is set.
		StartAppTest.waitFor(new Callable<Object>() {
			public Object call() {
				return list.getAdapter() != null ? list : null;
			}
		});
		StartAppTest.idle(200);
		List<String> rows = StartAppTest.texts(list);
		// The rows are printed in the failure message so a missing app name shows what the list
		// did hold.
		assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("铁血读书", "军事小说随时随地自由阅读", "捧腹笑话", "法律法规大全")));
		assertEquals(View.GONE, more.findViewById(R.id.view_load_fail).getVisibility());
		// The fixed pengfu row holds exactly two texts, the app's name and the download label.
		assertEquals("[捧腹笑话, 下载]", StartAppTest.texts(more.findViewById(R.id.setting_recommend_app_pengfu_layout)).toString());

		more.findViewById(R.id.setting_recommend_app_tiexuereader_layout).performClick();
		// Only the one tap has reached DownloadManager, so exactly one request is queued.
		assertEquals(1, shadowOf((DownloadManager) more.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
		assertEquals("开始下载铁血读书", ShadowToast.getTextOfLatestToast());
		// The queued request is read back through a query to check the address and description it
		// was given.
		Cursor queued = ((DownloadManager) more.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
		assertTrue(queued.moveToFirst());
		assertEquals("http://m.military-portal.example/download/tiexue.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
		assertEquals("军事小说随时随地自由阅读", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)));
		System.out.println("== more apps: " + rows + "; download queued: " + queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
	}

	/**
	 * The second launcher starts the law-regulations app: four tabs, the latest laws; a law opens in
	 * FlfgThreadContentActivity, whose back returns to that main screen.
	 */
	@Test
	public void lawAppLauncherShowsFourTabsAndALawPageGoesBack() throws Exception {
		final FragmentActivity main = lawAppMain();
		// The texts are collected from the root view so that all four tab labels are found
		// wherever they sit in the layout.
		List<String> tabs = StartAppTest.texts(main.findViewById(R.id.main_tab_home).getRootView());
		assertTrue(tabs.toString(), tabs.containsAll(java.util.Arrays.asList("首页", "资讯", "法律服务", "我的")));
		FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.my_app_main_viewpager)).getAdapter();
		assertEquals(4, pages.getCount());
		// The page order checked here is the order page() relies on: 0 home, 1 news, 2 tools, 3
		// me.
		assertTrue(pages.getItem(0) instanceof LawMainFragment);
		assertTrue(pages.getItem(1) instanceof NewsFragment);
		assertTrue(pages.getItem(2) instanceof CommonToolsFragment);
		assertTrue(pages.getItem(3) instanceof LeftMainMenuFragment);

		// The callable below returns null until the list has at least one row.
		final ListView laws = (ListView) pages.getItem(0).getView().findViewById(R.id.lv_ws_search);
		StartAppTest.waitFor(new Callable<Object>() {
			public Object call() {
				return laws.getAdapter() != null && laws.getAdapter().getCount() > 0 ? laws : null;
			}
		});
		StartAppTest.idle(200);
		// Row 0 is built from the adapter so its title can be read and the same view passed to the
		// click.
		View row = laws.getAdapter().getView(0, null, laws);
		String first = ((TextView) row.findViewById(R.id.tv_search_title)).getText().toString();
		// A click on position 0 must start FlfgThreadContentActivity, captured as the next intent
		// from main.
		laws.performItemClick(row, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(FlfgThreadContentActivity.class.getName(), open.getComponent().getClassName());

		// Built from the captured intent, so the law page gets the same extras the list put in.
		final FlfgThreadContentActivity law = Robolectric.buildActivity(FlfgThreadContentActivity.class, open).setup().get();
		StartAppTest.waitFor(new Callable<Object>() {
			public Object call() {
				return law.findViewById(R.id.view_loading).getVisibility() == View.GONE ? law : null;
			}
		});
		// Once loading is gone, the web view holding the law text must be visible.
		assertEquals(View.VISIBLE, law.findViewById(R.id.thread_detail_webview).getVisibility());
		assertEquals("法规详情", text(law, R.id.title));
		System.out.println("== law page of \"" + first + "\": " + StartAppTest.texts(law.getWindow().getDecorView()));
		law.findViewById(R.id.back).performClick();
		assertTrue(law.isFinishing());
		// Back from a page opened in the list starts nothing; it only finishes, leaving main open
		// below it.
		assertNull(shadowOf(law).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	// ------------------------------------------------------------------ rules and refusals

	@Test
	public void lawSuitFeeTableForTheOtherKinds() throws Exception {
		// Built straight from an intent, skipping the launcher, since only the calculation is
		// tested here.
		LawSuitActivity calc = Robolectric.buildActivity(LawSuitActivity.class, new Intent(app, LawSuitActivity.class)).setup().get();
		// Kind 0 at 8000 gives the minimum fee of 50.
		assertEquals(" 50", lawSuitFee(calc, 0, "8000"));
		assertEquals(" 30", lawSuitFee(calc, 1, "1000")); // 保全: 30 up to 1000
		assertEquals(" 70", lawSuitFee(calc, 1, "5000")); // 保全: 20 + 10‰
		// Kind 1 at 50000 gives 20 + 50000 × 10‰ = 20 + 500 = 520.
		assertEquals(" 520", lawSuitFee(calc, 1, "50000")); // 保全: 20 + 10‰ up to 100000
		// Kind 2 at 600000 gives 7400 + 100000 × 10‰ = 8400.
		assertEquals(" 8400", lawSuitFee(calc, 2, "600000")); // 执行: 7400 + 10‰ over 500000
		assertEquals(" 50", lawSuitFee(calc, 3, "150000")); // 离婚 under 200000
		assertEquals(" 50", lawSuitFee(calc, 3, "200000"));
		// Kind 3 at 300000 gives 50 + 100000 × 5‰ = 50 + 500 = 550.
		assertEquals(" 550", lawSuitFee(calc, 3, "300000")); // 离婚: 50 + 5‰ over 200000
	}

	@Test
	public void lawSuitRefusesAnEmptyOrTooLargeAmount() throws Exception {
		LawSuitActivity calc = Robolectric.buildActivity(LawSuitActivity.class, new Intent(app, LawSuitActivity.class)).setup().get();
		// A refused amount leaves the result empty, because lawSuitFee clears it before tapping
		// submit.
		assertEquals("", lawSuitFee(calc, 0, ""));
		assertEquals("计算数值不能为空！", ShadowToast.getTextOfLatestToast());
		// 999999999 is over the calculator's limit and is refused with its own toast.
		assertEquals("", lawSuitFee(calc, 0, "999999999"));
		assertEquals("抱歉您输入的数值太大！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personTaxOtherIncomeKindsAndTheTopBracket() throws Exception {
		PersonTax calc = Robolectric.buildActivity(PersonTax.class, new Intent(app, PersonTax.class)).setup().get();
		// wages: 100000 - 0 - 3500 = 96500 → 22495 + 16500 × 45 %
		assertEquals("29920.0", tax(calc, 0, "100000", "0", "3500"));
		// 4000 - 600 - 3500 is below zero, so the tax shown is "0" with no decimal part, unlike
		// the computed amounts.
		assertEquals("0", tax(calc, 0, "4000", "600", "3500"));
		assertEquals("800.0", tax(calc, 1, "5000", null, null)); // 劳务报酬: 5000 × 80 % × 20 %
		// For 劳务报酬 the insurance and threshold fields are hidden, so tax() passes null to leave
		// them untouched.
		assertEquals(View.GONE, calc.findViewById(R.id.baoxian).getVisibility());
		assertEquals(View.GONE, calc.findViewById(R.id.qizheng).getVisibility());
		assertEquals("0.0", tax(calc, 2, "800", null, null)); // 稿酬 up to 800
		assertEquals("200.0", tax(calc, 3, "1800", null, null)); // 财产租赁: (1800 - 800) × 20 %
		assertEquals("2000.0", tax(calc, 8, "10000", null, null)); // 偶然所得: 20 %
		// The kind spinner offers nine income kinds; kind 8 above is the last.
		assertEquals(9, ((Spinner) calc.findViewById(R.id.fayi_tax_style)).getAdapter().getCount());
	}

	@Test
	public void personTaxRefusesAnEmptyIncomeAndResetRestoresTheDefaults() throws Exception {
		PersonTax calc = Robolectric.buildActivity(PersonTax.class, new Intent(app, PersonTax.class)).setup().get();
		assertEquals("", tax(calc, 0, "", null, null));
		assertEquals("请补充完整必要数据", ShadowToast.getTextOfLatestToast());
		// A lone "." is not empty, so it gets the invalid-number toast instead of the missing-data
		// one.
		assertEquals("", tax(calc, 0, ".", null, null));
		assertEquals("请输入有效的数字", ShadowToast.getTextOfLatestToast());
		((EditText) calc.findViewById(R.id.qizheng)).setText("5000");
		calc.findViewById(R.id.fayi_ptax_reset).performClick();
		assertEquals("3500", text(calc, R.id.qizheng));
		assertEquals("0", text(calc, R.id.baoxian));
		assertEquals("", text(calc, R.id.shouru));
	}

	@Test
	public void shareToQqStaysSilentWhileWeiboReportsTheFailure() throws Exception {
		FragmentActivity main = lawAppMain();
		main.findViewById(R.id.main_tab_user).performClick();
		StartAppTest.idle(500);
		View me = page(main, 3).getView();
		// Toasts are cleared first, so the null checked below means the action_share_qq_friend
		// click showed none.
		ShadowToast.reset();
		me.findViewById(R.id.myshare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_share_qq_friend).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		// The dialog closed after the first choice, so myshare is tapped again before the sina
		// button.
		me.findViewById(R.id.myshare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_share_sina).performClick();
		assertEquals("分享失败[40000] ", ShadowToast.getTextOfLatestToast());
	}

	/** FlfgThreadContentActivity's own rule: a page opened from the splash goes back to the law app's main screen. */
	@Test
	public void flfgPageOpenedFromTheSplashReopensTheLawAppMain() throws Exception {
		// The extras mark the page as opened from StartLogoActivity, the case whose back goes to
		// the law app's main screen.
		Intent open = new Intent(app, FlfgThreadContentActivity.class).putExtra("isid", true).putExtra("threadid", 10001)
				.putExtra("fromWhere", "StartLogoActivity");
		FlfgThreadContentActivity law = Robolectric.buildActivity(FlfgThreadContentActivity.class, open).setup().get();
		// onKeyDown is called directly with a back key-down event, going through the activity's
		// own key handling.
		law.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(law.isFinishing());
		assertEquals(com.dalnolia.calculator.MainActivity.class.getName(),
				shadowOf(law).getNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------------ helpers

	/** The law-regulations app from its launcher (resolved from the manifest) through its splash. */
	private FragmentActivity lawAppMain() throws Exception {
		// Limited to this package, so only the app's own launcher activities are resolved.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String launcher = null;
		// Each launcher whose class starts with the calculator package overwrites launcher, so if
		// several match the last one is kept.
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launch, 0)) {
			if (info.activityInfo.name.startsWith("com.dalnolia.calculator")) {
				launcher = info.activityInfo.name;
			}
		}
		assertEquals("com.dalnolia.calculator.StartLogoActivity", launcher);
		// The class is loaded from the resolved name, so the test follows the manifest and not a
		// fixed class.
		final Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
		// The callable returns null until the splash has started its next activity, whose intent
		// becomes next.
		Intent next = StartAppTest.waitFor(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(splash).getNextStartedActivity();
			}
		});
		assertEquals(com.dalnolia.calculator.MainActivity.class.getName(), next.getComponent().getClassName());
		// MainActivity is built from the splash's own intent, so it gets whatever extras the
		// splash set.
		FragmentActivity main = Robolectric.buildActivity(com.dalnolia.calculator.MainActivity.class, next).setup().get();
		StartAppTest.idle(500);
		return main;
	}

	/**
	 * Fetches a page by index from the main screen's ViewPager adapter, using the tab order the
	 * four-tab test checks.
	 */
	private static android.support.v4.app.Fragment page(FragmentActivity main, int i) {
		return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.my_app_main_viewpager)).getAdapter()).getItem(i);
	}

	/** A calculator from the law app's 法律服务 grid. */
	private <T extends Activity> T openFromLawServices(int entry, Class<T> screen) throws Exception {
		FragmentActivity main = lawAppMain();
		// The main_tab_discuz tab shows page 2, the tools grid that holds the calculator entries.
		main.findViewById(R.id.main_tab_discuz).performClick();
		StartAppTest.idle(500);
		// The entry's click must start the requested screen; started() fails if it started nothing
		// or a different screen.
		page(main, 2).getView().findViewById(entry).performClick();
		return started(main, screen);
	}

	/** The settings screen, from the law app's 我的 tab. */
	private SettingActivity openSettings() throws Exception {
		FragmentActivity main = lawAppMain();
		main.findViewById(R.id.main_tab_user).performClick();
		StartAppTest.idle(500);
		// Page 3 is the 我的 tab's page, which holds the mysetting entry.
		page(main, 3).getView().findViewById(R.id.mysetting).performClick();
		return started(main, SettingActivity.class);
	}

	/** A news page, opened the way the lists open it (ActivityJumpControl), once its content has loaded. */
	private ThreadContentActivity openThread(int id) throws Exception {
		// A plain activity is enough as the owner, since only the intent ActivityJumpControl
		// starts from it is used.
		Activity owner = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityJumpControl.getInstance(owner).gotoThreadDetailActivity(id, "");
		final ThreadContentActivity page = started(owner, ThreadContentActivity.class);
		// The callable returns null until view_loading is gone, so callers see the page after
		// loading, whether the content loaded or failed.
		StartAppTest.waitFor(new Callable<Object>() {
			public Object call() {
				return page.findViewById(R.id.view_loading).getVisibility() == View.GONE ? page : null;
			}
		});
		return page;
	}

	/**
	 * Reads the next intent the activity started, checks it names the given class, and builds that
	 * screen with that intent.
	 */
	private static <T extends Activity> T started(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails with the starting activity's name when no intent was recorded.
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/**
	 * The kind is selected first, then the result is cleared, so an amount the calculator refuses
	 * reads back as "" and not as the previous fee.
	 */
	private static String lawSuitFee(LawSuitActivity calc, int kind, String amount) throws Exception {
		((Spinner) calc.findViewById(R.id.fayi_style)).setSelection(kind);
		// StartAppTest.idle runs after the selection, before the fields are filled and submitted.
		StartAppTest.idle(50);
		((EditText) calc.findViewById(R.id.fayi_result)).setText("");
		((EditText) calc.findViewById(R.id.fayi_num)).setText(amount);
		calc.findViewById(R.id.fayi_submit).performClick();
		return text(calc, R.id.fayi_result);
	}

	/** Picks the kind, fills the income (and insurance/threshold when given), taps 计算 and reads 应缴税额. */
	private static String tax(PersonTax calc, int kind, String income, String insurance, String threshold) throws Exception {
		((Spinner) calc.findViewById(R.id.fayi_tax_style)).setSelection(kind);
		StartAppTest.idle(50);
		((EditText) calc.findViewById(R.id.result)).setText("");
		((EditText) calc.findViewById(R.id.shouru)).setText(income);
		// A null insurance or threshold leaves the field as it was, so earlier values or the
		// defaults 0 and 3500 stay in use.
		if (insurance != null)
			((EditText) calc.findViewById(R.id.baoxian)).setText(insurance);
		if (threshold != null)
			((EditText) calc.findViewById(R.id.qizheng)).setText(threshold);
		calc.findViewById(R.id.fayi_ptax_submit).performClick();
		// Returns the result field's text after the click, empty when the input was refused.
		return text(calc, R.id.result);
	}

	/**
	 * Reads a view's text as a String; the id must be a TextView or a subclass such as EditText.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
