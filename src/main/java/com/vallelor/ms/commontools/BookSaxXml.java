/*
 * Parses each book-related XML response by pairing a dedicated handler with the shared parse
 * routine and returning what the handler built. Each public method creates its handler and passes
 * it, with the stream, to parse. It then reads the result from the handler or from the object the
 * handler filled in place. parse decodes the stream as GB2312, turns off external entities where
 * the parser allows it, and logs rather than throws on failure, so callers get a partly filled or
 * empty result instead of an exception.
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

import com.vallelor.ms.model.baseEntity.ResultWithMessage;

/**
 * 书籍（律师）相关的XML（GB2312）解析
 */
public class BookSaxXml {
	// 按类型获取的书籍列表
	public BookListByClass getBookListByClass(int type, int page, InputStream in) {
		BookListByClassSAXHandler handler = new BookListByClassSAXHandler(type, page);
		parse(handler, in);
		return handler.getBookListByClass();
	}

	// 按排序获取的书籍列表
	public BookListBySort getBookListBySort(int order, int page, InputStream in) {
		BookListBySort list = new BookListBySort(order, page);
		// The handler fills the list's own item list and page details in place, so the returned
		// object already holds the parsed data.
		parse(new BookItemListSAXHandler(list.getBookItems(), list.getBaseBookPage()), in);
		return list;
	}

	// 书籍搜索结果
	public BookSearchList getBookSearchList(String key, int type, int page,
			InputStream in) {
		BookSearchList list = new BookSearchList(key, type, page);
		// BookSearchList is itself a BasePageDetail, so it serves as both the item owner and the
		// page record.
		parse(new BookItemListSAXHandler(list.getItems(), list), in);
		return list;
	}

	// 书籍详细信息
	public BookDetail getBookDetail(int bookID, InputStream in) {
		BookDetailSAXHandler handler = new BookDetailSAXHandler(bookID);
		parse(handler, in);
		return handler.getBookDetail();
	}

	// 书籍目录
	public BookCatalog getBookCatalog(int bookID, InputStream in) {
		BookCatalogSAXHandler handler = new BookCatalogSAXHandler(bookID);
		parse(handler, in);
		return handler.getCatalog();
	}

	// 章节内容
	public BookContentResult getBookContentResult(String userToken,
			int chapterID, InputStream in) {
		BookContentSAXHandler handler = new BookContentSAXHandler(userToken, chapterID);
		parse(handler, in);
		return handler.getBookContentResult();
	}

	// 评论列表，评论项填入book
	public ResultWithMessage getBookCommentList(BookCommentList book,
			InputStream in) {
		BookCommentListSAXHandler handler = new BookCommentListSAXHandler(book);
		parse(handler, in);
		return handler.getResult();
	}

	// 添加书签的结果
	public AddToBookmark getAddToBookMark(AddToBookmark mark, InputStream in) {
		AddToBookmarkSAXHandler handler = new AddToBookmarkSAXHandler(mark);
		parse(handler, in);
		return handler.getAddToBookmark();
	}

	// 书签列表
	public BookmarkList getBookMarkList(BookmarkList list, InputStream in) {
		BookmarkListSAXHandler handler = new BookmarkListSAXHandler(list);
		parse(handler, in);
		return handler.getBookmarkList();
	}

	// 订阅的结果
	public ResultWithMessage getSubscribeBook(SubscribeBookChapter sub,
			InputStream in) {
		SubscribeBookChapterSAXHandler handler = new SubscribeBookChapterSAXHandler(sub);
		parse(handler, in);
		return handler.getResult();
	}

	private void parse(BaseSAXHandler handler, InputStream in) {
		try {
			// 获得SAX解析器工厂
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// 获得SAX解析器
			SAXParser parser = parserFactory.newSAXParser();
			// 获得XML解析器
			XMLReader reader = parser.getXMLReader();
			// 禁止解析外部实体，不支持时照常解析
			try {
				// An unsupported feature throws SAXNotRecognizedException or
				// SAXNotSupportedException, both subclasses of SAXException, so the warning path
				// lets parsing continue.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				Log.w(this.getClass().getSimpleName(), "SAXException:" + e.toString());
			}
			// 给XML解析器设置要处理的内容
			reader.setContentHandler(handler);

			// Because the parser is given a character stream, the text is decoded as GB2312
			// whatever encoding the XML declaration names.
			InputStreamReader read = new InputStreamReader(in, "GB2312");

			// 执行XML解析手续
			reader.parse(new InputSource(read));
			// Closing the reader also closes the stream that was passed in; this happens only when
			// parsing succeeds.
			read.close();

		} catch (ParserConfigurationException e) {
			Log.e(this.getClass().getSimpleName(), "ParserConfigurationException:"
					+ e.toString());
		} catch (SAXException e) {
			Log.e(this.getClass().getSimpleName(), "SAXException:" + e.toString());
		} catch (IOException e) {
			Log.e(this.getClass().getSimpleName(), "IOException:" + e.toString());
		}
	}
}
