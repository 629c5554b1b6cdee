/*
 * Maps SAX text chunks onto the setters of book entities: each method takes a target object, an
 * element token and the text just read, and sends the text to one field chosen by the token. Text
 * fields grow by appending, because SAX may deliver one element's text over several characters
 * calls, while numeric fields are parsed from the chunk. Tokens a method does not list are
 * ignored. The item, bookmark, chapter and comment methods do nothing when the target is null, so
 * a handler can call them before any item exists.
 */
package com.vallelor.ms.commontools;

import android.util.Log;
import com.vallelor.ms.model.baseEntity.BasePageDetail;

// token values are the element flags produced by BaseSAXHandler
public class BookEntitySAXUtil {
	public static void fillBookPageDetail(BasePageDetail aTargetBookPage,
			int aFilledDataType, String filledStr) {
		switch (aFilledDataType) {
		// Any of these three count tokens sets the items count; text that is not a number is
		// swallowed and stores 0.
		case 40:
		case 53:
		case 79: {
			int iCount = 0;
			try {
				iCount = Integer.parseInt(filledStr);
			} catch (NumberFormatException aException) {
			}
			aTargetBookPage.setItemsCount(iCount);
			break;
		}
		// Index, size and page count get the fixed values 1, 30 and 1 whatever the text holds;
		// only the token matters.
		case 7:
			aTargetBookPage.setPageIndex(1);
			break;
		case 5:
			aTargetBookPage.setPageSize(30);
			break;
		case 6:
			aTargetBookPage.setPageCount(1);
			break;
		}
	}

	/**
	 * Numeric cases call Integer.parseInt with no catch, so a non-numeric chunk throws
	 * NumberFormatException out to the SAX handler. String cases append, so the target's fields
	 * must start out as strings that can be extended.
	 */
	public static void fillBookItemDetail(BookItemDetail aTargetItemDetail,
			int aFilledDataType, String filledStr) {
		if (aTargetItemDetail != null) {
			switch (aFilledDataType) {
			case 42:
				aTargetItemDetail.setBookID(Integer.parseInt(filledStr));
				break;
			case 43:
				aTargetItemDetail.setBookName(aTargetItemDetail.getBookName()
						+ filledStr);
				break;
			case 45:
				aTargetItemDetail.setUserID(Integer.parseInt(filledStr));
				break;
			case 44:
				aTargetItemDetail.setUserName(aTargetItemDetail.getUserName()
						+ filledStr);
				break;
			case 10:
				aTargetItemDetail.setAuthorName(aTargetItemDetail
						.getAuthorName() + filledStr);
				break;
			case 49:
				aTargetItemDetail.setBookCoverUrl(aTargetItemDetail
						.getBookCoverUrl() + filledStr);
				break;
			case 13:
				aTargetItemDetail.setViewCount(Integer.parseInt(filledStr));
				break;
			case 46:
				aTargetItemDetail.setCommentNum(Integer.parseInt(filledStr));
				break;
			case 47:
				aTargetItemDetail.setCollectNum(Integer.parseInt(filledStr));
				break;
			case 48:
				aTargetItemDetail.setScore(Integer.parseInt(filledStr));
				break;
			case 50:
				aTargetItemDetail.setCreateDate(aTargetItemDetail
						.getCreateDate() + filledStr);
				break;
			}
		}
	}

	public static void fillBookmarkListItem(BookmarkListItem aTargetBookmark,
			int aFilledDataType, String filledStr) {
		if (aTargetBookmark != null) {
			switch (aFilledDataType) {
			case 55:
				aTargetBookmark.setMarkID(Integer.parseInt(filledStr));
				break;
			case 56:
				aTargetBookmark.setMarkTitle(aTargetBookmark.getMarkTitle()
						+ filledStr);
				break;
			case 57:
				aTargetBookmark.setMarkUrl(aTargetBookmark.getMarkUrl()
						+ filledStr);
				break;
			}
		}
	}

	public static void fillBookChapter(BookChapter aTargetBookChapter,
			int aFilledDataType, String filledStr) {
		if (aTargetBookChapter != null) {
			switch (aFilledDataType) {
			case 66:
				// A second chunk of the same ID is glued on as digits, not added: with 12 stored
				// and chunk "34", the text "1234" is parsed to 1234. A chunk that parses to 0 or
				// less replaces the stored ID instead.
				if (aTargetBookChapter.getChapterID()>0) {
					if (Integer.parseInt(filledStr)>0) {
						//chapterID may be fill by more than 1 time
						String sTmp = String.valueOf(aTargetBookChapter.getChapterID())+filledStr;
						aTargetBookChapter.setChapterID(Integer
								.parseInt(sTmp));
					}
					else {
						aTargetBookChapter.setChapterID(Integer
								.parseInt(filledStr));
					}
				} else {
					aTargetBookChapter.setChapterID(Integer
							.parseInt(filledStr));
				}
				break;
			case 67:
				aTargetBookChapter.setChapterTitle(aTargetBookChapter
						.getChapterTitle() + filledStr);
				break;
			case 68:
				aTargetBookChapter.setVipType(Integer.parseInt(filledStr));
				break;
			case 70:
				aTargetBookChapter.setPreContentID(Integer.parseInt(filledStr));
				break;
			case 71:
				aTargetBookChapter.setNextContentID(Integer.parseInt(filledStr));
				break;
			case 69:
				aTargetBookChapter.setChapterContent(aTargetBookChapter
						.getChapterContent() + filledStr);
				break;
			case 50:
				aTargetBookChapter.setCreateDate(aTargetBookChapter
						.getCreateDate() + filledStr);
				break;
			}
		}
	}

	public static void fillBookCommentItem(
			BookCommentItem aTargetBookCommentItem, int aFilledDataType,
			String filledStr) {
		if (aTargetBookCommentItem != null) {
			switch (aFilledDataType) {
			case 42:
				aTargetBookCommentItem.setBookID(Integer.parseInt(filledStr));
				break;
			case 66:
				aTargetBookCommentItem.setChapterID(Integer.parseInt(filledStr));
				break;
			case 81:
				aTargetBookCommentItem.setCommentID(Integer.parseInt(filledStr));
				break;
			case 45:
				aTargetBookCommentItem.setUserID(Integer.parseInt(filledStr));
				break;
			case 44:
				aTargetBookCommentItem
						.setUserName(aTargetBookCommentItem.getUserName()
								+ filledStr);
				break;
			case 82:
				aTargetBookCommentItem.setCommentContent(aTargetBookCommentItem
						.getCommentContent()
						+ filledStr);
				break;
			case 50:
				aTargetBookCommentItem.setCreateDate(aTargetBookCommentItem
						.getCreateDate()
						+ filledStr);
				break;
			// Integer.valueOf accepts the same text as parseInt; the level text is also logged
			// under the tag "con".
			case 821:
				aTargetBookCommentItem.setCommentLevel(Integer.valueOf(filledStr));
				Log.i("con", filledStr);
				break;
			}
		}
	}
}
