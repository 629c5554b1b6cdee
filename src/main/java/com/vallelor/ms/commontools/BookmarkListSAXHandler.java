/*
 * Builds a BookmarkList from SAX events. When tmpToken is 54 at an element start, a new item
 * begins. Each text chunk fills the page totals and the current item's fields, and the item is
 * appended when token 54 ends.
 */
package com.vallelor.ms.commontools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 分析书签列表：每个Mark元素是一项
 */
public class BookmarkListSAXHandler extends BaseSAXHandler {
	private BookmarkList mList = null;
	private BookmarkListItem currentItem = null;

	public BookmarkListSAXHandler(BookmarkList list) {
		super();
		mList = list;
	}

	public BookmarkList getBookmarkList() {
		return mList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (tmpToken == 54) {
			currentItem = new BookmarkListItem();
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		if (tmpToken == 54) {
			// The null check stops an end event with no open item from adding a null entry, and
			// stops a second end event from adding the same item twice.
			if (currentItem != null) {
				mList.getItems().add(currentItem);
				currentItem = null;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		BookEntitySAXUtil.fillBookPageDetail(mList, tmpToken, contentStr);
		// Between items currentItem is null, and that null is passed on as it is.
		BookEntitySAXUtil.fillBookmarkListItem(currentItem, tmpToken, contentStr);
	}
}
