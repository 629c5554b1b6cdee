package com.vallelor.ms.commontools;

import org.xml.sax.SAXException;

public class AddToBookmarkSAXHandler extends BaseSAXHandler {
	
	private AddToBookmark mMark = null;
	
	/**
	 * An AddToBookmarkSAXHandler for parsing AddToBookmark xml format
	 * @param mark	AddToBookmark object
	 */
	public AddToBookmarkSAXHandler(AddToBookmark mark) {
		mMark = mark;
	}
	
	/**
	 * Get AddToBookmark object filled by parsing
	 * @return AddToBookmark object
	 */
	public AddToBookmark getAddToBookmark() {
		return mMark;
	}
	
	/**
	 * Surrounds BaseSAXHandler's characters method
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		switch ( tmpToken ) {
		case 51:	// result element
			mMark.setResult(contentStr);
			break;
		case 52:	// message element
			mMark.setMessage(mMark.getMessage() + contentStr);
			break;
		}
	}
	
	/**
	 * Surrounds BaseSAXHandler's doEndElement method
	 */
	@Override
	public void doEndElement(String uri, String localName, String qName) {
		
	}
}
