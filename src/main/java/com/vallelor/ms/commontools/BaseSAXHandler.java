/*
 * Tracks, during a SAX parse, which known element is current and the latest text read inside it,
 * so subclasses can map text to fields by token. startElement and endElement set tmpToken from the
 * EntityXMLToken table. doEndElement runs while tmpToken still names the closing element, and then
 * both fields are reset.
 */
package com.vallelor.ms.commontools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX解析器基类：把当前元素名按EntityXMLToken映射成tmpToken，
 * 把当前读到的文本放在contentStr中，子类在characters中按tmpToken取值
 */
public abstract class BaseSAXHandler extends DefaultHandler {
	/** 当前元素对应的标记，不在EntityXMLToken中的元素为-1 */
	protected int tmpToken = -1;
	/** 当前读到的文本 */
	protected String contentStr = "";

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		tmpToken = getToken(localName, qName);
		contentStr = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one text node into several calls; contentStr holds only the latest chunk,
		// so subclasses see each chunk separately.
		contentStr = new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		tmpToken = getToken(localName, qName);
		doEndElement(uri, localName, qName);
		// 元素结束后的空白文本不再属于该元素
		tmpToken = -1;
		contentStr = "";
	}

	private int getToken(String localName, String qName) {
		// A parser that is not namespace-aware reports an empty localName, so the qualified name
		// is used instead.
		String name = (localName == null || localName.length() == 0) ? qName
				: localName;
		Integer token = EntityXMLToken.tokens.get(name);
		return token == null ? -1 : token.intValue();
	}

	/**
	 * 元素结束时调用，此时tmpToken为结束元素的标记
	 */
	public abstract void doEndElement(String uri, String localName,
			String qName);
}
