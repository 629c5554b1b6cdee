/*
 * Runs the app's start under Robolectric at a fixed screen size: the package's own launcher
 * activity is looked up in the manifest and set up until it starts the next activity, which must
 * be MainActivity. MainActivity is then built from that very intent, every news channel is opened
 * in turn, and the law services and me tabs are clicked, printing the visible texts. waitFor and
 * idle, also used by PlayerTest, step the main looper while real time passes for background
 * threads.
 */
package com.vallelor.ms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallelor.ms.ui.MainActivity;
import com.vallelor.stub.BackendStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start, as its host runs it: the portal's launcher from the manifest, its splash, then the main screen,
 * against the backend stand-in. Prints what the main screen shows (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartAppTest {

	@Test
	public void portalLauncherReachesTheMainScreenWithNews() throws Exception {
		BackendStub.start();
		Application app = RuntimeEnvironment.getApplication();
		// Granted up front, so the start runs as if the user had allowed reading the phone state.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String launcher = null;
		// Other launchers are printed but skipped; the last one in the app's package wins, and if
		// none matches, Class.forName gets null and the test fails.
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launch, 0)) {
			System.out.println("launcher: " + info.activityInfo.name);
			if (info.activityInfo.name.startsWith(app.getPackageName())) {
				launcher = info.activityInfo.name;
			}
		}
		final Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
		Intent next = waitFor(new Callable<Intent>() {
			public Intent call() {
				// getNextStartedActivity gives null until the splash starts an activity, so
				// waitFor keeps stepping the looper until then.
				return shadowOf(splash).getNextStartedActivity();
			}
		});
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final ViewPager mainPager = (ViewPager) main.findViewById(R.id.my_app_main_viewpager);
		// The news pager is taken only once its adapter has pages, because the channels arrive
		// after the main screen is set up.
		final ViewPager newsPager = waitFor(new Callable<ViewPager>() {
			public ViewPager call() {
				View pager = mainPager.findViewById(R.id.news_viewpager);
				return pager != null && ((ViewPager) pager).getAdapter() != null
						&& ((ViewPager) pager).getAdapter().getCount() > 0 ? (ViewPager) pager : null;
			}
		});
		PagerAdapter channels = newsPager.getAdapter();
		List<String> firstTab = new ArrayList<String>();
		for (int i = 0; i < channels.getCount(); i++) {
			newsPager.setCurrentItem(i);
			idle(100);
			final Fragment channel = (Fragment) channels.instantiateItem(newsPager, i);
			// Two seconds of looper time, with a real pause, let the channel's content load before
			// its texts are read.
			idle(2000);
			List<String> texts = texts(channel.getView());
			System.out.println("== news tab " + channels.getPageTitle(i) + ": " + texts);
			if (i == 0) {
				firstTab = texts;
			}
		}
		assertTrue(firstTab.contains("最高法发布新时代民事审判工作十大典型案例"));

		FragmentPagerAdapter tabs = (FragmentPagerAdapter) mainPager.getAdapter();
		main.findViewById(R.id.main_tab_discuz).performClick();
		idle(500);
		System.out.println("== law services: " + texts(tabs.getItem(1).getView()));
		main.findViewById(R.id.main_tab_user).performClick();
		idle(500);
		System.out.println("== me: " + texts(tabs.getItem(2).getView()));
		// Law services must show this entry after its tab was clicked.
		assertTrue(texts(tabs.getItem(1).getView()).contains("裁判文书"));
	}

	/**
	 * Collects non-empty texts depth first from visible views; a hidden or gone view drops its
	 * whole subtree, and a nested ViewPager is not entered. Example: a layout holding TextView "A"
	 * and an invisible TextView "B" gives ["A"].
	 */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup && !(view instanceof ViewPager)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Lets the main looper and the network threads run until the condition gives a value (a minute of real time at most). */
	static <T> T waitFor(Callable<T> condition) throws Exception {
		// Deadline of 60_000_000_000 ns, which is 60 s of real time; each round costs about 20 ms
		// real and 100 ms of looper time.
		for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end;) {
			T value = condition.call();
			if (value != null) {
				return value;
			}
			idle(100);
		}
		// fail throws, so the null after it is never returned.
		fail("timed out");
		return null;
	}

	static void idle(long millis) throws InterruptedException {
		// The real sleep lets network and worker threads run; idleFor then moves the main looper's
		// clock ahead, running the tasks that fall due.
		Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
