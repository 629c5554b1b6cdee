/*
 * Shows a forum page with a two-page swipeable header of eight forum shortcuts above a list of
 * fixed forums. onCreateView builds the views, then the header, then the list, in that order,
 * because the header and list code use the widgets that initView finds. The header's eight forums
 * come from DiscuzDB, topped up from the fixed set built by getData. Tapping a list row opens that
 * forum, records it through DiscuzDB and rebuilds the header. The pager, its page indicator and
 * the two arrow icons are kept in step by the arrow clicks, the page-change listener and onResume.
 */
package com.vallelor.ms.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.adapter.DiscuzHotAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.db.biz.DiscuzDB;
import com.vallelor.ms.model.bbsEntity.BaseForumDetail;
import com.vallelor.ms.model.bbsEntity.BlockTree;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.widget.CircleFlowIndicator;

import java.util.ArrayList;
import java.util.List;

public class DiscuzHotFragment extends BaseFragment {
	Activity mActivity;
	ListView mListView;
	ViewPager mViewPager;
	LayoutInflater mInflater;
	
	/**
	 * Page indicator under the header pager; initHeader sets its page count and current page.
	 */
	CircleFlowIndicator indic;
	/**
	 * Arrow icons that jump between the two header pages; only the one pointing to the other page
	 * is shown.
	 */
	ImageView mToLeft;
	ImageView mToRight;
	
	/**
	 * initView must run first, since initHeader and initData read mViewPager, indic, the arrows
	 * and mListView, which it assigns.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_discuz_hot, container, false);
		mActivity = getActivity();
		mInflater = inflater;
		initView(view);
		initHeader();
		initData();
		
		return view;
	}
	
	private void initView(View view){
		mListView = (ListView) view.findViewById(R.id.hot_discuz); 
		
		// The header is inflated with no parent and is later attached to the ListView as a header
		// view.
		View headview = mInflater.inflate(R.layout.discuz_hot_header1, null);
		mViewPager = (ViewPager)headview.findViewById(R.id.viewpager);
		// The limit of 5 is above the two pages the adapter holds, so neither page is destroyed
		// while swiping.
		mViewPager.setOffscreenPageLimit(5);
		indic = (CircleFlowIndicator) headview.findViewById(R.id.circleFlowIndicator1);
		
		mToLeft=(ImageView)headview.findViewById(R.id.toleft);
		// The pager starts on page 0, so only the right arrow is shown at first.
		mToLeft.setVisibility(View.INVISIBLE);
		mToRight=(ImageView)headview.findViewById(R.id.toright);
		mToRight.setVisibility(View.VISIBLE);
		
		/**
		 * 点击左边箭头
		 */
		mToLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumping to page 0 also fires onPageSelected, which sets the same arrow
				// visibility.
				mViewPager.setCurrentItem(0);
				mToLeft.setVisibility(View.INVISIBLE);
				mToRight.setVisibility(View.VISIBLE);
			}
		});
		/**
		 * 点击右边箭头
		 */
		mToRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1);
				mToLeft.setVisibility(View.VISIBLE);
				mToRight.setVisibility(View.INVISIBLE);
			}
		});
		// As a header view, this pager row takes list position 0, which is why the item click
		// handler subtracts one. It is added here, before initData calls setAdapter.
		mListView.addHeaderView(headview);
	}
	
	private void initHeader(){
		// The header has exactly two pages of four forums each, matching the two views added to
		// the pager below.
		indic.count=2;
        // Indexes 0 to 7 are read below, so this list must hold at least eight entries.
        // getHeaderData tops it up to eight from the fixed set, and entries beyond the eighth are
        // not shown.
        final ArrayList<BaseForumDetail> list = getHeaderData();
        ArrayList<View> arrayList = new ArrayList<View>();

    	View page = mInflater.inflate(R.layout.discuz_imagegrid_fragment, null);
        ImageView history_forum_image = (ImageView)page.findViewById(R.id.history_forum_image);
        ImageView history_forum_image1 = (ImageView)page.findViewById(R.id.history_forum_image1);
        ImageView history_forum_image2 = (ImageView)page.findViewById(R.id.history_forum_image2);
        ImageView history_forum_image3 = (ImageView)page.findViewById(R.id.history_forum_image3);
        TextView history_forum_name = (TextView)page.findViewById(R.id.history_forum_name);
        TextView history_forum_name1 = (TextView)page.findViewById(R.id.history_forum_name1);
        TextView history_forum_name2 = (TextView)page.findViewById(R.id.history_forum_name2);
        TextView history_forum_name3 = (TextView)page.findViewById(R.id.history_forum_name3);
        history_forum_name.setText(list.get(0).getForumName());
        history_forum_name1.setText(list.get(1).getForumName());
        history_forum_name2.setText(list.get(2).getForumName());
        history_forum_name3.setText(list.get(3).getForumName());
        // Each listener captures the final list and its own index, so a tap opens the forum whose
        // name is shown under that slot.
        history_forum_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(
						list.get(0).getForumID(), list.get(0).getForumName());
			}
		});
        history_forum_image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(
						list.get(1).getForumID(), list.get(1).getForumName());
			}
		});
        history_forum_image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(
						list.get(2).getForumID(), list.get(2).getForumName());
			}
		});
        history_forum_image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(
						list.get(3).getForumID(), list.get(3).getForumName());
			}
		});
    	arrayList.add(page);
    	
    	// Reuses the same local variables for the second page, which shows entries 4 to 7.
    	page = mInflater.inflate(R.layout.discuz_imagegrid_fragment, null);
        history_forum_image = (ImageView)page.findViewById(R.id.history_forum_image);
        history_forum_image1 = (ImageView)page.findViewById(R.id.history_forum_image1);
        history_forum_image2 = (ImageView)page.findViewById(R.id.history_forum_image2);
        history_forum_image3 = (ImageView)page.findViewById(R.id.history_forum_image3);
        history_forum_name = (TextView)page.findViewById(R.id.history_forum_name);
        history_forum_name1 = (TextView)page.findViewById(R.id.history_forum_name1);
        history_forum_name2 = (TextView)page.findViewById(R.id.history_forum_name2);
        history_forum_name3 = (TextView)page.findViewById(R.id.history_forum_name3);
        history_forum_name.setText(list.get(4).getForumName());
        history_forum_name1.setText(list.get(5).getForumName());
        history_forum_name2.setText(list.get(6).getForumName());
        history_forum_name3.setText(list.get(7).getForumName());
        history_forum_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(
						list.get(4).getForumID(), list.get(4).getForumName());
			}
		});
        history_forum_image1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(
						list.get(5).getForumID(), list.get(5).getForumName());
			}
		});
        history_forum_image2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(
						list.get(6).getForumID(), list.get(6).getForumName());
			}
		});
        history_forum_image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(
						list.get(7).getForumID(), list.get(7).getForumName());
			}
		});
        arrayList.add(page);
        // Each call builds new pages and a new adapter, so the indicator is reset to page 0 to
        // match.
        indic.setCurrentIndex(0);
        mViewPager.setAdapter(new ViewPagerAdapter(arrayList));
        // Keeps the indicator and arrows in step when the user swipes rather than tapping an
        // arrow.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int arg0) {
            	indic.setCurrentIndex(arg0);
            	// Only pages 0 and 1 exist, so these two branches cover every page.
            	if(arg0==0){
    				mToLeft.setVisibility(View.INVISIBLE);
    				mToRight.setVisibility(View.VISIBLE);
    			}else if(arg0==1){
    				mToLeft.setVisibility(View.VISIBLE);
    				mToRight.setVisibility(View.INVISIBLE);
    			}
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
	}
	
	private ArrayList<BaseForumDetail> getHeaderData(){
		// The helper is closed at the end of this method after the list is built.
		DiscuzDB dbHelper = new DiscuzDB(mActivity);
		ArrayList<BaseForumDetail> list = dbHelper.queryForumSQL();
		
		BlockTree group = getData();
		// Fills with fixed forums whose IDs are not already present, until eight are held.
		// Example: if the database returns three entries, one with ID 31, then IDs 32, 69, 283,
		// 219 and 124 are added. ID 31 is skipped, and the loop stops at eight.
		if(list.size()<8){
			for(int i=0;i<group.getForums().size();i++){
				if(!isContains(list, group.getForums().get(i)))
					list.add(group.getForums().get(i));
				// Stopping at eight means the later fixed forums are never used as filler.
				if(list.size()==8)//只显示前八个
					break;
			}
		}
		
		// Any exception from closing is ignored, so the list is still returned.
		try{
			dbHelper.dbClose();
		}catch(Exception e){
		}
		return list;
	}
	
	/**
	 * Linear scan that matches entries by forum ID only; names are not compared.
	 */
	private boolean isContains(ArrayList<BaseForumDetail> list, BaseForumDetail group){
		boolean isCon = false;
		for(BaseForumDetail group1 : list ){
			if(group1.getForumID() == group.getForumID()){
				isCon = true;
				break;
			}
		}
		return isCon;
	}
	
	private BlockTree getData(){
		// A new BlockTree is built on every call, so the header filler and the list each get their
		// own copy. This relies on getForums returning a list that can be added to.
		BlockTree group = new BlockTree();
		group.setBlockID(1);
		group.setBlockName("常用板块");
		BaseForumDetail forum = new BaseForumDetail();
		forum.setForumID(32);
		forum.setForumName("陆军论坛");
		group.getForums().add(forum);
		BaseForumDetail forum1 = new BaseForumDetail();
		forum1.setForumID(31);
		forum1.setForumName("海军论坛");
		group.getForums().add(forum1);
		BaseForumDetail forum2 = new BaseForumDetail();
		forum2.setForumID(69);
		forum2.setForumName("空军论坛");
		group.getForums().add(forum2);
		BaseForumDetail forum3 = new BaseForumDetail();
		forum3.setForumID(283);
		forum3.setForumName("老兵公益");
		group.getForums().add(forum3);
		BaseForumDetail forum4 = new BaseForumDetail();
		forum4.setForumID(219);
		forum4.setForumName("军品鉴赏");
		group.getForums().add(forum4);
		BaseForumDetail forum5 = new BaseForumDetail();
		forum5.setForumID(124);
		forum5.setForumName("军事影评");
		group.getForums().add(forum5);
		BaseForumDetail forum6 = new BaseForumDetail();
		forum6.setForumID(33);
		forum6.setForumName("环球风云");
		group.getForums().add(forum6);
		BaseForumDetail forum7 = new BaseForumDetail();
		forum7.setForumID(73);
		forum7.setForumName("中国历史");
		group.getForums().add(forum7);
		BaseForumDetail forum8 = new BaseForumDetail();
		forum8.setForumID(172);
		forum8.setForumName("一二战史");
		group.getForums().add(forum8);
		BaseForumDetail forum9 = new BaseForumDetail();
		forum9.setForumID(260);
		forum9.setForumName("龙牙战术");
		BaseForumDetail forum10 = new BaseForumDetail();
		forum10.setForumID(24);
		forum10.setForumName("警察之家");
		BaseForumDetail forum11 = new BaseForumDetail();
		forum11.setForumID(125);
		forum11.setForumName("社会贴图");
		BaseForumDetail forum12 = new BaseForumDetail();
		forum12.setForumID(80);
		forum12.setForumName("幽默搞笑");
		group.getForums().add(forum12);
		BaseForumDetail forum13 = new BaseForumDetail();
		forum13.setForumID(286);
		forum13.setForumName("骑行天下");
		group.getForums().add(forum13);
		BaseForumDetail forum14 = new BaseForumDetail();
		forum14.setForumID(239);
		forum14.setForumName("男人情感");
		group.getForums().add(forum14);
		BaseForumDetail forum15 = new BaseForumDetail();
		forum15.setForumID(246);
		forum15.setForumName("四海钓鱼");
		group.getForums().add(forum15);
		BaseForumDetail forum16 = new BaseForumDetail();
		forum16.setForumID(247);
		forum16.setForumName("人间美食");
		group.getForums().add(forum16);
		
		return group;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A global flag, set elsewhere, asks for the header to be rebuilt, for example after its
		// stored forums change. It is cleared here, so the rebuild happens once per request.
		if(TieXueAndroidApplication.settingDiscuzInfoWantsRefresh){
			initHeader();
			TieXueAndroidApplication.settingDiscuzInfoWantsRefresh = false;
		}

		// Every resume returns the header to its first page, with the arrows set to match.
		mViewPager.setCurrentItem(0);
		mToLeft.setVisibility(View.INVISIBLE);
		mToRight.setVisibility(View.VISIBLE);
	}
	
	private void initData(){
		// The list shows the fixed forums in the order getData adds them.
		final BlockTree group = getData();
		DiscuzHotAdapter mAdapter = new DiscuzHotAdapter(mActivity);
		mAdapter.setList(group.getForums());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header row is position 0, so the forum rows start at position 1. Tapping the
				// first forum row gives position 1, which reads entry 0.
				Object obj = group.getForums().get(position-1);
				if(obj instanceof BaseForumDetail){//板块
					ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(
							((BaseForumDetail) obj).getForumID(), ((BaseForumDetail) obj).getForumName());
					DiscuzDB dbHelper = new DiscuzDB(mActivity);
					try {
						// Stores the tapped forum's name and ID through DiscuzDB. initHeader then
						// rebuilds the header from the database, so the change shows at once.
						dbHelper.update(((BaseForumDetail) obj).getForumName(),
								((BaseForumDetail) obj).getForumID());
						// If update throws, the header is not rebuilt, the exception is ignored,
						// and the helper is still closed in finally.
						initHeader();
					} catch (Exception e) {
					} finally{
						try{
							dbHelper.dbClose();
						}catch(Exception e){
						}
					}
				}
			}
		});
	}
	
	/**
	 * Pager adapter over a fixed list of views that were built in advance.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> views;
		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			// A null view list is treated as an empty pager.
			return views != null ? views.size() : 0;
		}

		/**
		 * Attaches the view built in advance for this position and returns that view itself as the
		 * page key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Since each page's key is its own view, a page matches only when it is the same
			// object.
			return view == object;
		}
	}
	
	/**
	 * Returns a fixed tag string that names this fragment.
	 */
	@Override
	public String getFragmentTag() {
		return "DiscuzHotFragment";
	}
}
