/*
 * Shows one page of a book's catalog as an expandable list of volumes and chapters, with previous
 * and next controls for paging. onCreate starts a background thread that reads the page count, and
 * asks the controller for the catalog behind a progress dialog. The handler turns that page count
 * into the visibility of the empty notice and the paging bar on the main thread. Each catalog
 * reply reaches execute, which rebuilds the adapter and resets the paging buttons.
 */
package com.vallelor.ms.commontools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallelor.ms.R;
import com.vallelor.ms.assistant.ActivityJumpControl;

public class BookCatalogActivity extends BaseStateActivity {
	private BookCatalog mCatalog = null;
	private ExpandableTreeListAdapter etlAdapter = null;
	private ExpandableListView view = null;
	private TextView mTitle = null;
	private TextView mListviewPreMore = null;
	private TextView mListviewFooterMore = null;
	/**
	 * Current catalog page, starting at 1; pageMax is the total page count read from the
	 * response's PageCount element and defaults to 1.
	 */
	private int pageIndex = 1;
	private int pageMax = 1;
	private int bookID = 0;
	private TextView mTitleLeftBack;
	private TextView empty_info;
	private RelativeLayout relative;
	private BookController bookController = null;
	private MyHttpTool nettool ;
	private AlertProgressDialog showProgress;
	private String bookName;
	/**
	 * Runs on the main thread and reads msg.what as the page count: 0 shows the empty notice, 1
	 * hides the paging bar since there is nowhere to page, and any larger count shows it.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			
			case 0:
				empty_info.setVisibility(View.VISIBLE);
				break;
			case 1:
				relative.setVisibility(View.GONE);
				empty_info.setVisibility(View.GONE);
				break;
			default:
				relative.setVisibility(View.VISIBLE);
				empty_info.setVisibility(View.GONE);
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_book_catalog);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
		ActivityJumpControl.getInstance(BookCatalogActivity.this)
		.cancelAllThread();
		empty_info = (TextView)findViewById(R.id.empty_info);
		relative = (RelativeLayout)findViewById(R.id.rela_bootom);
		view = (ExpandableListView) super
				.findViewById(R.id.bookCatalog);
		view.setOnChildClickListener(new OnChildClickListener() {
			
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return false;
			}
		});
		Intent intent = this.getIntent();
		bookName = intent.getStringExtra("title");
		// A missing bookID extra falls back to 0.
		bookID =intent.getIntExtra("bookID", 0);
		mTitle = (TextView)findViewById(R.id.title);
		mTitle.setText(bookName+"律师文集");
		mTitleLeftBack = (TextView)findViewById(R.id.back);
		mTitleLeftBack.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		nettool = new MyHttpTool();
		ServerContent.BOOK_CATALOG = "http://mapi.lawbooks.example/book/newdirectory.aspx?BookID="+bookID+"&PageIndex="+pageIndex;
		getData();
		mCatalog = new BookCatalog(bookID);
		bookController = new BookController();
		this.initContreller(bookController);
		this.getController().setCommandListener(this);
		showProgress = new AlertProgressDialog(this);
		sendControlEnum(bookID,true);
	}
	
	private void getData() {
		Thread thread = new Thread () {
			
			public void run() {
				String con = nettool.getString("http://mapi.lawbooks.example/book/newdirectory.aspx?BookID="+bookID+"&PageIndex=1", "gb2312");
				try{
					// Takes the text between the PageCount tags; a missing tag or a non-numeric
					// value throws, and the catch then treats the book as one page.
					String str = con.substring(con.indexOf("<PageCount>")+"<PageCount>".length(), con.indexOf("</PageCount>"));
					pageMax = Integer.parseInt(str);
					handler.sendEmptyMessage(pageMax);
				}catch(Exception e)
				{
					pageMax=1;
					handler.sendEmptyMessage(pageMax);
				}
				// An all-blank response also sends code 0, so the empty notice appears after the
				// page-count message.
				if(con.trim().equals(""))
				{
					handler.sendEmptyMessage(0);
				}
			}
		};
		thread.start();
	};
	/**
	 * Sends the catalog request for this book through the controller; the reply comes back through
	 * execute, where the progress dialog is cancelled.
	 */
	private void sendControlEnum(int bookID,boolean isShowPregress) {
		Bundle bundle = new Bundle();
		bundle.putInt("bookID",bookID);
		bookController.sendRequest(EnumMessageID.GetBookCatalog,bundle,BookCatalogActivity.this);
		if(isShowPregress)
			showProgress.showProgress();
	}
	public void execute(int reqId, Bundle data) {
		super.execute(reqId, data);
		showProgress.setCancel();
		switch (reqId) {
		case EnumMessageID.GetBookCatalog_BACK:
			mCatalog = (BookCatalog)data.getSerializable("book");
			mListviewPreMore = (TextView)findViewById(R.id.listviewPreMore);
			mListviewFooterMore = (TextView)findViewById(R.id.listviewFooterMore);
			// Example: with pageMax 3, page 1 disables previous and enables next; two next clicks
			// reach page 3, where next is disabled.
			if(this.pageIndex ==1)
				mListviewPreMore.setEnabled(false);
			else
			mListviewPreMore.setEnabled(true);
			if(this.pageIndex ==pageMax)
				mListviewFooterMore.setEnabled(false);
			else
				mListviewFooterMore.setEnabled(true);
			// Listeners are reattached on every reply; they only move pageIndex by one and
			// re-request, relying on the enabled states above to keep it within 1..pageMax.
			mListviewPreMore.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					pageIndex=pageIndex-1;
					ServerContent.BOOK_CATALOG = "http://mapi.lawbooks.example/book/newdirectory.aspx?BookID="+bookID+"&PageIndex="+pageIndex;
					sendControlEnum(bookID,true);
				}
			});
			mListviewFooterMore.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					pageIndex=pageIndex+1;
					ServerContent.BOOK_CATALOG = "http://mapi.lawbooks.example/book/newdirectory.aspx?BookID="+bookID+"&PageIndex="+pageIndex;
					sendControlEnum(bookID,true);
				}
			});
			etlAdapter = null;
			// Rebuilt over each received catalog so the list shows the current page.
			etlAdapter = new ExpandableTreeListAdapter(BookCatalogActivity.this, mCatalog);
			view.setAdapter(etlAdapter);
			 //只展开一组
			   view.setOnGroupExpandListener(new OnGroupExpandListener(){   
			                  @Override    
			                  public void onGroupExpand(int groupPosition) {   
			                      // Collapses every other group whenever one expands, so at most
			                      // one volume is open at a time.
			                      int  len = etlAdapter.getGroupCount();   
			                      for (int i = 0; i <len; i++) {              
			                          if (i!= groupPosition) {
			                        	  view.collapseGroup(i);
			                          }   
			                      }   
			                  }   
			              } );  
			showProgress.dismissProgress();
			break;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	
}
