/*
 * Builds a BookDetail for one book id from SAX character events; callers read the result through
 * getBookDetail once parsing has run.
 */
package com.vallelor.ms.commontools;

import org.xml.sax.SAXException;

public class BookDetailSAXHandler extends BaseSAXHandler{
	private BookDetail mDetail = null;
	
	public BookDetailSAXHandler(int book){
		mDetail = new BookDetail(book);
	}
	
	public BookDetail getBookDetail(){
		return mDetail;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// Every chunk goes to the shared filler first, so intro chunks pass through it too before
		// being appended below.
		BookEntitySAXUtil.fillBookItemDetail(mDetail, tmpToken, contentStr);
		// token 58 carries the book intro text, which may arrive in several chunks
		if(tmpToken == 58){
			mDetail.setBookIntro(mDetail.getBookIntro()+contentStr);
		}
		
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
	}
}
