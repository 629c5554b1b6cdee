/*
 * Fills a caller-owned list of BookItemDetail and a page object from book-list XML. Token 41
 * creates an item at its start tag and appends it at its end tag. Every text event also passes its
 * text to the page and to the current item through BookEntitySAXUtil.
 */
package com.vallelor.ms.commontools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.vallelor.ms.model.baseEntity.BasePageDetail;

import java.util.ArrayList;

/**
 * 分析书籍列表（排序列表、搜索结果）：每个Book元素是一项，翻页信息填入page
 */
public class BookItemListSAXHandler extends BaseSAXHandler {
	private ArrayList<BookItemDetail> mItems = null;
	private BasePageDetail mPage = null;
	private BookItemDetail currentItem = null;

	public BookItemListSAXHandler(ArrayList<BookItemDetail> items,
			BasePageDetail page) {
		super();
		mItems = items;
		mPage = page;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (tmpToken == 41) {
			currentItem = new BookItemDetail();
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		if (tmpToken == 41) {
			if (currentItem != null) {
				// Items go straight into the list passed to the constructor, so the caller reads
				// the results from its own list after parsing.
				mItems.add(currentItem);
				currentItem = null;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		BookEntitySAXUtil.fillBookPageDetail(mPage, tmpToken, contentStr);
		BookEntitySAXUtil.fillBookItemDetail(currentItem, tmpToken, contentStr);
	}
}
