/*
 * Loads the forum board tree from a JSON endpoint with Volley and renders each group as a header
 * followed by rows of up to three board names. getData shows the loading view and queues the
 * request. On a response, a background thread checks ret, parses the body into mTempList and posts
 * a status code to mHandler. mHandler then either calls initData to build the views or shows the
 * failure view. Tapping the failure view calls getData again. Tapping a board name opens its
 * thread list, records it through DiscuzDB and sets the application flag
 * settingDiscuzInfoWantsRefresh.
 */
package com.vallelor.ms.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.vallelor.ms.R;
import com.vallelor.ms.TieXueAndroidApplication;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.dao.DiscuzDao;
import com.vallelor.ms.db.biz.DiscuzDB;
import com.vallelor.ms.model.bbsEntity.BaseForumDetail;
import com.vallelor.ms.model.bbsEntity.BlockTree;
import com.vallelor.ms.model.bbsEntity.DiscuzBlockList;
import com.vallelor.ms.ui.base.BaseFragment;
import com.vallelor.ms.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**论坛版块*/
public class DiscuzAllFragment extends BaseFragment {
	
	Activity mActivity;
	/**显示容器*/
	LinearLayout mCantainer;
	/**无论加载论坛版块加载动画*/
	LinearLayout listLoading;
	/**无网络加载动作视图*/
	LinearLayout loadFaillayout;
	/**
	 * Kept from onCreateView so that initData can inflate group and row views later, when the
	 * handler fires.
	 */
	LayoutInflater mInflater;
	/**
	 * Written by the parsing thread before it posts its success message, and read by initData
	 * through the handler. The list is therefore set before it is rendered.
	 */
	DiscuzBlockList mTempList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_discuz_all, container, false);
		mActivity = getActivity();
		mInflater = inflater;
		initView(view);
		// The argument is the message code posted on success. Code 1 is the handler case that
		// builds the views.
		getData(1);
		return view;
	}
	
	/**初始化视图*/
	private void initView(View view) {
		mCantainer = (LinearLayout) view.findViewById(R.id.discuz_all_cantainer);
		listLoading = (LinearLayout) view.findViewById(R.id.view_loading);
		loadFaillayout = (LinearLayout) view.findViewById(R.id.view_load_fail);
		
		// 加载失败
		loadFaillayout.setOnClickListener(new View.OnClickListener() {
			// A retry passes the same code 1, so a successful reload rebuilds the list through the
			// same handler path.
			@Override
			public void onClick(View v) {
				// 重新加载论坛版块
				getData(1);
			}
		});
	}

	/**初始化视图数据*/
	private void initData() {
		List<BlockTree> list = mTempList.getGroupList();
		// Clearing first makes a reload replace the groups rather than append a second copy.
		mCantainer.removeAllViews();
		for(BlockTree blockTree : list){
			
			final View item = mInflater.inflate(R.layout.discuz_forum_item, null);
			TextView forumGroupName = (TextView)item.findViewById(R.id.forumgroupname);
			final LinearLayout listCantainer = (LinearLayout)item.findViewById(R.id.forum_list);
			forumGroupName.setText(blockTree.getBlockName());
			
			// 每三个版块分为一行
			int flength = blockTree.getForums().size();
			// Holds the chunks of up to three forums each. They are stored as Object and cast back
			// when the rows are built.
			List<Object> newforum = new ArrayList<Object>();
			List<BaseForumDetail> fgroup = new ArrayList<BaseForumDetail>();
			for(int i=0; i<flength; i++){
				// A new chunk starts at each multiple of three and is added when its third item
				// arrives. For example, with 7 forums, indices 0–2 and 3–5 are added at i=2 and
				// i=5. Index 6 starts a third chunk, which is added at once because it is the
				// last, giving rows of 3, 3 and 1.
				if(i%3 == 0){
					fgroup = new ArrayList<BaseForumDetail>();
					fgroup.add(blockTree.getForums().get(i));
					// The last-index checks close a partial chunk of one or two forums that would
					// otherwise never reach newforum.
					if(i == flength-1){
						newforum.add(fgroup);
					}
				} else if(i%3 == 1){
					fgroup.add(blockTree.getForums().get(i));
					if(i == flength-1){
						newforum.add(fgroup);
					}
				} else if(i%3 == 2){
					fgroup.add(blockTree.getForums().get(i));
					newforum.add(fgroup);
				}
			}
			
			// A group with no forums produces no rows, so only its header is shown.
			if(newforum.size() > 0){
				for(Object object : newforum){
					final List<BaseForumDetail> forums = (List<BaseForumDetail>)object;
					View listc = mInflater.inflate(R.layout.discuz_forum_listitem, null);
					TextView forum1 = (TextView)listc.findViewById(R.id.forumname1);
					TextView forum2 = (TextView)listc.findViewById(R.id.forumname2);
					TextView forum3 = (TextView)listc.findViewById(R.id.forumname3);
					// The chunk size decides how many of the three name slots are filled and given
					// click listeners.
					if(forums.size() == 1){
						forum1.setText(forums.get(0).getForumName());
						forum1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the board's thread list first, then records the board
								// through DiscuzDB.update by name and id.
								ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(forums.get(0).getForumID(), forums.get(0).getForumName());
								// 已读帖标识
								DiscuzDB db =  new DiscuzDB(mActivity);
								// Any exception from the update is ignored, so the refresh flag is
								// set only when the update succeeds. The database is closed in
								// finally either way.
								try {
									db.update(forums.get(0).getForumName(),forums.get(0).getForumID());
									TieXueAndroidApplication.settingDiscuzInfoWantsRefresh = true;
								} catch (Exception e) {
								} finally {
									db.dbClose();
								}
							}
						});
					} else if(forums.size() == 2){
						forum1.setText(forums.get(0).getForumName());
						forum2.setText(forums.get(1).getForumName());
						// forum2, and forum3 below, are made visible only in rows that have a
						// board for that slot.
						forum2.setVisibility(View.VISIBLE);
						
						forum1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(forums.get(0).getForumID(), forums.get(0).getForumName());
								// 已读帖标识
								DiscuzDB db =  new DiscuzDB(mActivity);
								try {
									db.update(forums.get(0).getForumName(),forums.get(0).getForumID());
									TieXueAndroidApplication.settingDiscuzInfoWantsRefresh = true;
								} catch (Exception e) {
								} finally {
									db.dbClose();
								}
							}
						});
						forum2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(forums.get(1).getForumID(), forums.get(1).getForumName());
								// 已读帖标识
								DiscuzDB db =  new DiscuzDB(mActivity);
								try {
									db.update(forums.get(1).getForumName(),forums.get(1).getForumID());
									TieXueAndroidApplication.settingDiscuzInfoWantsRefresh = true;
								} catch (Exception e) {
								} finally {
									db.dbClose();
								}
							}
						});
					} else if(forums.size() == 3){
						forum1.setText(forums.get(0).getForumName());
						forum2.setText(forums.get(1).getForumName());
						forum2.setVisibility(View.VISIBLE);
						forum3.setText(forums.get(2).getForumName());
						forum3.setVisibility(View.VISIBLE);
						
						forum1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(forums.get(0).getForumID(), forums.get(0).getForumName());
								// 已读帖标识
								DiscuzDB db =  new DiscuzDB(mActivity);
								try {
									db.update(forums.get(0).getForumName(),forums.get(0).getForumID());
									TieXueAndroidApplication.settingDiscuzInfoWantsRefresh = true;
								} catch (Exception e) {
								} finally {
									db.dbClose();
								}
							}
						});
						forum2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(forums.get(1).getForumID(), forums.get(1).getForumName());
								// 已读帖标识
								DiscuzDB db =  new DiscuzDB(mActivity);
								try {
									db.update(forums.get(1).getForumName(),forums.get(1).getForumID());
									TieXueAndroidApplication.settingDiscuzInfoWantsRefresh = true;
								} catch (Exception e) {
								} finally {
									db.dbClose();
								}
							}
						});
						forum3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityJumpControl.getInstance(mActivity).gotoForumThreadListActivity(forums.get(2).getForumID(), forums.get(2).getForumName());
								// 已读帖标识
								DiscuzDB db =  new DiscuzDB(mActivity);
								try {
									db.update(forums.get(2).getForumName(),forums.get(2).getForumID());
									TieXueAndroidApplication.settingDiscuzInfoWantsRefresh = true;
								} catch (Exception e) {
								} finally {
									db.dbClose();
								}
							}
						});
					}
					// Each row goes into this group's own list container, and the finished group
					// goes into mCantainer after all its rows.
					listCantainer.addView(listc);
				}
			}
			
			mCantainer.addView(item);
		}
		
	}
	
	/**加载论坛版块数据*/
	private void getData(final int mLoadStatus) {
		String url = "http://newsapi.forum.example/bbs/gettree.aspx";
		// The loading view is shown and the failure view hidden before the request, so a retry
		// from the failure view starts from the loading state.
		listLoading.setVisibility(View.VISIBLE);
		loadFaillayout.setVisibility(View.GONE);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject res) {
				// Parsing runs off the thread that delivers the Volley response. This thread never
				// touches views; it only posts to mHandler.
				new Thread() {
					public void run() {
						// Only a ret of 0 counts as success. Any other value posts code 0 and
						// shows the failure view.
						if (JSONUtils.getInt(res, "ret", 1) == 0) {
							mTempList = DiscuzDao.GetDiscuzAllListList(res);
							mHandler.sendEmptyMessage(mLoadStatus);
						} else {
							mHandler.sendEmptyMessage(0);
						}
					}
				}.start();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A network error posts code 0 and also sets the same visibility directly. Both
				// paths end with loading hidden and the failure view shown.
				mHandler.sendEmptyMessage(0);
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
			}
		});
		// Allows Volley to cache this GET response.
		request.setShouldCache(true);
		TieXueAndroidApplication.getInstance().mQueue.add(request);
	}
	
	/**
	 * Created in a field initializer, so it runs messages on the looper of the thread that
	 * constructs the fragment. Code 0 means failure and 1 means success.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				// The views are built before loading is hidden, so the spinner stays until the
				// content is in place.
				initData();
				listLoading.setVisibility(View.GONE);
				loadFaillayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public String getFragmentTag() {
		return "DiscuzAllFragment";
	}

}
