/*
 * Holds an audio list and a mutable current index, and moves that index forward or back one step
 * at a time without wrapping, returning false when it cannot move.
 */
package com.tortemex.phoenixfmsdk.model;

import java.io.Serializable;
import java.util.List;

public class PlayList implements Serializable {
	private static final long serialVersionUID = -4512284394949797742L;
	public final List audioList;
	public int playIndex;

	/**
	 * @param audioList
	 *            所有音频列表
	 * @param playIndex
	 *            待播放索引
	 */
	public PlayList(List audioList, int playIndex) {
		this.audioList = audioList;
		this.playIndex = playIndex;
	}

	public AudioItem getcurrentAudio() {
		// The playIndex must lie in [0, size), and each element is cast to AudioItem.
		if (audioList != null && audioList.size() > 0)
			return (AudioItem) audioList.get(playIndex);
		return null;
	}

	public boolean toNextAudio() {
		if (audioList != null && audioList.size() > 0) {
			// At the end of the list, for example index 2 of a 3-item list, the index stays where
			// it is.
			if (playIndex == audioList.size() - 1) {
				return false;
			}
			if (playIndex < audioList.size() - 1) {
				playIndex++;
				return true;
			}
		}
		return false;
	}

	// returns false if there is no previous audio
	public boolean toPreviousAudio() {
		if (audioList != null && audioList.size() > 1) {
			if (playIndex == 0) {
				return false;
			}
			if (playIndex > 0) {
				playIndex--;
				return true;
			}
		}
		return false;
	}
}
