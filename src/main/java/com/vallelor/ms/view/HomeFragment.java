/*
 * Builds a home screen made of a pager of five child fragments under a row of five radio buttons,
 * each button tied to one page. onCreateView finds the views, then wires the adapter and
 * listeners, then fills the pages; that order matters because each step uses fields set by the one
 * before. mOldSelect holds the chosen tab as 1 to 5, one more than its page index. Both the button
 * listeners and the page listener update it, so a tap moves the pager and a swipe checks the
 * matching button.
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
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.ScrollFragmentPagerAdapter;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
	Activity mActivity;
	
	RadioButton mHomeTopMilButton; 
	RadioButton mHomeTopHistoryButton;
	RadioButton mHomeTopTopicButton;
	RadioButton mHomeTopCaseButton;
	RadioButton mHomeTopExpertButton;
	
	private ScrollViewPager mViewPager;
	/**
	 * The tab number is 1-based, so page index is this value minus one; for example, 3 means page
	 * 2 and mHomeTopTopicButton.
	 */
	public int mOldSelect;
	
	private ScrollFragmentPagerAdapter mPageAdapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_home, container, false);
		mActivity = getActivity();
		initView(view);
		
		initViewPager();
		initData();
		return view;
	}
	
	private void initView(View view){
		mViewPager = (ScrollViewPager) view.findViewById(R.id.scrollViewPager1);
		// This limit is replaced by the value 3 that initViewPager sets, since that method runs
		// afterwards.
		mViewPager.setOffscreenPageLimit(5);
		// Puts the pager on the application singleton so code outside this fragment can reach it.
		TieXueAndroidApplication.getInstance().mCustomerViewPager = mViewPager;
		mHomeTopMilButton = (RadioButton) view.findViewById(R.id.home_top_mil_button);
		mHomeTopHistoryButton = (RadioButton) view.findViewById(R.id.home_top_history_button);
		mHomeTopTopicButton = (RadioButton) view.findViewById(R.id.home_top_topic_button);
		mHomeTopCaseButton = (RadioButton) view.findViewById(R.id.home_top_case_button);
		mHomeTopExpertButton = (RadioButton) view.findViewById(R.id.home_top_expert_button);
	}

	
	private void initViewPager() {
		mPageAdapter = new ScrollFragmentPagerAdapter(getChildFragmentManager());
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// All five button listeners follow one pattern. A check on a button that is not yet the
		// selected tab records its number and moves the pager to the matching page. A change while
		// it is still the selected tab checks it again, so the current tab is not left unchecked.
		mHomeTopMilButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked && mOldSelect != 1){
					mOldSelect = 1;
					mViewPager.setCurrentItem(0);														
				}  else if(mOldSelect == 1){
					mHomeTopMilButton.setChecked(true);
				} 
			}
		});
		mHomeTopHistoryButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked && mOldSelect != 2){
					mOldSelect = 2;
					mViewPager.setCurrentItem(1);				
				}  else if(mOldSelect == 2){
					mHomeTopHistoryButton.setChecked(true);
				}
			}
		});
		mHomeTopTopicButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked && mOldSelect != 3){
					mOldSelect = 3;
					mViewPager.setCurrentItem(2);
				}  else if(mOldSelect == 3){
					mHomeTopTopicButton.setChecked(true);
				}
			}
		});
		mHomeTopCaseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked && mOldSelect != 4){
					mOldSelect = 4;
					mViewPager.setCurrentItem(3);
				}  else if(mOldSelect == 4){
					mHomeTopCaseButton.setChecked(true);
				}
			}
		});
		mHomeTopExpertButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked && mOldSelect != 5){
					mOldSelect = 5;
					mViewPager.setCurrentItem(4);
				}  else if(mOldSelect == 5){
					mHomeTopExpertButton.setChecked(true);
				}
			}
		});
		// Checking this fires its listener, which sets mOldSelect to 1 and shows page 0. If the
		// button is already checked, no change is reported and the listener does not run, so the
		// next line still sets the tab number.
		mHomeTopMilButton.setChecked(true);
		mOldSelect = 1;
	}
	
	private void initData() {
		// Clears any earlier pages before the list is rebuilt.
		mPageAdapter.Clear();
		mViewPager.removeAllViews();
		
		// List order must match the page indexes the buttons ask for, 0 to 4 for tabs 1 to 5. The
		// last three pages use the same fragment class.
		List<BaseFragment> list = new ArrayList<BaseFragment>();
		list.add(new HomeHotFragment());
		list.add(new HomeHistoryFragment());
		list.add(new HomeOriginalFragment());
		list.add(new HomeOriginalFragment());
		list.add(new HomeOriginalFragment());
		mPageAdapter.addFragment(list);
		mViewPager.setFragmentList(list);
		mViewPager.setVisibility(View.VISIBLE);
		
		mViewPager.setCurrentItem(0);
	}
	
	@Override
	public String getFragmentTag() {
		return "HomeFragment";
	}
	
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageSelected(int arg0) {
			// Keeps the buttons in step with a swipe. Checking a button runs its listener first,
			// and because mOldSelect still holds the old tab, that listener records the new number
			// and asks for the page already shown.
			if(arg0 == 0){
				mHomeTopMilButton.setChecked(true);
				mOldSelect = 1;
			}else if(arg0 == 1){
				mHomeTopHistoryButton.setChecked(true);
				mOldSelect = 2;
			}
			else if(arg0 == 2){
				mHomeTopTopicButton.setChecked(true);
				mOldSelect = 3;
			}
			else if(arg0 == 3){
				mHomeTopCaseButton.setChecked(true);
				mOldSelect = 4;
			}
			else if(arg0 == 4){
				mHomeTopExpertButton.setChecked(true);
				mOldSelect = 5;
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}		
}
