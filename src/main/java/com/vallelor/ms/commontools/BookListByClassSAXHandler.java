/*
 * Parses a book-list XML response into a BookListByClass plus a ResultWithMessage. The handler
 * keeps a current BookItemDetail open between the start and end of each item element, feeds every
 * text chunk to the page and item fill helpers, and adds the item to the list when its element
 * closes. Callers read getBookListByClass and getResult after parsing.
 */
package com.vallelor.ms.commontools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.vallelor.ms.model.baseEntity.ResultWithMessage;

public class BookListByClassSAXHandler extends BaseSAXHandler {
	private BookListByClass blbcList = null;
	private BookItemDetail currentItem = null;
	private ResultWithMessage result = null;

	public BookListByClassSAXHandler(int aBookListType, int aPageIndex) {
		super();
		blbcList = new BookListByClass(aBookListType, aPageIndex);
		result = new ResultWithMessage();
	}

	public BookListByClass getBookListByClass() {
		return blbcList;
	}

	public ResultWithMessage getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Token 41 marks an item element; a new empty item receives the text of the elements
		// inside it.
		if (tmpToken == 41) {
			// current item begin to hold data
			currentItem = new BookItemDetail();
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		// Clearing currentItem after adding it makes later chunks skip the item fill until the
		// next item opens.
		if (tmpToken == 41) {
			// reads current item end, we can add current to list now
			if (currentItem != null) {
				blbcList.getBookItems().add(currentItem);
				currentItem = null;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The result text is replaced by each chunk, whereas the message is appended across
		// chunks.
		switch (tmpToken) {
		case 1:
			result.setResult(contentStr);
			break;
		case 2:
			result.setMessage(result.getMessage() + contentStr);
			break;
		}
		// Every chunk goes to both helpers; each one acts only on the tokens it knows, and the
		// item helper ignores the chunk while no item is open.
		BookEntitySAXUtil.fillBookPageDetail(blbcList.getBaseBookPage(),
				tmpToken, contentStr);
		BookEntitySAXUtil.fillBookItemDetail(currentItem, tmpToken, contentStr);
	}
}
