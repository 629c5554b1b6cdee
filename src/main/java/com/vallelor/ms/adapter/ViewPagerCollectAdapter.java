/*
 * Builds one ContentCollectFragment page per Category, passing the category id to each page in its
 * arguments under "id" and using the category title as the tab title. The page list is set through
 * setMlistCategories, and until then the pager sees no pages.
 */
package com.vallelor.ms.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.vallelor.ms.ui.base.ContentCollectFragment;
import com.vallelor.ms.utils.Category;

import java.util.List;

public class ViewPagerCollectAdapter extends FragmentStatePagerAdapter {

	private List<Category> mListCategorie;

	public ViewPagerCollectAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Only swaps the list; a pager already showing pages learns of it only when
	 * notifyDataSetChanged is called.
	 */
	public void setMlistCategories(List<Category> mlistCategories) {
		this.mListCategorie = mlistCategories;
	}
	

	@Override
	public Fragment getItem(int position) {
		// Each call makes a new fragment; the state adapter saves and restores pages that go off
		// screen.
		Fragment fragment = new ContentCollectFragment();
		int categoryId = mListCategorie.get(position).getId();
		Bundle data = new Bundle();
		data.putInt("id", categoryId);
		fragment.setArguments(data);
		
		return fragment;
	}

	@Override
	public int getCount() {
		// Zero pages while the list is unset, so getItem and getPageTitle are not reached before
		// it exists.
		return mListCategorie != null ? mListCategorie.size() : 0;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return mListCategorie.get(position).getTitle();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
