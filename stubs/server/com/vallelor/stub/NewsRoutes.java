// Part of the backend stand-in (BackendStub; the app's servers can't be had): its paths for news, the thread page, replies and comments.
package com.vallelor.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backend stand-in paths for the thread page (news threads in "threads", forum threads in "forumThreads"), its
 * replies (top-level "replies", shared with the forum's bbs/reply.aspx) and the comments on one reply
 * ("replyComments"): list, post, like.
 */
final class NewsRoutes {

	static void register(final BackendStub s) throws JSONException {
		if (s.db.optJSONArray("replies") == null)
			s.db.put("replies", new JSONArray());
		if (s.db.optJSONArray("replyComments") == null)
			s.db.put("replyComments", new JSONArray());
		s.route("bbs/getthread.aspx", r -> thread(s, r));
		s.route("bbs/postreply.aspx", r -> replyPage(s, r));
		s.route("bbs/PostAgainReply.aspx", r -> comments(s, r));
		s.route("user/UserReply.aspx", r -> postComment(s, r));
		s.route("bbs/NewsClickPraise.aspx", r -> praise(s, r));
	}

	/** A news or forum thread by id, or null. */
	static JSONObject findThread(BackendStub s, int id) {
		for (String key : new String[] { "threads", "forumThreads" })
			for (JSONObject t : s.list(key))
				if (t != null && t.optInt("threadid") == id)
					return t;
		return null;
	}

	/** The replies of a thread, by floor. */
	static List<JSONObject> replies(BackendStub s, int threadid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject rep : s.list("replies"))
			if (rep != null && rep.optInt("threadid") == threadid)
				out.add(rep);
		Collections.sort(out, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.optInt("floor") - b.optInt("floor");
			}
		});
		return out;
	}

	static JSONObject findReply(BackendStub s, int postid) {
		for (JSONObject rep : s.list("replies"))
			if (rep != null && rep.optInt("postid") == postid)
				return rep;
		return null;
	}

	/** Text, an array of texts, or an array of {img, txt} → [{img, txt}] (ImgAndTxtEntity.parse). */
	static JSONArray items(Object content) throws JSONException {
		JSONArray out = new JSONArray();
		if (content instanceof JSONArray) {
			JSONArray a = (JSONArray) content;
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.optJSONObject(i);
				out.put(new JSONObject().put("img", o == null ? "" : o.optString("img"))
						.put("txt", o == null ? a.optString(i) : o.optString("txt")));
			}
		} else if (content != null && content != JSONObject.NULL && content.toString().length() > 0) {
			out.put(new JSONObject().put("img", "").put("txt", content.toString()));
		}
		return out;
	}

	/** The body of a thread: its own content, or threadBodies[id], or its picture and summary. */
	static JSONArray body(BackendStub s, JSONObject t) throws JSONException {
		if (t.has("content"))
			return items(t.get("content"));
		JSONObject bodies = s.db.optJSONObject("threadBodies");
		if (bodies != null && bodies.has(t.optString("threadid")))
			return items(bodies.get(t.optString("threadid")));
		JSONArray out = new JSONArray();
		String img = t.optString("img", t.optString("PicUrl"));
		if (img.length() > 0)
			out.put(new JSONObject().put("img", img).put("txt", ""));
		out.put(new JSONObject().put("img", "").put("txt", t.optString("Summary")));
		return out;
	}

	/** One reply as ReplyDetail.parse reads it; refers: a quoted reply's postid, or [{refertitle, content}]. */
	static JSONObject replyRow(BackendStub s, JSONObject rep) throws JSONException {
		JSONArray refers = new JSONArray();
		Object ref = rep.opt("refers");
		if (ref instanceof JSONArray) {
			JSONArray a = (JSONArray) ref;
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.optJSONObject(i);
				JSONObject quoted = o == null ? findReply(s, a.optInt(i)) : null;
				if (o != null)
					refers.put(new JSONObject().put("refertitle", o.optString("refertitle")).put("content", items(o.opt("content"))));
				else if (quoted != null)
					refers.put(quote(quoted));
			}
		} else if (ref != null && findReply(s, rep.optInt("refers")) != null) {
			refers.put(quote(findReply(s, rep.optInt("refers"))));
		}
		return new JSONObject().put("postid", rep.optInt("postid")).put("threadid", rep.optInt("threadid"))
				.put("authorid", rep.optInt("authorid")).put("authorname", rep.optString("authorname"))
				.put("replytime", rep.optString("replytime")).put("floor", rep.optInt("floor"))
				.put("dignum", rep.optInt("dignum")).put("postcount", rep.optInt("postcount"))
				.put("content", items(rep.opt("content"))).put("refers", refers);
	}

	static JSONObject quote(JSONObject quoted) throws JSONException {
		return new JSONObject().put("refertitle", "引用" + quoted.optInt("floor") + "楼" + quoted.optString("authorname") + "的回复")
				.put("content", items(quoted.opt("content")));
	}

	/** bbs/getthread.aspx?sourceType=1&threadid= → parts{thread, content[], relations[], replys[] (page 1)}; a read counts. */
	static Object thread(BackendStub s, BackendStub.Req r) throws JSONException {
		JSONObject t = findThread(s, r.i("threadid", 0));
		if (t == null)
			return BackendStub.fail(1, "该话题不存在或已被删除");
		t.put("viewcount", t.optInt("viewcount") + 1);
		if (t.has("HitNum"))
			t.put("HitNum", String.valueOf(t.optInt("HitNum") + 1));
		List<JSONObject> replies = replies(s, t.optInt("threadid"));
		JSONArray replys = new JSONArray();
		for (JSONObject rep : replies.subList(0, Math.min(BackendStub.PAGE_SIZE, replies.size())))
			replys.put(replyRow(s, rep));
		JSONArray relations = new JSONArray();
		String group = t.has("channel") ? "channel" : "forumid";
		for (String key : new String[] { "threads", "forumThreads" })
			for (JSONObject o : s.list(key))
				if (o != null && o != t && relations.length() < 3 && o.has(group)
						&& o.optString(group).equals(t.optString(group)) && o.optString("ContentTypeID").length() == 0)
					relations.put(new JSONObject().put("threadid", o.optInt("threadid")).put("title", o.optString("title")));
		JSONObject parts = new JSONObject().put("threadid", t.optInt("threadid")).put("title", t.optString("title"))
				.put("authorname", t.optString("authorname")).put("authorid", t.optInt("authorid"))
				.put("newsource", t.optString("NewSource", t.optString("newsource", t.optString("authorname"))))
				.put("publishtime", t.optString("publishtime", t.optString("PubDate", t.optString("publishdatetime"))))
				.put("dignum", t.optInt("dignum")).put("viewcount", t.optInt("viewcount")).put("postcount", replies.size())
				.put("phaudioid", t.optString("phaudioid")).put("content", body(s, t)).put("relations", relations)
				.put("replys", replys);
		for (String k : new String[] { "isattachment", "islocked", "issticky", "isvalued", "valuelevel", "isorigin" })
			parts.put(k, t.optInt(k, 0));
		return BackendStub.ok().put("parts", parts);
	}

	/** bbs/postreply.aspx?threadid=&pageindex= → parts{rcount, pagecount, pageindex, pagesize, replys[]} (ReplyList.parse). */
	static Object replyPage(BackendStub s, BackendStub.Req r) throws JSONException {
		if (findThread(s, r.i("threadid", 0)) == null)
			return BackendStub.fail(1, "该话题不存在或已被删除");
		List<JSONObject> all = replies(s, r.i("threadid", 0));
		JSONArray rows = new JSONArray();
		for (JSONObject rep : BackendStub.slice(all, r))
			rows.put(replyRow(s, rep));
		return BackendStub.ok().put("parts", BackendStub.page(all.size(), r, "rcount").put("replys", rows));
	}

	static List<JSONObject> commentsOf(BackendStub s, int postid) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : s.list("replyComments"))
			if (c != null && c.optInt("postid") == postid)
				out.add(c);
		return out;
	}

	/** bbs/PostAgainReply.aspx?postid=&PageIndex= → {ret, pageIndex, content[{PostID, PostAuthor, Face, PostDate, Body, CommentNum, DigNum}]}. */
	static Object comments(BackendStub s, BackendStub.Req r) throws JSONException {
		if (findReply(s, r.i("postid", 0)) == null)
			return BackendStub.fail(1, "该回复不存在");
		List<JSONObject> all = commentsOf(s, r.i("postid", 0));
		JSONArray content = new JSONArray();
		for (JSONObject c : BackendStub.slice(all, r))
			content.put(new JSONObject().put("PostID", c.optString("PostID")).put("PostAuthor", c.optString("PostAuthor"))
					.put("Face", c.optString("Face")).put("PostDate", c.optString("PostDate")).put("Body", c.optString("Body"))
					.put("CommentNum", c.optString("CommentNum", "0")).put("DigNum", c.optString("DigNum", "0")));
		JSONObject page = BackendStub.page(all.size(), r, "count");
		return BackendStub.ok().put("pageIndex", String.valueOf(page.getInt("pageindex")))
				.put("pagecount", page.getInt("pagecount")).put("content", content);
	}

	/** user/UserReply.aspx?usertoken=&threadid=&postid=&body= → stores a comment on the reply, which counts it. */
	static Object postComment(BackendStub s, BackendStub.Req r) throws JSONException {
		JSONObject user = s.userByToken(r.p("usertoken"));
		if (user == null)
			return BackendStub.fail(1, "用户未登录或登录已过期");
		if (r.p("body").length() == 0)
			return BackendStub.fail(2, "评论内容不能为空");
		JSONObject reply = findReply(s, r.i("postid", 0));
		if (reply == null)
			return BackendStub.fail(3, "该回复不存在");
		int id = 900000;
		for (JSONObject c : s.list("replyComments"))
			id = Math.max(id, c.optInt("PostID"));
		s.db.getJSONArray("replyComments").put(new JSONObject().put("postid", reply.optInt("postid")).put("PostID", id + 1)
				.put("threadid", reply.optInt("threadid")).put("PostAuthor", user.optString("userName"))
				.put("Face", user.optString("face")).put("PostDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
				.put("Body", r.p("body")).put("CommentNum", 0).put("DigNum", 0));
		reply.put("postcount", reply.optInt("postcount") + 1);
		return BackendStub.ok();
	}

	/** bbs/NewsClickPraise.aspx?threadID=&upraiseType=&postID=[&userID=] → one more like on a comment, a reply or a thread. */
	static Object praise(BackendStub s, BackendStub.Req r) throws JSONException {
		int postid = r.i("postID", 0);
		if (postid != 0) {
			for (JSONObject c : s.list("replyComments"))
				if (c.optInt("PostID") == postid) {
					c.put("DigNum", c.optInt("DigNum") + 1);
					return BackendStub.ok();
				}
			JSONObject reply = findReply(s, postid);
			if (reply != null) {
				reply.put("dignum", reply.optInt("dignum") + 1);
				return BackendStub.ok();
			}
		} else if (findThread(s, r.i("threadID", 0)) != null) {
			JSONObject t = findThread(s, r.i("threadID", 0));
			t.put("dignum", t.optInt("dignum") + 1);
			return BackendStub.ok();
		}
		return BackendStub.fail(1, "点赞的内容不存在");
	}
}
