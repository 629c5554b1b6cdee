/*
 * Gathers a subscription reply from SAX events into one ResultWithMessage. The characters method
 * routes text by the base handler's tmpToken, and getResult returns the filled object.
 */
package com.vallelor.ms.commontools;

import org.xml.sax.SAXException;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;

public class SubscribeBookChapterSAXHandler extends BaseSAXHandler {
	private ResultWithMessage result = null;           //结果
	protected SubscribeBookChapter mSubscribe = null;


	public SubscribeBookChapterSAXHandler(SubscribeBookChapter subscribe) {
		super();
		result = new ResultWithMessage();
		mSubscribe = subscribe;
	}

	public ResultWithMessage getResult() {
		return result;
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) {
		
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		switch (tmpToken) {
		// 结论
		case 1:
			result.setResult(contentStr);
			break;
		case 2:
			// Appends instead of replacing, since SAX may deliver one element's text across
			// several characters calls.
			result.setMessage(result.getMessage() + contentStr);
			break;
		}
	}
}
