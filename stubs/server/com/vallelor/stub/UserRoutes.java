// Part of the backend stand-in (BackendStub; the app's servers can't be had): its paths for accounts, the user centre and sign-in.
package com.vallelor.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in paths for register, login, logout, the "me" tab's PersonCenter, avatar/background upload,
 * password change, feedback and the daily sign-in. Users live in the data's "users" array (seed.json plus
 * users.json); new accounts are appended to it. A user keeps its password as "password" (plain, as the seed
 * has it) until it is changed, then as "passwordMD5_16" (the app only ever sends the middle 16 hex digits of
 * the MD5 of the UTF-8 password). Sign-ins keep "lastSign" (yyyy-MM-dd, or "yesterday" in the data file) and
 * "keepDays" on the user, and each day's signers in "signins" {date: [userID, ...]}; feedback goes to
 * "feedbacks"; uploaded pictures are kept in memory and served under avatar.imagehost.example/upload/.
 */
final class UserRoutes {

	static final String OK = "00000";

	static void register(final BackendStub s) throws Exception {
		for (JSONObject u : s.list("users"))
			if ("yesterday".equals(u.optString("lastSign")))
				u.put("lastSign", LocalDate.now().minusDays(1).toString());

		/* UserRegisterActivity: UserName, Password (plain), telnumber, email, areaName, loginType → ret 0 + User keys. */
		s.route("user/register.aspx", r -> {
			String name = r.p("UserName"), password = r.p("Password"), phone = r.p("telnumber");
			if (name.isEmpty() || password.isEmpty())
				return BackendStub.fail(1, "用户名和密码不能为空");
			if (!phone.isEmpty() && !phone.matches("^1[2-9][0-9]{9}$"))
				return BackendStub.fail(2, "手机号格式不正确");
			for (JSONObject u : s.list("users")) {
				if (!phone.isEmpty() && phone.equals(u.optString("telephone")))
					return BackendStub.fail(3, "该手机号已注册");
				if (name.equals(u.optString("userName")))
					return BackendStub.fail(4, "用户名已存在");
			}
			int id = 1000;
			for (JSONObject u : s.list("users"))
				id = Math.max(id, u.optInt("userID"));
			id++;
			JSONObject u = new JSONObject().put("userID", id).put("userName", name).put("telephone", phone)
					.put("password", password).put("usertoken", id + "_" + UUID.randomUUID().toString().substring(0, 10))
					.put("email", r.p("email")).put("areaName", r.p("areaName")).put("gold", 0).put("face", "")
					.put("userType", "0").put("homeBackground", "").put("working", "")
					.put("loginType", r.p("loginType").isEmpty() ? "1" : r.p("loginType"))
					.put("unread", new JSONObject().put("msguser", 0).put("msgsystem", 0).put("noticeatme", 0)
							.put("noticereplyme", 0).put("noticenewthread", 0));
			s.db.getJSONArray("users").put(u);
			return account(BackendStub.ok().put("msg", "注册成功"), u);
		});

		/* UserLoginActivity: mobilePhone, Password (MD5 middle 16) → ret "00000" + User keys. */
		s.route("user/Elogin.aspx", r -> {
			JSONObject user = null;
			for (JSONObject u : s.list("users"))
				if (!r.p("mobilePhone").isEmpty() && r.p("mobilePhone").equals(u.optString("telephone")))
					user = u;
			if (user == null)
				return new JSONObject().put("ret", "10002").put("msg", "该手机号尚未注册");
			if (!passwordMatches(user, r.p("Password")))
				return new JSONObject().put("ret", "10001").put("msg", "手机号或密码错误");
			return account(new JSONObject().put("ret", OK).put("msg", "登录成功"), user);
		});

		/* SettingActivity logout: userID → ret "00000" (tokens stay as they are: other parts hold them). */
		s.route("user/logout.aspx", r -> byId(s, r.p("userID")) == null
				? new JSONObject().put("ret", "10003").put("msg", "用户不存在")
				: new JSONObject().put("ret", OK).put("msg", "已退出"));

		/* LeftMainMenuFragment: userid → ret 0, content[0]{UserType, face, Gold, HomeBackground, Working, AccountsGrade}. */
		s.route("user/PersonCenter.aspx", r -> {
			JSONObject u = byId(s, r.p("userid"));
			if (u == null)
				return BackendStub.fail(1, "用户不存在");
			JSONObject c = new JSONObject().put("UserID", u.optInt("userID")).put("UserName", u.optString("userName"))
					.put("UserType", u.optString("userType", "0")).put("face", u.optString("face"))
					.put("Gold", String.valueOf(u.optInt("gold"))).put("HomeBackground", u.optString("homeBackground"))
					.put("Working", u.optString("working")).put("AccountsGrade", grade(u));
			return BackendStub.ok().put("content", new JSONArray().put(c));
		});

		/* UserCenterActivity (upLoadType=1: avatar) and LeftMainMenuFragment (2: background): multipart part img1 → parts[0].url. */
		s.route("bbs/UploadAvatar.aspx", r -> {
			JSONObject u = byId(s, r.p("userid"));
			if (u == null)
				return BackendStub.fail(-1, "账号异常");
			final byte[] img = part(r.body, "img1");
			if (img == null || img.length == 0)
				return BackendStub.fail(1, "没有收到图片");
			int n = s.db.optInt("uploadCount") + 1;
			s.db.put("uploadCount", n);
			String path = "upload/" + u.optInt("userID") + "_" + n + ".jpg";
			s.route(path, q -> new BackendStub.Reply(200, "image/jpeg", img));
			String url = "http://avatar.imagehost.example/" + path;
			u.put("2".equals(r.p("upLoadType")) ? "homeBackground" : "face", url);
			return BackendStub.ok().put("parts", new JSONArray().put(new JSONObject().put("url", url)));
		});

		/* UserAlertPassworldAcitvity: UserToken, Password (MD5 middle 16 of the new password) → ret 0. */
		s.route("user/login.aspx", r -> {
			JSONObject u = s.userByToken(r.p("UserToken"));
			if (u == null)
				return BackendStub.fail(1, "用户未登录或登录已过期");
			if (!r.p("Password").matches("[0-9a-fA-F]{16}"))
				return BackendStub.fail(2, "新密码无效");
			u.remove("password");
			u.put("passwordMD5_16", r.p("Password").toLowerCase());
			return BackendStub.ok().put("msg", "修改成功");
		});

		/* UserFeedBackActivity: username = the opinion (≥ 10 characters), password = the contact → ret 0. */
		s.route("user/FeedBack.aspx", r -> {
			String text = r.p("username"), contact = r.p("password");
			if (text.codePointCount(0, text.length()) < 10)
				return BackendStub.fail(1, "意见不少于10个字");
			if (contact.isEmpty())
				return BackendStub.fail(2, "请留下联系方式");
			if (s.db.optJSONArray("feedbacks") == null)
				s.db.put("feedbacks", new JSONArray());
			s.db.getJSONArray("feedbacks").put(new JSONObject().put("content", text).put("contact", contact)
					.put("time", java.time.LocalDateTime.now().toString()));
			return BackendStub.ok().put("msg", "感谢您的反馈");
		});

		/* SignActivity status: token → ret 0, msg "已签到"/"未签到", istodaysign, haskeepdays, rank, total. */
		s.route("user/usersignininfo.aspx", r -> {
			JSONObject u = s.userByToken(r.p("token"));
			if (u == null)
				return BackendStub.fail(1, "用户未登录或登录已过期");
			String today = LocalDate.now().toString();
			JSONArray signers = signers(s, today);
			boolean signed = today.equals(u.optString("lastSign"));
			boolean kept = signed || LocalDate.now().minusDays(1).toString().equals(u.optString("lastSign"));
			int rank = 0;
			for (int i = 0; i < signers.length(); i++)
				if (signers.optInt(i) == u.optInt("userID"))
					rank = i + 1;
			return BackendStub.ok().put("msg", signed ? "已签到" : "未签到").put("istodaysign", signed ? 1 : 0)
					.put("haskeepdays", kept ? u.optInt("keepDays") : 0).put("rank", rank).put("total", signers.length());
		});

		/* SignActivity sign: token → ret 0 once a day; the second time ret 1 "今日已签到". */
		s.route("user/signin.aspx", r -> {
			JSONObject u = s.userByToken(r.p("token"));
			if (u == null)
				return BackendStub.fail(1, "用户未登录或登录已过期");
			String today = LocalDate.now().toString();
			if (today.equals(u.optString("lastSign")))
				return BackendStub.fail(1, "今日已签到");
			boolean kept = LocalDate.now().minusDays(1).toString().equals(u.optString("lastSign"));
			u.put("keepDays", kept ? u.optInt("keepDays") + 1 : 1).put("lastSign", today);
			signers(s, today).put(u.optInt("userID"));
			return BackendStub.ok().put("msg", "签到成功，已连续签到" + u.optInt("keepDays") + "天");
		});
	}

	/** The keys the app maps to its User (fastjson, names matched case-insensitively). */
	static JSONObject account(JSONObject answer, JSONObject u) throws Exception {
		return answer.put("userID", String.valueOf(u.optInt("userID"))).put("userName", u.optString("userName"))
				.put("usertoken", u.optString("usertoken")).put("telephone", u.optString("telephone"))
				.put("email", u.optString("email")).put("face", u.optString("face"))
				.put("gold", String.valueOf(u.optInt("gold"))).put("areaName", u.optString("areaName"))
				.put("userType", u.optString("userType", "0")).put("homeBackground", u.optString("homeBackground"))
				.put("working", u.optString("working")).put("accountsGrade", grade(u));
	}

	static String grade(JSONObject u) {
		return u.has("accountsGrade") ? u.optString("accountsGrade") : "LV" + (1 + Math.min(9, u.optInt("gold") / 100));
	}

	static JSONObject byId(BackendStub s, String id) {
		for (JSONObject u : s.list("users"))
			if (!id.isEmpty() && id.equals(String.valueOf(u.optInt("userID"))))
				return u;
		return null;
	}

	static boolean passwordMatches(JSONObject u, String sent) throws Exception {
		String stored = u.has("passwordMD5_16") ? u.getString("passwordMD5_16") : md5Middle16(u.optString("password"));
		return !sent.isEmpty() && stored.equalsIgnoreCase(sent);
	}

	/** As the app's User.getPasswordMD5_16: hex digits 8..24 of the MD5 of the UTF-8 bytes. */
	static String md5Middle16(String password) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b & 0xff));
		return hex.substring(8, 24);
	}

	static JSONArray signers(BackendStub s, String day) throws Exception {
		if (s.db.optJSONObject("signins") == null)
			s.db.put("signins", new JSONObject());
		JSONObject all = s.db.getJSONObject("signins");
		if (all.optJSONArray(day) == null)
			all.put(day, new JSONArray());
		return all.getJSONArray(day);
	}

	/** The bytes of one part of a multipart/form-data body (the boundary is the body's first line). */
	static byte[] part(byte[] body, String name) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int eol = text.indexOf("\r\n");
		if (!text.startsWith("--") || eol < 0)
			return null;
		String boundary = "\r\n" + text.substring(0, eol);
		int at = text.indexOf("name=\"" + name + "\"");
		if (at < 0)
			return null;
		int start = text.indexOf("\r\n\r\n", at) + 4;
		int end = text.indexOf(boundary, start);
		return start < 4 || end < 0 ? null : Arrays.copyOfRange(body, start, end);
	}
}
