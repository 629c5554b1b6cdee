/*
 * Adds a server message to ResultSingle; the message starts as an empty string, not null.
 */
package com.vallelor.ms.model.baseEntity;

import com.vallelor.ms.commontools.ResultSingle;

import java.io.Serializable;

/**
 * 服务器返回的结果及提示信息
 */
public class ResultWithMessage extends ResultSingle implements Serializable {

	private String message = "";

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
