// Part of the backend stand-in (BackendStub; the app's servers can't be had): its paths for the lawyer pages and the forum post reader.
package com.vallelor.stub;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backend stand-in paths for lawyer pages and the forum post reader (the commontools layer), from stubs/data/books.json:
 * "bbsPosts" (a post is a list of floors; the reader shows FLOORS_PER_PAGE floors a page) and "lawyers" (a lawyer is
 * a "book": profile, article volumes/chapters, comments, album pictures; "userID" ties a lawyer to a forum account).
 * The commontools code reads XML in GB2312 with SAX (tags of EntityXMLToken) or by cutting strings out of it, and
 * the two JSON answers it reads through MyHttpTool.get, which URL-decodes the body as GB2312, are sent URL-encoded.
 */
final class BookRoutes {

	static final int FLOORS_PER_PAGE = 3;
	static final int VOLUMES_PER_PAGE = 2;
	/** UserBusiness.getUserMyReplyThreadList reads <ThreadInfo1> to <ThreadInfo10>. */
	static final int REPLIES_PER_PAGE = 10;
	static final Charset GB2312 = Charset.forName("GB2312");

	static void register(final BackendStub s) {
		// the post page as HTML (BBS_VIEW_POSTS ...&ThreadID=&PageIndex=) and, without PageIndex, its page count as
		// GB2312 XML (mapi.lawforum.example/bbs/newpost.aspx?ThreadID=, PostPageCountSAXHandler: Result/Message/PageCount)
		s.route("bbs/newpost.aspx", r -> {
			JSONObject post = post(s, r.i("ThreadID", 0));
			int pages = post == null ? 0 : (post.getJSONArray("floors").length() + FLOORS_PER_PAGE - 1) / FLOORS_PER_PAGE;
			if (r.p("PageIndex").length() == 0)
				return xml(post == null ? result(false, "该帖子不存在或已被删除") + tag("PageCount", 0)
						: result(true, "") + tag("PageCount", pages));
			return postPage(s, post, Math.max(1, r.i("PageIndex", 1)), pages);
		});

		// quick reply (QuotedReplyPost: QuotedFloor, Content, ThreadID, UserToken, app), POST GB2312; answer Result/Message
		s.route("bbs/quotedreply.aspx", r -> {
			JSONObject user = s.userByToken(r.p("UserToken"));
			JSONObject post = post(s, r.i("ThreadID", 0));
			if (user == null)
				return xml(result(false, "用户未登录或登录已过期"));
			if (post == null)
				return xml(result(false, "该帖子不存在或已被删除"));
			if (r.p("Content").length() == 0)
				return xml(result(false, "回复内容不能为空"));
			post.getJSONArray("floors").put(new JSONObject().put("userID", user.optInt("userID"))
					.put("userName", user.optString("userName"))
					.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("text", r.p("Content")));
			return xml(result(true, "回复成功"));
		});

		// a lawyer link in a post (BBSPostContentActivity): JSON bookID, bookName, authorName, goodComm, createDate
		// (the lawyer's "district_city_" address, which the profile geocodes), commNum (years in practice)
		s.route("user/getlawyerinfo.aspx", r -> {
			JSONObject l = lawyer(s, r.i("id", 0));
			return urlEncoded(l == null ? BackendStub.fail(1, "律师不存在")
					: new JSONObject().put("bookID", l.getInt("bookID")).put("bookName", l.getString("name"))
							.put("authorName", l.getString("firm")).put("goodComm", l.getString("goodComm"))
							.put("createDate", l.getString("address")).put("commNum", l.getString("years")));
		});

		// the profile (BookDetailSAXHandler); CreateDate carries the practice areas, split on "_" by the screen
		s.route("book/newbookdetail.aspx", r -> {
			JSONObject l = lawyer(s, r.i("BookID", 0));
			if (l == null)
				return xml(result(false, "律师不存在"));
			return xml(result(true, "") + "<Book>" + tag("BookID", l.getInt("bookID")) + tag("BookName", l.getString("name"))
					+ tag("UserID", l.getInt("userID")) + tag("UserName", "") + tag("AuthorName", l.getString("firm"))
					+ tag("BookCover", l.getString("cover")) + tag("ViewCount", l.getInt("viewCount"))
					+ tag("CommentNum", l.getJSONArray("comments").length()) + tag("CollectNum", l.getInt("collectNum"))
					+ tag("Score", l.getInt("score")) + tag("CreateDate", l.getString("practice"))
					+ tag("BookIntro", l.getString("intro")) + "</Book>");
		});

		// the article catalogue, VOLUMES_PER_PAGE volumes a page (BookCatalogSAXHandler; <PageCount> is cut out)
		s.route("book/newdirectory.aspx", r -> {
			JSONObject l = lawyer(s, r.i("BookID", 0));
			List<JSONObject> volumes = objects(l == null ? new JSONArray() : l.getJSONArray("volumes"));
			int index = Math.max(1, r.i("PageIndex", 1));
			StringBuilder b = new StringBuilder(result(true, "")).append(tag("PageCount", pages(volumes.size(), VOLUMES_PER_PAGE)))
					.append(tag("PageIndex", index)).append("<Volumes>");
			for (JSONObject v : page(volumes, index, VOLUMES_PER_PAGE)) {
				b.append("<Volume>").append(tag("VolumeID", v.getInt("VolumeID"))).append(tag("VolumeName", v.getString("VolumeName")))
						.append("<Chapters>");
				for (JSONObject c : objects(v.getJSONArray("chapters")))
					b.append("<Chapter>").append(tag("ChapterID", c.getInt("ChapterID")))
							.append(tag("ChapterTitle", c.getString("ChapterTitle"))).append(tag("VIPType", c.getInt("VIPType")))
							.append(tag("CreateDate", c.getString("CreateDate"))).append("</Chapter>");
				b.append("</Chapters></Volume>");
			}
			return xml(b.append("</Volumes>").toString());
		});

		// comments on a lawyer, BackendStub.PAGE_SIZE a page (BookCommentListSAXHandler; <PageCount> is also cut out)
		s.route("book/newcommentlist.aspx", r -> {
			JSONObject l = lawyer(s, r.i("BookID", 0));
			if (l == null)
				return xml(result(false, "律师不存在"));
			List<JSONObject> comments = objects(l.getJSONArray("comments"));
			StringBuilder b = new StringBuilder(result(true, "")).append(tag("CommentCount", comments.size()))
					.append(tag("PageIndex", BackendStub.pageIndex(r))).append(tag("PageSize", BackendStub.PAGE_SIZE))
					.append(tag("PageCount", pages(comments.size(), BackendStub.PAGE_SIZE)));
			for (JSONObject c : BackendStub.slice(comments, r))
				b.append("<Comment>").append(tag("CommentID", c.getInt("CommentID"))).append(tag("BookID", l.getInt("bookID")))
						.append(tag("ChapterID", 0)).append(tag("UserID", c.getInt("UserID")))
						.append(tag("UserName", c.getString("UserName"))).append(tag("CommentContent", c.getString("CommentContent")))
						.append(tag("CreateDate", c.getString("CreateDate"))).append(tag("CommentLevel", c.getInt("CommentLevel")))
						.append("</Comment>");
			return xml(b.toString());
		});

		// the lawyer's replies: POST UserToken (= bookID + "_" + address, BookDatailActivity) and pageindex; the app
		// cuts <ThreadInfoN> (threadid, subject, postDate, totalreplies, AdviceStatus) and <PageCount> out of the text
		s.route("user/lawyerreply.aspx", r -> {
			JSONObject l = lawyer(s, leadingNumber(r.p("UserToken")));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject post : s.list("bbsPosts")) {
				String last = null;
				for (JSONObject f : objects(post.getJSONArray("floors")))
					if (l != null && l.getInt("userID") > 0 && f.getInt("userID") == l.getInt("userID"))
						last = f.getString("date");
				if (last != null)
					rows.add(new JSONObject().put("threadid", post.getInt("threadid")).put("subject", post.getString("title"))
							.put("postDate", last).put("totalreplies", post.getJSONArray("floors").length() - 1)
							.put("AdviceStatus", post.optInt("adviceStatus")));
			}
			int index = Math.max(1, r.i("pageindex", 1));
			StringBuilder b = new StringBuilder(tag("PageCount", pages(rows.size(), REPLIES_PER_PAGE)));
			int n = 1;
			for (JSONObject row : page(rows, index, REPLIES_PER_PAGE)) {
				b.append("<ThreadInfo").append(n).append(">");
				for (String k : new String[] { "threadid", "subject", "postDate", "totalreplies", "AdviceStatus" })
					b.append(tag(k, row.get(k)));
				b.append("</ThreadInfo").append(n++).append(">");
			}
			return xml(b.toString());
		});

		// the album: a JSON array of {LawyerPicUrl, LawyerPicTitle}
		s.route("book/lawyerimage.aspx", r -> {
			JSONObject l = lawyer(s, r.i("id", 0));
			return urlEncoded(l == null ? new JSONArray() : l.getJSONArray("pictures"));
		});
	}

	/** One page of a post: its title and the floors of that page; a floor by a lawyer links to the lawyer's page. */
	static BackendStub.Reply postPage(BackendStub s, JSONObject post, int index, int pages) throws JSONException {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body>");
		if (post == null) {
			b.append("<div class=\"title\"><font></font>该帖子不存在或已被删除</div>");
		} else {
			b.append("<div class=\"title\"><font color=\"#888888\">[").append(index).append("/").append(pages).append("]</font>")
					.append(esc(post.getString("title"))).append("</div>");
			List<JSONObject> floors = objects(post.getJSONArray("floors"));
			int floor = (index - 1) * FLOORS_PER_PAGE;
			for (JSONObject f : page(floors, index, FLOORS_PER_PAGE)) {
				JSONObject lawyer = null;
				for (JSONObject l : s.list("lawyers"))
					if (l.getInt("userID") > 0 && l.getInt("userID") == f.getInt("userID"))
						lawyer = l;
				String author = esc(f.getString("userName"));
				if (lawyer != null)
					author = "<a href=\"http://api.example/bbs/lawyer.aspx?lawyerid=" + lawyer.getInt("bookID") + "\">" + author + "</a>";
				b.append("<div class=\"floor\"><p>").append(++floor).append("楼 ").append(author).append(" ")
						.append(esc(f.getString("date"))).append("</p><p>").append(esc(f.getString("text"))).append("</p></div>");
			}
			if (index > pages)
				b.append("<p>没有更多内容了</p>");
		}
		return new BackendStub.Reply(200, "text/html; charset=utf-8",
				b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	static JSONObject post(BackendStub s, int threadid) {
		for (JSONObject p : s.list("bbsPosts"))
			if (p.optInt("threadid") == threadid)
				return p;
		return null;
	}

	static JSONObject lawyer(BackendStub s, int bookID) {
		for (JSONObject l : s.list("lawyers"))
			if (l.optInt("bookID") == bookID)
				return l;
		return null;
	}

	static int leadingNumber(String token) {
		try {
			return Integer.parseInt(token.split("_")[0]);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static List<JSONObject> objects(JSONArray a) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			out.add(a.optJSONObject(i));
		return out;
	}

	static int pages(int count, int size) {
		return (count + size - 1) / size;
	}

	static <T> List<T> page(List<T> all, int index, int size) {
		int from = Math.min(all.size(), (index - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	static String result(boolean ok, String message) {
		return tag("Result", ok ? "true" : "false") + tag("Message", message);
	}

	static String tag(String name, Object value) {
		return "<" + name + ">" + esc(String.valueOf(value)) + "</" + name + ">";
	}

	static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The XML answers of the commontools layer: GB2312 bytes. */
	static BackendStub.Reply xml(String body) {
		return new BackendStub.Reply(200, "text/xml; charset=GB2312",
				("<?xml version=\"1.0\" encoding=\"gb2312\"?><xml>" + body + "</xml>").getBytes(GB2312));
	}

	/** JSON read through MyHttpTool.get, which URL-decodes the body as GB2312. */
	static BackendStub.Reply urlEncoded(Object json) throws Exception {
		return new BackendStub.Reply(200, "text/plain; charset=GB2312",
				URLEncoder.encode(json.toString(), "GB2312").getBytes(StandardCharsets.US_ASCII));
	}
}
