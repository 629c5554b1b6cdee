/*
 * Reuses the about-me notice list for notice type 1, with its own title and page tag.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;

import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;

/**
 * 回复我的：与“与我相关”同一列表，通知类型为1
 */
public class NoticeReplyActivity extends NoticeAboutMeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The about-me count is saved before super.onCreate resets it and is restored afterwards,
		// so only the reply counter ends up at zero.
		int aboutMeCount = TieXueAndroidApplication.mNoticeAboutMeCount;
		super.onCreate(savedInstanceState);
		// 父类清零的是“与我相关”的数目，这里清零的是“回复我的”
		TieXueAndroidApplication.mNoticeAboutMeCount = aboutMeCount;
		TieXueAndroidApplication.mNoticeReplyCount = 0;
	}

	@Override
	protected int getNoticeType() {
		return 1;
	}

	@Override
	protected String getNoticeTitle() {
		return getResources().getString(R.string.postscreens_notice_reply);
	}

	@Override
	protected String getPageTag() {
		return "NoticeReplyActivity";
	}
}
