/*
 * Runs a bound Android service that fetches an encrypted list of audio items from a remote API and
 * plays them one after another with MediaPlayer. A client binds through LocalBinder, calls
 * setAppId, then setAudioIds, which builds an encrypted, signed request; the HTTP callback
 * decrypts the reply into a PlayList and reports progress to registered PlayerServiceCallback
 * objects. startFMPlayer or playIndexAudio then create a fresh MediaPlayer, prepare it
 * asynchronously and start it in onPrepared. The status field is shared state: pause, continue and
 * stop check it, and each change is pushed to the callbacks. Wake and Wi-Fi locks and the headset
 * receiver live from onCreate to onDestroy, while audio focus and phone state pause and resume
 * playback.
 */
package com.tortemex.phoenixfmsdk.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tortemex.phoenixfmsdk.model.AudioItem;
import com.tortemex.phoenixfmsdk.model.PlayList;
import com.tortemex.phoenixfmsdk.utils.ByteCrypto;
import com.tortemex.phoenixfmsdk.utils.HttpPostTask;
import com.tortemex.phoenixfmsdk.utils.ParamEncryptor;
import com.tortemex.phoenixfmsdk.utils.PhoneStateMonitor;
import com.tortemex.phoenixfmsdk.utils.PlayerServiceCallback;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, PhoneStateMonitor.PlaybackContinueListener {
	/**
	 * Pauses playback on every headset plug broadcast, since the plug state extra is not read, and
	 * when audio is about to become noisy; both actions end in the same pausePlayback call.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			final String action = intent.getAction();
			if (TextUtils.isEmpty(action))
				return;
			if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
				pausePlayback();
			} else if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
				pausePlayback();
			}
		}
	}

	/**
	 * Codes passed to PlayerServiceCallback.statusCallback. Only IDLE, PREPAREING, PLAYING and
	 * PAUSED are ever stored in the status field; the buffering and loading values are only sent
	 * as notifications.
	 */
	public final static int PLAYER_STATUS_IDLE = 0x0;
	public final static int PLAYER_STATUS_PREPAREING = 0x1;
	public final static int PLAYER_STATUS_PLAYING = 0x2;
	public final static int PLAYER_STATUS_PAUSED = 0x3;
	public final static int PLAYER_STATUS_BUFFERING_BEGIN = 0x4;
	public final static int PLAYER_STATUS_BUFFERING_END = 0x5;
	public final static int PLAYER_STATUS_LOADING_DATA_START = 0x6;
	public final static int PLAYER_STATUS_LOADING_DATA_END_SUCCESS = 0x7;
	public final static int PLAYER_STATUS_LOADING_DATA_END_FAIL = 0x8;
	private int status = PLAYER_STATUS_IDLE;
	private String appId;
	private String appKey;
	private MediaPlayer mediaPlayer;
	private PhoneStateMonitor phoneStateMonitor;
	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;
	/**
	 * Raw list of PlayerServiceCallback objects, created by the first registerCallback; while it
	 * is null the notify methods treat it as having no listeners.
	 */
	private List callbacks;
	private MyReceiver receiver;
	private ComponentName mediaButtonReceiver;
	/**
	 * Assigned only when a server reply yields at least one item, so until data has loaded the
	 * playback methods report that the list is null.
	 */
	PlayList playList;
	/**
	 * True from the HTTP task's onPreExecute until its onPostExecute; setAudioIds refuses to start
	 * a second request meanwhile.
	 */
	boolean requesting;
	/**
	 * Records that a transient focus loss interrupted active playback, so regaining focus resumes
	 * only in that case and not after a user pause.
	 */
	boolean pausedByFocusLoss = false;
	/**
	 * Returned by onBind so clients in the same process can call the service's public methods
	 * directly.
	 */
	public class LocalBinder extends Binder {
		public PlayerService getPlayerService() {
			return PlayerService.this;
		}
	}

	private final IBinder binder = new LocalBinder();
	public static String logTag = "PlayerService";
	AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {

			// A permanent loss pauses without setting the flag, so a later gain does not resume; a
			// transient loss sets the flag only if playback was active. Other changes, such as a
			// loss that allows ducking, are ignored.
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				if (pausedByFocusLoss) {
					continueFMPlayer();
					pausedByFocusLoss = false;
				}
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				pauseFMPlayer();
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				if (status == PLAYER_STATUS_PLAYING)
					pausedByFocusLoss = true;
				pauseFMPlayer();
				break;
			}
		}
	};

	/**
	 * Called from onDestroy; clearing the listener afterwards makes a second call do nothing.
	 */
	private void abandonAudioFocus() {
		if (audioFocusListener != null) {
			final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			am.abandonAudioFocus(audioFocusListener);
			audioFocusListener = null;
		}
	}

	/**
	 * A partial wake lock keeps the CPU running for the service's lifetime so streaming continues
	 * with the screen off; it is released in onDestroy.
	 */
	private void acquireWakeLock() {
		final PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SampleFM_sdk_Wacklock");
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	/**
	 * A full Wi-Fi lock keeps the radio active while streaming over Wi-Fi; it is released in
	 * onDestroy.
	 */
	private void acquireWifiLock() {
		final WifiManager wm = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "SampleFM_sdk_Wifilock");
		if (this.wifiLock != null) {
			this.wifiLock.acquire();
		}
	}

	private void registerHeadsetReceiver() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		receiver = new MyReceiver();
		this.registerReceiver(receiver, intentFilter);
	}

	/**
	 * Checks the player itself rather than status, so the receiver can call it directly; nothing
	 * happens if there is no player or it is not playing.
	 */
	private void pausePlayback() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			status = PLAYER_STATUS_PAUSED;
			notifyStatus(status);
		}

	}

	/**
	 * Asks for audio focus again before restarting, then marks the status PLAYING.
	 */
	private void resumePlayback() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			requestAudioFocus();
			mediaPlayer.start();
			status = PLAYER_STATUS_PLAYING;
			notifyStatus(status);
		}
	}

	private void requestAudioFocus() {
		final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	private void releaseWifiLock() {
		if (wifiLock != null) {
			wifiLock.release();
			wifiLock = null;
		}
	}

	/**
	 * Each reference is nulled after unregistering, so calling this again does nothing.
	 */
	private void unregisterReceivers() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
			receiver = null;
		}
		if (mediaButtonReceiver != null) {
			final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (am != null) {
				am.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
			}
			mediaButtonReceiver = null;
		}
	}

	private boolean hasAppId() {
		return !TextUtils.isEmpty(appId);
	}

	/**
	 * Pads each byte to two lowercase hex digits, so a 20-byte SHA-1 digest becomes 40 characters;
	 * for example the byte 0x0A gives "0a", not "a".
	 */
	private String toHexString(byte[] bytes) {
		String hash = "";
		for (int i = 0; i < bytes.length; i++) {
			final String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1)
				hash += "0";
			hash += hex;
		}
		return hash;
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns the hex digest, or
	 * null if SHA-1 is unavailable.
	 */
	private String sha1(String message) {
		final byte[] defaultBytes = message.getBytes();
		String digest = null;
		try {
			final MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
			algorithm.update(defaultBytes);
			digest = toHexString(algorithm.digest());
		} catch (final NoSuchAlgorithmException nsae) {
			System.out.println("Invalid algorithm.");
		}
		return digest;
	}

	final String buildSignature() {
		// Takes the first 32 of the 40 hex characters of SHA-1 over the key followed by the id;
		// returns null unless setAppId has stored both. The same value is the key for encrypting
		// the request and decrypting the reply.
		return (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) ? sha1(appKey + "" + appId).substring(0, 32) : null;
	}

	/**
	 * Joins with commas and drops the trailing one, so {"12","34"} becomes "12,34". An empty array
	 * would make substring throw, but setAudioIds rejects empty arrays before calling this.
	 */
	private String joinIds(String[] audioIds) {
		if (audioIds != null) {
			String ids = "";
			for (int i = 0; i < audioIds.length; i++) {
				ids += audioIds[i] + ",";
			}
			return ids.substring(0, ids.length() - 1);
		} else {
			return null;
		}

	}

	/**
	 * Builds the plaintext JSON that setAudioIds encrypts; key order follows the HashMap's
	 * iteration, not the order of the put calls.
	 */
	private String buildRequestJson(String deliveryId, String version, String time) {
		final Map jsonMap = new HashMap(3);
		jsonMap.put("deliveryId", deliveryId);
		jsonMap.put("version", version);
		jsonMap.put("Time", time);
		return new JSONObject(jsonMap).toString();
	}

	/**
	 * Calls each registered callback in registration order with the given code, skipping null
	 * entries.
	 */
	private void notifyStatus(int status) {
		if (callbacks != null && callbacks.size() > 0) {
			for (final Object obj : callbacks) {
				final PlayerServiceCallback callback = (PlayerServiceCallback) obj;
				if (callback != null)
					callback.statusCallback(status);
			}
		}
	}

	/**
	 * Same fan-out as notifyStatus, sent by prepareCurrentAudio for the item about to play, before
	 * its player is created.
	 */
	private void notifyAudioChanged(String logo, String title, String subTitle) {
		if (callbacks != null && callbacks.size() > 0) {
			for (final Object obj : callbacks) {
				final PlayerServiceCallback callback = (PlayerServiceCallback) obj;
				if (callback != null)
					callback.audioChangedCallback(logo, title, subTitle);
			}
		}
	}

	/**
	 * Posts the 32-character app id, the signed payload further encoded by ByteCrypto, and the
	 * ids, version and timestamp in clear. The callback decodes the reply's data field, drops its
	 * trailing 32 characters, decrypts the rest with the same signature key and parses a JSON
	 * array of items.
	 */
	private void requestAudioData(final String ids, String data, String time) {
		final List httpParams = new ArrayList();
		httpParams.add(new BasicNameValuePair("app_number", appId.substring(0, 32)));
		httpParams.add(new BasicNameValuePair("param", ByteCrypto.getInstance().encode(data.getBytes())));
		httpParams.add(new BasicNameValuePair("deliveryId", ids));
		httpParams.add(new BasicNameValuePair("version", "1.0"));
		httpParams.add(new BasicNameValuePair("Time", time));
		final HttpPostTask.TaskCallback taskCallback = new HttpPostTask.TaskCallback() {
			@Override
			public void onPostExecute(Bundle result) {
				JSONObject root;
				requesting = false;
				String msg;
				// An empty result is reported as a load failure without a toast, unlike the other
				// failure paths.
				final String tmp = result.getString("result");
				if (TextUtils.isEmpty(tmp)) {
					notifyStatus(PLAYER_STATUS_LOADING_DATA_END_FAIL);
					return;
				}
				try {
					root = new JSONObject(tmp);
					// A code of 0, which includes a missing code because optInt defaults to 0,
					// means the server refused; its msg is shown and playback stops.
					final int code = root.optInt("code");
					if (code == 0) {
						msg = root.optString("msg");
						showErrorAndStop(msg);
						notifyStatus(PLAYER_STATUS_LOADING_DATA_END_FAIL);
						return;
					}
					final String data = root.optString("data");
					if (data == null) {
						msg = " data is null ";
						showErrorAndStop(msg);
						notifyStatus(PLAYER_STATUS_LOADING_DATA_END_FAIL);
						return;
					}
					try {
						final byte dataBytes[] = ByteCrypto.getInstance().decode(data);
						final String tmp2 = new String(dataBytes);
						// the last 32 characters are a signature and are not part of the encrypted payload
						final String tmp3 = tmp2.substring(0, tmp2.length() - 32);
						final String signature = buildSignature();
						final String jsonData = ParamEncryptor.decrypt(tmp3, signature);
						final JSONArray jsonArray = new JSONArray(jsonData);
						final List audioList = new ArrayList();
						// Entries that are not objects are skipped; missing fields become empty
						// strings or 0 through the opt getters.
						for (int i = 0; i < jsonArray.length(); i++) {
							final JSONObject object = jsonArray.optJSONObject(i);
							if (object != null) {
								final AudioItem audioItem = new AudioItem();
								audioItem.setTitle(object.optString("title"));
								audioItem.setCompere(object.optString("compere"));
								audioItem.setFilepath(object.optString("filepath"));
								audioItem.setImage(object.optString("programlogo"));
								audioItem.setProgramid(object.optInt("programid"));
								audioItem.setCategoryid(object.optInt("categoryid"));
								audioItem.setShareAddr(object.optString("shareAddr"));
								audioItem.setResourceid(object.optInt("resourceid"));
								audioItem.setDuration(object.optInt("duration"));
								audioItem.setSize(object.optInt("size"));
								audioList.add(audioItem);
							}
						}
						if (audioList != null && audioList.size() > 0) {
							// 网络获取数据成功并且回放列表不为空，设置回放列表
							PlayerService.this.playList = new PlayList(audioList, 0);
						}
						// Success is reported even when the array was empty and the previous
						// playList was kept.
						notifyStatus(PLAYER_STATUS_LOADING_DATA_END_SUCCESS);

					} catch (final Exception e) {
						e.printStackTrace();
						msg = " result decrypt error ";
						showErrorAndStop(msg);
						notifyStatus(PLAYER_STATUS_LOADING_DATA_END_FAIL);
					}
				} catch (final JSONException e1) {
					e1.printStackTrace();
					final String msg1 = " json decode error ";
					showErrorAndStop(msg1);
					notifyStatus(PLAYER_STATUS_LOADING_DATA_END_FAIL);
				}
			}

			@Override
			public void onPreExecute() {
				requesting = true;
				notifyStatus(PLAYER_STATUS_LOADING_DATA_START);
			}
		};
		new HttpPostTask(taskCallback, httpParams).execute(new String[] { "http://api.example/api/sstApi.php?action=getSdkData" });

	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(logTag, "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	/**
	 * When a track ends the finished player is released and the next item is prepared; after the
	 * last item toNext shows an error and the service stays idle.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlayback();
		toNext();
	}

	/**
	 * Runs once per service instance, before onBind, so the locks and receiver are in place before
	 * any client can start playback.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		acquireWakeLock();
		acquireWifiLock();
		registerHeadsetReceiver();
	}

	/**
	 * Stops and releases the player first, then frees the locks, receivers and audio focus.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "onDestroy");
		stopPlayback();
		releaseWakeLock();
		releaseWifiLock();
		unregisterReceivers();
		abandonAudioFocus();
	}

	/**
	 * Stops playback and releases the player through showErrorAndStop; returning true tells
	 * MediaPlayer the error was handled, so onCompletion is not called afterwards.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		String what1 = "";
		String extra1 = "";
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			what1 = "";
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			what1 = "";
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			what1 = "";
			break;
		}
		// The extra codes checked here exist only from API 17, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			switch (extra) {
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
				extra1 = "";
				break;
			case MediaPlayer.MEDIA_ERROR_IO:
				extra1 = "";
				break;
			case MediaPlayer.MEDIA_ERROR_MALFORMED:
				extra1 = "";
				break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				extra1 = "";
				break;
			}
		}
		showErrorAndStop(what1 + "  " + extra1);
		return true;
	}

	/**
	 * Buffering start and end are only notified; the stored status stays PLAYING throughout.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			notifyStatus(PLAYER_STATUS_BUFFERING_BEGIN);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			notifyStatus(PLAYER_STATUS_BUFFERING_END);
		}
		return true;
	}

	/**
	 * Called once prepareAsync from prepareCurrentAudio completes; only then may start be called
	 * on the player.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		startPlayback(mp);
	}

	/**
	 * The phone state monitor starts only after playback begins; it asks continueCount whether
	 * playback is still active.
	 */
	private void startPlayback(MediaPlayer mp) {
		if (mp == null)
			return;
		requestAudioFocus();
		mp.start();
		startPhoneStateMonitor();
		status = PLAYER_STATUS_PLAYING;
		notifyStatus(status);
	}

	/**
	 * Stops the monitor, announces IDLE, then stops and releases the player; afterwards
	 * getDuration and getCurrentPosition return -1.
	 */
	private void stopPlayback() {
		stopPhoneStateMonitor();
		status = PLAYER_STATUS_IDLE;
		notifyStatus(status);
		releaseMediaPlayer();
	}

	/**
	 * Stops any earlier monitor first, then passes this service to the new one as its
	 * PlaybackContinueListener.
	 */
	private void startPhoneStateMonitor() {
		stopPhoneStateMonitor();
		phoneStateMonitor = new PhoneStateMonitor(this);
		phoneStateMonitor.start();
	}

	private void stopPhoneStateMonitor() {
		if (phoneStateMonitor != null) {
			phoneStateMonitor.stop();
		}
	}

	/**
	 * A fresh player is built for each item and all its events are routed to this service; looping
	 * is off so onCompletion fires at the end of every track.
	 */
	private void createMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setLooping(false);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
	}

	/**
	 * Stops before releasing; the field is nulled so the getters and later calls see no player.
	 */
	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Common failure path: shows the message as a long toast, forces IDLE and releases the player,
	 * leaving playList and the locks in place.
	 */
	private void showErrorAndStop(String msg) {
		Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
		status = PLAYER_STATUS_IDLE;
		notifyStatus(status);
		stopPhoneStateMonitor();
		releaseMediaPlayer();
	}

	/**
	 * Checks run in order: a non-empty id array, a stored app id, and no request in flight; each
	 * refusal goes through showErrorAndStop, which also stops current playback. The JSON is
	 * encrypted with the signature as key before the trailing hash is appended.
	 */
	public void setAudioIds(String[] audioIds) {
		if (audioIds == null || audioIds.length <= 0) {
			final String msg = " audioIds is empty ";
			showErrorAndStop(msg);
			return;
		}
		if (!hasAppId()) {
			final String msg = " please set appid ";
			showErrorAndStop(msg);
			return;
		}
		if (requesting) {
			final String msg = " please wait ";
			showErrorAndStop(msg);
			return;
		}
		final String ids = joinIds(audioIds);
		// Whole seconds since the epoch, so 12345678 ms gives "12345"; the value is sent inside
		// the encrypted JSON and again as a clear field.
		final String time = String.valueOf(System.currentTimeMillis() / 1000);
		try {
			final String tmp5 = buildRequestJson(ids, "1.0", time);
			final String signature = buildSignature();
			final String data = ParamEncryptor.encrypt(tmp5, signature);
			// encrypted payload followed by a 32-character signature over it and the app id
			final String tmp7 = sha1(data + "" + appId.substring(0, 32)).substring(0, 32);
			final String args2 = data + tmp7;
			requestAudioData(ids, args2, time);
		} catch (final Exception e) {
			e.printStackTrace();
			final String msg1 = " encrypt error ";
			showErrorAndStop(msg1);
		}
	}

	/**
	 * Accepts only indexes inside the list, e.g. 0 to 2 for three items, then stops the current
	 * player and prepares the chosen item.
	 */
	public void playIndexAudio(int index) {
		if (playList == null) {
			showErrorAndStop(" playList is null ");
			return;
		}
		final int size = playList.audioList.size();
		if (index < 0 || index >= size) {
			showErrorAndStop(" index out of bounds ");
			return;
		}
		stopPlayback();
		playList.playIndex = index;
		prepareCurrentAudio();
	}

	/**
	 * Acts only from IDLE, so calling it while preparing or playing does not create a second
	 * player; paused playback is resumed with continueFMPlayer instead.
	 */
	public void startFMPlayer() {
		if (status == PLAYER_STATUS_IDLE) {
			prepareCurrentAudio();
		}
	}

	/**
	 * Like getSubTitle and getTitle, returns null when no list has loaded or it has no current
	 * item.
	 */
	public String getLogo() {
		return (playList != null && playList.getcurrentAudio() != null) ? playList.getcurrentAudio().getImage() : null;
	}

	public String getSubTitle() {
		return (playList != null && playList.getcurrentAudio() != null) ? playList.getcurrentAudio().getCompere() : null;
	}

	public String getTitle() {
		return (playList != null && playList.getcurrentAudio() != null) ? playList.getcurrentAudio().getTitle() : null;
	}

	/**
	 * Returns -1 when no player exists, for example while idle; otherwise MediaPlayer's value in
	 * milliseconds.
	 */
	public int getDuration() {
		if (mediaPlayer != null) {
			return mediaPlayer.getDuration();
		}
		return -1;
	}

	public int getCurrentPosition() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		}
		return -1;
	}

	public void seekTo(int msec) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(msec);
		}
	}

	/**
	 * Announces the item, creates a new player, sets its source and starts asynchronous
	 * preparation, after which onPrepared starts playback. If the list has no current item nothing
	 * happens and the status is unchanged.
	 */
	private void prepareCurrentAudio() {
		if (playList == null) {
			showErrorAndStop("  playList is null ");
			return;
		}
		final AudioItem audioItem = playList.getcurrentAudio();
		if (audioItem != null) {
			final String playUrl = audioItem.getFilepath();
			if (TextUtils.isEmpty(playUrl)) {
				showErrorAndStop(" playUrl is empty");
				return;
			}
			notifyAudioChanged(audioItem.getImage(), audioItem.getTitle(), audioItem.getCompere());
			createMediaPlayer();
			try {
				mediaPlayer.setDataSource(playUrl);
			} catch (final IllegalArgumentException e) {
				showErrorAndStop("  invoked with an argument which it can not reasonably deal with ");
				e.printStackTrace();
			} catch (final SecurityException e) {
				showErrorAndStop("security manager check fails");
				e.printStackTrace();
			} catch (final IllegalStateException e) {
				showErrorAndStop(" called in an invalid state ");
				e.printStackTrace();
			} catch (final IOException e) {
				showErrorAndStop(" I/O-related error");
				e.printStackTrace();
			}
			// the player has been released if setting the data source failed
			if (mediaPlayer == null)
				return;
			// The status becomes PREPAREING here, so startFMPlayer will not act again until it
			// returns to IDLE.
			mediaPlayer.prepareAsync();
			status = PLAYER_STATUS_PREPAREING;
			notifyStatus(status);
		}
	}

	/**
	 * Stops first, then asks PlayList to advance; if it refuses, the service stays idle and shows
	 * an error.
	 */
	public void toNext() {
		if (playList != null) {
			stopPlayback();
			if (playList.toNextAudio()) {
				prepareCurrentAudio();
			} else {
				showErrorAndStop(" already the last one  ");
			}
		} else {
			showErrorAndStop(" playList is null ");
		}
	}

	public void toPrevious() {
		if (playList != null) {
			stopPlayback();
			if (playList.toPreviousAudio()) {
				prepareCurrentAudio();
			} else {
				showErrorAndStop(" already the first one  ");
			}
		} else {
			showErrorAndStop(" playList is null ");
		}
	}

	/**
	 * Acts only while the stored status is PLAYING, so a pause before playback starts has no
	 * effect.
	 */
	public void pauseFMPlayer() {
		if (status == PLAYER_STATUS_PLAYING) {
			pausePlayback();
		}
	}

	/**
	 * Acts only while the stored status is PAUSED, which pausePlayback sets.
	 */
	public void continueFMPlayer() {
		if (status == PLAYER_STATUS_PAUSED) {
			resumePlayback();
		}
	}

	/**
	 * Stops from any non-idle status, including PREPAREING, which discards a player still being
	 * prepared.
	 */
	public void stopFMPlayer() {
		if (status != PLAYER_STATUS_IDLE) {
			stopPlayback();
		}
	}

	// the first 32 characters are the app id, the next 32 the app key
	public void setAppId(String appIdAndKey) {
		// Input must be at least 64 characters or substring throws; empty or null input keeps the
		// previous id and key.
		if (!TextUtils.isEmpty(appIdAndKey)) {
			this.appId = appIdAndKey.substring(0, 32);
			this.appKey = appIdAndKey.substring(32, 64);
		}
	}

	/**
	 * Answers PhoneStateMonitor's question whether playback is active; true only in PLAYING.
	 */
	@Override
	public boolean continueCount() {
		return status == PLAYER_STATUS_PLAYING;
	}

	/**
	 * Ignores null and callbacks already present by equals, so each callback hears each event
	 * once.
	 */
	public void registerCallback(PlayerServiceCallback callback) {
		if (callback != null) {
			if (callbacks == null) {
				callbacks = new ArrayList();
				callbacks.add(callback);
			} else {
				if (!callbacks.contains(callback)) {
					callbacks.add(callback);
				}
			}
		}
	}

	/**
	 * Removes the callback if present; the list is kept even when it becomes empty.
	 */
	public void unregisterCallback(PlayerServiceCallback callback) {
		if (callback != null && callbacks != null) {
			if (callbacks.contains(callback)) {
				callbacks.remove(callback);
			}
		}
	}

}
