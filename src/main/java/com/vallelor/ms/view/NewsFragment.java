/*
 * Shows one HomeHotFragment tab per news channel from the local channel table, with a tab
 * indicator bound to a ViewPager. Loading goes through a Handler message, posted when the view is
 * created and after an OK city pick. loadChannel rebuilds the pages only when the channel ids or
 * names change, and polls again every second while the table is empty. Pending messages are
 * removed when the view is destroyed, and handleMessage also checks getView, so no load runs
 * against a discarded view.
 */
package com.vallelor.ms.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallelor.ms.R;
import com.vallelor.ms.titlebar.AppApplication;
import com.vallelor.ms.titlebar.ChannelItem;
import com.vallelor.ms.titlebar.ChannelManage;
import com.vallelor.ms.ui.base.BaseFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻：每个栏目一个标签页（HomeHotFragment）
 */
public class NewsFragment extends BaseFragment {

	private static final int MSG_LOAD_CHANNEL = 1;

	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private List<ChannelItem> mChannelList = new ArrayList<ChannelItem>();
	private String mChannelKey = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_news, container, false);
		mIndicator = (TabPageIndicator) view.findViewById(R.id.news_tabpageindicator);
		mViewPager = (ViewPager) view.findViewById(R.id.news_viewpager);
		// The pager starts with an empty adapter so the indicator has a pager to bind to before
		// any channels arrive.
		mViewPager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager(), mChannelList));
		mIndicator.setViewPager(mViewPager);
		mHandler.sendEmptyMessage(MSG_LOAD_CHANNEL);
		return view;
	}

	@Override
	public void onDestroyView() {
		mHandler.removeMessages(MSG_LOAD_CHANNEL);
		super.onDestroyView();
	}

	/**
	 * 本地栏目选择城市（HomeHotFragment通过getParentFragment()启动）后，栏目名已改，重新加载栏目
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 2 reloads; a cancelled pick leaves the tabs as they are.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			mHandler.sendEmptyMessage(MSG_LOAD_CHANNEL);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOAD_CHANNEL && getView() != null) {
				loadChannel();
			}
		}
	};

	/**
	 * 读取栏目表，栏目有变化时重建标签页；栏目表为空时（MainActivity正在从网络获取）一秒后再读
	 */
	private void loadChannel() {
		List<ChannelItem> list = ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getAllChannel();
		StringBuilder key = new StringBuilder();
		for (ChannelItem item : list) {
			// The signature joins id and name per channel, e.g. ids 1 and 5 named A and B give
			// "1:A;5:B;"; a renamed channel changes it and forces a rebuild, while an identical
			// list keeps the current pages.
			key.append(item.getId()).append(':').append(item.getName()).append(';');
		}
		if (!mChannelKey.equals(key.toString())) {
			mChannelKey = key.toString();
			mChannelList = list;
			// A new adapter is set so every page is rebuilt from the new list with new arguments,
			// and the indicator then redraws its tabs.
			mViewPager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager(), mChannelList));
			mIndicator.notifyDataSetChanged();
		}
		// Clearing first keeps at most one poll queued, so a city result arriving during a
		// one-second wait does not start a second polling loop.
		mHandler.removeMessages(MSG_LOAD_CHANNEL);
		if (list.isEmpty()) {
			mHandler.sendEmptyMessageDelayed(MSG_LOAD_CHANNEL, 1000);
		}
	}

	class ChannelPagerAdapter extends FragmentStatePagerAdapter {
		private List<ChannelItem> list;

		public ChannelPagerAdapter(FragmentManager fm, List<ChannelItem> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			HomeHotFragment fragment = new HomeHotFragment();
			Bundle arg = new Bundle();
			// Each tab receives its channel id as a string, together with the channel name.
			arg.putString("channelid", String.valueOf(list.get(position).getId()));
			arg.putString("channelname", list.get(position).getName());
			fragment.setArguments(arg);
			return fragment;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).getName();
		}
	}

	@Override
	public String getFragmentTag() {
		return "NewsFragment";
	}
}
