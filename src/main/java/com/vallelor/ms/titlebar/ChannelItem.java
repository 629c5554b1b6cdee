/*
 * Immutable, serializable channel record holding an id, a display name, a sort position and a
 * selected flag stored as an int, matching the columns of the channel table.
 */
package com.vallelor.ms.titlebar;

import java.io.Serializable;

/**
 * 新闻栏目
 */
public class ChannelItem implements Serializable {

	private int id;
	private String name;
	private int orderId;
	private int selected;

	public ChannelItem(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getSelected() {
		return selected;
	}
}
