/*
 * Runs user requests in the background: the constructor stores the caller's context and request
 * bundle, and each runnable field reads that bundle, calls UserBusiness, packs the result into the
 * shared bundle field and passes it to the controller named in the request. Login, the user's post
 * list and the reply list follow this path and differ only in the business call and result keys.
 * Each one removes itself from mThreads under that object's lock when done, even when data is
 * null.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;

public class UserBusinessThread extends Thread {
	Context context;
	Bundle data, bundle;
	UserBusiness userBusiness;

	UserController userController;

	/**
	 * 登录
	 */
	public BaseBussinessThread getUserData_Thread = new BaseBussinessThread() {

		@Override
		public void run() {

			if (data != null)
			{
				bundle = new Bundle();
				User mUser = new User();
				Log.w("userName", "userName=" + data.getString("userName"));
				try {
					mUser.setUserName1(data.getString("userName"));
					mUser.setPassword(data.getString("passWord"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				ResultWithMessage mssage = userBusiness
						.getUserLoginData(mUser);
				// The login result's message becomes the user's token, so the receiver gets both
				// the user and the status.
				mUser.setUserToken(mssage.getMessage());
				bundle.putSerializable("user", mUser);
				bundle.putSerializable("status", mssage);
				sendUserDataThreadResult(data, bundle, context);
			}
			
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}

	};

	/**
	 * 我发的帖子列表
	 */
	public BaseBussinessThread getUserPostThreadListData_Thread = new BaseBussinessThread() {

		@Override
		public void run() {

			if (data != null) {
				bundle = new Bundle();
				UserMyPostThreadList threadList = userBusiness
						.getUserMyPostThreadList(data.getString("userToken"),
								data.getInt("page", 1));
				bundle.putSerializable("list", threadList);
				sendUserDataThreadResult(data, bundle, context);
			}
			
			synchronized (mThreads) {
				mThreads.remove(this);
			}

		}

	};

	/**
	 * 律师的回复列表
	 */
	public BaseBussinessThread getUserReplyThreadListData_Thread = new BaseBussinessThread() {

		@Override
		public void run() {

			if (data != null)
			{
				bundle = new Bundle();
				UserMyReplyThreadList threadList = userBusiness
						.getUserMyReplyThreadList(data.getString("userToken"),
								data.getInt("page", 1));
				bundle.putSerializable("list", threadList);
				sendUserDataThreadResult(data, bundle, context);
			}
			
			synchronized (mThreads) {
				mThreads.remove(this);
			}

		}

	};

	public UserBusinessThread(Context con, Bundle data)
	{
		this.context = con;
		this.data = data;

		userBusiness = new UserBusiness(con);
	}
	private void sendUserDataThreadResult(Bundle data, Bundle bundle,
			Context context)
	{
		if (data != null) {

			userController = (UserController) data.getSerializable("control");
			// getInt yields 0 when the key is missing, so a request without an id is never
			// dispatched.
			int ZHX = data.getInt("reqidZHX");

			if (userController != null && ZHX != 0) {
				userController.sendRequest(ZHX, bundle, context);
			}
		}
	}

}
