/*
 * Two-page pager screen for the user's notices, with the unpaid page first and the paid page
 * second. Two tab buttons stay in step with the pager in both directions: clicking a button moves
 * the pager, and each page change updates which button is selected. The static instance field is
 * set to the screen most recently created.
 */
package com.vallelor.ms.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.adapter.ScrollFragmentPagerAdapter;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.ui.base.BaseFragmentActivity;
import com.vallelor.ms.view.MyGGPayFragment;
import com.vallelor.ms.view.MyGGUnPayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的公告”：未付款 / 已付款 两页
 */
public class MyGGListActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = "MyGGListActivity";
	public static MyGGListActivity instance = null;
	private TextView tv_title;
	private TextView tv_back;
	private Button btn_unpay;
	private Button btn_pay;
	private ViewPager mViewPager;
	private ScrollFragmentPagerAdapter mPageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygg_tabs);
		instance = this;
		tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("我的公告");
		tv_back = (TextView) findViewById(R.id.back);
		tv_back.setOnClickListener(this);
		btn_unpay = (Button) findViewById(R.id.btn_mygg_unpay);
		btn_unpay.setOnClickListener(this);
		btn_pay = (Button) findViewById(R.id.btn_mygg_pay);
		btn_pay.setOnClickListener(this);

		List<BaseFragment> list = new ArrayList<BaseFragment>();
		list.add(new MyGGUnPayFragment());
		list.add(new MyGGPayFragment());
		mViewPager = (ViewPager) findViewById(R.id.vp_mygg);
		mPageAdapter = new ScrollFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPageAdapter);
		mPageAdapter.addFragment(list);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The page-change listener fires only on later changes, so the first tab is marked by hand
		// for the initial page.
		selectTab(0);
	}

	/**
	 * Position 0 selects the unpaid button and position 1 selects the paid one; any other position
	 * would leave both buttons unselected.
	 */
	private void selectTab(int position) {
		btn_unpay.setSelected(position == 0);
		btn_pay.setSelected(position == 1);
	}

	@Override
	public void onClick(View v) {
		// Independent ifs are used here rather than else-if; each view matches at most one branch,
		// so the effect is the same.
		if (v == tv_back) {
			finish();
		}
		if (v == btn_unpay) {
			mViewPager.setCurrentItem(0);
		}
		if (v == btn_pay) {
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	protected String getPageTag() {
		return TAG;
	}
}
