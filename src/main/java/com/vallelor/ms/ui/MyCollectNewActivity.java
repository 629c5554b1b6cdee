/*
 * Builds a screen with a tab indicator over a ViewPager whose pages come from a two-entry category
 * list. onCreate binds the views and creates the adapter, starts a background task, then attaches
 * the adapter and indicator. When the task finishes, onPostExecute hides the loading layout, hands
 * the list to the adapter, and refreshes both the pager and the tabs. mList is filled on the
 * worker thread and read on the main thread.
 */
package com.vallelor.ms.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.adapter.ViewPagerCollectAdapter;
import com.vallelor.ms.ui.base.BaseFragmentActivity;
import com.vallelor.ms.utils.Category;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

	public class MyCollectNewActivity extends BaseFragmentActivity{
		private RelativeLayout progress;
		private List<Category> mList;
		private TabPageIndicator mIndicator;
		private ViewPager mViewPager;
		private ViewPagerCollectAdapter mViewPagerAdapter;
		private TextView tv_title;
		private TextView tv_back;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.mycollect_main);
			findView();
			// The task is started before init, but onPostExecute runs on the main thread only
			// after onCreate returns, so the pager and indicator are already wired when the list
			// arrives.
			loadDate();
			init();
		}

		private void findView() {
			tv_title = (TextView)findViewById(R.id.title);
			tv_title.setText("我的收藏");
			tv_back = (TextView)findViewById(R.id.back);
			tv_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MyCollectNewActivity.this.finish();
				}
			});
			progress = (RelativeLayout)findViewById(R.id.loading_layout);
			mIndicator = (TabPageIndicator)findViewById(R.id.base_tabpageindicator);
			mViewPager = (ViewPager)findViewById(R.id.base_viewpager);
			mViewPagerAdapter = new ViewPagerCollectAdapter(getSupportFragmentManager());
		}

		private void loadDate(){
			new Task().execute();
		}
		private void init() {
			mViewPager.setAdapter(mViewPagerAdapter);
			mIndicator.setViewPager(mViewPager);
		}
		@Override
		protected String getPageTag() {
			return null;
		}

		/**
		 * Raw AsyncTask: params and result are unused, and its only effect is filling mList.
		 */
		class Task extends AsyncTask {

			@Override
			protected Object doInBackground(Object... params) {
				try {
					mList = new ArrayList<Category>();
					
					Category newsContent = new Category();
					newsContent.setTitle("新闻");
					newsContent.setId(11);
					Category viodieContent = new Category();
					viodieContent.setTitle("资料");
					viodieContent.setId(12);
					
					mList.add(newsContent);
					mList.add(viodieContent);
				} catch (Exception e) {

				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				try {
					progress.setVisibility(View.GONE);
					// mList stays null only if the task threw before assigning it; the loading
					// view is still hidden, leaving no pages.
					if (mList != null) {
						mViewPagerAdapter.setMlistCategories(mList);
						mViewPagerAdapter.notifyDataSetChanged();
						// The indicator builds its own tab views, so it needs a separate refresh
						// after the adapter's.
						mIndicator.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
				super.onPostExecute(result);
			}
		}
	}
