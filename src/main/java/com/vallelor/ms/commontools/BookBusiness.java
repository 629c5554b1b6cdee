/*
 * Fetches book data from a remote HTTP service that speaks GB2312 and turns each reply into model
 * objects by handing the response stream to BookSaxXml. Most methods build a URL, call the shared
 * MyHttpTool, parse the result, and print and swallow any exception, returning null or a default
 * object. The paged list by class can also keep the first page as an offline copy through OffLine
 * when an SD card is present. Search makes a second request just to read the page count, then
 * downloads and scales every result's cover. Comment, bookmark and subscription calls post an
 * IPostObject and interpret the reply text.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;

public class BookBusiness {

	Context context;
	MyHttpTool netTool;
	BookController con;

	/**
	 * Keeps the controller reference; the one-argument constructor leaves it null.
	 */
	public BookBusiness(Context con, BookController aCon) {
		this.context = con;
		this.con = aCon;

		// Every request method uses this shared tool except getImageCover, which creates its own
		// per call.
		netTool = new MyHttpTool();
	}
	
	public BookBusiness(Context con) {
		this.context = con;
		netTool = new MyHttpTool();
	}

	/**
	 * 根据类型和页码获取书籍列表 带缓存 只缓存第一页
	 * 
	 * @param thType
	 * @param thePage
	 * @return
	 */
	public BookListByClass getBookListByClassCacheData(int thType, int thePage) {
		// Stays null whenever any step throws, since every exception is only printed.
		BookListByClass list = null;
		try {
			Log.w("url", "url=" + ServerContent.BOOK_LIST + "&PageIndex="
					+ thePage);
			// Only the page index goes into the request; thType reaches the parser but not the
			// server. The full URL string also serves as the OffLine cache key, e.g. BOOK_LIST +
			// "&PageIndex=1".
			String url = ServerContent.BOOK_LIST + "&PageIndex=" + thePage;
			// Caching applies only with an SD card and thePage below 2, so pages 0 and 1 are
			// cached while page 2 always goes to the network.
			if (OffLine.getInstance(context).getSdCardIsExist()
					&& thePage < 2) {
				if (OffLine.getInstance(context).getListFileIsExist(url)) {// 文件存在
					String resultString = OffLine.getInstance(context)
							.getListOffLine(url);// 读取缓存
					InputStream in = null;
					// Cached text is re-encoded as GB2312 bytes so the parser sees the same
					// encoding as a network reply.
					try {
						in = new ByteArrayInputStream(
								resultString.getBytes("GB2312"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (in != null) {
						BookSaxXml sax = new BookSaxXml();
						list = sax.getBookListByClass(thType, thePage, in);
					}
				} else {
					try {
						InputStream in = netTool.getGB2312(url);
						BufferedReader br = new BufferedReader(
								new InputStreamReader(in, Charset
										.forName("GB2312")));
						StringBuffer sb = new StringBuffer();
						String line = null;
						// readLine drops line breaks, so the stored and parsed text is the lines
						// joined together.
						while ((line = br.readLine()) != null) {
							sb.append(line);
						}
						String resultString = sb.toString();
						// The reply is saved before parsing, so a reply that then fails to parse
						// is still cached.
						OffLine.getInstance(context).setListOffLineSave(url,
								resultString);
						in.close();

						// The original stream was consumed by the reader, so a new stream over the
						// collected string is needed for the parser.
						InputStream in1 = new ByteArrayInputStream(
								resultString.getBytes("GB2312"));
						BookSaxXml sax = new BookSaxXml();
						list = sax.getBookListByClass(thType, thePage, in1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Without an SD card, or from page 2 on, the network stream is parsed directly and
				// nothing is cached.
				try {
					InputStream in = netTool
							.getGB2312(url);
					BookSaxXml sax = new BookSaxXml();
					list = sax.getBookListByClass(thType, thePage, in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	
	/**
	 * 根据类型和页码获取书籍列表
	 * 
	 * @param thType
	 * @param thPage
	 * @return
	 */
	public BookListByClass getBookListByClassData(int thType, int thPage) {
		BookListByClass list = null;
		try {
			Log.w("url", "url=" + ServerContent.BOOK_LIST + "&PageIndex="
					+ thPage);
			// Same request as the uncached branch above; OffLine is never consulted.
			InputStream in = netTool
					.getGB2312(ServerContent.BOOK_LIST +"&PageIndex="
							+ thPage);
			BookSaxXml sax = new BookSaxXml();
			list = sax.getBookListByClass(thType, thPage, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据排序和页码获取书籍列表
	 * 
	 * @param thOrder
	 * @param thPage
	 * @return
	 */
	public BookListBySort getBookListBySortData(int thOrder, int thPage) {
		BookListBySort list = null;
		try {
			InputStream in = netTool
					.getGB2312("http://mapi.books.example/book/order.aspx?OrderType="
							+ thOrder + "&PageIndex=" + thPage);
			BookSaxXml sax = new BookSaxXml();
			list = sax.getBookListBySort(thOrder, thPage, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据key 搜索类型和页码 获取搜索结果列表
	 * 
	 * @param thKey
	 * @param thType
	 * @param thPage
	 * @return
	 */
	public BookSearchList getBookSearchListData(String thKey, int thType,
			int thPage) {
		BookSearchList list = null;
		try {
			// The keyword is URL-encoded in GB2312 to match the server charset; the logged URL
			// shows the raw key.
			String encKey = URLEncoder.encode(thKey, "GB2312");
			Log.w("url",
					"url=http://mapi.books.example/book/newsearch.aspx?KeyWord="
							+ thKey + "&SearchType=" + thType + "&PageIndex="
							+ thPage);
			InputStream in = netTool
					.getGB2312("http://mapi.books.example/book/newsearch.aspx?KeyWord="
							+ encKey
							+ "&SearchType="
							+ thType
							+ "&PageIndex=" + thPage);
			BookSaxXml sax = new BookSaxXml();
			int pageCount = 1;
			// The page stream opened above is parsed later; this second request always fetches
			// page 1 as a string only to read the total page count.
			String con = netTool
					.getString("http://mapi.books.example/book/newsearch.aspx?KeyWord="
							+ encKey + "&SearchType=" + thType + "&PageIndex=1",
							"gb2312");
			Log.w("con", "con=" + con);
			// Takes the text between the first <PageCount> and </PageCount>, so
			// "<PageCount>7</PageCount>" gives 7. A non-numeric value or a missing closing tag
			// throws inside the try and leaves the count at 1.
			if (con.contains("<PageCount>")) {
				try {
					int start = con.indexOf("<PageCount>");
					int end = con.indexOf("</PageCount>");
					String pageCountStr = con.substring(
							start + "<PageCount>".length(), end);
					pageCount = Integer.parseInt(pageCountStr);
				} catch (Exception e) {
					pageCount = 1;
				}
			}
			list = sax.getBookSearchList(thKey, thType, thPage, in);
			list.setPageCount(pageCount);
			ArrayList<BookItemDetail> items=list.getItems();
			// Covers are downloaded one after another, so search time grows with the number of
			// items.
			for (BookItemDetail bookItemDetail : items) {
				ImageEntity image=getImageCover(bookItemDetail.getBookCoverUrl());
				if(image!=null)
				{
					Bitmap tmp = null;
					if(image.getBitmapBytes()!=null){
					try {
						// A decode failure leaves tmp null.
						tmp = BitmapFactory.decodeByteArray(
								image.getBitmapBytes(), 0,
								image.getBitmapBytes().length);
					} catch (Exception e) {
						tmp = null;
					}
					// Scales to a fixed 200 by 200 without filtering, ignoring the original aspect
					// ratio.
					tmp=Bitmap.createScaledBitmap(tmp, 200, 200, false);
					}
					if(bookItemDetail!=null)
					{
						bookItemDetail.setBookCover(tmp);	
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Downloads the cover, re-compresses it as JPEG at quality 100 and wraps the bytes in an
	 * ImageEntity; returns null when the download yields no bitmap. The search method decodes
	 * these bytes back into a bitmap.
	 */
	private ImageEntity getImageCover(String mUrl) {
		ImageEntity cover = null;
		MyHttpTool tool = new MyHttpTool();
		Bitmap bCover = tool.getBitmapAtUrl(mUrl);
		if (bCover != null) {
			ByteArrayOutputStream baops = new ByteArrayOutputStream();
			bCover.compress(Bitmap.CompressFormat.JPEG, 100, baops);
			byte[] bitmapBytes = baops.toByteArray();
			cover = new ImageEntity(bitmapBytes, "");
		}
		return cover;
	}
	/**
	 * 根据BookID获取书籍详细信息
	 * 
	 * @param int
	 *            bookID
	 * @return
	 */
	public BookDetail getBookDetailData(int bookID) {
		BookDetail book = null;
		try {
			InputStream in = netTool
					.getGB2312("http://mapi.books.example/book/newbookdetail.aspx?BookID="
							+ bookID);
			BookSaxXml sax = new BookSaxXml();
			book = sax.getBookDetail(bookID, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return book;
	}
	
	
	/**
	 * 获取书籍目录
	 * 
	 * @param int
	 *            bookID
	 * @return
	 */
	public BookCatalog getBookCatalogData(int bookID) {
		BookCatalog book = null;
		InputStream in;
		try {
			Log.i("ServerContent.BOOK_CATALOG", "ServerContent.BOOK_CATALOG="+ServerContent.BOOK_CATALOG);
			// When BOOK_CATALOG already carries a PageIndex query it is used unchanged and bookID
			// is not sent; otherwise "?BookID=" plus the ID is appended.
			if(ServerContent.BOOK_CATALOG.contains("PageIndex"))
			{
				in = netTool
				.getGB2312(ServerContent.BOOK_CATALOG);
			}
			else {
				in = netTool
						.getGB2312(ServerContent.BOOK_CATALOG + "?BookID="
								+ bookID);
			}
			BookSaxXml sax = new BookSaxXml();
			book = sax.getBookCatalog(bookID, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return book;
	}

	/**
	 * 根据userToken 和 ChapterID 获取书籍章节内容
	 * 
	 * @param String
	 *            userToken
	 * @param int
	 *            chapterID
	 * @return
	 */
	public BookContentResult getBookContentData(String userToken, int chapterID) {
		BookContentResult book = null;
		try {
			// The user token is placed in the query string without URL encoding.
			InputStream in = netTool
					.getGB2312("http://mapi.books.example/book/content.aspx?ChapterID="
							+ chapterID + "&UserToken=" + userToken);
			BookSaxXml sax = new BookSaxXml();
			book = sax.getBookContentResult(userToken, chapterID, in);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return book;
	}

	/**
	 * 根据BookID,ChapterID,CurrentPage 获取章节评论列表
	 * 
	 * @param BookCommentList
	 *            book
	 * @return
	 */
	public ResultWithMessage getBookCommentListData(BookCommentList book) {
		// If the request or parse throws, this freshly created message is returned instead of
		// null.
		ResultWithMessage message = new ResultWithMessage();
		try {
			InputStream in = netTool
					.getGB2312("http://mapi.books.example/book/newcommentlist.aspx?BookID="
							+ book.getViewBookID()
							+ "&ChapterID="
							+ book.getViewChapterID()
							+ "&PageIndex=" + book.getCurrentPage());
			Log.i("con", book.getCount() + "hh");
			Log.i("con",
					"http://mapi.books.example/book/newcommentlist.aspx?BookID="
							+ book.getViewBookID() + "&ChapterID="
							+ book.getViewChapterID() + "&PageIndex="
							+ +book.getCurrentPage());
			BookSaxXml sax = new BookSaxXml();
			message = sax.getBookCommentList(book, in);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return message;
	}

	/**
	 * 评论书籍
	 * 
	 * 
	 * @param CommentBook
	 *            mComment
	 * @return
	 */

	public ResultWithMessage getBookCommentData(CommentBook mComment) {

		ResultWithMessage message = new ResultWithMessage();
		IPostObject mEntity = mComment;

		try {

			String strUserToken = mComment.getUserToken();
			Log.w("UserToken", "UserToken=" + (strUserToken != null ? "***" : "null"));
			int intBookID = mComment.getBookID();
			Log.w("BookID", "BookID=" + intBookID);
			String CommentContent = mComment.getCommentContent();
			Log.w("CommentContent", "CommentContent=" + CommentContent);
			String con = netTool.postGB2312(
					"http://mapi.books.example/book/newcomment.aspx", mEntity);
			Log.w("con", "con=" + con);
			// Success means the reply contains the substring "ok"; the whole reply then becomes
			// the message. A null or other reply gets a no-response message and result "false".
			if (con != null && con.contains("ok")) {
				message.setMessage(con);
				message.setResult("true");
			} else {
				message.setMessage("服务器无响应！");
				message.setResult("false");
			}
		} catch (Exception e) {
			// An exception is reported with a different server-error message, also with result
			// "false".
			message.setResult("false");
			message.setMessage("服务器错误");
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * 添加到书签
	 * 
	 * @param AddToBookmark
	 *            mComment
	 * @return
	 */
	public AddToBookmark getAddToBookMarkData(AddToBookmark mComment) {
		try {

			// Posts to the same base URL as the subscription call.
			String con = netTool
					.postGB2312("http://mapi.books.example/book/", mComment);
			BookSaxXml sax = new BookSaxXml();
			if (con != null) {
				InputStream in = new ByteArrayInputStream(
						con.getBytes("GB2312"));
				// The parser fills in and returns the object; on an exception the passed-in object
				// comes back as it was.
				mComment = sax.getAddToBookMark(mComment, in);
			} else {
				mComment.setResult("false");
				mComment.setMessage("服务器错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mComment;
	}

	/**
	 * 根据userToken 和 页码获取书签列表
	 * 
	 * @param String
	 *            userToken
	 * @param int
	 *            thPage
	 * @return
	 */
	public BookmarkList getBookMarkListData(String userToken, int thPage) {
		// Created before the request so that a failed call still returns a list carrying the token
		// and page number.
		BookmarkList markList = new BookmarkList(userToken, thPage);
		try {
			InputStream in = netTool
					.getGB2312("http://mapi.books.example/book/?UserToken="
							+ userToken + "&PageIndex=" + thPage);
			BookSaxXml sax = new BookSaxXml();
			markList = sax.getBookMarkList(markList, in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return markList;
	}

	/**
	 * 订阅书籍
	 * 
	 * @param SubscribeBookChapter
	 *            mSub
	 * @return
	 */
	public ResultWithMessage getSubscribeBookData(SubscribeBookChapter mSub) {
		ResultWithMessage message = new ResultWithMessage();
		
		try {

			// A null reply sets result "false" with an error message; an exception returns the
			// empty default message instead.
			String con = netTool
					.postGB2312("http://mapi.books.example/book/", mSub);
			BookSaxXml sax = new BookSaxXml();
			if (con != null) {
				InputStream in = new ByteArrayInputStream(
						con.getBytes("GB2312"));
				message = sax.getSubscribeBook(mSub, in);
			} else {
				message.setResult("false");
				message.setMessage("服务器错误");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
}
