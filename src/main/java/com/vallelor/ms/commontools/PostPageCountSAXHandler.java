/*
 * SAX handler that fills a PostPageCount for one post ID while parsing. After the base class
 * records the current token, characters sends the text to the result, the message or the page
 * count.
 */
package com.vallelor.ms.commontools;

import org.xml.sax.SAXException;

/**
 * 获取纯帖子页数的解析器
 * 
 *
 */

public class PostPageCountSAXHandler extends BaseSAXHandler
{
	private PostPageCount mCount = null; 
	
	public PostPageCountSAXHandler(int postID) 
	{
		super();
		mCount = new PostPageCount(postID);
	}
	public PostPageCount getPostPageCount()
	{
		return mCount;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException 
	{
		super.characters(ch, start, length);
		// tmpToken and contentStr are set by the base class's characters, so the super call must
		// run first. Message text is appended because SAX may deliver one element's text in
		// several chunks.
		switch (tmpToken)
		{
		case 1:mCount.setResult(contentStr);break;		// 结果
		case 2:											// 消息
			{
				mCount.setMessage(mCount.getMessage() + contentStr);
				break;
			}
		// parseInt throws NumberFormatException if the page-count text is not a plain integer.
		case 6:mCount.setPageCount(Integer.parseInt(contentStr));break;	// 帖子页数
		}
	}

	@Override
	public void doEndElement(String uri, String localName, String qName) 
	{
	}
}
