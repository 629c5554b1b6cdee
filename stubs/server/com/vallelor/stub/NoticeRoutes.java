// Part of the backend stand-in (BackendStub; the app's servers can't be had): its paths for publishing announcements and the account's money.
package com.vallelor.stub;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in paths for publishing announcements, my announcements, balance, earnings and the bound account.
 * Data (stubs/data/announce.json): "announcements" (each with its owner's userID, payStatus 0 unpaid / 1 paid,
 * AuditorStatus 1 awaiting / 2 rejected with ErrorType / 3 published, and the form's fields), "profitAccounts"
 * (userID → {CardName, CardNumber}); the balance is the user's "gold".
 */
final class NoticeRoutes {

	/** The app's notice types 1..20 (ApplyGGActivity.ggTypes). */
	static final String[] TYPES = { "诉状副本及开庭传票", "裁判文书", "宣告失踪、死亡", "执行文书", "公示催告", "破产文书", "海事文书", "仲裁文书",
			"拍卖公告", "清算公告", "遗失声明", "其他(行政执法公告、公证书、致歉声明等)", "更正", "银行债券催收公告", "版权公告", "起诉状副本", "上诉状副本", "开庭传票",
			"无主财产认领公告", "司法鉴定书" };
	static final Charset GB2312 = Charset.forName("GB2312");
	/** Fields of the form kept with an announcement (NoticeErrorInfo answers them as ApplyGGEntity). */
	static final String[] FORM = { "LegalPerson", "IdCard", "Telephone", "Court", "Gudge", "GudgeTelephone", "NoticeType",
			"NoticeNumber", "PublishType", "NoticeCost" };

	static void register(final BackendStub s) {
		// submit (version 1, payStatus 1: paid from the balance) or save a draft (version 2, payStatus 0); a multipart POST
		// (MyPostTool.postByte); auditType 1 new, 2 rejected one resubmitted, 3 edit; answer {ret (int), msg}
		s.route("Notice/NoticeMang.aspx", r -> {
			Map<String, String> form = new HashMap<String, String>();
			int images = multipart(r.body, form);
			JSONObject user = userById(s, form.get("userid"));
			if (user == null)
				return BackendStub.fail(1, "用户不存在");
			Map<String, String> json = looseJson(form.get("parametertojson"));
			for (String k : new String[] { "Plaintiff", "InvoiceUnit", "MailingAddress" })
				json.put(k, value(form.get(k.toLowerCase())));
			json.put("NoticeContent", value(form.get("noticecontent")));
			for (String k : new String[] { "Plaintiff", "Court", "Gudge", "GudgeTelephone", "NoticeContent", "NoticeType", "PublishType" })
				if (json.get(k).length() == 0)
					return BackendStub.fail(1, "必填信息不能为空");
			int cost;
			try {
				cost = Integer.parseInt(json.get("NoticeCost"));
			} catch (NumberFormatException e) {
				cost = 0;
			}
			if (cost <= 0)
				return BackendStub.fail(1, "公告费用有误");
			JSONObject n;
			if ("1".equals(r.p("auditType"))) {
				if (images == 0)
					return BackendStub.fail(1, "请上传加盖法院公章的公告文稿照片");
				n = new JSONObject().put("userID", String.valueOf(user.get("userID"))).put("payStatus", 0);
			} else {
				n = byId(s, r.p("noticeid"));
				if (n == null || !n.optString("userID").equals(String.valueOf(user.get("userID"))))
					return BackendStub.fail(1, "公告不存在");
				if ("3".equals(n.optString("AuditorStatus")))
					return BackendStub.fail(1, "公告已发布，不能修改");
			}
			boolean pay = "1".equals(r.p("payStatus")) && n.optInt("payStatus") == 0;
			if (pay && cost > user.optInt("gold"))
				return BackendStub.fail(1, "余额不足，请充值");
			if (pay) {
				user.put("gold", user.optInt("gold") - cost);
				n.put("payStatus", 1);
			}
			for (Map.Entry<String, String> e : json.entrySet())
				n.put(e.getKey(), e.getValue());
			n.put("AuditorStatus", "1").put("ErrorType", "");
			if (images > 0)
				n.put("hasImage", true);
			if (!n.has("NoticeID")) {
				int id = 70000;
				for (JSONObject a : s.list("announcements"))
					id = Math.max(id, Integer.parseInt(a.getString("NoticeID")));
				Date now = new Date();
				n.put("NoticeID", String.valueOf(id + 1))
						.put("NoticeOrderNo", "GG" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%02d", (id + 1) % 100))
						.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
				s.db.getJSONArray("announcements").put(n);
			}
			return BackendStub.ok().put("msg", n.optInt("payStatus") == 1 ? "公告已提交" : "草稿已保存");
		});

		// several unpaid announcements paid together from the balance → ret "00000"
		s.route("Notice/NoticePay.aspx", r -> {
			JSONObject user = userById(s, r.p("userID"));
			if (user == null)
				return new JSONObject().put("ret", "00004").put("msg", "用户不存在");
			List<JSONObject> picked = new ArrayList<JSONObject>();
			int total = 0;
			for (String id : r.p("noticeID").split(",")) {
				JSONObject n = byId(s, id.trim());
				if (n == null || !n.optString("userID").equals(String.valueOf(user.get("userID"))) || n.optInt("payStatus") != 0
						|| "2".equals(n.optString("AuditorStatus")))
					return new JSONObject().put("ret", "00002").put("msg", "公告" + id + "不能付款");
				picked.add(n);
				total += Integer.parseInt(n.getString("NoticeCost"));
			}
			if (total != r.i("noticeCost", -1))
				return new JSONObject().put("ret", "00003").put("msg", "金额不符");
			if (total > user.optInt("gold"))
				return new JSONObject().put("ret", "00001").put("msg", "余额不足，请充值");
			user.put("gold", user.optInt("gold") - total);
			for (JSONObject n : picked)
				n.put("payStatus", 1);
			return new JSONObject().put("ret", "00000").put("msg", "付款成功");
		});

		// my announcements: payStatus 0 unpaid / 1 paid, newest first, paged → {ret "0", pageIndex, content[MyApplyEntity]}
		s.route("Notice/SearchNoticePerson.aspx", r -> {
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (JSONObject n : s.list("announcements"))
				if (n.optString("userID").equals(r.p("userID")) && String.valueOf(n.optInt("payStatus")).equals(r.p("payStatus")))
					mine.add(n);
			Collections.reverse(mine);
			JSONArray rows = new JSONArray();
			int row = (BackendStub.pageIndex(r) - 1) * BackendStub.PAGE_SIZE;
			for (JSONObject n : BackendStub.slice(mine, r))
				rows.put(new JSONObject().put("NoticeID", n.getString("NoticeID")).put("NoticeOrderNo", n.optString("NoticeOrderNo"))
						.put("CreateTime", n.optString("CreateTime")).put("AuditorStatus", n.optString("AuditorStatus"))
						.put("NoticeTypeName", typeName(n)).put("NoticeCost", n.optString("NoticeCost"))
						.put("RowNumber", String.valueOf(++row)));
			return new JSONObject().put("ret", rows.length() == 0 ? "1" : "0").put("msg", rows.length() == 0 ? "暂无数据" : "")
					.put("pageIndex", String.valueOf(BackendStub.pageIndex(r))).put("content", rows);
		});

		// an unpaid announcement deleted → ret "00000"
		s.route("Notice/DeleteNotice.aspx", r -> {
			JSONObject n = byId(s, r.p("NoticeID"));
			if (n == null)
				return new JSONObject().put("ret", "00003").put("msg", "公告不存在");
			if (n.optInt("payStatus") != 0)
				return new JSONObject().put("ret", "00001").put("msg", "已付款的公告不能删除");
			JSONArray all = s.db.getJSONArray("announcements");
			for (int i = 0; i < all.length(); i++)
				if (all.getJSONObject(i) == n) {
					all.remove(i);
					break;
				}
			return new JSONObject().put("ret", "00000").put("msg", "删除成功");
		});

		// one announcement's form and, when rejected, why (ErrorType 0..8) → {ret "0", content[ApplyGGEntity]}
		s.route("Notice/NoticeErrorInfo.aspx", r -> {
			JSONObject n = byId(s, r.p("noticeID"));
			if (n == null)
				return new JSONObject().put("ret", "1").put("msg", "公告不存在");
			JSONObject e = new JSONObject().put("ErrorType", n.optString("ErrorType"));
			for (String k : new String[] { "Plaintiff", "InvoiceUnit", "MailingAddress", "NoticeContent" })
				e.put(k, n.optString(k));
			for (String k : FORM)
				e.put(k, n.optString(k));
			return new JSONObject().put("ret", "0").put("msg", "").put("content", new JSONArray().put(e));
		});

		// the balance (also shown as earnings): a plain integer, GB2312
		s.route("bbs/checkusergold.aspx", r -> {
			JSONObject user = r.p("UserToken").length() == 0 ? null : s.userByToken(r.p("UserToken"));
			String body = user == null ? "用户未登录" : String.valueOf(user.optInt("gold"));
			return new BackendStub.Reply(200, "text/plain; charset=gb2312", body.getBytes(GB2312));
		});

		// the bound Alipay account → {ret, msg, content[{CardName, CardNumber}]}, GB2312
		s.route("user/EarningsSerch.aspx", r -> {
			JSONObject user = userById(s, r.p("userID"));
			JSONObject answer;
			if (user == null) {
				answer = BackendStub.fail(1, "用户不存在");
			} else {
				JSONObject a = accounts(s).optJSONObject(r.p("userID"));
				answer = BackendStub.ok().put("content", new JSONArray().put(new JSONObject()
						.put("CardName", a == null ? "" : a.optString("CardName")).put("CardNumber", a == null ? "" : a.optString("CardNumber"))));
			}
			return new BackendStub.Reply(200, "application/json; charset=gb2312", answer.toString().getBytes(GB2312));
		});

		// bind an Alipay account: cardnumber, CardName (the app encodes them in GB2312, then once more in UTF-8), userid
		s.route("user/AddUserAccounts.aspx", r -> {
			if (userById(s, r.p("userid")) == null)
				return BackendStub.fail(1, "用户不存在");
			String number = URLDecoder.decode(r.p("cardnumber"), "GB2312").trim();
			String name = URLDecoder.decode(r.p("CardName"), "GB2312").trim();
			if (name.length() == 0 || number.length() == 0)
				return BackendStub.fail(2, "请填写真实姓名和支付宝账号");
			accounts(s).put(r.p("userid"), new JSONObject().put("CardName", name).put("CardNumber", number));
			return BackendStub.ok().put("msg", "绑定成功");
		});
	}

	/**
	 * A published announcement (AuditorStatus 3) as the detail page reads it, or null: SearchRoutes' JuDocContent.aspx
	 * (type=1) falls back to it for a NoticeID it does not hold (MyGGPayFragment opens AnnouncementDetailActivity).
	 */
	static JSONObject published(BackendStub s, String id) throws org.json.JSONException {
		JSONObject n = byId(s, id);
		if (n == null || !"3".equals(n.optString("AuditorStatus")))
			return null;
		return new JSONObject().put("LegalPerson", n.optString("LegalPerson")).put("Court", n.optString("Court"))
				.put("ListingForum", n.optString("ListingForum")).put("ListingDate", n.optString("ListingDate"))
				.put("NoticeTypeName", typeName(n)).put("NoticeContent", n.optString("NoticeContent"));
	}

	static JSONObject accounts(BackendStub s) throws Exception {
		if (s.db.optJSONObject("profitAccounts") == null)
			s.db.put("profitAccounts", new JSONObject());
		return s.db.getJSONObject("profitAccounts");
	}

	static JSONObject userById(BackendStub s, String id) {
		for (JSONObject u : s.list("users"))
			if (id != null && id.trim().length() > 0 && id.trim().equals(String.valueOf(u.opt("userID"))))
				return u;
		return null;
	}

	static JSONObject byId(BackendStub s, String id) {
		for (JSONObject n : s.list("announcements"))
			if (n.optString("NoticeID").equals(id))
				return n;
		return null;
	}

	static String typeName(JSONObject n) {
		int t = n.optInt("NoticeType");
		return t >= 1 && t <= TYPES.length ? TYPES[t - 1] : "";
	}

	static String value(String v) {
		return v == null || "null".equals(v) ? "" : v.trim();
	}

	/**
	 * The app's parameterToJson: {"Key":value,...} with the values not quoted (ApplyGGResultActivity.parseJsonParams);
	 * each value is the text up to the next ,"Key": (quotes around a value are dropped; null is empty).
	 */
	static Map<String, String> looseJson(String text) {
		Map<String, String> out = new HashMap<String, String>();
		for (String k : FORM)
			out.put(k, "");
		if (text == null)
			return out;
		Matcher m = Pattern.compile("\"(\\w+)\"\\s*:(.*?)(?=,\\s*\"\\w+\"\\s*:|\\}\\s*$)", Pattern.DOTALL).matcher(text.trim());
		while (m.find()) {
			String v = value(m.group(2));
			if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\""))
				v = v.substring(1, v.length() - 1);
			out.put(m.group(1), v);
		}
		return out;
	}

	/**
	 * A multipart/form-data body (MyPostTool): text parts go into form under their lower-cased name; answers how
	 * many file parts (img1, img2, ...) with content it holds.
	 */
	static int multipart(byte[] body, Map<String, String> form) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int eol = text.indexOf("\r\n");
		if (!text.startsWith("--") || eol < 0)
			return 0;
		String boundary = text.substring(0, eol);
		int images = 0;
		for (String part : text.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			if (content.endsWith("\r\n"))
				content = content.substring(0, content.length() - 2);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find())
				continue;
			if (headers.contains("filename=")) {
				if (content.length() > 0)
					images++;
			} else {
				form.put(name.group(1).toLowerCase(), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return images;
	}
}
