/*
 * Serializable pair of a channel ID and a channel name; the ID is kept as a string, and both stay
 * null until set.
 */
package com.vallelor.ms.model;

import java.io.Serializable;

/**
 * 服务器返回的新闻频道
 */
public class ChannelEntity implements Serializable {

	private String channelID;
	private String channelName;

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

}
