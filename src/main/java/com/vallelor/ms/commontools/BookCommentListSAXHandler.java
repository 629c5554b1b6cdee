/*
 * Parses a comment-list response into the caller's BookCommentList and a ResultWithMessage. Token
 * 80 opens a new item at its start tag and appends it to the list at its end tag. Text events fill
 * the result, the page details and the current item.
 */
package com.vallelor.ms.commontools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.vallelor.ms.model.baseEntity.ResultWithMessage;

/**
 * 分析书籍评论列表：每个Comment元素是一项
 */
public class BookCommentListSAXHandler extends BaseSAXHandler {
	private BookCommentList mList = null;
	private BookCommentItem currentItem = null;
	private ResultWithMessage result = null;

	public BookCommentListSAXHandler(BookCommentList list) {
		super();
		mList = list;
		result = new ResultWithMessage();
	}

	public ResultWithMessage getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (tmpToken == 80) {
			currentItem = new BookCommentItem();
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		if (tmpToken == 80) {
			if (currentItem != null) {
				mList.getCommentItems().add(currentItem);
				currentItem = null;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		switch (tmpToken) {
		// Token 1 text replaces the result code, while token 2 text is appended to the message, so
		// a message split across several text events is kept whole.
		case 1:
			result.setResult(contentStr);
			break;
		case 2:
			result.setMessage(result.getMessage() + contentStr);
			break;
		}
		BookEntitySAXUtil.fillBookPageDetail(mList, tmpToken, contentStr);
		// Between items currentItem is null and is passed on as null.
		BookEntitySAXUtil.fillBookCommentItem(currentItem, tmpToken, contentStr);
	}
}
