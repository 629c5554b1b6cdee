/*
 * Exercises the player library under Robolectric: before each test the backend stub starts and a
 * PlayerService is built whose binder the shadow application returns on bindService; then
 * PhoenixPlayer is initialised with programme ids. The shared callback records every status code
 * and title, and these two lists are the tests' only view of the player's state. Loading and
 * starting playback finish asynchronously, so tests poll with waitForStatus first; pause,
 * continuePlay and focus changes are asserted immediately.
 */
package com.vallelor.ms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.tortemex.phoenixfmsdk.open.PhoenixPlayer;
import com.tortemex.phoenixfmsdk.service.PlayerService;
import com.tortemex.phoenixfmsdk.utils.PlayerServiceCallback;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The PhoenixFM player library: PhoenixPlayer drives PlayerService, which plays the list the stand-in gives. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * App id and key passed as one string; the failing test keeps the first half and replaces the
	 * second, so only the key part differs.
	 */
	static final String APP_ID_AND_KEY = "a1b2c3d4e5f60718293a4b5c6d7e8f90" + "0f9e8d7c6b5a49382716f5e4d3c2b1a0";

	/**
	 * Status codes in the order reported; tests treat the last entry as the current state and the
	 * first as the start of loading.
	 */
	final List<Integer> statuses = new ArrayList<Integer>();
	/**
	 * Titles in the order reported, so the last entry names the programme now loaded.
	 */
	final List<String> titles = new ArrayList<String>();
	final PlayerServiceCallback callback = new PlayerServiceCallback() {
		public void statusCallback(int status) {
			statuses.add(status);
		}

		public void audioChangedCallback(String logo, String title, String subTitle) {
			titles.add(title);
		}
	};
	PlayerService service;
	Activity activity;

	/**
	 * The service binding is registered before the activity exists, so the player's later bind
	 * from that activity reaches it.
	 */
	@Before
	public void bindable() {
		BackendStub.start();
		service = bindPlayerService();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The player's service, made playable for the stand-in's programmes and handed to whoever binds it. */
	static PlayerService bindPlayerService() {
		// Registers programmes 301 to 303 with a 600000 ms duration and no preparation delay, so
		// the shadow media player can prepare them.
		for (int id = 301; id <= 303; id++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.portal.example/fm/" + id + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(600000, 0));
		}
		Application app = RuntimeEnvironment.getApplication();
		PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
		// Any bindService for this component gets this instance's binder, so the tests can inspect
		// the same service's audio and telephony managers.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
				service.onBind(new Intent()));
		return service;
	}

	/**
	 * Waits for success or failure alike, so tests of a failed load can use it too.
	 */
	void init(String appIdAndKey, String... programs) throws Exception {
		PhoenixPlayer.getInstance().init(activity, appIdAndKey, programs, callback);
		waitForStatus(PlayerService.PLAYER_STATUS_LOADING_DATA_END_SUCCESS, PlayerService.PLAYER_STATUS_LOADING_DATA_END_FAIL);
	}

	/**
	 * Each poll returns the wanted code once the newest status matches one of them, or null to
	 * keep waiting; an empty list never matches.
	 */
	void waitForStatus(final int... wanted) throws Exception {
		StartAppTest.waitFor(new Callable<Integer>() {
			public Integer call() {
				for (int w : wanted) {
					if (!statuses.isEmpty() && statuses.get(statuses.size() - 1) == w) {
						return w;
					}
				}
				return null;
			}
		});
	}

	@Test
	public void initFetchesThePlayListAndTheCallbackHearsIt() throws Exception {
		init(APP_ID_AND_KEY, "301", "302", "303");
		assertEquals(PlayerService.PLAYER_STATUS_LOADING_DATA_START, (int) statuses.get(0));
		assertEquals(PlayerService.PLAYER_STATUS_LOADING_DATA_END_SUCCESS, (int) statuses.get(statuses.size() - 1));
	}

	@Test
	public void playerControlsMoveThroughTheList() throws Exception {
		PhoenixPlayer player = PhoenixPlayer.getInstance();
		init(APP_ID_AND_KEY, "301", "302");
		player.play();
		waitForStatus(PlayerService.PLAYER_STATUS_PLAYING);
		// The first title heard is that of programme 301, the first in the list.
		assertEquals("法治早新闻", titles.get(0));
		player.pause();
		assertEquals(PlayerService.PLAYER_STATUS_PAUSED, (int) statuses.get(statuses.size() - 1));
		player.continuePlay();
		assertEquals(PlayerService.PLAYER_STATUS_PLAYING, (int) statuses.get(statuses.size() - 1));
		player.next();
		waitForStatus(PlayerService.PLAYER_STATUS_PLAYING);
		assertEquals("以案说法", titles.get(titles.size() - 1));
		player.previous();
		waitForStatus(PlayerService.PLAYER_STATUS_PLAYING);
		assertEquals("法治早新闻", titles.get(titles.size() - 1));
		// After uninit the callback hears nothing more, so the pause leaves PLAYING as the last
		// status.
		player.uninit();
		player.pause();
		assertEquals(PlayerService.PLAYER_STATUS_PLAYING, (int) statuses.get(statuses.size() - 1));
	}

	@Test
	public void headsetUnpluggingAndAPhoneCallPause() throws Exception {
		PhoenixPlayer player = PhoenixPlayer.getInstance();
		init(APP_ID_AND_KEY, "303");
		player.play();
		waitForStatus(PlayerService.PLAYER_STATUS_PLAYING);
		// The becoming-noisy broadcast, as sent when a headset is unplugged, must pause playback.
		activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		waitForStatus(PlayerService.PLAYER_STATUS_PAUSED);

		player.continuePlay();
		AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
		// Taken before the ringing call, whose own focus request then becomes the last one
		// recorded.
		AudioManager.OnAudioFocusChangeListener playerFocus = shadowOf(audio).getLastAudioFocusRequest().listener;
		shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		StartAppTest.idle(100);
		// the phone takes the audio focus: the device tells the player, which held it
		assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).getLastAudioFocusRequest().durationHint);
		// Focus changes are delivered straight to the player's listener, one at a time.
		playerFocus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(PlayerService.PLAYER_STATUS_PAUSED, (int) statuses.get(statuses.size() - 1));
		playerFocus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(PlayerService.PLAYER_STATUS_PLAYING, (int) statuses.get(statuses.size() - 1));
		// what the user paused stays paused when the focus comes back
		player.pause();
		playerFocus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		playerFocus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(PlayerService.PLAYER_STATUS_PAUSED, (int) statuses.get(statuses.size() - 1));
		player.uninit();
	}

	@Test
	public void anUnknownProgramOrAppKeyFailsTheLoading() throws Exception {
		init(APP_ID_AND_KEY, "999");
		assertEquals(PlayerService.PLAYER_STATUS_LOADING_DATA_END_FAIL, (int) statuses.get(statuses.size() - 1));
		statuses.clear();
		// Same app id with a different key, to check that the key alone fails loading.
		init("a1b2c3d4e5f60718293a4b5c6d7e8f90" + "ffffffffffffffffffffffffffffffff", "301");
		assertEquals(PlayerService.PLAYER_STATUS_LOADING_DATA_END_FAIL, (int) statuses.get(statuses.size() - 1));
	}
}
