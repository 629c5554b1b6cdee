/*
 * Watches the phone call state and, when a call rings or is answered while the owner's
 * continueCount() returns true, takes transient audio focus so the player loses it; when the call
 * goes idle the focus is abandoned. The owner must be both a Context and a
 * PlaybackContinueListener. start() registers the call-state listener, and stop() unregisters it
 * and releases any focus still held. The interrupted flag links the two paths, so focus is
 * requested at most once until released and is abandoned only if it was taken.
 */
package com.tortemex.phoenixfmsdk.utils;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 来电监听：来电或通话时，若 continueCount() 表明正在播放，则临时占用音频焦点，
 * 播放方因失去焦点而暂停；通话结束后释放焦点，播放方重新获得焦点后继续播放。
 */
public class PhoneStateMonitor {

	public interface PlaybackContinueListener {
		/** 当前是否正在播放 */
		boolean continueCount();
	}

	private final Context context;
	private final PlaybackContinueListener listener;
	private boolean interrupted = false;

	/**
	 * Does nothing on focus changes; it serves only as the key under which focus is requested and
	 * later abandoned.
	 */
	private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	};

	private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Ringing can be followed by off-hook for the same call; the interrupted check
				// keeps the second state from requesting focus again.
				if (!interrupted && listener.continueCount()) {
					final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
					am.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
					interrupted = true;
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				releaseFocus();
				break;
			}
		}
	};

	/**
	 * The bound requires one object that is both a Context and a PlaybackContinueListener, so the
	 * same instance supplies system services and answers the playback query.
	 */
	public <T extends Context & PlaybackContinueListener> PhoneStateMonitor(T service) {
		this.context = service;
		this.listener = service;
	}

	private void releaseFocus() {
		if (interrupted) {
			final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.abandonAudioFocus(focusListener);
			interrupted = false;
		}
	}

	public void start() {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void stop() {
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		releaseFocus();
	}
}
