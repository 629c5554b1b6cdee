/*
 * Delivers results to a subclass on the thread that owns its Handler. sendRequest wraps a request
 * id, a Bundle and a Context in a Message, and handleMessage passes it to prcessMessage. The
 * CommListener path instead runs execute directly on the calling thread.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public abstract class BaseController {

	protected CommListener commandListener;

	public Handler getBaseHandler() {
		return handler;
	}

	protected abstract void prcessMessage(Message msg);

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the controller, so
	 * a controller must be created on a thread that has one, such as the main thread.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			prcessMessage(msg);
		}
	};

	/***
	 * 发送结果信息
	 * 
	 * @param keyId
	 * @param data
	 * @param content
	 */
	public void sendRequest(int keyId, Bundle data, Context content) {
		// The request id travels in what, the Context in obj, and the payload as the message data.
		Message message = new Message();
		message.what = keyId;
		message.obj = content;
		message.setData(data);
		handler.sendMessage(message);
	}

	public void setCommandListener(CommListener commandListener) {
		this.commandListener = commandListener;
	}

	/**
	 * 直接跳转进行的命令执行
	 * 
	 * @param keyId
	 * @param data
	 */
	public void execute(int keyId, Bundle data) {
		// Without a listener the command is ignored.
		if (commandListener != null) {
			commandListener.execute(keyId, data);
		}
	}
}
