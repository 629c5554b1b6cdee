/*
 * Parses the GB2312 XML that describes a thread's paging into a PostPageCount using SAX and
 * PostPageCountSAXHandler. Errors are logged instead of thrown, and a PostPageCount holding just
 * the post id is returned in their place.
 */
package com.vallelor.ms.commontools;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class BBSSaxXml {
	//获取某个帖子的pageCount信息
	public PostPageCount getPostPageCount(int postID,InputStream in) {
		// Default result returned when any parsing step fails, so callers always receive a
		// non-null object.
		PostPageCount list = new PostPageCount(postID);
		try {
			// 获得SAX解析器工厂
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// 获得SAX解析器
			SAXParser parser = parserFactory.newSAXParser();
			// 获得XML解析器
			XMLReader reader = parser.getXMLReader();
			// 禁止解析外部实体，不支持时照常解析
			try {
				// Turns off loading of external general and parameter entities in the XML.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// A parser that rejects these features only logs a warning, and parsing goes on.
				Log.w(this.getClass().getSimpleName(), "SAXException:" + e.toString());
			}
			// 创建SAX自定义处理器，同时将解析的对象传给它
			PostPageCountSAXHandler handler = new PostPageCountSAXHandler(postID);
			// 给XML解析器设置要处理的内容
			reader.setContentHandler(handler);
			// 获取你要解析xml的内容

			InputStreamReader read = new InputStreamReader(in, "GB2312");

			// 执行XML解析手续
			reader.parse(new InputSource(read));
			// 将解析得到的数据取出

			list= handler.getPostPageCount();
			// Closing the reader also closes the stream passed in; this happens only after a
			// successful parse.
			read.close();

		} catch (ParserConfigurationException e) {
			Log.e(this.getClass().getSimpleName(), "ParserConfigurationException:"
					+ e.toString());
		} catch (SAXException e) {
			Log.e(this.getClass().getSimpleName(), "SAXException:" + e.toString());
		} catch (IOException e) {
			Log.e(this.getClass().getSimpleName(), "IOException:" + e.toString());
		}
		return list;
	}
}
