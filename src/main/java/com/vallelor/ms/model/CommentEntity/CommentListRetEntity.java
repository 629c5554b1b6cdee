/*
 * Envelope for a paged list response: a ret status, a message, the page index and the content
 * array, all held as strings.
 */
package com.vallelor.ms.model.CommentEntity;

import java.io.Serializable;

/**
 * 列表接口的返回：ret、页码及content数组的JSON文本
 */
public class CommentListRetEntity implements Serializable {

	private String ret;
	private String msg;
	private String pageIndex;
	/**
	 * content holds the array as raw JSON text, which callers must parse themselves.
	 */
	private String content;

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

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
