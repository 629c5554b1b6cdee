/*
 * Lists saved content records for one category and lets the user open or delete them. The category
 * id comes from the fragment arguments. A background task queries HistoryService for records of
 * that type and then hands them to the adapter on the UI thread. A tap opens a detail screen
 * chosen by the record's type. A long press stores the pressed record in contentDelete and then
 * shows a dialog whose actions delete that record or its whole type.
 */
package com.vallelor.ms.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vallelor.ms.R;
import com.vallelor.ms.adapter.CollectContentAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.db.HistoryService;
import com.vallelor.ms.model.bbsEntity.BBSListItemEntity;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.ThreadContentActivity;
import com.vallelor.ms.ui.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ContenthistroyFragment
 * @Description 浏览历史
 *
 */
public class ContenthistroyFragment extends BaseFragment {

	private ListView ptfListView;
	private Context mContext;
	private CollectContentAdapter mListAdapter;
	private List<ThreadDetail_Base> mListContent;
	private RelativeLayout progress;
	private HistoryService historyService;

	/**
	 * Stays 0 when no arguments are supplied, in which case the background task runs no query.
	 */
	private int categoryId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.listview_layout, null);
		// Must run before loadData, because the task uses historyService, progress and the adapter
		// created here.
		findview(view);
		loadData();
		initview();
		return view;
	}

	private void findview(View view) {
		Bundle data = getArguments();
		if (data != null) {
			categoryId = data.getInt("id");

		}
		mContext = getActivity();
		mListContent = new ArrayList<ThreadDetail_Base>();
		historyService = new HistoryService(mContext);
		ptfListView= (ListView) view.findViewById(R.id.lv_base_listview);
		setEmptyView(ptfListView,"暂无历史记录 ");
		progress= (RelativeLayout) view.findViewById(R.id.loading_layout);
		mListAdapter = new CollectContentAdapter(context);
		ptfListView.setAdapter(mListAdapter);

	}

	private void loadData() {
		new GetContentListTask().execute();

	}

	private void initview() {
		ptfListView.setOnItemClickListener(new OnItemListener());
		ptfListView.setOnItemLongClickListener(new onLongitemListener());
	}

	/**
	 * Written by the long-press listener just before showDeleteDialog is called. The dialog's
	 * actions read it when a choice is clicked.
	 */
	ThreadDetail_Base contentDelete;
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);//新建对话框
		 builder.setTitle("提示:");//设置标题
		final String[] arr = { "删除", "全部删除", "取消" };
		builder.setItems(arr, new DialogInterface.OnClickListener() {// 将多项选择设置对话框

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: {// 删除该条
					try {
						if (contentDelete != null) {
							// For wsType "118" the record is keyed by its humor id converted to
							// Integer; otherwise its thread id is used. The adapter entry is
							// removed only if this delete does not throw, since both calls share
							// the try block.
							historyService.deleteByContentID("118".equals(contentDelete.getWsType()) ? Integer.valueOf(contentDelete.getHumorID()) : contentDelete.getThreadID());
						 mListAdapter.removeById(contentDelete);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 1: {// 全部删除
					try {
						if (contentDelete != null) {
							// Deletes every stored record with the same type as the long-pressed
							// item, then empties the adapter.
							historyService.deleteByContentType(contentDelete.getType());
							mListAdapter.removeAllItem();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				default:
					break;
				}
			}
		});
		builder.create().show();
	}

	class GetContentListTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Only ids 11, 12 and 13 trigger a query; any other id leaves the empty list made
				// in findview. A query exception is swallowed and leaves the list as it was.
				if (categoryId ==11) {
					mListContent =  historyService.queryByListContentByType(11);
				}else if (categoryId == 12) {
					mListContent =  historyService.queryByListContentByType(12);
				}else if (categoryId ==13) {
					mListContent =  historyService.queryByListContentByType(13);
				}
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			// The loading view is hidden whether or not the query succeeded.
			progress.setVisibility(View.GONE);

			try {
				// A null result from the query leaves the adapter untouched.
				if (mListContent != null) {
					mListAdapter.setNewsList(mListContent);
					mListAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);

		}

	}

	/**
	 * @ClassName onLongitemListener
	 * @Description listview的长按事件
	 *
	 */
	class onLongitemListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			 contentDelete = (ThreadDetail_Base) parent.getItemAtPosition(position);
			showDeleteDialog();
			// Returning true marks the long press as consumed, so the item click listener does not
			// also fire.
			return true;
		}

	}

	/**
	 * Returns true only when the list is non-null and holds at least one element.
	 */
	public boolean isNOListNull(List<ThreadDetail_Base> listContent) {
		if (listContent != null && listContent.size() > 0) {
			return true;
		}
		return false;
	}

// listview的点击事件
class OnItemListener implements AdapterView.OnItemClickListener{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ThreadDetail_Base  content = (ThreadDetail_Base) parent.getItemAtPosition(position);
		// For type 11, wsType "118" opens VideoDetailActivity with the whole record as an extra,
		// while other wsTypes go through ActivityJumpControl. Type 12 opens ThreadContentActivity,
		// and any other type does nothing.
		if (content.getType() == 11) {
			//视频
			if("118".equals(content.getWsType())){
				Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
				intent.putExtra("thread", content);
				getActivity().startActivity(intent);
			}else {
				ActivityJumpControl.getInstance(getActivity()).gotoThreadDetailActivity(content);
			}
		}
		if (content.getType() ==12) {//文书
			Intent tcaintent = new Intent(getActivity(), ThreadContentActivity.class);
			tcaintent.putExtra("isid",true);
			tcaintent.putExtra("threadid", Integer.valueOf(content.getThreadID()));
			tcaintent.putExtra("type", content.getWsType());
			tcaintent.putExtra("fromWhere", "SearchWSResultActivity");
			startActivity(tcaintent);

		}
	}

}

@Override
public String getFragmentTag() {
	return "ContenthistroyFragment";
}

/**
 * Copies only the thread id and title; every other field of the new entity keeps its default.
 */
public BBSListItemEntity getThreadDetail_Base_To_BBSListItemEntity(
		ThreadDetail_Base threadDetail_Base) {
	BBSListItemEntity entity = new BBSListItemEntity();
	entity.setThreadID(threadDetail_Base.getThreadID());
	entity.setTitle(threadDetail_Base.getTitle());
	return entity;
}

}
