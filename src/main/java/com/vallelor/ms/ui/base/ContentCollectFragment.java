/*
 * Favorites list for one category. onCreateView wires the views, starts an AsyncTask that reads
 * the category's saved items from ContentService, and attaches click handlers. A tap opens a news
 * item of type 11 through ActivityJumpControl, or a document of type 12 in ThreadContentActivity.
 * A long press remembers the item and offers to delete it or every item of its type, changing the
 * database first and then the adapter.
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
import com.vallelor.ms.db.ContentService;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.ThreadContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName ContentCollectFragment
 * @Description 我的收藏
 *
 */
public class ContentCollectFragment extends BaseFragment {

	private ListView ptfListView;
	private Context mContext;
	private CollectContentAdapter mListAdapter;
	private List<ThreadDetail_Base> mListContent;
	private RelativeLayout progress;
	private ContentService contentService;

	/**
	 * Read from the id in the fragment arguments; without arguments it stays 0.
	 */
	private int categoryId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means layout params from the XML root are not applied.
		View view = inflater.inflate(R.layout.listview_layout, null);
		findview(view);
		// The task starts before the listeners are set. Its onPostExecute runs on the main thread
		// only after onCreateView has returned, so the listeners are always in place first.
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
		contentService = new ContentService(mContext);
		ptfListView = (ListView) view.findViewById(R.id.lv_base_listview);
		// This needs the list view already found and already placed inside a parent in the
		// inflated layout.
		setEmptyView(ptfListView, "暂无收藏");
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		mListAdapter = new CollectContentAdapter(mContext);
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
	 * The long-click listener sets this just before opening the dialog, so the dialog acts on that
	 * item.
	 */
	ThreadDetail_Base contentDelete;
	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("提示:");
		final String[] arr = { "删除", "全部删除", "取消" };
		builder.setItems(arr, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: {// 删除该条
					try {
						if (contentDelete != null) {
							// The database row is removed first and the adapter row second; an
							// exception in the first step skips the second.
							contentService.deleteByContentID(contentDelete.getThreadID());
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
							// Deletes every stored item of the long-pressed item's type and then
							// empties the adapter entirely.
							contentService.deleteByContentType(contentDelete.getType());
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

	class GetContentListTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Exceptions are swallowed. mListContent then stays as the empty list created in
				// findview, and that empty list is set on the adapter.
				mListContent = contentService.queryByListContentByType(categoryId);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// This runs on the main thread, so the progress bar and the adapter can be updated
			// here.
			progress.setVisibility(View.GONE);
			if (mListContent != null) {
				mListAdapter.setNewsList(mListContent);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * listview的长按事件：删除收藏
	 */
	class onLongitemListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The cast assumes the adapter holds ThreadDetail_Base items.
			contentDelete = (ThreadDetail_Base) parent.getItemAtPosition(position);
			showDeleteDialog();
			// Returning true consumes the long press, so no tap is delivered for it.
			return true;
		}
	}

	/**
	 * listview的点击事件：打开新闻或文书
	 */
	class OnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ThreadDetail_Base content = (ThreadDetail_Base) parent.getItemAtPosition(position);
			// Items whose type is neither 11 nor 12 do nothing when tapped.
			if (content.getType() == 11) {// 新闻
				ActivityJumpControl.getInstance(getActivity()).gotoThreadDetailActivity(content);
			}
			if (content.getType() == 12) {// 文书
				Intent tcaintent = new Intent(getActivity(), ThreadContentActivity.class);
				// These extras tell the detail screen to open the document by id, with the
				// document's wsType and a source tag.
				tcaintent.putExtra("isid", true);
				tcaintent.putExtra("threadid", content.getThreadID());
				tcaintent.putExtra("type", content.getWsType());
				tcaintent.putExtra("fromWhere", "SearchWSResultActivity");
				startActivity(tcaintent);
			}
		}
	}

	@Override
	public String getFragmentTag() {
		return "ContentCollectFragment";
	}
}
