/*
 * Fetches book data for the screens through a two-step message protocol handled in one switch. A
 * request id (for example GetBookDetail) adds this controller and the id of its matching reply
 * case to the incoming bundle. It then starts one named thread of a new BookBusinessThread. A
 * reply id (the same name ending in "a") copies the result keys into a fresh bundle and hands them
 * to execute under the matching _BACK id. The fields context, bundle and data are overwritten by
 * every message, so they only ever describe the message being handled.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.io.Serializable;

/**
 * Implements Serializable because every request case stores this controller itself in the bundle
 * under "control".
 */
public class BookController extends BaseController implements Serializable {

	/**
	 * Set again at the top of each prcessMessage call, so these hold only the latest message's
	 * values and nothing carries over between messages.
	 */
	Context context;
	Bundle bundle;
	Bundle data;

	@Override
	protected void prcessMessage(Message msg) {
		// msg.obj must be a Context for every message id, including reply ids, or this cast throws
		// before the switch is reached.
		context = (Context) msg.obj;
		bundle = msg.getData();
		// A new bundle per message, so a reply payload holds only the keys copied in its case and
		// never the request's extra entries such as "control".
		data = new Bundle();
		switch (msg.what) {

		// Request case: the worker thread gets the caller's own bundle, which now also carries
		// "control" and the reply id GetBookORIGINLista under "reqidZHX", the id handled by the
		// next case.
		case EnumMessageID.GetBookORIGINList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookORIGINLista);
			BookBusinessThread homeOriginThread = new BookBusinessThread(
					context, bundle);
			// Each BookBusinessThread exposes several thread fields; only the one started here
			// runs, and a new worker object is built for every request.
			homeOriginThread.getBookHomeOriginData_Thread.start();
			break;

		case EnumMessageID.GetBookORIGINLista:
			// Bundle.getInt returns 0 for a missing key, so an absent "listsize" is treated as an
			// empty list. For listsize 5 both "listsize" and "booklist" are forwarded; for 0 only
			// "listsize" = 0 is sent and the receiver finds no "booklist" key.
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize", bundle.getInt("listsize"));
				data.putSerializable("booklist", bundle.getSerializable("booklist"));
				execute(EnumMessageID.GetBookORIGINList_BACK, data);
			} else {
				data.putInt("listsize", 0);
				execute(EnumMessageID.GetBookORIGINList_BACK, data);
			}
			break;

		case EnumMessageID.GetBookPUBLISHEDList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookPUBLISHEDLista);
			BookBusinessThread homePublishThread = new BookBusinessThread(
					context, bundle);
			homePublishThread.getBookHomePublishData_Thread.start();
			break;

		case EnumMessageID.GetBookPUBLISHEDLista:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize", bundle.getInt("listsize"));
				data.putSerializable("booklist", bundle.getSerializable("booklist"));
				execute(EnumMessageID.GetBookPUBLISHEDList_BACK, data);
			} else {
				data.putInt("listsize", 0);
				execute(EnumMessageID.GetBookPUBLISHEDList_BACK, data);
			}
			break;

		case EnumMessageID.GetBookFULLList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookFULLLista);
			BookBusinessThread homeFullThread = new BookBusinessThread(context,
					bundle);
			homeFullThread.getBookHomeFullData_Thread.start();
			break;

		case EnumMessageID.GetBookFULLLista:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize", bundle.getInt("listsize"));
				data.putSerializable("booklist", bundle.getSerializable("booklist"));
				execute(EnumMessageID.GetBookFULLList_BACK, data);
			} else {
				data.putInt("listsize", 0);
				execute(EnumMessageID.GetBookFULLList_BACK, data);
			}
			break;

		case EnumMessageID.GetBookClickList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookClickLista);
			BookBusinessThread homeClickThread = new BookBusinessThread(
					context, bundle);
			homeClickThread.getBookHomeClickData_Thread.start();
			break;

		case EnumMessageID.GetBookClickLista:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize", bundle.getInt("listsize"));
				data.putSerializable("booklist", bundle.getSerializable("booklist"));
				execute(EnumMessageID.GetBookClickList_BACK, data);
			} else {
				data.putInt("listsize", 0);
				execute(EnumMessageID.GetBookClickList_BACK, data);
			}
			break;

		case EnumMessageID.GetBookCommentList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookCommentLista);
			BookBusinessThread homeCommentThread = new BookBusinessThread(
					context, bundle);
			homeCommentThread.getBookHomeCommentData_Thread.start();
			break;

		// Unlike the other list replies, this one forwards "listsize" and "booklist" without
		// checking the size. An empty result therefore arrives with listsize 0 and whatever
		// "booklist" held, null if the key was absent.
		case EnumMessageID.GetBookCommentLista:
			data.putInt("listsize", bundle.getInt("listsize"));
			data.putSerializable("booklist", bundle.getSerializable("booklist"));
			execute(EnumMessageID.GetBookCommentList_BACK, data);
			break;

		case EnumMessageID.GetBookCollectList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookCollectLista);
			BookBusinessThread homeCollectThread = new BookBusinessThread(
					context, bundle);
			homeCollectThread.getBookHomeCollectData_Thread.start();
			break;

		case EnumMessageID.GetBookCollectLista:
			if (bundle.getInt("listsize") != 0) {
				data.putInt("listsize", bundle.getInt("listsize"));
				data.putSerializable("booklist", bundle.getSerializable("booklist"));
				execute(EnumMessageID.GetBookCollectList_BACK, data);
			} else {
				data.putInt("listsize", 0);
				execute(EnumMessageID.GetBookCollectList_BACK, data);
			}
			break;

		case EnumMessageID.GetBookDetail:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookDetaila);
			BookBusinessThread detailThread = new BookBusinessThread(context,
					bundle);
			detailThread.getBookDatailData_Thread.start();
			break;

		// Single-object replies forward one serializable value under the same key they arrived
		// with; the detail and catalog replies both use "book".
		case EnumMessageID.GetBookDetaila:
			data.putSerializable("book", bundle.getSerializable("book"));
			execute(EnumMessageID.GetBookDetail_BACK, data);
			break;

		case EnumMessageID.GetBookCatalog:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookCataloga);
			BookBusinessThread bookCatalogThread = new BookBusinessThread(
					context, bundle);
			bookCatalogThread.getBookBookCatalogData_Thread.start();
			break;

		case EnumMessageID.GetBookCataloga:
			data.putSerializable("book", bundle.getSerializable("book"));
			execute(EnumMessageID.GetBookCatalog_BACK, data);
			break;

		case EnumMessageID.GetBookCcontent:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookCcontenta);
			BookBusinessThread bookContentThread = new BookBusinessThread(
					context, bundle);
			bookContentThread.getBookBookContentData_Thread.start();
			break;

		case EnumMessageID.GetBookCcontenta:
			data.putSerializable("content", bundle.getSerializable("content"));
			execute(EnumMessageID.GetBookCcontent_BACK, data);
			break;

		case EnumMessageID.GetBookCommentsList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookCommentsLista);
			BookBusinessThread bookCommontListThread = new BookBusinessThread(
					context, bundle);
			bookCommontListThread.getBookCommentListData_Thread.start();
			break;

		// Comment-list and post-comment replies also pass "status" through unchanged, so the
		// receiver must read it to tell success from failure.
		case EnumMessageID.GetBookCommentsLista:
			data.putSerializable("booklist", bundle.getSerializable("booklist"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetBookCommentsList_BACK, data);
			break;

		case EnumMessageID.GetBookPostComment:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookPostCommenta);
			BookBusinessThread bookPostCommentThread = new BookBusinessThread(
					context, bundle);
			bookPostCommentThread.getBookPostCommentData_Thread.start();
			break;

		case EnumMessageID.GetBookPostCommenta:
			data.putSerializable("comment", bundle.getSerializable("comment"));
			data.putSerializable("status", bundle.getSerializable("status"));
			execute(EnumMessageID.GetBookPostComment_BACK, data);
			break;

		// The add-bookmark request has no reply case next to it; its reply is handled by the
		// GetBookAddMarka case near the end of the switch.
		case EnumMessageID.GetBookAddMark:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookAddMarka);
			BookBusinessThread bookAddBookmarkThread = new BookBusinessThread(
					context, bundle);
			bookAddBookmarkThread.getBookAddBookMarkata_Thread.start();
			break;

		case EnumMessageID.GetBookVip:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookVipa);
			BookBusinessThread bookSubscribeThread = new BookBusinessThread(
					context, bundle);
			bookSubscribeThread.getSubscribeBookData_Thread.start();
			break;

		case EnumMessageID.GetBookVipa:
			data.putSerializable("status", bundle.getSerializable("status"));
			data.putSerializable("subbook", bundle.getSerializable("subbook"));
			execute(EnumMessageID.GetBookVip_BACK, data);
			break;

		// The search reply uses the key "list" rather than "booklist", so callers of this request
		// read a different key than the home lists.
		case EnumMessageID.GetBookSearchList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookSearchLista);
			BookBusinessThread booksearchThread = new BookBusinessThread(
					context, bundle);
			booksearchThread.getBookSearchListData_Thread.start();
			break;

		case EnumMessageID.GetBookSearchLista:
			data.putSerializable("list", bundle.getSerializable("list"));
			execute(EnumMessageID.GetBookSearchList_BACK, data);
			break;

		case EnumMessageID.GetBookMarkList:
			bundle.putSerializable("control", this);
			bundle.putInt("reqidZHX", EnumMessageID.GetBookMarkLista);
			BookBusinessThread bookMarkListThread = new BookBusinessThread(
					context, bundle);
			bookMarkListThread.getBookMarkListData_Thread.start();
			break;

		case EnumMessageID.GetBookMarkLista:
			data.putSerializable("bookmark", bundle.getSerializable("bookmark"));
			execute(EnumMessageID.GetBookMarkList_BACK, data);
			break;

		// reply to the add-bookmark request (301201)
		case EnumMessageID.GetBookAddMarka:
			data.putSerializable("bookmark", bundle.getSerializable("bookmark"));
			execute(EnumMessageID.GetBookAddMark_BACK, data);
			break;
		// Any other id, including the _BACK ids sent out by execute, is ignored here.
		default:
			break;
		}
	}
}
