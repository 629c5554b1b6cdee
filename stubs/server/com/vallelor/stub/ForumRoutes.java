// Part of the backend stand-in (BackendStub; the app's servers can't be had): its paths for the forum.
package com.vallelor.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backend stand-in paths for forum boards, posting threads and replies, my threads/replies, forum search, and the
 * lists of the parts no screen hosts (board tree, original/history lists, image lists).
 * Data (stubs/data/forum.json): "forumBlocks" (gettree.aspx), "forumThreads" (newest first; each with forumid,
 * threadid, title, authorname, authorid, publishtime, postcount, viewcount, content; optional isorigin, img with
 * imagetype 1..4) and "replies" (threadid, postid, floor, authorname, authorid, replytime, content, dignum, postcount,
 * refers), which the thread page (news routes) lists.
 */
final class ForumRoutes {

	static void register(BackendStub s) {
		// a board's threads (forumid=); channel requests keep the core behaviour
		s.route("bbs/getforumlist.aspx", r -> r.p("forumid").length() > 0 && r.p("channelID").length() == 0
				? s.threadPage(board(s, r.p("forumid")), r) : s.channelThreads(r));
		s.route("V4/bbs/addpost.aspx", r -> addPost(s, r));
		s.route("bbs/reply.aspx", r -> reply(s, r));
		s.route("user/UserThreadList.aspx", r -> myThreads(s, r));
		s.route("bbs/GetSearchList.aspx", r -> search(s, r));
		s.route("bbs/gettree.aspx", r -> BackendStub.ok().put("parts", new JSONObject().put("blocks", s.db.getJSONArray("forumBlocks"))));
		// type=2 original threads, type=1 every forum thread
		s.route("bbs/OriginList.aspx", r -> s.threadPage(originList(s, r.p("type")), r));
		s.route("bbs/IamgeList.aspx", r -> s.threadPage(imageList(s, r.i("type", 1)), r));
	}

	static List<JSONObject> board(BackendStub s, String forumid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : s.list("forumThreads"))
			if (forumid.equals(t.optString("forumid")))
				out.add(t);
		return out;
	}

	static List<JSONObject> originList(BackendStub s, String type) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : s.list("forumThreads"))
			if (!"2".equals(type) || t.optInt("isorigin") == 1)
				out.add(t);
		return out;
	}

	static List<JSONObject> imageList(BackendStub s, int type) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : s.list("forumThreads"))
			if (t.optString("img").length() > 0 && t.optInt("imagetype", 1) == type)
				out.add(t);
		return out;
	}

	/** A thread of the news or of the forum, by id. */
	static JSONObject thread(BackendStub s, int threadid) {
		for (String key : new String[] { "forumThreads", "threads" })
			for (JSONObject t : s.list(key))
				if (t.optInt("threadid") == threadid)
					return t;
		return null;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
	}

	/** V4/bbs/addpost.aspx, multipart: usertoken, title, forumid, content, isOrginal, files img1..img3 → {ret, msg, threadid}. */
	static Object addPost(BackendStub s, BackendStub.Req r) throws Exception {
		Map<String, byte[]> form = multipart(r);
		JSONObject user = s.userByToken(text(form, "usertoken"));
		if (user == null)
			return BackendStub.fail(1, "用户未登录或登录已过期");
		String title = text(form, "title").trim(), content = text(form, "content").trim();
		String forumid = text(form, "forumid").trim();
		if (title.length() == 0 || content.length() == 0)
			return BackendStub.fail(2, "标题和内容不能为空");
		if (!forumExists(s, forumid))
			return BackendStub.fail(3, "版块不存在");
		int id = 0;
		for (String key : new String[] { "forumThreads", "threads" })
			for (JSONObject t : s.list(key))
				id = Math.max(id, t.optInt("threadid"));
		id++;
		String time = now();
		JSONObject t = new JSONObject().put("threadid", id).put("forumid", Integer.parseInt(forumid)).put("title", title)
				.put("authorname", user.optString("userName")).put("authorid", user.optInt("userID"))
				.put("publishtime", time).put("PubDate", time).put("NewSource", forumName(s, forumid))
				.put("Summary", content.length() > 40 ? content.substring(0, 40) : content).put("content", content)
				.put("postcount", 0).put("viewcount", 0).put("dignum", 0).put("isorigin", "1".equals(text(form, "isOrginal").trim()) ? 1 : 0);
		// the pictures are kept and served back; the first one is the list picture
		JSONArray pictures = new JSONArray();
		for (int i = 1; i <= 3; i++) {
			final byte[] jpeg = form.get("img" + i);
			if (jpeg == null || jpeg.length == 0)
				continue;
			String path = "upload/" + id + "_" + i + ".jpg";
			s.route(path, q -> new BackendStub.Reply(200, "image/jpeg", jpeg));
			pictures.put("http://pic.lawforum.example/" + path);
		}
		if (pictures.length() > 0)
			t.put("img", pictures.getString(0)).put("images", pictures);
		JSONArray all = new JSONArray().put(t);
		for (JSONObject old : s.list("forumThreads"))
			all.put(old);
		s.db.put("forumThreads", all);
		return BackendStub.ok().put("threadid", id);
	}

	static boolean forumExists(BackendStub s, String forumid) {
		return forumName(s, forumid) != null;
	}

	static String forumName(BackendStub s, String forumid) {
		for (JSONObject block : s.list("forumBlocks")) {
			JSONArray forums = block.optJSONArray("forums");
			for (int i = 0; forums != null && i < forums.length(); i++)
				if (forumid.equals(forums.optJSONObject(i).optString("forumid")))
					return forums.optJSONObject(i).optString("forumname");
		}
		return null;
	}

	/** bbs/reply.aspx, form (multipart or url-encoded): UserToken, ThreadID, Content → {ret, msg}. */
	static Object reply(BackendStub s, BackendStub.Req r) throws Exception {
		Map<String, byte[]> form = multipart(r);
		JSONObject user = s.userByToken(field(r, form, "UserToken"));
		if (user == null)
			return BackendStub.fail(1, "用户未登录或登录已过期");
		String content = field(r, form, "Content").trim();
		JSONObject thread = thread(s, parse(field(r, form, "ThreadID")));
		if (thread == null)
			return BackendStub.fail(2, "帖子不存在");
		if (content.length() == 0)
			return BackendStub.fail(3, "回复内容不能为空");
		if (s.db.optJSONArray("replies") == null)
			s.db.put("replies", new JSONArray());
		int postid = 880000, floor = 0;
		for (JSONObject p : s.list("replies")) {
			postid = Math.max(postid, p.optInt("postid"));
			if (p.optInt("threadid") == thread.optInt("threadid"))
				floor = Math.max(floor, p.optInt("floor"));
		}
		s.db.getJSONArray("replies").put(new JSONObject().put("threadid", thread.optInt("threadid")).put("postid", postid + 1)
				.put("floor", floor + 1).put("authorname", user.optString("userName")).put("authorid", user.optInt("userID"))
				.put("replytime", now()).put("content", content).put("dignum", 0).put("postcount", 0).put("refers", new JSONArray()));
		thread.put("postcount", thread.optInt("postcount") + 1);
		return BackendStub.ok();
	}

	/** user/UserThreadList.aspx?token=&type=0 (threads I posted) | 1 (threads I replied to, latest reply first)&pageindex=. */
	static Object myThreads(BackendStub s, BackendStub.Req r) throws JSONException {
		JSONObject user = s.userByToken(r.p("token"));
		if (user == null)
			return BackendStub.fail(1, "用户未登录或登录已过期");
		int me = user.optInt("userID");
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (r.i("type", 0) == 1) {
			Set<Integer> ids = new LinkedHashSet<Integer>();
			List<JSONObject> replies = s.list("replies");
			for (int i = replies.size() - 1; i >= 0; i--)
				if (replies.get(i).optInt("authorid") == me)
					ids.add(replies.get(i).optInt("threadid"));
			for (int id : ids)
				if (thread(s, id) != null)
					out.add(thread(s, id));
		} else {
			for (JSONObject t : s.list("forumThreads"))
				if (t.optInt("authorid") == me)
					out.add(t);
		}
		return s.threadPage(out, r);
	}

	/** bbs/GetSearchList.aspx?Title=&PageIndex=: forum threads whose title holds every word; ret 1 when nothing is found. */
	static Object search(BackendStub s, BackendStub.Req r) throws JSONException {
		String query = r.p("Title");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : s.list("forumThreads"))
			if (query.length() > 0 && holds(t.optString("title"), query))
				out.add(t);
		if (out.isEmpty())
			return BackendStub.fail(1, "没有找到相关帖子");
		return s.threadPage(out, r);
	}

	static boolean holds(String text, String query) {
		for (String word : query.trim().split("\\s+"))
			if (!text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT)))
				return false;
		return true;
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String text(Map<String, byte[]> form, String name) {
		byte[] v = form.get(name.toLowerCase(Locale.ROOT));
		return v == null ? "" : new String(v, StandardCharsets.UTF_8);
	}

	/** A form field from the url-encoded parameters or the multipart body. */
	static String field(BackendStub.Req r, Map<String, byte[]> form, String name) {
		return r.p(name).length() > 0 ? r.p(name) : text(form, name);
	}

	/**
	 * The parts of a multipart/form-data body (as MyPostTool writes it), by lower-cased field name. The boundary is
	 * the body's first line.
	 */
	static Map<String, byte[]> multipart(BackendStub.Req r) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		byte[] b = r.body;
		int eol = indexOf(b, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		if (b.length < 2 || b[0] != '-' || b[1] != '-' || eol < 0)
			return parts;
		byte[] delimiter = ("\r\n" + new String(b, 0, eol, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = eol + 2;
		while (pos < b.length) {
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			if (headEnd < 0)
				break;
			String head = new String(b, pos, headEnd - pos, StandardCharsets.UTF_8);
			int end = indexOf(b, delimiter, headEnd + 4);
			if (end < 0)
				break;
			String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1").toLowerCase(Locale.ROOT);
			ByteArrayOutputStream value = new ByteArrayOutputStream();
			value.write(b, headEnd + 4, end - headEnd - 4);
			parts.put(name, value.toByteArray());
			pos = end + delimiter.length;
			if (pos + 1 < b.length && b[pos] == '-' && b[pos + 1] == '-')
				break;
			pos += 2;
		}
		return parts;
	}

	static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
