/*
 * Serializable outer layer of a search reply, holding the status code, the message and the nested
 * parts payload as strings; parts still has to be decoded separately into paging data.
 */
package com.vallelor.ms.model.searchEntity;

import java.io.Serializable;

/**
 * 搜索接口的返回：ret及parts的JSON文本
 */
public class SearchRetEntity implements Serializable {

	private String ret;
	private String msg;
	private String parts;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getParts() {
		return parts;
	}

	public void setParts(String parts) {
		this.parts = parts;
	}

}
