/*
 * Reuses the about-me notice list for notice type 3, with its own title and page tag.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;

import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;

/**
 * 新帖通知：与“与我相关”同一列表，通知类型为3
 */
public class NoticeNewThreadActivity extends NoticeAboutMeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The about-me count is saved before super.onCreate resets it and is restored afterwards,
		// so only the new-thread counter ends up at zero.
		int aboutMeCount = TieXueAndroidApplication.mNoticeAboutMeCount;
		super.onCreate(savedInstanceState);
		// 父类清零的是“与我相关”的数目，这里清零的是“新帖通知”
		TieXueAndroidApplication.mNoticeAboutMeCount = aboutMeCount;
		TieXueAndroidApplication.mNoticeNewTHreadCount = 0;
	}

	@Override
	protected int getNoticeType() {
		return 3;
	}

	@Override
	protected String getNoticeTitle() {
		return getResources().getString(R.string.postscreens_notice_newthread);
	}

	@Override
	protected String getPageTag() {
		return "NoticeNewThreadActivity";
	}
}
