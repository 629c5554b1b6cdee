/*
 * Loads one forum post page together with its page count, reading from an SD card cache when it
 * can and from the network otherwise. The page body comes from the UTF-8 request built by the
 * PostWebContent, while the page count comes from a separate GB2312 XML response for the thread
 * that BBSSaxXml parses; both results are written back into the PostWebContent passed in. On a
 * cache miss, both responses are saved under keys that do not depend on the image and network
 * flags. A second method posts a quoted reply and parses the server's answer with the same parser.
 */
package com.vallelor.ms.commontools;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import com.vallelor.ms.model.baseEntity.ResultWithMessage;

public class BBSPostBusiness {

	/**
	 * Context used to look up the OffLine cache singleton.
	 */
	Context context;
	/**
	 * Only set by the two-argument constructor; nothing in this class reads it.
	 */
	BBSPostController con;
	MyHttpTool netTool;

	public BBSPostBusiness(Context con, BBSPostController controller) {

		this.context = con;
		this.con = controller;
		netTool = new MyHttpTool();
	}

	/**
	 * Leaves con null, as BBSPostBusinessThread uses it.
	 */
	public BBSPostBusiness(Context con) {

		this.context = con;
		netTool = new MyHttpTool();
	}

	// 根据缓存获取帖子页面内容
	public PostPageCount getBBSPostContentCacheData(PostWebContent mContent) {

		PostPageCount page = null;
		String url = mContent.buildGetUrl();
		Log.i("BBSPostBusiness", "url=======" + url);
		// Drops the isclearimage and netWork flags to form the cache key, so a url ending
		// "&page=1&isclearimage=1&netWork=0" and one ending "&page=1&isclearimage=0&netWork=1"
		// share the key ending "&page=1".
		String urlFile = url.replace("&isclearimage=0", "").replace(
				"&isclearimage=1", "").replace("&netWork=0", "").replace(
				"&netWork=1", "");
		// The cache is used only when an SD card is present and the current page is below 2, i.e.
		// page 0 or 1; any later page always goes to the network without being saved.
		if (OffLine.getInstance(context).getSdCardIsExist()
				&& mContent.getCurrentPage() < 2) {
			if (OffLine.getInstance(context)
					.getContentFileIsExist(urlFile)) {
				mContent.setContent(OffLine.getInstance(context)
						.getContentOffLine(urlFile));
				// The page count XML is cached under its own request address, separate from the
				// page body key.
				String resultString = OffLine
						.getInstance(context).getContentOffLine(
								"http://mapi.lawforum.example/bbs/newpost.aspx?ThreadID="
										+ mContent.getPostID());
				InputStream in = null;
				// The cached text is turned back into GB2312 bytes because BBSSaxXml decodes its
				// input as GB2312; if that encoding were unsupported, in stays null and page stays
				// null.
				try {
					in = new ByteArrayInputStream(
							resultString.getBytes("GB2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (in != null) {
					BBSSaxXml sax = new BBSSaxXml();
					page = sax.getPostPageCount(mContent.getPostID(), in);
					// getPostPageCount returns a PostPageCount holding only the post id when
					// parsing fails, so page is not null here.
					mContent.setPageCount(page.getPageCount());
				}

			} else {
				// Cache miss: the body is fetched first, then the count XML is read line by line
				// and joined without line breaks.
				try {
					MyHttpTool tool = new MyHttpTool();
					mContent.setContent(tool.getUTF8(url));
					InputStream in = netTool.getGB2312(
							"http://mapi.lawforum.example/bbs/newpost.aspx?ThreadID="
									+ mContent.getPostID());
					BufferedReader br = new BufferedReader(
							new InputStreamReader(in, Charset
									.forName("gb2312")));
					String line = null;
					StringBuffer sb = new StringBuffer();
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String resultString = sb.toString();
					// Both responses are saved before parsing, under the count request address and
					// the flag-free body key.
					OffLine.getInstance(context).setContentOffLineSave(
							"http://mapi.lawforum.example/bbs/newpost.aspx?ThreadID="
									+ mContent.getPostID(), resultString);
					OffLine.getInstance(context).setContentOffLineSave(urlFile,
							mContent.getContent());
					in.close();
					// The stream was consumed by the reader, so the saved string is parsed from a
					// fresh byte stream.
					InputStream in1 = new ByteArrayInputStream(
							resultString.getBytes("GB2312"));
					BBSSaxXml sax = new BBSSaxXml();
					page = sax.getPostPageCount(mContent.getPostID(), in1);
					mContent.setPageCount(page.getPageCount());
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		} else {
			// No SD card or page 2 and above: the count stream is parsed directly and nothing is
			// cached.
			try {
				MyHttpTool tool = new MyHttpTool();
				mContent.setContent(tool.getUTF8(url));
				InputStream in = netTool.getGB2312("http://mapi.lawforum.example/bbs/newpost.aspx?ThreadID="
						+ mContent.getPostID());
				BBSSaxXml sax = new BBSSaxXml();
				page = sax.getPostPageCount(mContent.getPostID(), in);

				mContent.setPageCount(page.getPageCount());

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		// Null when an exception occurred before parsing finished.
		return page;

	}

	// 快速回复：提交到引用回复接口，服务器返回Result/Message
	public ResultWithMessage sendQuotedReply(QuotedReplyPost post) {
		// Only returned when posting or parsing throws.
		ResultWithMessage result = new ResultWithMessage();
		String con = netTool.postGB2312(ServerContent.BBS_QUOTED_REPLY, post);
		try {
			return new BBSSaxXml().getPostPageCount((int) post.getThreadID(), new ByteArrayInputStream(con.getBytes("GB2312")));
		} catch (Exception e) {
			// Failure is reported as the string "false" with the HTTP tool's error message.
			result.setResult("false");
			result.setMessage(netTool.errMsg());
		}
		return result;
	}
}
