/*
 * Runs Robolectric tests over the announcement screens against BackendStub: the form, the check
 * screen, the fee screen, my announcements, the balance with its top-up, and the earnings with the
 * bound account. Each test stores a user with login, builds screens with start, follows the Intent
 * each screen fires with next, and waits for network-fed views through StartAppTest.waitFor. After
 * acting, a test reads the server's side directly with balance and stored to confirm what was
 * charged or saved. PAYER's balance and announcements change across tests, so charges are checked
 * against a balance read earlier in the same test, not a fixed figure.
 */
package com.vallelor.ms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallelor.ms.alipay.AlipayActivity;
import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.citylist.CourtActivity;
import com.vallelor.ms.commontools.AnnouncementDetailActivity;
import com.vallelor.ms.commontools.MyProfitBindActivity;
import com.vallelor.ms.commontools.MyProfitMainActivity;
import com.vallelor.ms.model.ggEntity.ApplyGGEntity;
import com.vallelor.ms.model.ggEntity.MyApplyEntity;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.ApplyGGActivity;
import com.vallelor.ms.ui.ApplyGGNextResultActivity;
import com.vallelor.ms.ui.ApplyGGResultActivity;
import com.vallelor.ms.ui.MainActivity;
import com.vallelor.ms.ui.MyGGListActivity;
import com.vallelor.ms.ui.MyYueActivity;
import com.vallelor.ms.utils.NoticeCostUtil;
import com.vallelor.stub.BackendStub;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing an announcement, my announcements (unpaid / paid), the balance with its top-up, and the earnings with the
 * bound Alipay account, against the backend stand-in (stubs/data/announce.json). User 1951 is the one whose money the
 * tests spend (300 at the start: 50 + 100 + 50 are spent here); the seed's user 1001 is only read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AnnouncementTest {

	/**
	 * The id and token go together: login stores both, and balance queries by the token alone, so
	 * both must name the same user.
	 */
	static final String PAYER = "1951", PAYER_TOKEN = "1951_5d7e3b9a40";
	/**
	 * Only read, never charged or edited, so the fixed row counts and statuses asserted for this
	 * user stay true in any test order.
	 */
	static final String READER = "1001", READER_TOKEN = "1001_8f2c6a1e9b";

	@Before
	public void startBackend() {
		// Restarted before every test so each test begins with the backend answering.
		BackendStub.start();
		// Reports a mounted storage card, so screens that check the card before writing files go
		// ahead (takePhoto writes to the path the form asks for).
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Drains the application-wide queue of started activities, so the first next() in a test
		// cannot return an Intent fired by an earlier test.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			; // none left over from another test
	}

	// ------------------------------------------------------------------ the jobs

	@Test
	public void anAnnouncementIsFilledInCheckedAndPaidFromTheBalance() throws Exception {
		// Publishing spends money, so this runs as the paying user.
		login(PAYER, PAYER_TOKEN);
		MyGGListActivity mine = start(MyGGListActivity.class, new Intent());
		// Tab 0 holds the unpaid list; its add button opens an empty form.
		tab(mine, 0).findViewById(R.id.btn_addgg).performClick();
		ApplyGGActivity form = start(ApplyGGActivity.class, next(mine));
		// The nanoTime suffix (nanoTime % 100000000, so at most eight digits) makes this run's
		// content unique, so the stored NoticeContent compared at the end belongs to this run and
		// not to an earlier one.
		String content = "本报2024年4月刊登的公告中联系电话有误，更正为021-" + System.nanoTime() % 100000000 + "。";
		type(form, R.id.et_ggPlaintiff, "上海明德律师事务所");
		type(form, R.id.et_ggDefendant, "沈某");
		type(form, R.id.et_ggphone, "13900139510");
		type(form, R.id.et_ggaddress, "上海市长宁区延安西路9号");
		type(form, R.id.et_ggjudge, "蒋法官");
		type(form, R.id.et_ggjudge_phone, "021-62005555");
		type(form, R.id.et_ggcontent, content);
		// The invoice field is filled from the plaintiff by the form itself; nothing was typed
		// into it.
		assertEquals("上海明德律师事务所", text(form, R.id.et_ggInvoice));
		// The court comes back from the court search screen as an activity result, which pickCourt
		// delivers by hand.
		pickCourt(form, "浦东", "上海市浦东新区人民法院");
		takePhoto(form);
		choose(form, R.id.toggle_ggType, 12); // 更正
		choose(form, R.id.toggle_ggfbType, 0); // 普通
		// Goes on only because every required field, the court, the photo and both types are set
		// (compare anIncompleteFormAndAnUntickedAgreementGoNoFurther).
		form.findViewById(R.id.btn_next).performClick();

		ApplyGGNextResultActivity check = start(ApplyGGNextResultActivity.class, next(form));
		// Collects every text on the check screen so the chosen court, judge, types and content
		// can be found without knowing which view shows each.
		List<String> shown = StartAppTest.texts(check.getWindow().getDecorView());
		System.out.println("== check: " + shown);
		assertTrue(shown.containsAll(List.of("上海市浦东新区人民法院", "蒋法官", "更正", "普通", content)));
		((CheckBox) check.findViewById(R.id.applygg_checkBox)).setChecked(true);
		check.findViewById(R.id.btn_next).performClick();

		final ApplyGGResultActivity fee = start(ApplyGGResultActivity.class, next(check));
		// yuan returns null until the balance text ends in 元, so waitFor blocks until the fee
		// screen has loaded the balance; that value is the baseline for the charge.
		final int before = StartAppTest.waitFor(() -> yuan(fee, R.id.tv_yue));
		System.out.println("== fee: " + StartAppTest.texts(fee.getWindow().getDecorView()));
		// One short correction notice at normal speed costs 50 (see the NoticeCostUtil cases in
		// theFeeComesFromTypeSpeedAndWordsAndNoneOver700Words).
		assertEquals("50", text(fee, R.id.tv_money));
		fee.findViewById(R.id.btn_next).performClick();
		Intent after = next(fee);
		assertEquals(MyGGListActivity.class.getName(), after.getComponent().getClassName());
		assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
		// The backend's balance must have dropped by exactly the fee, e.g. 300 before leaves 250.
		assertEquals(before - 50, balance(PAYER_TOKEN));

		// The list is rebuilt from the very Intent the fee screen fired, and tab 1 is the paid
		// list.
		View paid = tab(start(MyGGListActivity.class, after), 1);
		System.out.println("== paid: " + rows(paid));
		// The new announcement is expected as the top row of the paid list, with its type, fee and
		// pending-typeset status.
		assertTrue(rows(paid).get(0).containsAll(List.of("更正", "50元", "待发排")));
		// noticeId reads the id from the adapter's entity, and stored fetches that record, proving
		// the typed content reached the backend.
		assertEquals(content, stored(noticeId(paid, 0)).getString("NoticeContent"));
	}

	@Test
	public void myAnnouncementsAreListedPagedAndOpened() throws Exception {
		// The reader's data is fixed, so exact counts can be asserted.
		login(READER, READER_TOKEN);
		MyGGListActivity mine = start(MyGGListActivity.class, new Intent());
		View unpaid = tab(mine, 0);
		// The first page of the unpaid list holds five rows.
		assertEquals(5, rows(unpaid).size());
		// Taps the footer; the sixth row arrives asynchronously, hence the wait until more than
		// five rows show.
		loadMore(unpaid);
		StartAppTest.waitFor(() -> rows(unpaid).size() > 5 ? true : null);
		System.out.println("== unpaid: " + rows(unpaid));
		assertEquals(6, rows(unpaid).size());
		assertTrue(rows(unpaid).get(5).contains("[受理号:GG2024030101]"));
		assertTrue(rows(unpaid).get(3).contains("审核不过"));

		// Switches the pager to the paid tab.
		mine.findViewById(R.id.btn_mygg_pay).performClick();
		View paid = tab(mine, 1);
		System.out.println("== paid: " + rows(paid));
		// Column 4 of each row is the status text, and the first three paid rows show three
		// different statuses.
		assertEquals(List.of("已发布", "审核不过", "待发排"), List.of(rows(paid).get(0).get(4), rows(paid).get(1).get(4), rows(paid).get(2).get(4)));
		// A published paid row opens the detail screen with its thread id rather than the form.
		tap(paid, 0);
		Intent open = next(mine);
		assertEquals("70009", open.getStringExtra("threadId"));
		final AnnouncementDetailActivity detail = start(AnnouncementDetailActivity.class, open);
		// The detail fills in after a request, so the wait holds until a name from its body is
		// shown.
		List<String> shown = StartAppTest.waitFor(() -> {
			List<String> t = StartAppTest.texts(detail.findViewById(R.id.announce_detail_scroll));
			return t.contains("钱某") ? t : null;
		});
		System.out.println("== detail: " + shown);
		assertTrue(shown.containsAll(List.of("北京市朝阳区人民法院", "刊登版面：第7版", "诉状副本及开庭传票")));

		// A rejected paid row opens the form instead, so it can be corrected.
		tap(paid, 1); // a paid one that was rejected: opened to be mended, with the reason
		final ApplyGGActivity mend = start(ApplyGGActivity.class, next(mine));
		// The error reason appears only once the stored announcement has loaded, so the wait holds
		// until tv_ggError has text.
		assertEquals("图片错误", StartAppTest.waitFor(() -> text(mend, R.id.tv_ggError).length() > 0 ? text(mend, R.id.tv_ggError) : null));
		assertEquals("北京启明科技有限公司", text(mend, R.id.et_ggPlaintiff));
	}

	@Test
	public void anUnpaidOneIsEditedAndSavedAsADraft() throws Exception {
		login(PAYER, PAYER_TOKEN);
		MyGGListActivity mine = start(MyGGListActivity.class, new Intent());
		View unpaid = tab(mine, 0);
		// row() locates the draft by its shown acceptance number, not by position, since other
		// tests add, delete and pay rows for this user.
		tap(unpaid, row(unpaid, "[受理号:GG2024040514]"));
		final ApplyGGActivity form = start(ApplyGGActivity.class, next(mine));
		// The form loads the draft asynchronously; the content field is the last thing checked
		// before editing.
		StartAppTest.waitFor(() -> text(form, R.id.et_ggcontent).length() > 0 ? true : null);
		assertEquals("上海市第一中级人民法院", text(form, R.id.tv_ggcourt));
		// A draft that was never rejected shows no error line.
		assertEquals(View.GONE, form.findViewById(R.id.tv_ggError).getVisibility());
		// A unique suffix (nanoTime % 100000) ties the stored content to this run.
		String content = "本报2024年3月29日刊登的公告中法院名称有误，予以更正（" + System.nanoTime() % 100000 + "）。";
		type(form, R.id.et_ggcontent, content);
		form.findViewById(R.id.btn_next).performClick();
		ApplyGGNextResultActivity check = start(ApplyGGNextResultActivity.class, next(form));
		((CheckBox) check.findViewById(R.id.applygg_checkBox)).setChecked(true);
		check.findViewById(R.id.btn_next).performClick();
		final ApplyGGResultActivity fee = start(ApplyGGResultActivity.class, next(check));
		final int before = StartAppTest.waitFor(() -> yuan(fee, R.id.tv_yue));
		// Saving instead of paying stores the edit as a draft without charging.
		fee.findViewById(R.id.btn_save).performClick();
		assertEquals(MyGGListActivity.class.getName(), next(fee).getComponent().getClassName());

		// The backend keeps the edited content under that row's notice id.
		JSONObject kept = stored("70014");
		assertEquals(content, kept.getString("NoticeContent"));
		// No charge: the balance equals the value read on the fee screen.
		assertEquals(before, balance(PAYER_TOKEN));
		// The draft is still in the unpaid list after a fresh load.
		assertTrue(row(tab(start(MyGGListActivity.class, new Intent()), 0), "[受理号:GG2024040514]") >= 0);
	}

	@Test
	public void anUnpaidOneIsDeleted() throws Exception {
		login(PAYER, PAYER_TOKEN);
		MyGGListActivity mine = start(MyGGListActivity.class, new Intent());
		final View unpaid = tab(mine, 0);
		tab(mine, 1); // the paid tab's adapter renews the ticks both tabs share, so it is built before ticking
		tick(unpaid, row(unpaid, "[受理号:GG2024040211]")); // a row below the one deleted
		int row = row(unpaid, "[受理号:GG2024040413]");
		ListView lv = (ListView) unpaid.findViewById(R.id.lv_mygg);
		// Listener positions count header views, so the data row index is shifted by the header
		// count.
		int p = row + lv.getHeaderViewsCount();
		// Calls the long-click listener directly with a freshly built row view, passing the
		// position also as the id.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(p, null, lv), p, p);
		// Confirms deletion in the dialog the long click opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		// The list reloads after the delete request; the wait holds until the row has vanished.
		StartAppTest.waitFor(() -> row(unpaid, "[受理号:GG2024040413]") < 0 ? true : null);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// the rows moved up: no tick is left on a row the user did not tick, and nothing is paid unseen
		assertFalse(((CheckBox) rowView(unpaid, row(unpaid, "[受理号:GG2024040110]")).findViewById(R.id.cb_unpaygg)).isChecked());
		// With nothing ticked, paying all is refused with a toast.
		unpaid.findViewById(R.id.btn_allpay).performClick();
		assertEquals("请选择要付款的公告", ShadowToast.getTextOfLatestToast());
		// A fresh load confirms the deletion reached the backend.
		assertTrue(row(tab(start(MyGGListActivity.class, new Intent()), 0), "[受理号:GG2024040413]") < 0);
	}

	@Test
	public void severalUnpaidOnesArePaidTogether() throws Exception {
		login(PAYER, PAYER_TOKEN);
		MyGGListActivity mine = start(MyGGListActivity.class, new Intent());
		View unpaid = tab(mine, 0);
		// Built before ticking for the same reason as in anUnpaidOneIsDeleted: the paid tab's
		// adapter renews the shared ticks.
		tab(mine, 1);
		tick(unpaid, row(unpaid, "[受理号:GG2024040110]"));
		tick(unpaid, row(unpaid, "[受理号:GG2024040211]"));
		// Both ticked rows go to one fee screen.
		unpaid.findViewById(R.id.btn_allpay).performClick();
		final ApplyGGResultActivity fee = start(ApplyGGResultActivity.class, next(mine));
		final int before = StartAppTest.waitFor(() -> yuan(fee, R.id.tv_yue));
		// Two announcements at 50 each make 100.
		assertEquals("100", text(fee, R.id.tv_money));
		// Saving as a draft is hidden when several are paid at once.
		assertEquals(View.INVISIBLE, fee.findViewById(R.id.btn_save).getVisibility());
		fee.findViewById(R.id.btn_next).performClick();
		Intent after = next(fee);
		assertEquals(MyGGListActivity.class.getName(), after.getComponent().getClassName());
		// The whole sum is charged once, e.g. 250 before leaves 150.
		assertEquals(before - 100, balance(PAYER_TOKEN));

		MyGGListActivity again = start(MyGGListActivity.class, after);
		View paid = tab(again, 1);
		assertTrue(row(paid, "[受理号:GG2024040110]") >= 0 && row(paid, "[受理号:GG2024040211]") >= 0);
		// A paid announcement moves out of the unpaid tab.
		assertTrue(row(tab(again, 0), "[受理号:GG2024040110]") < 0);
	}

	@Test
	public void aRejectedOneShowsWhyAndIsMendedAndResubmitted() throws Exception {
		login(PAYER, PAYER_TOKEN);
		MyGGListActivity mine = start(MyGGListActivity.class, new Intent());
		View unpaid = tab(mine, 0);
		// This unpaid announcement was rejected; its row shows the rejection status.
		int row = row(unpaid, "[受理号:GG2024040312]");
		assertTrue(rows(unpaid).get(row).contains("审核不过"));
		tap(unpaid, row);
		final ApplyGGActivity form = start(ApplyGGActivity.class, next(mine));
		// The rejection reason appears once the stored record has loaded.
		assertEquals("承办法官错误", StartAppTest.waitFor(() -> text(form, R.id.tv_ggError).length() > 0 ? text(form, R.id.tv_ggError) : null));
		assertEquals("无名氏", text(form, R.id.et_ggjudge));
		type(form, R.id.et_ggjudge, "许法官");
		// A new photo is supplied along with the corrected judge.
		takePhoto(form);
		form.findViewById(R.id.btn_next).performClick();
		ApplyGGNextResultActivity check = start(ApplyGGNextResultActivity.class, next(form));
		((CheckBox) check.findViewById(R.id.applygg_checkBox)).setChecked(true);
		check.findViewById(R.id.btn_next).performClick();
		final ApplyGGResultActivity fee = start(ApplyGGResultActivity.class, next(check));
		final int before = StartAppTest.waitFor(() -> yuan(fee, R.id.tv_yue));
		fee.findViewById(R.id.btn_next).performClick();
		assertEquals(MyGGListActivity.class.getName(), next(fee).getComponent().getClassName());

		JSONObject kept = stored("70012");
		// The backend stores the judge under the key Gudge, as ApplyGGEntity names it.
		assertEquals("许法官", kept.getString("Gudge"));
		// Resubmitting clears the stored error type to an empty string.
		assertEquals("", kept.getString("ErrorType"));
		// The resubmission is charged the normal fee.
		assertEquals(before - 50, balance(PAYER_TOKEN));
		View paid = tab(start(MyGGListActivity.class, new Intent()), 1);
		// After payment the row sits in the paid tab with the pending-typeset status.
		assertTrue(rows(paid).get(row(paid, "[受理号:GG2024040312]")).contains("待发排"));
	}

	@Test
	public void aTopUpGoesThroughAlipayWhichAnswersUnpaidAndTheBalanceStays() throws Exception {
		login(PAYER, PAYER_TOKEN);
		int before = balance(PAYER_TOKEN);
		// The balance screen takes the amount as a String extra named gold and shows it with 元
		// appended.
		MyYueActivity yue = start(MyYueActivity.class, new Intent().putExtra("gold", String.valueOf(before)));
		assertEquals(before + "元", text(yue, R.id.uesr_zhanghu_yue));
		yue.findViewById(R.id.yue_zxcz).performClick();
		final AlipayActivity pay = start(AlipayActivity.class, next(yue));
		pay.findViewById(R.id.btn_alipay).performClick();
		// Paying with an empty amount is refused before anything is sent.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		type(pay, R.id.et_pay_money, "100");
		pay.findViewById(R.id.btn_alipay).performClick();
		// The payment result comes back asynchronously; the backend answers that the payment was
		// not completed.
		assertEquals("支付失败/未完成", StartAppTest.waitFor(() -> text(pay, R.id.tv_pay_result).length() > 0 ? text(pay, R.id.tv_pay_result) : null));
		// An unfinished payment leaves the balance untouched.
		assertEquals(before, balance(PAYER_TOKEN));

		// feeIntent mimics how the check screen opens the fee screen for a new announcement.
		ApplyGGResultActivity fee = start(ApplyGGResultActivity.class, feeIntent(entity("13", "1", "30", "50")));
		fee.findViewById(R.id.button1).performClick(); // 充值 on the fee screen
		assertEquals(AlipayActivity.class.getName(), next(fee).getComponent().getClassName());
	}

	@Test
	public void theEarningsAreShownAndAnAlipayAccountIsBound() throws Exception {
		login(PAYER, PAYER_TOKEN);
		final MyProfitMainActivity profit = start(MyProfitMainActivity.class, new Intent());
		// The earnings screen loads its total asynchronously; yuan stays null until it shows "N元".
		int total = StartAppTest.waitFor(() -> yuan(profit, R.id.myprofit_total));
		// The total shown equals the account balance the backend reports.
		assertEquals(balance(PAYER_TOKEN), total);
		profit.findViewById(R.id.myprofit_bindlinear).performClick();
		// The bind screen is started for a result, so it is taken from the for-result queue.
		Intent ask = shadowOf(profit).getNextStartedActivityForResult().intent;
		MyProfitBindActivity bind = start(MyProfitBindActivity.class, ask);
		bind.findViewById(R.id.myprofit_submit).performClick();
		// Submitting with empty fields is refused with a toast.
		assertEquals("请输入您的真实姓名!", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.myprofit_name, "王公告");
		type(bind, R.id.myprofit_account, "wang.gonggao@alipay.example");
		bind.findViewById(R.id.myprofit_submit).performClick();
		// The bind request is asynchronous; the screen finishes once it succeeds.
		StartAppTest.waitFor(() -> bind.isFinishing() ? true : null);
		assertEquals("绑定支付宝成功！", ShadowToast.getTextOfLatestToast());
		// The two screens were built separately, so the bind screen's result is handed to the
		// earnings screen by hand.
		shadowOf(profit).receiveResult(ask, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		// The bound account text updates asynchronously after the result arrives.
		assertEquals("支付宝账号：wang.gonggao@alipay.example", StartAppTest.waitFor(() -> text(profit, R.id.myprofit_bindtext).startsWith("支付宝账号：wang")
				? text(profit, R.id.myprofit_bindtext) : null));
	}

	@Test
	public void theMeTabOpensTheBalanceMyAnnouncementsAndMyEarnings() throws Exception {
		login(READER, READER_TOKEN);
		final MainActivity main = start(MainActivity.class, new Intent());
		// Selects the user tab of the main screen.
		main.findViewById(R.id.main_tab_user).performClick();
		// The user's gold arrives from the backend; the wait holds until UserManager has it.
		StartAppTest.waitFor(() -> UserManager.getUserManager(main).getUser().getGold().length() > 0 ? true : null);
		// Page 2 of the main pager is the user page; its fragment's view holds the entries tapped
		// below.
		View me = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.my_app_main_viewpager)).getAdapter()).getItem(2).getView();
		assertTrue(StartAppTest.texts(me).containsAll(List.of("账户余额", "我的公告", "我的收益")));
		me.findViewById(R.id.user_zhanghu_jine).performClick();
		MyYueActivity yue = start(MyYueActivity.class, next(main));
		// The balance screen shows the backend's balance for this user, followed by 元.
		assertEquals(balance(READER_TOKEN) + "元", text(yue, R.id.uesr_zhanghu_yue));
		me.findViewById(R.id.mygg).performClick();
		assertEquals(MyGGListActivity.class.getName(), next(main).getComponent().getClassName());
		me.findViewById(R.id.myprofit).performClick();
		assertEquals(MyProfitMainActivity.class.getName(), next(main).getComponent().getClassName());
	}

	// ------------------------------------------------------------------ the rules they rest on

	@Test
	public void aFeeAboveTheBalanceIsRefused() throws Exception {
		login(PAYER, PAYER_TOKEN);
		// A fee of 4500 is far above PAYER's balance.
		final ApplyGGResultActivity fee = start(ApplyGGResultActivity.class, feeIntent(entity("5", "3", "650", "4500")));
		final int before = StartAppTest.waitFor(() -> yuan(fee, R.id.tv_yue));
		assertEquals("4500", text(fee, R.id.tv_money));
		fee.findViewById(R.id.btn_next).performClick();
		// Gives any request the click started time to answer before checking that nothing
		// happened.
		StartAppTest.idle(500);
		assertEquals("余额不足，请充值！", ShadowToast.getTextOfLatestToast());
		// Refused: no screen started and nothing charged.
		assertNull(shadowOf(fee).getNextStartedActivity());
		assertEquals(before, balance(PAYER_TOKEN));
	}

	@Test
	public void theFeeComesFromTypeSpeedAndWordsAndNoneOver700Words() throws Exception {
		// Type, publish speed and word count give the fee; 300 and 301 words of the same type cost
		// 200 and 300, so the price steps at 300 words.
		assertEquals("50", NoticeCostUtil.getNoticeCost(13, 1, 30));
		assertEquals("200", NoticeCostUtil.getNoticeCost(11, 1, 300));
		assertEquals("300", NoticeCostUtil.getNoticeCost(11, 1, 301));
		assertEquals("4500", NoticeCostUtil.getNoticeCost(5, 3, 650));
		// Over 700 words gives the fee "0".
		assertEquals("0", NoticeCostUtil.getNoticeCost(1, 1, 701));
		login(PAYER, PAYER_TOKEN);
		// A fee screen with a zero cost refuses to save and starts nothing.
		ApplyGGResultActivity fee = start(ApplyGGResultActivity.class, feeIntent(entity("1", "1", "701", "0")));
		fee.findViewById(R.id.btn_save).performClick();
		assertEquals("获取公告价格失败,请稍后重试！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fee).getNextStartedActivity());
	}

	@Test
	public void anIncompleteFormAndAnUntickedAgreementGoNoFurther() throws Exception {
		login(PAYER, PAYER_TOKEN);
		// Only two of the required fields are filled.
		ApplyGGActivity form = start(ApplyGGActivity.class, new Intent());
		type(form, R.id.et_ggPlaintiff, "上海明德律师事务所");
		type(form, R.id.et_ggcontent, "公告内容");
		form.findViewById(R.id.btn_next).performClick();
		assertEquals("必填信息不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		// The check screen is started directly with an entity and a null notice id, as for a new
		// announcement.
		Intent checkIntent = new Intent().putExtra("ApplyGGEntity", entity("13", "1", "30", "50")).putExtra("NoticeID", (String) null);
		ApplyGGNextResultActivity check = start(ApplyGGNextResultActivity.class, checkIntent);
		// Next without ticking the agreement shows an alert and starts nothing.
		check.findViewById(R.id.btn_next).performClick();
		assertEquals("无法跳转。您没有选中服务协议", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(check).getNextStartedActivity());
	}

	@Test
	public void aUserWithoutAnnouncementsSeesTheEmptyView() throws Exception {
		// A user with no announcements at all.
		login("1901", "1901_c4d2b7a913");
		View unpaid = tab(start(MyGGListActivity.class, new Intent()), 0);
		// The empty view shows and rows returns nothing, because rows gives an empty list when the
		// list view is hidden.
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.view_load_nodata).getVisibility());
		assertTrue(rows(unpaid).isEmpty());
	}

	// ------------------------------------------------------------------ helpers

	static void login(String id, String token) {
		// A throwaway activity serves only as the Context UserManager needs.
		Activity any = Robolectric.buildActivity(Activity.class).create().get();
		User user = new User();
		user.setUserID(id);
		user.setUsertoken(token);
		user.setUserName("用户" + id);
		// Stores the user so every later screen sees this user as logged in.
		UserManager.getUserManager(any).storeUser(user);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() runs create, start, post-create, resume and visible, so the returned screen is
		// fully shown.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started next (plainly or for a result). */
	static Intent next(final Activity from) throws Exception {
		// Waits until the shadow reports a started activity; started-for-result activities appear
		// here too.
		return StartAppTest.waitFor(() -> shadowOf(from).getNextStartedActivity());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The number shown as "N元", or null while it is not shown. */
	static Integer yuan(Activity a, int id) {
		String t = text(a, id);
		// "300元" gives 300; any other text gives null, which keeps waitFor polling.
		return t.endsWith("元") ? Integer.valueOf(t.substring(0, t.length() - 1)) : null;
	}

	/** The balance as the stand-in keeps it (bbs/checkusergold.aspx). */
	static int balance(String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://gold-api.example/bbs/checkusergold.aspx?UserToken=" + token).openConnection();
		// The balance endpoint answers with the bare number as GB2312 text; it is trimmed before
		// parsing.
		return Integer.parseInt(new String(c.getInputStream().readAllBytes(), "GB2312").trim());
	}

	/** An announcement as the stand-in keeps it (Notice/NoticeErrorInfo.aspx). */
	static JSONObject stored(String id) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.notices.example/Notice/NoticeErrorInfo.aspx?noticeID=" + id).openConnection();
		// The record is the first element of the response's content array.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONArray("content").getJSONObject(0);
	}

	/**
	 * Builds an announcement with fixed party and court fields; only type, publish speed, word
	 * count and fee vary between tests.
	 */
	static ApplyGGEntity entity(String type, String publish, String words, String cost) {
		ApplyGGEntity e = new ApplyGGEntity();
		e.setPlaintiff("上海明德律师事务所");
		e.setInvoiceUnit("上海明德律师事务所");
		e.setCourt("上海市浦东新区人民法院");
		e.setGudge("蒋法官");
		e.setGudgeTelephone("021-62005555");
		e.setNoticeType(type);
		e.setPublishType(publish);
		e.setNoticeNumber(words);
		e.setNoticeCost(cost);
		e.setNoticeContent("公告内容");
		e.setPicpath("");
		e.setFilepath("");
		return e;
	}

	/** As ApplyGGNextResultActivity starts the fee screen for a new announcement. */
	static Intent feeIntent(ApplyGGEntity e) {
		// An empty NoticeID and isReject false mark a new announcement rather than an edit or a
		// resubmission.
		return new Intent().putExtra("ApplyGGEntity", e).putExtra("NoticeID", "").putExtra("isReject", false);
	}

	/** MyGGListActivity's tab (0 unpaid, 1 paid), once its list has answered. */
	static View tab(MyGGListActivity list, int i) throws Exception {
		final Fragment f = ((FragmentPagerAdapter) ((ViewPager) list.findViewById(R.id.vp_mygg)).getAdapter()).getItem(i);
		// The fragment is ready only when it has a view and its loading view is gone, i.e. the
		// first request has answered.
		return StartAppTest.waitFor(() -> f.getView() != null && f.getView().findViewById(R.id.view_loading).getVisibility() == View.GONE
				? f.getView() : null);
	}

	/** What each row of a tab's list shows. */
	static List<List<String>> rows(View tab) {
		ListView lv = (ListView) tab.findViewById(R.id.lv_mygg);
		List<List<String>> rows = new ArrayList<List<String>>();
		// Gives an empty list while the list is hidden or not yet wrapped in a
		// HeaderViewListAdapter, which is how the empty-list case reads as no rows.
		if (!(lv.getAdapter() instanceof HeaderViewListAdapter) || lv.getVisibility() != View.VISIBLE)
			return rows;
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		// Walks only the data positions, skipping headers at the front and footers at the end.
		for (int p = a.getHeadersCount(); p < a.getCount() - a.getFootersCount(); p++)
			rows.add(StartAppTest.texts(a.getView(p, null, lv)));
		return rows;
	}

	static int row(View tab, String shown) {
		List<List<String>> rows = rows(tab);
		// Returns the data-row index of the first row showing the text, or -1, so callers can both
		// find and test absence.
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).contains(shown))
				return i;
		return -1;
	}

	static String noticeId(View tab, int row) {
		ListView lv = (ListView) tab.findViewById(R.id.lv_mygg);
		// Adds the header count, because the adapter's positions include headers.
		return ((MyApplyEntity) lv.getAdapter().getItem(row + lv.getHeaderViewsCount())).getNoticeID();
	}

	static View rowView(View tab, int row) {
		ListView lv = (ListView) tab.findViewById(R.id.lv_mygg);
		// Builds a fresh row view with no convertView, so its texts and tick reflect the adapter's
		// current data.
		return lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
	}

	static void tap(View tab, int row) {
		ListView lv = (ListView) tab.findViewById(R.id.lv_mygg);
		int p = row + lv.getHeaderViewsCount();
		// Passes the position counted with headers, as the list's click listener expects.
		lv.performItemClick(rowView(tab, row), p, p);
	}

	static void tick(View tab, int row) {
		// Clicks the tick on a freshly built row view; the effect comes from the adapter's click
		// handling, not from the view kept on screen.
		rowView(tab, row).findViewById(R.id.cb_unpaygg).performClick();
	}

	/** Taps the list's "查看更多" footer. */
	static void loadMore(View tab) {
		ListView lv = (ListView) tab.findViewById(R.id.lv_mygg);
		// The last adapter position is the footer that loads the next page.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
	}

	static void pickCourt(ApplyGGActivity form, String search, String court) {
		form.findViewById(R.id.tv_ggcourt).performClick();
		// The court screen is started for a result; its intent is taken from the for-result queue.
		Intent ask = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).getNextStartedActivity(); // the same start, as the list of plain starts keeps it
		CourtActivity courts = start(CourtActivity.class, ask);
		type(courts, R.id.et_court_search, search);
		ListView lv = (ListView) courts.findViewById(R.id.lv_court);
		// Typing the search text filters the list so the wanted court comes first.
		assertEquals(court, lv.getAdapter().getItem(0));
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		// Picking a court finishes the court screen with its result.
		assertTrue(courts.isFinishing());
		// Delivers the court screen's result to the form by hand, since the two were built
		// separately.
		shadowOf(form).receiveResult(ask, shadowOf(courts).getResultCode(), shadowOf(courts).getResultIntent());
		assertEquals(court, text(form, R.id.tv_ggcourt));
	}

	/** The photo popup's "take a photo": the camera writes a JPEG where the form asked. */
	static void takePhoto(ApplyGGActivity form) throws Exception {
		form.findViewById(R.id.iv_upload_ggpic).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Picks the camera entry of the popup the upload icon opened.
		popup.getContentView().findViewById(R.id.capture_pic_bt).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).getNextStartedActivity(); // the same start, as the list of plain starts keeps it
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names the file to write through EXTRA_OUTPUT; the test plays the
		// camera and writes it.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 320; x++)
			img.setRGB(x, x % 240, 0xCC2222);
		ImageIO.write(img, "jpg", photo);
		// The camera returns no data Intent; the form reads the file it asked for.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
	}

	static void choose(Activity a, int toggle, int item) {
		a.findViewById(toggle).performClick();
		// The toggle opens a list dialog; clickOnItem picks the entry at the given index.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
	}
}
