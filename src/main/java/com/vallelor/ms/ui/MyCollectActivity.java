/*
 * Shows the threads the user has saved in a local database as a list, opening a thread on tap and
 * offering delete-one or clear-all on long press. onCreate builds the views and then runs
 * GetCollectDataTask. The task reads the stored rows off the main thread, parses each JSON string
 * into a ThreadDetail_Base and appends it to the shared mList. Its onPostExecute creates the
 * adapter and reveals the list. Both click handlers index mList directly by list position, so the
 * list shown must be that same object.
 */
package com.vallelor.ms.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.vallelor.ms.R;
import com.vallelor.ms.adapter.CollectListAdapter;
import com.vallelor.ms.assistant.ActivityJumpControl;
import com.vallelor.ms.db.biz.ThreadCollectDB;
import com.vallelor.ms.model.bbsEntity.ImageThreadList;
import com.vallelor.ms.model.bbsEntity.ThreadDetail_Base;
import com.vallelor.ms.ui.base.BaseActivity;
import com.vallelor.ms.widget.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	LayoutInflater  mLnflater;
    ListView mListView;
    CollectListAdapter mAdapter;
    LinearLayout 		listLoading;
    LinearLayout 		loadFaillayout;
    /**
     * Shared by the loading task, which fills it, and by both click listeners, which read and
     * remove items by row position.
     */
    ImageThreadList mList = new ImageThreadList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_mycollect);
		initView();
		mList.setCurrPage(1);
		// The field itself is handed to the task, so the task's results land in the same object
		// the click handlers later read.
		new GetCollectDataTask().execute(mList);
	}
	
	
	private void initView(){
		RelativeLayout title_left_back_layout = (RelativeLayout)findViewById(R.id.title_left_back_layout);
		title_left_back_layout.setOnClickListener(this);
		
		this.listLoading = (LinearLayout)this
				.findViewById(R.id.view_loading);
		
		this.loadFaillayout = (LinearLayout)this
				.findViewById(R.id.view_load_fail);
		
		mListView = (ListView)this.findViewById(R.id.ListView_MyCollect_ForumList);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0,
					android.view.View arg1, int position, long arg3) {

				// The position is used unshifted. Any item that is not a ThreadDetail_Base is
				// silently ignored.
				Object obj = mList.getDataList().get(position);
				
				if(obj instanceof ThreadDetail_Base)
					ActivityJumpControl.getInstance(MyCollectActivity.this).gotoThreadDetailActivity(
							(ThreadDetail_Base) obj);
				
			}
		});
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Copied into a final local so the dialog button callbacks, which run later, can
				// capture it.
				final int index = position;

				new AlertDialog.Builder(MyCollectActivity.this)
						.setTitle(R.string.alert_operation)
						.setPositiveButton("删除本条",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										ThreadCollectDB db = new ThreadCollectDB(
												MyCollectActivity.this);
										// The database row is deleted first because its thread ID
										// is read from the item at index, and that item is gone
										// once it is removed from the list.
										db.deleteThread(
												mList
														.getDataList().get(
																index)
														.getThreadID());

										// Removing the item shifts every later item down by one,
										// so rebinding keeps row positions aligned with mList.
										mList.getDataList().remove(index);
										mAdapter.setList(mList);
										mListView.setAdapter(mAdapter);
									}
								})
						.setNegativeButton("清空全部",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										ThreadCollectDB db = new ThreadCollectDB(
												MyCollectActivity.this);
										// Wipes every saved row and then empties the in-memory
										// list, so the screen and the database agree.
										db.clearThread();
										mList.getDataList().clear();
										mAdapter.setList(mList);
										mListView.setAdapter(mAdapter);
									}
								}).show();

				// This runs as soon as the dialog appears, before either button is pressed.
				// Returning true consumes the long press, so no ordinary item click follows it.
				mAdapter.setList(mList);
				mListView.setAdapter(mAdapter);
				return true;
			}
		});
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_imageview_gohome:
			finish();
			break;
		case R.id.title_left_back_layout:
			finish();
			break;
		}
	}
	
	private class GetCollectDataTask extends AsyncTask<ImageThreadList, Void, ImageThreadList>
	{
		
				@Override
				protected ImageThreadList doInBackground(ImageThreadList... params) {
					// This is the activity's mList, so items are added to the field from the
					// background thread before onPostExecute binds it.
					ImageThreadList mCollect = params[0];
					
					// These page bounds are fixed, so every load passes 1 and 100 to the database
					// no matter what page mList holds.
					int pageBegin=1;
					int pageEnd =100;
					
					ThreadCollectDB db = new ThreadCollectDB(MyCollectActivity.this);
					ArrayList<String> collects = db.getDataList(pageBegin, pageEnd);
					for(String s : collects)
					{
						// A row that is not valid JSON is logged and skipped, and the remaining
						// rows still load.
						try {
							mCollect.getDataList().add(ThreadDetail_Base.parse(new JSONObject(s)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					return mCollect;
				}
				
				@Override
				protected void onPostExecute(ImageThreadList mCollect) {
					super.onPostExecute(mCollect);
					// The adapter is first created here, once loading has finished on the main
					// thread.
					mAdapter = new CollectListAdapter(MyCollectActivity.this);
					mAdapter.setList(mCollect);
					mListView.setAdapter(mAdapter);
					MyCollectActivity.this.loadFaillayout.setVisibility(View.GONE);
					MyCollectActivity.this.mListView.setVisibility(View.VISIBLE);
				}		
	}

	/**
	 * Both pull-list callbacks are empty, so this screen only loads once, in onCreate.
	 */
	public void onRefresh() {
		
	}

	public void onLoadMore() {
		
	}

	@Override
	protected String getPageTag() {
		return "MyCollectActivity";
	}
	
}
