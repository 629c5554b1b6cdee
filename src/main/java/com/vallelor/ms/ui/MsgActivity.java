/*
 * Shows two message pages, a personal one and a system one, in a swipeable pager kept in step with
 * two radio-button tabs. onCreate registers the activity with AppManager, then finds the views,
 * wires the pager and tab listeners, and finally fills the adapter. initViewPager must follow
 * initView because it uses the pager and tabs found there. Swiping checks the matching tab,
 * checking a tab moves the pager, and mOldSelect keeps the two directions from repeating each
 * other.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.vallelor.ms.R;
import com.vallelor.ms.adapter.ScrollFragmentPagerAdapter;
import com.vallelor.ms.assistant.AppManager;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.ui.base.BaseFragmentActivity;
import com.vallelor.ms.view.MyMsgFragment;
import com.vallelor.ms.view.SystemMsgFragment;
import com.vallelor.ms.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Records which tab was last selected: 0 before any selection, 1 for msg_tab_my (page 0), 2
	 * for msg_tab_system (page 1).
	 */
	public int mOldSelect;
	private ScrollFragmentPagerAdapter mPageAdapter;
	private ScrollViewPager viewPager;
	private RadioButton msg_tab_my;
	private RadioButton msg_tab_system;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_msg);
		AppManager.getAppManager().addActivity(this);
		initView();
		initViewPager();
		initData();
	}

	private void initView() {

			// 返回
			RelativeLayout title_left_back_layout = (RelativeLayout) findViewById(R.id.title_left_back_layout);
			title_left_back_layout.setOnClickListener(this);
			viewPager = (ScrollViewPager) findViewById(R.id.scrollViewPager1);
			msg_tab_my = (RadioButton) findViewById(R.id.msg_my_button);
			msg_tab_system = (RadioButton) findViewById(R.id.msg_system_button);
			

	}

	private void initViewPager() {
		mPageAdapter = new ScrollFragmentPagerAdapter(getSupportFragmentManager());
		// Keeps up to two pages alive on each side, so both fragments stay created while
		// switching.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(mPageAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The position matches the list order set in initData: page 0 is MyMsgFragment and
				// page 1 is SystemMsgFragment.
				switch (position) {
				case 0:
					msg_tab_my.setChecked(true);
					break;
				case 1:
					msg_tab_system.setChecked(true);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		msg_tab_my.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
				// A check moves the pager only when this tab was not already recorded, and jumps
				// without animation. An uncheck that arrives while this tab is still recorded is
				// reversed, so the tab cannot be left unchecked by itself.
				if (isChecked) {
					if (mOldSelect != 1) {
						mOldSelect = 1;
						viewPager.setCurrentItem(0, false);
					}
				} else {
					if (mOldSelect == 1) {
						msg_tab_my.setChecked(true);
					}
				}

			}
		});

		msg_tab_system
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							if (mOldSelect != 2) {
								mOldSelect = 2;
								viewPager.setCurrentItem(1, false);
							}
						} else {
							if (mOldSelect == 2)
								msg_tab_system.setChecked(true);
						}
					}
				});
	}

	private void initData() {
		// Empties the adapter and pager first, then passes the same two-item list to both, so the
		// pager and adapter agree on page order.
		mPageAdapter.Clear();
		viewPager.removeAllViews();

		List<BaseFragment> list = new ArrayList<BaseFragment>();
		list.add(new MyMsgFragment());
		list.add(new SystemMsgFragment());
		mPageAdapter.addFragment(list);
		viewPager.setFragmentList(list);
		viewPager.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.details_imageview_gohome:
			case R.id.title_left_back_layout:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
	
	@Override
	protected String getPageTag() {
		return "MsgActivity";
	}

}
