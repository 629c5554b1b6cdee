/*
 * Serializable forum block holding a numeric ID, default 0, and a name, default null.
 */
package com.vallelor.ms.model.bbsEntity;

import java.io.Serializable;

/**
 * 论坛分区
 */
public class BaseBlockDetail implements Serializable {

	private int blockID;
	private String blockName;

	public int getBlockID() {
		return blockID;
	}

	public void setBlockID(int blockID) {
		this.blockID = blockID;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

}
