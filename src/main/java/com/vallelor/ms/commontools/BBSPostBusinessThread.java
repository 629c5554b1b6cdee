/*
 * Runs BBSPostBusiness calls on background threads and hands the results to a BBSPostController
 * through its Handler. Each public field is its own thread object, and all of them share the
 * request Bundle given to the constructor and the bundle field used for results. The request
 * carries the input under "post", the controller under "control" and a request id under
 * "reqidZHX"; results go back under "post" and "page", or under "status" for a reply.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.os.Bundle;

public class BBSPostBusinessThread extends Thread {
	Context context;
	Bundle data;
	BBSPostBusiness bbsBusiness;
	BBSPostController bbsController;
	Bundle bundle;

	public BBSPostBusinessThread(Context con, Bundle data) {
		this.context = con;
		this.data = data;
		// Built without a controller; results are routed by sendBBSDataThreadResult instead.
		bbsBusiness = new BBSPostBusiness(con);
	}

	public BaseBussinessThread getBBSPostContentCacheData_Thread = new BaseBussinessThread() {

		public void run() {
			// With no request data nothing is sent back, but the thread still removes itself from
			// the shared registry.
			if (data != null) {
				bundle = new Bundle();

				PostWebContent mContent = (PostWebContent) data
						.getSerializable("post");
				System.out.println("222222     " + mContent);
				PostPageCount page = bbsBusiness
						.getBBSPostContentCacheData(mContent);

				if (mContent != null) {
					bundle.putSerializable("post", mContent);
				} else {
					bundle.putSerializable("post", null);
				}
				// page may be null when loading failed, so the receiver must check it.
				bundle.putSerializable("page", page);

				sendBBSDataThreadResult(data, bundle, context);
			}
			// mThreads is a static list shared by every business thread, so removal is done under
			// its lock.
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	
	/**
	 * Does the same work as the cached variant, because it also calls getBBSPostContentCacheData.
	 */
	public BaseBussinessThread getBBSPostContentData_Thread = new BaseBussinessThread() {
		
		public void run() {
			if (data != null) {
				bundle = new Bundle();
				
				PostWebContent mContent = (PostWebContent) data
						.getSerializable("post");
				PostPageCount page = bbsBusiness
						.getBBSPostContentCacheData(mContent);
				
				if (mContent != null) {
					bundle.putSerializable("post", mContent);
				} else {
					bundle.putSerializable("post", null);
				}
				bundle.putSerializable("page", page);
				
				sendBBSDataThreadResult(data, bundle, context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	// 快速回复：提交回复，返回结果(status)
	public BaseBussinessThread sendQuickReply_Thread = new BaseBussinessThread() {
		public void run() {
			bundle = new Bundle();
			// The reply outcome is sent back under "status".
			bundle.putSerializable("status", bbsBusiness.sendQuotedReply((QuotedReplyPost) data.getSerializable("post")));
			sendBBSDataThreadResult(data, bundle, context);
		}
	};

	/**
	 * 线程执行后返回数据 data携带控制器和返回请求号 bundle返回数据主体 context返回数据内容
	 * 
	 * @param data
	 * @param bundle
	 * @param context
	 */
	private void sendBBSDataThreadResult(Bundle data, Bundle bundle,
			Context context) {
		// The result is dropped without notice when there is no controller or the request id is 0,
		// so 0 cannot serve as a real request id.
		if (data != null) {
			bbsController = (BBSPostController) data.getSerializable("control");
			int reqinZHX = data.getInt("reqidZHX");
			if (bbsController != null && reqinZHX != 0) {
				bbsController.sendRequest(reqinZHX, bundle, context);
			}
		}

	}
}
