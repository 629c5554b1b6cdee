/*
 * Wraps a bound PlayerService behind one shared PhoenixPlayer so an app can drive playback. init
 * binds the service from the given activity and stores the app id, program list and callback. The
 * playback methods forward to mPlayer and do nothing while it is null. uninit unregisters the
 * callback and unbinds.
 */
package com.tortemex.phoenixfmsdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.tortemex.phoenixfmsdk.service.PlayerService;
import com.tortemex.phoenixfmsdk.utils.PlayerServiceCallback;

public class PhoenixPlayer {

	private static PhoenixPlayer instance;
	private Activity mActivity;
	String mAppId;
	String[] mProgramId;
	PlayerService mPlayer;
	PlayerServiceCallback mCallback;
	/**
	 * The same connection object must be passed to both bindService and unbindService, so it is
	 * created once per instance.
	 */
	private ServiceConnection serviceConnection = new PlayerServiceConnection(
			this);

	public static PhoenixPlayer getInstance() {
		if (instance == null) {
			synchronized (PhoenixPlayer.class) {
				// Double checked locking
				if (instance == null) {
					instance = new PhoenixPlayer();
				}
			}
		}
		return instance;
	}

	/*
	 * 继续播放
	 */
	public void continuePlay() {
		if (mPlayer != null)
			mPlayer.continueFMPlayer();
	}

	/**
	 * SDK初始化 传入所需参数
	 * 
	 * @param activity
	 *            上下文
	 * @param appId
	 *            用户APPID
	 * @param programId
	 *            节目列表
	 * @param callback
	 *            回调接口
	 */
	public void init(Activity activity, String appId, String[] programId,
			PlayerServiceCallback callback) {

		Log.d(TAG, "init");
		mActivity = activity;
		// Binding completes asynchronously, so mPlayer is not set when this returns and controls
		// called right away are ignored.
		mActivity.bindService(new Intent(mActivity, PlayerService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		mAppId = appId;
		mProgramId = programId;
		mCallback = callback;
	}

	/**
	 * 下一首
	 */
	public void next() {
		if (mPlayer != null)
			mPlayer.toNext();
	}

	/**
	 * 暂停
	 */
	public void pause() {
		if (mPlayer != null)
			mPlayer.pauseFMPlayer();
	}

	/**
	 * 播放
	 */
	public void play() {
		if (mPlayer != null)
			mPlayer.startFMPlayer();
	}

	/**
	 * 上一首
	 */
	public void previous() {
		if (mPlayer != null)
			mPlayer.toPrevious();
	}

	public void uninit() {
		Log.d(TAG, "uninit");
		if (mPlayer != null)
			mPlayer.unregisterCallback(mCallback);
		// mActivity is null before init and after uninit, so this needs a preceding init.
		mActivity.unbindService(serviceConnection);
		mActivity = null;
	}

	public static String TAG = "PhoenixPlayer";
}
