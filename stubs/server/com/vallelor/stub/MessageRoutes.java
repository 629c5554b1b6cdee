// Part of the backend stand-in (BackendStub; the app's servers can't be had): its paths for messages, notices and friends.
package com.vallelor.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backend stand-in paths for private and system messages, friends and forum notices (stubs/data/messages.json).
 * Rows: "messages" {messageid, fromid, fromname, toid, toname, messge, msgtime, isread, threadid, issys}, where
 * isread 1 marks a message its receiver has not read yet (the app shows its dot for isread == 1 and asks
 * readmessage.aspx for each isread != 0); "friends" {userid (whose friend), authorid, username, usericon, salt, sex};
 * "userNotices" {noticeid, userid (to whom), type 1 replies / 2 mentions / 3 new threads, authorid, username, notice,
 * threadid, msgtime, isread}. Every change recounts the user's "unread" object, which msg/getmessagenum.aspx reports.
 */
final class MessageRoutes {

	private static final String LOGGED_OUT = "用户未登录或登录已过期";

	static void register(final BackendStub s) throws JSONException {
		for (JSONObject u : s.list("users"))
			recount(s, u.optInt("userID"));

		// GetMessage.aspx?token=&pageindex=&type=0 (conversations, newest first) | 1 (system messages)
		s.route("msg/GetMessage.aspx", r -> {
			JSONObject me = s.userByToken(r.p("token"));
			if (me == null)
				return BackendStub.fail(1, LOGGED_OUT);
			int uid = me.optInt("userID");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			if (r.i("type", 0) == 1) {
				for (JSONObject m : newestFirst(s.list("messages"), "messageid"))
					if (m.optInt("issys") == 1 && m.optInt("toid") == uid)
						rows.add(messageRow(s, m, uid, m.optInt("isread")));
			} else {
				Map<Integer, List<JSONObject>> talks = new LinkedHashMap<Integer, List<JSONObject>>();
				for (JSONObject m : newestFirst(s.list("messages"), "messageid"))
					if (m.optInt("issys") == 0 && (m.optInt("toid") == uid || m.optInt("fromid") == uid)) {
						int other = m.optInt("fromid") == uid ? m.optInt("toid") : m.optInt("fromid");
						if (!talks.containsKey(other))
							talks.put(other, new ArrayList<JSONObject>());
						talks.get(other).add(m);
					}
				for (List<JSONObject> talk : talks.values()) {
					int unread = 0;
					for (JSONObject m : talk)
						if (m.optInt("toid") == uid && m.optInt("isread") == 1)
							unread = 1;
					rows.add(messageRow(s, talk.get(0), uid, unread));
				}
			}
			if (rows.isEmpty())
				return BackendStub.fail(1, r.i("type", 0) == 1 ? "暂无系统消息" : "暂无私信");
			return messagePage(rows, r);
		});

		// readmessage.aspx?token=&messageid= : the receiver has read it
		s.route("msg/readmessage.aspx", r -> {
			JSONObject me = s.userByToken(r.p("token"));
			if (me == null)
				return BackendStub.fail(1, LOGGED_OUT);
			for (JSONObject m : s.list("messages"))
				if (m.optInt("messageid") == r.i("messageid", -1) && m.optInt("toid") == me.optInt("userID")) {
					m.put("isread", 0);
					recount(s, me.optInt("userID"));
					return BackendStub.ok();
				}
			return BackendStub.fail(1, "消息不存在");
		});

		// getusermessage.aspx?token=&userid=&messageid= : the rest of the exchange the message belongs to (the app
		// shows the opened message first, then these); the user's messages in it are now read
		s.route("msg/getusermessage.aspx", r -> {
			JSONObject me = s.userByToken(r.p("token"));
			if (me == null)
				return BackendStub.fail(1, LOGGED_OUT);
			int uid = me.optInt("userID"), opened = r.i("messageid", 0), other = r.i("userid", 0);
			for (JSONObject m : s.list("messages"))
				if (m.optInt("messageid") == opened && m.optInt("issys") == 0
						&& (m.optInt("fromid") == uid || m.optInt("toid") == uid))
					other = m.optInt("fromid") == uid ? m.optInt("toid") : m.optInt("fromid");
			if (other == uid || other == 0)
				return BackendStub.fail(1, "消息不存在");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject m : newestFirst(s.list("messages"), "messageid"))
				if (m.optInt("issys") == 0 && (m.optInt("fromid") == uid && m.optInt("toid") == other
						|| m.optInt("fromid") == other && m.optInt("toid") == uid)) {
					if (m.optInt("messageid") != opened)
						rows.add(messageRow(s, m, uid, m.optInt("toid") == uid ? m.optInt("isread") : 0));
					if (m.optInt("toid") == uid)
						m.put("isread", 0);
				}
			recount(s, uid);
			JSONArray list = new JSONArray(rows);
			return BackendStub.ok().put("parts", new JSONObject().put("count", rows.size()).put("pagecount", 1)
					.put("pageindex", 1).put("pagesize", rows.size()).put("message", list));
		});

		// sendmessage.aspx?token=&content=&authorid=[&messageid=] : a private message to authorid
		s.route("msg/sendmessage.aspx", r -> {
			JSONObject me = s.userByToken(r.p("token"));
			if (me == null)
				return BackendStub.fail(1, LOGGED_OUT);
			String content = r.p("content");
			if (content.length() == 0)
				return BackendStub.fail(1, "请输入发送内容");
			int to = r.i("authorid", 0);
			String toName = nameOf(s, to);
			if (to == me.optInt("userID") || toName == null)
				return BackendStub.fail(1, "收信人不存在");
			int id = 0;
			for (JSONObject m : s.list("messages"))
				id = Math.max(id, m.optInt("messageid"));
			JSONObject m = new JSONObject().put("messageid", id + 1).put("fromid", me.optInt("userID"))
					.put("fromname", me.optString("userName")).put("toid", to).put("toname", toName).put("messge", content)
					.put("msgtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("isread", 1)
					.put("threadid", 0).put("issys", 0);
			s.db.getJSONArray("messages").put(m);
			recount(s, to);
			return BackendStub.ok();
		});

		// GetFriends.aspx?token=&pageindex= → parts{count, pagecount, pageindex, pagesize, users[]}
		s.route("msg/GetFriends.aspx", r -> {
			JSONObject me = s.userByToken(r.p("token"));
			if (me == null)
				return BackendStub.fail(1, LOGGED_OUT);
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject f : s.list("friends"))
				if (f.optInt("userid") == me.optInt("userID"))
					all.add(f);
			if (all.isEmpty())
				return BackendStub.fail(1, "暂无好友");
			JSONArray users = new JSONArray();
			for (JSONObject f : BackendStub.slice(all, r))
				users.put(new JSONObject().put("authorid", f.optInt("authorid")).put("username", f.optString("username"))
						.put("usericon", f.optString("usericon")).put("salt", f.optInt("salt")).put("sex", f.optInt("sex")));
			return BackendStub.ok().put("parts", BackendStub.page(all.size(), r, "count").put("users", users));
		});

		// getnoticelist.aspx?token=&pageindex=[&type=1|2|3] : newest first; the page's notices are read from now on
		s.route("msg/getnoticelist.aspx", r -> {
			JSONObject me = s.userByToken(r.p("token"));
			if (me == null)
				return BackendStub.fail(1, LOGGED_OUT);
			int type = r.i("type", 0);
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject n : newestFirst(s.list("userNotices"), "noticeid"))
				if (n.optInt("userid") == me.optInt("userID") && (type == 0 || n.optInt("type") == type))
					all.add(n);
			if (all.isEmpty())
				return BackendStub.fail(1, "暂无提醒");
			JSONArray rows = new JSONArray();
			for (JSONObject n : BackendStub.slice(all, r)) {
				rows.put(new JSONObject().put("noticeid", n.optInt("noticeid")).put("notice", n.optString("notice"))
						.put("authorid", n.optInt("authorid")).put("username", n.optString("username"))
						.put("threadid", n.optInt("threadid")).put("msgtime", n.optString("msgtime"))
						.put("isread", n.optInt("isread")));
				n.put("isread", 0);
			}
			recount(s, me.optInt("userID"));
			return BackendStub.ok().put("parts", BackendStub.page(all.size(), r, "count").put("notices", rows));
		});
	}

	/** A MessageList row (Message.parse) seen by user uid. */
	private static JSONObject messageRow(BackendStub s, JSONObject m, int uid, int isread) throws JSONException {
		boolean mine = m.optInt("fromid") == uid;
		int other = mine ? m.optInt("toid") : m.optInt("fromid");
		JSONObject author = userById(s, m.optInt("fromid"));
		return new JSONObject().put("messageid", m.optInt("messageid")).put("messge", m.optString("messge"))
				.put("msgtime", m.optString("msgtime")).put("authorid", m.optInt("fromid"))
				.put("username", m.optString("fromname")).put("usericon", author == null ? "" : author.optString("face"))
				.put("threadid", m.optInt("threadid")).put("isread", isread).put("issys", m.optInt("issys"))
				.put("othersideuserid", other).put("othersideusername", mine ? m.optString("toname") : m.optString("fromname"));
	}

	private static JSONObject messagePage(List<JSONObject> rows, BackendStub.Req r) throws JSONException {
		return BackendStub.ok().put("parts",
				BackendStub.page(rows.size(), r, "count").put("message", new JSONArray(BackendStub.slice(rows, r))));
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows, final String idKey) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt(idKey) - a.optInt(idKey);
			}
		});
		return rows;
	}

	private static JSONObject userById(BackendStub s, int id) {
		for (JSONObject u : s.list("users"))
			if (u.optInt("userID") == id)
				return u;
		return null;
	}

	/** The name of someone messages can go to: a user, someone in a friends list, or someone in the messages. */
	private static String nameOf(BackendStub s, int id) {
		JSONObject u = userById(s, id);
		if (u != null)
			return u.optString("userName");
		for (JSONObject f : s.list("friends"))
			if (f.optInt("authorid") == id)
				return f.optString("username");
		for (JSONObject m : s.list("messages"))
			if (m.optInt("issys") == 0 && (m.optInt("fromid") == id || m.optInt("toid") == id))
				return m.optInt("fromid") == id ? m.optString("fromname") : m.optString("toname");
		return null;
	}

	/** Sets the user's "unread" counts (msg/getmessagenum.aspx) from the rows still unread. */
	private static void recount(BackendStub s, int uid) throws JSONException {
		JSONObject u = userById(s, uid);
		if (u == null)
			return;
		int[] c = new int[5];
		for (JSONObject m : s.list("messages"))
			if (m.optInt("toid") == uid && m.optInt("isread") == 1)
				c[m.optInt("issys") == 1 ? 1 : 0]++;
		for (JSONObject n : s.list("userNotices"))
			if (n.optInt("userid") == uid && n.optInt("isread") == 1 && n.optInt("type") >= 1 && n.optInt("type") <= 3)
				c[1 + n.optInt("type")]++;
		u.put("unread", new JSONObject().put("msguser", c[0]).put("msgsystem", c[1]).put("noticereplyme", c[2])
				.put("noticeatme", c[3]).put("noticenewthread", c[4]));
	}
}
