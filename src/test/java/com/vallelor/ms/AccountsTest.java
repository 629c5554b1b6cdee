/*
 * Robolectric tests that drive the account, me-tab and settings screens by clicking views and
 * filling fields, then check the alerts, toasts and started screens that follow, along with what
 * UserManager keeps and what BackendStub's data holds afterwards. The helpers read BackendStub's
 * users and feedbacks by reflection so they can be compared with the app's state. To move between
 * screens, a helper drains the recorded starts, clicks, and builds the next activity from the
 * intent that the click produced, so the order drain, click, follow matters. Network answers
 * arrive asynchronously, so most checks poll through waitFor or alertSays instead of reading once.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallelor.ms.assistant.UserManager;
import com.vallelor.ms.dialog.DialogAlert;
import com.vallelor.ms.model.userEntity.User;
import com.vallelor.ms.ui.AboutActivity;
import com.vallelor.ms.ui.BanquanActivity;
import com.vallelor.ms.ui.MainActivity;
import com.vallelor.ms.ui.MyYueActivity;
import com.vallelor.ms.ui.SettingActivity;
import com.vallelor.ms.ui.SignActivity;
import com.vallelor.ms.ui.UserAlertPassworldAcitvity;
import com.vallelor.ms.ui.UserCenterActivity;
import com.vallelor.ms.ui.UserFeedBackActivity;
import com.vallelor.ms.ui.UserLoginActivity;
import com.vallelor.ms.ui.UserRegisterActivity;
import com.vallelor.stub.BackendStub;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Accounts, the "me" tab and settings, from the main screen through the screens a user taps, against
 * the backend stand-in (stubs/server/com/vallelor/stub/UserRoutes.java, users in seed.json and users.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccountsTest {

	/**
	 * Shared by the tests to make names, phones and contacts that differ from call to call, so a
	 * new registration is unlikely to hit a phone number already registered.
	 */
	private static final Random RANDOM = new Random();

	@Before
	public void startStandIn() {
		// Runs before every test. standIn also calls BackendStub.start() to get the instance whose
		// data it reads.
		BackendStub.start();
	}

	// ------------------------------------------------------------------ register

	@Test
	public void registerKeepsTheAccountAndLogsIn() throws Exception {
		MainActivity main = startMain();
		UserRegisterActivity register = tap(main, meTab(main).findViewById(R.id.user_register), UserRegisterActivity.class);
		// The phone is "137" plus an eight-digit number from 10000000 to 99999998, so it always
		// has 11 digits and passes the pattern check that the next test exercises.
		String name = "新用户" + RANDOM.nextInt(100000), phone = "137" + (10000000 + RANDOM.nextInt(89999999));
		fill(register, R.id.register_name, name);
		fill(register, R.id.register_password, "pass-" + name);
		fill(register, R.id.register_phone, phone);
		register.findViewById(R.id.register).performClick();
		// Success is reported by an alert, and the account is expected to be logged in already
		// when the alert appears.
		alertSays("注册成功，已成功登陆！");

		User user = UserManager.getUserManager(register).getUser();
		assertEquals(name, user.getUserName());
		assertEquals(phone, user.getTelephone());
		// The app's token and ID must match what BackendStub stored for the same phone. The server
		// keeps the ID as a number and User keeps it as a string.
		JSONObject kept = userByPhone(phone);
		assertEquals(kept.getString("usertoken"), user.getUsertoken());
		assertEquals(String.valueOf(kept.getInt("userID")), user.getUserID());

		// OK on the success alert is what leads back to the main screen. The new MainActivity is
		// built from that intent, and its me tab must now show the name.
		MainActivity again = tapOk(register, MainActivity.class);
		again.findViewById(R.id.main_tab_user).performClick();
		idle(500);
		assertTrue(texts(meTab(again)).contains(name));
	}

	@Test
	public void registerChecksNameLengthPhonePatternAndEmptyFields() throws Exception {
		UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		// Eighteen characters, one past the limit the alert names, so the length check fails
		// first.
		fill(register, R.id.register_name, "一二三四五六七八九十一二三四五六七八");
		fill(register, R.id.register_password, "secret");
		fill(register, R.id.register_phone, "13712345678");
		register.findViewById(R.id.register).performClick();
		assertEquals("用户名在17位以下！", shownAlert());

		fill(register, R.id.register_name, "短名");
		// Each round fixes the field refused before it, so only one check fails at a time. Here
		// the empty password is next.
		fill(register, R.id.register_password, "");
		register.findViewById(R.id.register).performClick();
		assertEquals("请输入密码！", shownAlert());

		fill(register, R.id.register_password, "secret");
		// Ten digits, one short of a mobile number.
		fill(register, R.id.register_phone, "1371234567");
		register.findViewById(R.id.register).performClick();
		assertEquals("请输入正确的手机号！", shownAlert());
		// None of the three refusals may leave a user logged in.
		assertNull(UserManager.getUserManager(register).getUser());
	}

	@Test
	public void registerWithATakenPhoneShowsTheServersRefusal() throws Exception {
		UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		fill(register, R.id.register_name, "另一个张律师");
		fill(register, R.id.register_password, "secret");
		// This phone already belongs to the seeded account used for login below, so BackendStub
		// refuses, and its message is shown as it was sent.
		fill(register, R.id.register_phone, "13800138000");
		register.findViewById(R.id.register).performClick();
		alertSays("该手机号已注册");
		assertNull(UserManager.getUserManager(register).getUser());
		// The refused name must not reach BackendStub's users either.
		assertNull(userByName("另一个张律师"));
	}

	// ------------------------------------------------------------------ log in, the "me" tab, log out

	@Test
	public void loginFillsTheMeTabWithNameAvatarBalanceAndGrade() throws Exception {
		MainActivity main = startMain();
		// Logs in through the real screen with a seeded phone and password. The screen finishes
		// only on success, which is what the poll waits for.
		UserLoginActivity login = tap(main, meTab(main).findViewById(R.id.user_login), UserLoginActivity.class);
		fill(login, R.id.l_userName, "13800138000");
		fill(login, R.id.l_passwd, "123456");
		login.findViewById(R.id.tologin).performClick();
		waitFor(() -> login.isFinishing() ? true : null);

		User user = UserManager.getUserManager(login).getUser();
		// The kept token and password must match the seeded account.
		assertEquals("1001_8f2c6a1e9b", user.getUsertoken());
		assertEquals("123456", user.getPassword());
		final View me = meTab(main);
		// The grade label is filled only after a further answer, so the tab is polled until it
		// reads LV2 before its other texts are checked.
		waitFor(() -> "LV2".equals(((TextView) me.findViewById(R.id.user_grade)).getText().toString()) ? true : null);
		List<String> shown = texts(me);
		assertTrue(shown.toString(), shown.contains("张律师") && !shown.contains("登录"));
		// The avatar loads asynchronously; the poll ends once the ImageView has any drawable.
		waitFor(() -> ((ImageView) me.findViewById(R.id.setting_user_header_imgview)).getDrawable());

		// The balance screen must show the user's balance as a whole number followed by 元.
		MyYueActivity balance = tap(main, me.findViewById(R.id.user_zhanghu_jine), MyYueActivity.class);
		assertEquals("120元", ((TextView) balance.findViewById(R.id.uesr_zhanghu_yue)).getText().toString());
		balance.findViewById(R.id.back).performClick(); // the title bar's 返回
		assertTrue(balance.isFinishing());
	}

	@Test
	public void loginWithAWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		fill(login, R.id.l_userName, "13800138000");
		fill(login, R.id.l_passwd, "654321");
		login.findViewById(R.id.tologin).performClick();
		// A refused login shows the server's message, stores no user and keeps the login screen
		// open.
		alertSays("手机号或密码错误");
		assertNull(UserManager.getUserManager(login).getUser());
		assertFalse(login.isFinishing());
	}

	@Test
	public void logoutFromSettingsForgetsTheUser() throws Exception {
		// The controller is kept so that the main screen can be paused while settings is in front
		// and resumed afterwards, as when the user returns to it.
		ActivityController<MainActivity> back = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = back.get();
		main.findViewById(R.id.main_tab_user).performClick();
		// Stores the seeded user 1001 directly, without a login request.
		logIn(main, "1001");
		SettingActivity settings = tap(main, meTab(main).findViewById(R.id.mysetting), SettingActivity.class);
		back.pause();
		// The logout button is visible only while a user is logged in.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tuichubutton).getVisibility());
		settings.findViewById(R.id.tuichubutton).performClick();
		// Logout asks for confirmation first; OK in that dialog carries it out.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		idle(500);
		assertNull(UserManager.getUserManager(settings).getUser());
		assertTrue(settings.isFinishing());
		// Once resumed after logout, the main screen's me tab must show the guest's login and
		// register entries instead of the user's name.
		back.resume();
		List<String> shown = texts(meTab(main));
		assertTrue(shown.toString(), shown.contains("登录") && shown.contains("注册") && !shown.contains("张律师"));
	}

	// ------------------------------------------------------------------ third-party login

	@Test
	public void thirdPartyLoginButtonsLogNobodyIn() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// Draining first keeps the null check below from being fooled by a start made while the
		// screen was set up.
		drainStarted(login);
		// Each third-party button is clicked in turn, with time for it to react. None may store a
		// user, start a screen or finish the login screen.
		for (int id : new int[] { R.id.login_qq, R.id.login_sina, R.id.login_wx }) {
			login.findViewById(id).performClick();
			idle(500);
		}
		assertNull(UserManager.getUserManager(login).getUser());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	// ------------------------------------------------------------------ user centre avatar, "me" tab background

	@Test
	public void userCentreShowsTheAccountAndUploadsANewAvatar() throws Exception {
		MainActivity main = startMain();
		// Logs in user 1901, whose seeded name, phone and email the user centre must show.
		logIn(main, "1901");
		UserCenterActivity centre = tap(main, meTab(main).findViewById(R.id.setting_user_header_imgview), UserCenterActivity.class);
		List<String> shown = texts(centre.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("周法务", "13900139001", "zhou@lawportal.example")));

		// Tapping the avatar row opens the picture pop-up that pickAndCropPicture works through.
		centre.findViewById(R.id.rl_avart).performClick();
		pickAndCropPicture(centre, centre);
		// Upload success is reported by a toast, so the latest toast is polled.
		waitFor(() -> "上传头像成功！".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
		assertNotNull(((ImageView) centre.findViewById(R.id.user_avart)).getDrawable());

		// The kept face URL changes only after the upload answers. The poll waits until it points
		// under /upload/ and then returns it.
		String face = waitFor(() -> {
			String f = UserManager.getUserManager(centre).getUser().getFace();
			return f.contains("/upload/") ? f : null;
		});
		// BackendStub must have stored the same URL for this user, and the URL must serve a real
		// file of more than 100 bytes.
		assertEquals(face, userByPhone("13900139001").getString("face"));
		assertTrue(download(face).length > 100);
	}

	@Test
	public void meTabBackgroundPictureIsUploaded() throws Exception {
		MainActivity main = startMain();
		logIn(main, "1901");
		// The background picture is set from the me tab itself, so the main screen both owns the
		// pop-up and receives the pick and crop results.
		meTab(main).findViewById(R.id.user_beijing_pic).performClick();
		pickAndCropPicture(main, main);
		waitFor(() -> "上传背景图片成功！".equals(ShadowToast.getTextOfLatestToast()) ? true : null);

		String background = UserManager.getUserManager(main).getUser().getHomeBackground();
		assertTrue(background, background.contains("/upload/"));
		assertEquals(background, userByPhone("13900139001").getString("homeBackground"));
		assertTrue(download(background).length > 100);
	}

	// ------------------------------------------------------------------ change password

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		// Uses a fresh account, logged out again, so its password can be changed and then tried
		// from the login screen.
		String phone = registerThroughTheStandIn("改密用户");
		MainActivity main = startMain();
		logInThroughTheScreen(main, phone, "first-pass");
		UserCenterActivity centre = tap(main, meTab(main).findViewById(R.id.setting_user_header_imgview), UserCenterActivity.class);
		// The password change is reached through the user centre.
		UserAlertPassworldAcitvity change = tap(centre, centre.findViewById(R.id.user_alert_pwd), UserAlertPassworldAcitvity.class);
		fill(change, R.id.oldpassworld, "first-pass");
		fill(change, R.id.newpassworld, "second-pass");
		fill(change, R.id.confirm_newpassworld, "second-pass");
		change.findViewById(R.id.confirm_ok).performClick();
		// The success alert says the new password takes effect at the next login. OK on the alert
		// closes the screen.
		alertSays("修改密码成功，下次登录生效！");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		idle(100);
		assertTrue(change.isFinishing());

		// A separate login screen using the old password must now be refused by BackendStub.
		UserLoginActivity old = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		fill(old, R.id.l_userName, phone);
		fill(old, R.id.l_passwd, "first-pass");
		old.findViewById(R.id.tologin).performClick();
		alertSays("手机号或密码错误");

		// The new password logs in, and it is the password the kept User holds.
		logInThroughTheScreen(main, phone, "second-pass");
		assertEquals("second-pass", UserManager.getUserManager(main).getUser().getPassword());
	}

	@Test
	public void changePasswordChecksTheOldOneAndTheRepeat() throws Exception {
		MainActivity main = startMain();
		logIn(main, "1902");
		// With user 1902 stored, the change screen is built directly instead of being reached
		// through the user centre.
		UserAlertPassworldAcitvity change = Robolectric.buildActivity(UserAlertPassworldAcitvity.class).setup().get();
		// A wrong old password is caught before the repeat is looked at.
		fill(change, R.id.oldpassworld, "not-my-password");
		fill(change, R.id.newpassworld, "new-one");
		fill(change, R.id.confirm_newpassworld, "new-one");
		change.findViewById(R.id.confirm_ok).performClick();
		assertEquals("旧密码错误！", shownAlert());

		// With the right old password, a repeat that differs from the new one is refused.
		fill(change, R.id.oldpassworld, "wu-2024");
		fill(change, R.id.confirm_newpassworld, "new-two");
		change.findViewById(R.id.confirm_ok).performClick();
		assertEquals("两次输入密码不一致！", shownAlert());
		// Neither refusal may change the password BackendStub keeps.
		assertEquals("wu-2024", userByPhone("13900139002").getString("password"));
	}

	// ------------------------------------------------------------------ feedback

	@Test
	public void feedbackFromTheMeTabIsKept() throws Exception {
		MainActivity main = startMain();
		UserFeedBackActivity feedback = tap(main, meTab(main).findViewById(R.id.myfeedback), UserFeedBackActivity.class);
		// A contact unique to this call picks out the kept feedback among all the stored ones.
		String contact = "reader" + RANDOM.nextInt(100000) + "@mail.example";
		fill(feedback, R.id.yijian_input, "Please add a search for court hearings by date.");
		fill(feedback, R.id.phone_email_input, contact);
		feedback.findViewById(R.id.submitButton).performClick();
		alertSays("提交成功！");

		// The last feedback with this contact is taken; its content must be the text that was
		// typed.
		JSONObject kept = null;
		for (JSONObject f : standIn("feedbacks"))
			if (contact.equals(f.getString("contact")))
				kept = f;
		assertEquals("Please add a search for court hearings by date.", kept.getString("content"));
	}

	@Test
	public void feedbackWithoutANetworkSaysSoAndTheProgressCloses() throws Exception {
		UserFeedBackActivity feedback = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
		fill(feedback, R.id.yijian_input, "Please add a search for court hearings by date.");
		fill(feedback, R.id.phone_email_input, "offline@mail.example");
		// BackendStub is stopped only around the click and started again in finally, so a failed
		// assertion does not leave later tests without it.
		BackendStub.stop();
		try {
			feedback.findViewById(R.id.submitButton).performClick();
			alertSays("网络错误!");
		} finally {
			BackendStub.start();
		}
		// After the network error, no progress dialog among all those shown may still be showing.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d instanceof ProgressDialog && d.isShowing());
	}

	@Test
	public void feedbackShorterThanTenCharactersIsRefused() throws Exception {
		UserFeedBackActivity feedback = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
		// "too short" has nine characters, one under the minimum of ten that the alert asks for.
		fill(feedback, R.id.yijian_input, "too short");
		fill(feedback, R.id.phone_email_input, "short@mail.example");
		feedback.findViewById(R.id.submitButton).performClick();
		assertEquals("请至少输入不少于10个字的意见！", shownAlert());
		// The pause gives any request sent by mistake time to arrive before BackendStub's
		// feedbacks are searched for this contact.
		idle(500);
		for (JSONObject f : standIn("feedbacks"))
			assertNotEquals("short@mail.example", f.getString("contact"));
	}

	@Test
	public void settingsFeedbackGoesToTheFeedbackServiceOrToLogin() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Draining first makes the next start read the one from this click.
		drainStarted(settings);
		settings.findViewById(R.id.setting_fallback).performClick();
		// For a guest, the feedback row leads to the login screen.
		assertEquals(UserLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// Once a user is logged in, the same row starts no activity.
		logIn(settings, "1001");
		settings.findViewById(R.id.setting_fallback).performClick();
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	// ------------------------------------------------------------------ settings

	@Test
	public void settingsKeepFontSizeNightModeAndPush() throws Exception {
		MainActivity main = startMain();
		// A system brightness of 102 out of 255 is 0.4, and settings must copy that into its
		// window.
		Settings.System.putInt(main.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
		SettingActivity settings = tap(main, meTab(main).findViewById(R.id.mysetting), SettingActivity.class);
		assertEquals(0.4f, settings.getWindow().getAttributes().screenBrightness, 0.001f);
		TextView chosen = (TextView) settings.findViewById(R.id.setting_wordsize_chose);
		assertEquals("中", chosen.getText().toString());
		settings.findViewById(R.id.setting_wordsize).performClick();
		Dialog sizes = ShadowDialog.getLatestDialog();
		// The large option's row is clicked and confirmed. The label then shows the large choice,
		// and the stored word size reads 1.
		sizes.findViewById(R.id.bigRelativeLayout).performClick();
		sizes.findViewById(R.id.button_ok).performClick();
		assertEquals("大", chosen.getText().toString());
		assertEquals(1, UserManager.getUserManager(settings).getUserSettingWordSize());

		// A slide ending on the right turns night mode on, which is stored and dims the window to
		// 0.09.
		slide(settings.findViewById(R.id.slipButton1), true);
		assertTrue(UserManager.getUserManager(settings).getUserSettingNight());
		assertEquals(0.09f, settings.getWindow().getAttributes().screenBrightness, 0.001f);

		// A slide ending on the left turns push off, which is kept under "ispush" in the "config"
		// preferences.
		slide(settings.findViewById(R.id.slipButton2), false);
		assertFalse(settings.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("ispush", true));

		// A new settings screen must read back the stored size and the night-mode brightness.
		SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("大", ((TextView) reopened.findViewById(R.id.setting_wordsize_chose)).getText().toString());
		assertEquals(0.09f, reopened.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void settingsClearCacheAboutCopyrightAndUpdateCheck() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Clearing the cache asks first, and the positive button of that AlertDialog confirms it.
		settings.findViewById(R.id.setting_cache).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals("已清空缓存", ShadowToast.getTextOfLatestToast());

		AboutActivity about = tap(settings, settings.findViewById(R.id.setting_about), AboutActivity.class);
		assertEquals("V1.0 更新序号：build 1", ((TextView) about.findViewById(R.id.version_info)).getText().toString());
		BanquanActivity copyright = tap(settings, settings.findViewById(R.id.setting_banquan), BanquanActivity.class);
		assertTrue(((TextView) copyright.findViewById(R.id.tv_banquan)).getText().toString().contains("版权均属于"));

		// The update check answers by toast after a short wait.
		settings.findViewById(R.id.setting_update).performClick();
		idle(200);
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------------ daily sign-in

	@Test
	public void dailySignInCountsOnceAndSaysSoTheSecondTime() throws Exception {
		MainActivity main = startMain();
		// User 1902 is stored directly, and the sign screen then asks the server for today's
		// status.
		logIn(main, "1902");
		SignActivity sign = tap(main, meTab(main).findViewById(R.id.mysign), SignActivity.class);
		final TextView status = (TextView) sign.findViewById(R.id.user_sign_info_textview);
		// The status text is replaced once the answer arrives, so the poll waits for text that
		// starts with today's wording.
		String before = waitFor(() -> status.getText().toString().startsWith("今日") ? status.getText().toString() : null);
		assertTrue(before, before.startsWith("今日未签到,赶紧签到赚分吧,今日已有"));

		// After signing, the toast and the status report success with a consecutive count of four.
		sign.findViewById(R.id.btn_sign).performClick();
		waitFor(() -> status.getText().toString().startsWith("今日已签到") ? true : null);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		assertTrue(status.getText().toString(), status.getText().toString().startsWith("今日已签到,连续签到天数4,今日签到排名"));

		// Reopening the screen shows the signed state from the server and labels the button as
		// signed. The button then has no click listener, so performClick returns false.
		SignActivity again = tap(main, meTab(main).findViewById(R.id.mysign), SignActivity.class);
		final TextView status2 = (TextView) again.findViewById(R.id.user_sign_info_textview);
		waitFor(() -> status2.getText().toString().startsWith("今日已签到,连续签到天数4") ? true : null);
		assertEquals("已签到", ((TextView) again.findViewById(R.id.btn_sign)).getText().toString());
		assertFalse(again.findViewById(R.id.btn_sign).performClick());
	}

	@Test
	public void signInAsAGuestAsksToLogIn() throws Exception {
		MainActivity main = startMain();
		// For a guest, the status asks the user to log in, and the sign button leads to the login
		// screen.
		SignActivity sign = tap(main, meTab(main).findViewById(R.id.mysign), SignActivity.class);
		assertEquals("登录后可签到", ((TextView) sign.findViewById(R.id.user_sign_info_textview)).getText().toString());
		tap(sign, sign.findViewById(R.id.btn_sign), UserLoginActivity.class);
	}

	// ------------------------------------------------------------------ helpers

	private static MainActivity startMain() throws Exception {
		// Builds the main screen, switches to the me tab and waits briefly so the tab's fragment
		// view exists.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_user).performClick();
		idle(300);
		return main;
	}

	private static View meTab(MainActivity main) {
		// The me tab is the third page of the main ViewPager, and its fragment's view holds the
		// account entries.
		ViewPager pager = (ViewPager) main.findViewById(R.id.my_app_main_viewpager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
	}

	/** Stores a user of the data the way the app's login does (UserManager.storeUser) and tells the screens. */
	private static void logIn(final Activity activity, String userID) throws Exception {
		// Finds the seeded user by ID in BackendStub's users. The ID is compared as text, and the
		// last match wins.
		JSONObject u = null;
		for (JSONObject each : standIn("users"))
			if (userID.equals(String.valueOf(each.getInt("userID"))))
				u = each;
		User user = new User();
		user.setUserID(userID);
		user.setUserName(u.getString("userName"));
		user.setUsertoken(u.getString("usertoken"));
		user.setTelephone(u.getString("telephone"));
		user.setEmail(u.getString("email"));
		user.setFace(u.getString("face"));
		user.setGold(String.valueOf(u.getInt("gold")));
		user.setPassword(u.getString("password"));
		user.setLoginType("1");
		UserManager.getUserManager(activity).storeUser(user);
		activity.sendBroadcast(new Intent("cn.abel.action.broadcast"));
		idle(100);
		if (activity instanceof MainActivity) // the "me" tab has its PersonCenter answer
			waitFor(() -> UserManager.getUserManager(activity).getUser().getAccountsGrade().isEmpty() ? null : true);
	}

	private static void logInThroughTheScreen(MainActivity main, String phone, String password) throws Exception {
		// Logs in through the real login screen and waits until it finishes, which happens only on
		// success. The extra pause gives other screens time to react.
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		fill(login, R.id.l_userName, phone);
		fill(login, R.id.l_passwd, password);
		login.findViewById(R.id.tologin).performClick();
		waitFor(() -> login.isFinishing() ? true : null);
		idle(500);
	}

	/** A fresh account through the register screen, so that changing its password touches no one else. */
	private static String registerThroughTheStandIn(String prefix) throws Exception {
		UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		// "136" plus eight digits makes an 11-digit phone, separate from the "137" numbers the
		// register test makes.
		String phone = "136" + (10000000 + RANDOM.nextInt(89999999));
		fill(register, R.id.register_name, prefix + RANDOM.nextInt(100000));
		fill(register, R.id.register_password, "first-pass");
		fill(register, R.id.register_phone, phone);
		register.findViewById(R.id.register).performClick();
		alertSays("注册成功，已成功登陆！");
		// Registering logs the new user in; cancelUser logs it out again so the caller starts as a
		// guest.
		UserManager.getUserManager(register).cancelUser();
		return phone;
	}

	/** Clicks a view and starts the screen it asks for, with the intent it built. */
	private static <T extends Activity> T tap(Activity from, View view, Class<T> screen) throws Exception {
		// Draining first means the intent followed is the one this click produced, not one left
		// over from setup or an earlier tap. performClick must return true, which proves the view
		// has a click listener.
		drainStarted(from);
		assertTrue(view.performClick());
		return follow(from, screen);
	}

	private static <T extends Activity> T follow(final Activity from, Class<T> screen) throws Exception {
		// Polls until a start is recorded and checks that it targets the expected screen. That
		// screen is then built from the very same intent, extras included.
		Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity());
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static void drainStarted(Activity a) {
		// Each getNextStartedActivity call removes one recorded start, so the loop ends when none
		// remain.
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The message of the DialogAlert now showing. */
	private static String shownAlert() {
		// The alert is dismissed after it is read, so a later shownAlert cannot find this one
		// still showing.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof DialogAlert && d.isShowing());
		String text = ((TextView) d.findViewById(R.id.dialog_message)).getText().toString();
		d.dismiss();
		return text;
	}

	/** Waits for a DialogAlert with this message (after the network answered). */
	private static void alertSays(final String message) throws Exception {
		// Unlike shownAlert, this polls, because the alert appears only after the network answers.
		// It leaves the dialog open for tapOk to use.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d instanceof DialogAlert && d.isShowing()
					&& message.equals(((TextView) d.findViewById(R.id.dialog_message)).getText().toString()) ? true : null;
		});
	}

	/** Presses OK on the alert showing and starts the screen its cancel listener asks for. */
	private static <T extends Activity> T tapOk(Activity from, Class<T> screen) throws Exception {
		drainStarted(from);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		return follow(from, screen);
	}

	/** In the avatar pop-up: "pick from the gallery", then the gallery's and the crop screen's answers. */
	private static void pickAndCropPicture(Activity popupOwner, Activity resultReceiver) throws Exception {
		// The pop-up is looked up through the application, as the latest PopupWindow shown
		// anywhere.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.select_pic_bt).performClick();
		// Choosing the gallery starts a pick for a result, which is answered with a content URI as
		// though an image had been picked.
		Intent pick = shadowOf(resultReceiver).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(resultReceiver).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/42")));
		// The pick result makes the receiver start a crop. The crop is answered with a
		// single-colour 64 by 64 bitmap under the "data" extra.
		Intent crop = shadowOf(resultReceiver).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF3366CC);
		shadowOf(resultReceiver).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	/** A touch on a SlipButton: down at its left edge, up at its right (on) or left (off). */
	private static void slide(View slip, boolean on) {
		// Both events share one down time. The up comes 50 ms later at x 500 for on or x 1 for
		// off, with y kept at 1.
		long t = SystemClock.uptimeMillis();
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, on ? 500 : 1, 1, 0));
	}

	private static JSONObject userByPhone(String phone) throws Exception {
		// optString treats a user without a phone as an empty string instead of throwing. The
		// first match is returned, or null if there is none.
		for (JSONObject u : standIn("users"))
			if (phone.equals(u.optString("telephone")))
				return u;
		return null;
	}

	private static JSONObject userByName(String name) throws Exception {
		for (JSONObject u : standIn("users"))
			if (name.equals(u.optString("userName")))
				return u;
		return null;
	}

	/** One array of the stand-in's data (its package-private "db"). */
	private static List<JSONObject> standIn(String key) throws Exception {
		// The field is read by reflection because it is not public. BackendStub.start() returns
		// the instance whose data is read.
		java.lang.reflect.Field db = BackendStub.class.getDeclaredField("db");
		db.setAccessible(true);
		JSONArray a = ((JSONObject) db.get(BackendStub.start())).optJSONArray(key);
		List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		// A missing array gives an empty list rather than null, so callers can loop over the
		// result without a check.
		for (int i = 0; a != null && i < a.length(); i++)
			out.add(a.getJSONObject(i));
		return out;
	}

	private static byte[] download(String url) throws Exception {
		// Reads the whole response body, so the caller can check that a real file was served.
		InputStream in = new URL(url).openStream();
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}
}
