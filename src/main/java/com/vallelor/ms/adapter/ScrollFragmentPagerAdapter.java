/*
 * Feeds a ViewPager from a list of BaseFragment pages that callers can replace, append to or
 * empty. Because getItemPosition answers POSITION_NONE, each notifyDataSetChanged makes the pager
 * drop and rebuild every page rather than keep old positions.
 */
package com.vallelor.ms.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vallelor.ms.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ScrollFragmentPagerAdapter extends FragmentPagerAdapter{
	FragmentManager fm;
	private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

	public ScrollFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}
	
	
    public ScrollFragmentPagerAdapter(FragmentManager fm,List<BaseFragment> fragments) {
        super(fm);
        // The caller's list is held as given, so later changes the caller makes to it show up
        // here.
        this.fragmentList = fragments;
        this.fm = fm;
    }
    
    
    public void addFragment(List<BaseFragment> list) {
        this.fragmentList = list;
        notifyDataSetChanged();
    }
    
    public void addFragment(BaseFragment mFragment) {
        this.fragmentList.add(mFragment);
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// A null list, which addFragment(List) can set, counts as zero pages instead of throwing.
		return (null) == fragmentList ? 0 : fragmentList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}
	
	
	@Override
	public int getItemPosition(Object object) {
	    return POSITION_NONE;
	}
	
	
	/**
	 * Empties the list without notifying the pager; addNullFragment exists to send that refresh
	 * afterwards.
	 */
	public void Clear(){
		if(fragmentList != null)
			fragmentList.clear();
	}

	public void addNullFragment() {
		notifyDataSetChanged();
	}
	
}
