/*
 * Once the service connects, takes the PlayerService from its local binder and stores it in the
 * PhoenixPlayer's mPlayer, then registers the player's callback and passes on its app id and
 * program id.
 */
package com.tortemex.phoenixfmsdk.open;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.tortemex.phoenixfmsdk.service.PlayerService;

class PlayerServiceConnection implements ServiceConnection {
	final PhoenixPlayer player;
	PlayerServiceConnection(PhoenixPlayer player) {
		this.player = player;
		
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		Log.d(PhoenixPlayer.TAG, "onServiceConnected");
		
		try{
			// Any exception from this cast or from the calls below is printed and swallowed.
			PlayerService.LocalBinder iBinder = (PlayerService.LocalBinder) binder;
			player.mPlayer = iBinder.getPlayerService();
			if (player.mPlayer!=null) {
				player.mPlayer.registerCallback(player.mCallback);
				player.mPlayer.setAppId(player.mAppId);
				player.mPlayer.setAudioIds(player.mProgramId);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		// Only logs, so mPlayer keeps its last reference.
		Log.d(PhoenixPlayer.TAG, "onServiceDisconnected");
	}
	
};
