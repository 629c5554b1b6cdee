/*
 * Runs the book screens' data requests away from the calling thread. A caller builds one instance
 * around a request Bundle and then starts one of its public worker objects. Each worker reads its
 * parameters from that Bundle with defaults (page 1, ids 0), calls a BookBusiness method, and
 * packs the result into a new Bundle. It hands that Bundle to sendBookDataThreadResult, which
 * passes it to the controller and request id carried in the request. Every worker ends by removing
 * itself from mThreads while holding a lock on that collection.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;

public class BookBusinessThread extends Thread {
	/**
	 * Set only by sendBookDataThreadResult from the request's "control" entry, so it stays null
	 * until a result is sent.
	 */
	BookController bookController;
	Context context;
	/**
	 * Request parameters shared by every worker below; when they are null, a worker skips its call
	 * and sends nothing.
	 */
	Bundle data;
	/**
	 * Each worker replaces this with a new Bundle before filling it, so it holds whatever the most
	 * recently started worker built.
	 */
	Bundle bundle;
	BookBusiness bookBusiness;
	public BookBusinessThread(Context con, Bundle data)
	{
		context = con;
		this.data = data;
		// Created once here and used by all workers of this instance.
		bookBusiness = new BookBusiness(con);
	}
	public BaseBussinessThread getBookHomeOriginData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
	
			if (data != null) {
				bundle = new Bundle();
				
				// Cache-backed variant of the class list; the publish and full workers below call
				// getBookListByClassData with the same parameters.
				BookListByClass list =bookBusiness.getBookListByClassCacheData(
						data.getInt("typeID", 0),
						data.getInt("page", 1));
				Log.i("url","ddddd"+data.getInt("typeID", 0));
				bundle.putSerializable("booklist", list);
				
				// "listsize" is always written, as 0 for a null list, so the receiver can read a
				// size without checking the list first.
				if(list!= null)
				bundle.putInt("listsize",list.getCount());
				else
			bundle.putInt("listsize",0);
				sendBookDataThreadResult(data, bundle,context);
			}
			// This sits outside the if block, so the worker leaves mThreads even when no request
			// data was given.
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookHomePublishData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
	
			if (data != null) {
				bundle = new Bundle();
				
				// Same parameters and result keys as the origin worker, without the cache variant.
				BookListByClass list =bookBusiness.getBookListByClassData(
						data.getInt("typeID", 0),
						data.getInt("page", 1));
				bundle.putSerializable("booklist", list);
				
				if(list!= null)
				bundle.putInt("listsize",list.getCount());
				else
			bundle.putInt("listsize",0);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookHomeFullData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
	
			if (data != null) {
				bundle = new Bundle();
				
				// Same call, keys and defaults as the publish worker.
				BookListByClass list =bookBusiness.getBookListByClassData(
						data.getInt("typeID", 0),
						data.getInt("page", 1));
				bundle.putSerializable("booklist", list);
				
				if(list!= null)
				bundle.putInt("listsize",list.getCount());
				else
			bundle.putInt("listsize",0);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookHomeClickData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
	
			if (data != null) {
				bundle = new Bundle();
				
				// Sort-ordered list keyed by "orderID" rather than "typeID"; the comment and
				// collect workers run this same call and differ only in the orderID the caller
				// supplies.
				BookListBySort list =bookBusiness.getBookListBySortData(
						data.getInt("orderID", 0),
						data.getInt("page", 1));
				bundle.putSerializable("booklist", list);
				
				if(list!= null)
				bundle.putInt("listsize",list.getCount());
				else
			bundle.putInt("listsize",0);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookHomeCommentData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
	
			if (data != null) {
				bundle = new Bundle();
				
				BookListBySort list =bookBusiness.getBookListBySortData(
						data.getInt("orderID", 0),
						data.getInt("page", 1));
				bundle.putSerializable("booklist", list);
				
				if(list!= null)
				bundle.putInt("listsize",list.getCount());
				else
			bundle.putInt("listsize",0);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookHomeCollectData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
	
			if (data != null) {
				bundle = new Bundle();
				
				BookListBySort list =bookBusiness.getBookListBySortData(
						data.getInt("orderID", 0),
						data.getInt("page", 1));
				bundle.putSerializable("booklist", list);
				
				if(list!= null)
				bundle.putInt("listsize",list.getCount());
				else
			bundle.putInt("listsize",0);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookSearchListData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
	
			if (data != null) {
				bundle = new Bundle();
				
				// Search results go under "list" with no "listsize" entry, unlike the list
				// workers; "key" has no default.
				BookSearchList list =bookBusiness.getBookSearchListData(
						data.getString("key"), data.getInt("type",0),
						data.getInt("page", 1));
				bundle.putSerializable("list", list);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookDatailData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
	
			if (data != null) {
				bundle = new Bundle();
				
				// The detail and catalog workers both store their result under "book", looked up
				// by "bookID" with a default of 0.
				BookDetail book =bookBusiness.getBookDetailData(
						data.getInt("bookID", 0));
				bundle.putSerializable("book", book);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookBookCatalogData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
			
			if (data != null) {
				bundle = new Bundle();
				
				BookCatalog book =bookBusiness.getBookCatalogData(
						data.getInt("bookID", 0));
				
				
				bundle.putSerializable("book", book);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookBookContentData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
			
			if (data != null) {
				bundle = new Bundle();
				
				// Reads the key "userToken" with a capital T, while the bookmark list worker reads
				// "usertoken".
				BookContentResult book =bookBusiness.getBookContentData(
						data.getString("userToken"), data.getInt("chapterID", 0));
				
				
				bundle.putSerializable("content", book);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookCommentListData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
			
			if (data != null) {
				bundle = new Bundle();
				
				// chapterID defaults to 1 here, unlike the id defaults of 0 elsewhere, and the
				// page size is fixed at 10 before the business call fills the list.
				BookCommentList book = new BookCommentList(data.getInt("bookID", 0), data.getInt("chapterID", 1),  data.getInt("page", 1));
				book.setPageSize(10);
				Log.i("con", book.getCount()+"ii");
				MyHttpTool nettool = new MyHttpTool();
				// Fetches the first comment page as gb2312 text only to read the total page count
				// from it.
				String str = nettool.getString("http://mapi.lawbooks.example/book/newcommentlist.aspx?BookID="+book.getViewBookID()+"&PageIndex=1", "gb2312");
				int pageMax=0;
				try{
				 // The start index is the opening tag's index plus its 11 characters, so
				 // "<PageCount>7</PageCount>" yields 7. A null response, a missing tag or
				 // non-numeric text throws inside the try and leaves pageMax at 0.
				 str = str.substring(str.indexOf("<PageCount>")+"<PageCount>".length(), str.indexOf("</PageCount>"));
				 pageMax = Integer.parseInt(str);
				}catch(Exception e)
				{
					
				}
				// The business call returns only a status, so the page count is set afterwards on
				// the same book object before it is bundled.
				ResultWithMessage msg =bookBusiness.getBookCommentListData(book);
				Log.i("con",book.getCount()+"");
				book.setPageCount(pageMax);
				bundle.putSerializable("booklist", book);
				bundle.putInt("listsize",book.getCount());
				bundle.putSerializable("status", msg);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookPostCommentData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
			ResultWithMessage msg;
			if (data != null) {
				bundle = new Bundle();
				
				// The comment object passed in goes back under "comment" beside the status, so the
				// receiver gets both.
				CommentBook mComment =(CommentBook) data.getSerializable("comment");
				 msg = bookBusiness.getBookCommentData(mComment);
				bundle.putSerializable("comment", mComment);
				bundle.putSerializable("status", msg);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	public BaseBussinessThread getBookAddBookMarkata_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
			
			if (data != null) {
				bundle = new Bundle();
				
				AddToBookmark mComment =(AddToBookmark) data.getSerializable("bookmark");
				// Unlike the comment worker, the bookmark result replaces the request object and
				// returns under the same "bookmark" key.
				mComment = bookBusiness.getAddToBookMarkData(mComment);
				bundle.putSerializable("bookmark", mComment);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};
	public BaseBussinessThread getBookMarkListData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
			
			if (data != null) {
				bundle = new Bundle();
				
				BookmarkList BookmarkList =bookBusiness.getBookMarkListData(
						data.getString("usertoken"), data.getInt("page", 1));
				bundle.putSerializable("bookmark", BookmarkList);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		
			
		}
	};
	public BaseBussinessThread getSubscribeBookData_Thread = new BaseBussinessThread() {
		@Override
		public void run() {
			ResultWithMessage mess;
			if (data != null) {
				bundle = new Bundle();
				
				// Follows the comment worker: both the request object and the status go back,
				// under "subbook" and "status".
				SubscribeBookChapter mSub =(SubscribeBookChapter) data.getSerializable("subbook");
				mess = bookBusiness.getSubscribeBookData(mSub);
				bundle.putSerializable("subbook", mSub);
				bundle.putSerializable("status", mess);
				sendBookDataThreadResult(data, bundle,context);
			}
			synchronized (mThreads) {
				mThreads.remove(this);
			}
		}
	};

	/**
	 * Delivers only when the request carried a non-null controller and a non-zero "reqidZHX".
	 * getInt returns 0 for an absent key, so a request without an id sends nothing.
	 */
	private void sendBookDataThreadResult(Bundle data, Bundle bundle, Context context) {
		if (data != null) {
			bookController = (BookController) data.getSerializable("control");
			int reqinZHX = data.getInt("reqidZHX");
			if (bookController != null && reqinZHX != 0) {
				this.bookController.sendRequest(reqinZHX, bundle, context);
			}
		}
	}
}
