/*
 * Fills one BookContentResult from SAX character events, routing each text chunk in contentStr to
 * a field according to the inherited tmpToken; doEndElement does nothing, so all state lives in
 * the result.
 */
package com.vallelor.ms.commontools;

import org.xml.sax.SAXException;

/**
 * 备注：小说内容SAX分析器
 */
public class BookContentSAXHandler extends BaseSAXHandler {
	private BookContentResult result = null;
	/**
	 * 备注：类构造函数
	 */
	public BookContentSAXHandler(String userToken, int chapterID) {
		result = new BookContentResult(userToken, chapterID);
	}
	
	public BookContentResult getBookContentResult(){
		return result;
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// Tokens 1 and 72 both set the result, tokens 2 and 73 both append to the message, and
		// unlisted tokens are ignored.
		switch(tmpToken){
		case 1:
		case 72:
			result.setResult(contentStr);
			break;
		case 2:
		case 73:
			result.setMessage(result.getMessage() + contentStr);
			break;
		case 9:
			result.setTitle(contentStr);
			break;
		case 70:
			// Integer.parseInt throws NumberFormatException on non-numeric text, and the exception
			// propagates out of characters.
			result.setPreID(Integer.parseInt(contentStr));
			break;
		case 71:
			result.setNextID(Integer.parseInt(contentStr));
			break;
		case 74:
			result.setUserGold(Integer.parseInt(contentStr));
			break;
		case 75:
			result.setNovelGold(Integer.parseInt(contentStr));
			break;
		case 76:
			result.setContentGold(Integer.parseInt(contentStr));
			break;
		}
	}	
	
}
