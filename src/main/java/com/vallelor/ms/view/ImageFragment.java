/*
 * Shows four image pages in a swipeable pager and keeps a row of four radio buttons in step with
 * the current page. onCreateView inflates the layout, finds the views, attaches the adapter and
 * all listeners, and only then fills the adapter with four child fragments. mOldSelect is the
 * state shared by the button listeners and the page listener, so each side can update the other.
 */
package com.vallelor.ms.view;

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

public class ImageFragment extends BaseFragment {
	private ScrollViewPager mViewPager;
	private ScrollFragmentPagerAdapter mPageAdapter;

	RadioButton mImageTopHotButton, mImageTopjiangwuButton,
			mImageTopJunpinButton, mImageTopFilmButton;

	// 1 为热点
	// 2 为讲武
	// 3 为军品
	// 4 为电影
	public int mOldSelect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_images, container, false);
		mActivity = getActivity();
		initView(view);
		initViewPager();
		initData();
		return view;
	}

	private void initView(View view) {
		mViewPager = (ScrollViewPager) view.findViewById(R.id.imagesViewPager);
		mViewPager.setOffscreenPageLimit(5);

		mImageTopHotButton = (RadioButton) view
				.findViewById(R.id.image_hot_button);
		mImageTopjiangwuButton = (RadioButton) view
				.findViewById(R.id.image_jiangwu_button);
		mImageTopJunpinButton = (RadioButton) view
				.findViewById(R.id.image_junpin_button);
		mImageTopFilmButton = (RadioButton) view
				.findViewById(R.id.image_film_button);

	}

	private void initViewPager() {

		mPageAdapter = new ScrollFragmentPagerAdapter(getChildFragmentManager());
		// With four pages, a limit of 4 keeps every child page alive once created instead of
		// destroying the off-screen ones.
		mViewPager.setOffscreenPageLimit(4);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		mImageTopHotButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Becoming checked while not current records this tab and shows page 0;
						// otherwise, if this tab is still current, it is checked again so the
						// current tab is not left unchecked.
						if (isChecked && mOldSelect != 1) {
							mOldSelect = 1;
							mViewPager.setCurrentItem(0);
						} else if (mOldSelect == 1) {
							mImageTopHotButton.setChecked(true);
						}
					}
				});
		mImageTopjiangwuButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked && mOldSelect != 2) {
							mOldSelect = 2;
							mViewPager.setCurrentItem(1);
						} else if (mOldSelect == 2) {
							mImageTopjiangwuButton.setChecked(true);
						}
					}
				});
		mImageTopJunpinButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked && mOldSelect != 3) {
							mOldSelect = 3;
							mViewPager.setCurrentItem(2);
						} else if (mOldSelect == 3) {
							mImageTopJunpinButton.setChecked(true);
						}
					}
				});
		mImageTopFilmButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked && mOldSelect != 4) {
							mOldSelect = 4;
							mViewPager.setCurrentItem(3);
						} else if(mOldSelect==4){
							mImageTopFilmButton.setChecked(true);
							}
					}
				});
		// mOldSelect starts at 0, so this check runs the listener, which sets mOldSelect to 1 and
		// asks for page 0 before the adapter has any pages.
		mImageTopHotButton.setChecked(true);
		mOldSelect = 1;
	}

	private void initData() {
		// Resets the adapter and the pager's views before adding pages, so a repeated onCreateView
		// does not stack a second set.
		mPageAdapter.Clear();
		mViewPager.removeAllViews();
		List<BaseFragment> list = new ArrayList<BaseFragment>();
		list.add(new ImageHotFragment());
		list.add(new ImageJiangwuFragment());
		list.add(new ImageJunpinFragment());
		list.add(new ImageFilmFragment());
		mPageAdapter.addFragment(list);
		// The same list goes to adapter and pager; its order fixes page indices 0 to 3 to the
		// buttons in the order of the mOldSelect comments.
		mViewPager.setFragmentList(list);
		mViewPager.setVisibility(View.VISIBLE);
		mViewPager.setCurrentItem(0);
	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Swiping to page 2 checks the third button, whose listener sees mOldSelect is not 3,
			// sets it and calls setCurrentItem(2) on the page already showing. Indices outside 0
			// to 3 change nothing.
			if (arg0 == 0) {
				mImageTopHotButton.setChecked(true);
				mOldSelect = 1;
			} else if (arg0 == 1) {
				mImageTopjiangwuButton.setChecked(true);
				mOldSelect = 2;
			} else if (arg0 == 2) {
				mImageTopJunpinButton.setChecked(true);
				mOldSelect = 3;
			} else if (arg0 == 3) {
				mImageTopFilmButton.setChecked(true);
				mOldSelect = 4;
			}
		}
	}
	@Override
	public String getFragmentTag(){
		return "ImageFragment";
	}

}
