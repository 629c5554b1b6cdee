/*
 * Receives playback status changes and the logo, title and subtitle of each newly current item.
 */
package com.tortemex.phoenixfmsdk.utils;

/**
 * 播放服务回调：播放状态变化（PlayerService.PLAYER_STATUS_*）和当前节目变化
 */
public interface PlayerServiceCallback {

	void statusCallback(int status);

	void audioChangedCallback(String logo, String title, String subTitle);
}
