/*
 * Hosts two child fragments, the hot list and the full board list, in a ScrollViewPager, and keeps
 * two radio buttons in step with the visible page. Selecting a page checks its button, and
 * checking a button moves the pager without animation. mOldSelect records the current tab (1 for
 * page 0, 2 for page 1), so that check events for the tab already shown do not move the pager
 * again. initViewPager must run before initData, because initData uses the mPageAdapter it
 * creates.
 */
package com.vallelor.ms.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.vallelor.ms.R;
import com.vallelor.ms.adapter.ScrollFragmentPagerAdapter;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class DiscuzFragment extends BaseFragment {
	
	private ScrollFragmentPagerAdapter mPageAdapter;
	public int mOldSelect;
	RadioButton mDiscuzDailyButton;
	RadioButton mDiscuzBBSButton;
	Activity mActivity;
	private ScrollViewPager mViewPager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_discuz, container, false);
		mActivity = getActivity();
		initView(view);
		initViewPager();
		initData();
		return view;
	}
	
	/**初始化视图*/
	private void initView(View view) {
		mViewPager = (ScrollViewPager) view.findViewById(R.id.my_app_main_viewpager);
		// initViewPager runs after this and sets the limit to 2, so 2 is the value in effect.
		mViewPager.setOffscreenPageLimit(5);
		mDiscuzDailyButton = (RadioButton)view.findViewById(R.id.discuz_hot_button);
		mDiscuzBBSButton = (RadioButton)view.findViewById(R.id.discuz_all_button);
	}

	private void initViewPager() {
		// Uses the child fragment manager, so the pages belong to this fragment rather than to the
		// activity.
		mPageAdapter = new ScrollFragmentPagerAdapter(this.getChildFragmentManager());
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {}
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					mDiscuzDailyButton.setChecked(true);
					break;
				case 1:
					mDiscuzBBSButton.setChecked(true);
					break;
				}
			}
		});

		mDiscuzDailyButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Moves the pager only when this button becomes checked while another tab
						// is recorded. This stops the page-change callback, which calls
						// setChecked, from triggering a second move.
						if (isChecked && mOldSelect != 1) {
							mOldSelect = 1;
							mViewPager.setCurrentItem(0, false);
						} else if (mOldSelect == 1) {
							mDiscuzDailyButton.setChecked(true);
						}
					}
				});

		mDiscuzBBSButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked && mOldSelect != 2) {
							mOldSelect = 2;
							mViewPager.setCurrentItem(1, false);
						} else if (mOldSelect == 2) {
							mDiscuzBBSButton.setChecked(true);
						}
					}
				});
		
		// The listener is already registered here. With mOldSelect still 0, this call sets it to 1
		// and shows page 0, and the assignment that follows keeps the same value.
		mDiscuzDailyButton.setChecked(true);
		mOldSelect = 1;
	}

	private void initData() {
		// Clearing the adapter and the pager's views first keeps repeated calls from stacking
		// duplicate pages.
		mPageAdapter.Clear();
		mViewPager.removeAllViews();
		List<BaseFragment> list = new ArrayList<BaseFragment>();
		// The order must match the button mapping: index 0 is the hot list for mDiscuzDailyButton,
		// and index 1 is the board list for mDiscuzBBSButton.
		list.add(new DiscuzHotFragment());
		list.add(new DiscuzAllFragment());
		mPageAdapter.addFragment(list);
		// The same list is given to both the adapter and the ScrollViewPager.
		mViewPager.setFragmentList(list);
		mViewPager.setVisibility(View.VISIBLE);
		mViewPager.setCurrentItem(0);
	}

	@Override
	public String getFragmentTag() {
		return "DiscuzFragment";
	}

}
