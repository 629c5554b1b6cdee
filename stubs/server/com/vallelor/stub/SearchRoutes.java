// Part of the backend stand-in (BackendStub; the app's servers can't be had): its paths for the legal searches.
package com.vallelor.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Backend stand-in paths for legal search: documents, court announcements, debtors, litigation records, case progress.
 * Data (stubs/data/search.json): "lawDocuments" (type 2/3/4/5/9/10, category where the kind has one), "courtNotices",
 * "debtors", "caseProgress". A search with no hit answers ret "1" with an empty list: the result screens show their
 * "no data" view for it on page 1 and stop loading more on later pages.
 */
final class SearchRoutes {

	static void register(BackendStub s) {
		// documents of a kind (type 2..10) or court announcements (type 1), by title words, paged
		s.route("bbs/JudgementDocument.aspx", r -> "1".equals(r.p("type")) ? noticeSearch(s, r) : documentSearch(s, r));
		// a document in the thread page's document mode, or (type=1) an announcement's detail
		s.route("bbs/JuDocContent.aspx", r -> "1".equals(r.p("type")) ? noticeDetail(s, r) : documentDetail(s, r));
		s.route("Servers/DebetorSearch.aspx", r -> debtorSearch(s, r));
		s.route("Servers/DebetorContent.aspx", r -> debtorDetail(s, r));
		s.route("Servers/JudicialProcessSearch.aspx", r -> caseList(s, r));
		s.route("Servers/JudicialProcessDetail.aspx", r -> casePage(s, r));
	}

	/** Every word of the query (split on spaces) is found in the text; an empty query matches all. */
	static boolean holds(String text, String query) {
		for (String word : query.trim().split("\\s+"))
			if (word.length() > 0 && !text.toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT)))
				return false;
		return true;
	}

	/** The category asked for (categoryID / casesType / guideCasesType); "" or "0" = every category. */
	static String category(BackendStub.Req r) {
		for (String k : new String[] { "categoryID", "casesType", "guideCasesType" })
			if (r.p(k).length() > 0 && !"0".equals(r.p(k)))
				return r.p(k);
		return "";
	}

	/** {ret "0", parts{threadcount, pagecount, pageindex, pagesize, thread_infos}}, ret "1" when the page is empty. */
	static JSONObject searchPage(List<JSONObject> rows, BackendStub.Req r, String[] keys) throws JSONException {
		JSONArray infos = new JSONArray();
		for (JSONObject row : BackendStub.slice(rows, r)) {
			JSONObject info = new JSONObject();
			for (String k : keys)
				info.put(k, row.opt(k));
			infos.put(info);
		}
		return new JSONObject().put("ret", infos.length() == 0 ? "1" : "0").put("msg", infos.length() == 0 ? "没有找到相关内容" : "")
				.put("parts", BackendStub.page(rows.size(), r, "threadcount").put("thread_infos", infos));
	}

	static Object documentSearch(BackendStub s, BackendStub.Req r) throws JSONException {
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject d : s.list("lawDocuments"))
			if (d.optString("type").equals(r.p("type")) && holds(d.optString("title"), r.p("title"))
					&& (category(r).length() == 0 || category(r).equals(d.optString("category"))))
				hits.add(d);
		return searchPage(hits, r, new String[] { "threadid", "title", "pubDate" });
	}

	static Object noticeSearch(BackendStub s, BackendStub.Req r) throws JSONException {
		String type = r.p("noticeType");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject n : s.list("courtNotices"))
			if (holds(n.optString("LegalPerson"), r.p("title"))
					&& (type.length() == 0 || "0".equals(type) || type.equals(n.optString("noticeType"))))
				hits.add(n);
		return searchPage(hits, r, new String[] { "NoticeID", "LegalPerson", "PubDate" });
	}

	static JSONObject find(BackendStub s, String key, String idKey, String id) {
		for (JSONObject o : s.list(key))
			if (id.length() > 0 && id.equals(o.optString(idKey)))
				return o;
		return null;
	}

	/** parts{threadid, title, newsource, publishtime, viewcount, ..., content[{img, txt}]} (ThreadDetail.parse_2); counts the view. */
	static Object documentDetail(BackendStub s, BackendStub.Req r) throws JSONException {
		JSONObject d = find(s, "lawDocuments", "threadid", r.p("threadid"));
		if (d == null)
			return BackendStub.fail(1, "文书不存在");
		d.put("viewcount", d.optInt("viewcount") + 1);
		JSONObject parts = new JSONObject().put("threadid", d.getInt("threadid")).put("title", d.getString("title"))
				.put("authorname", "").put("authorid", 0).put("newsource", d.optString("newsource"))
				.put("publishtime", d.optString("pubDate")).put("viewcount", d.getInt("viewcount")).put("dignum", 0)
				.put("postcount", 0).put("content", d.getJSONArray("content")).put("relations", new JSONArray());
		for (String k : new String[] { "isattachment", "islocked", "issticky", "isvalued", "valuelevel", "isorigin" })
			parts.put(k, 0);
		return BackendStub.ok().put("parts", parts);
	}

	/** {ret, msg, content[{LegalPerson, Court, ListingForum, ListingDate, NoticeTypeName, NoticeContent}]}. */
	static Object noticeDetail(BackendStub s, BackendStub.Req r) throws JSONException {
		JSONObject n = find(s, "courtNotices", "NoticeID", r.p("threadid"));
		n = n != null ? n : NoticeRoutes.published(s, r.p("threadid")); // a user's own announcement once published
		if (n == null)
			return BackendStub.fail(1, "公告不存在");
		JSONObject c = new JSONObject();
		for (String k : new String[] { "LegalPerson", "Court", "ListingForum", "ListingDate", "NoticeTypeName", "NoticeContent" })
			c.put(k, n.optString(k));
		return BackendStub.ok().put("content", new JSONArray().put(c));
	}

	/** iname (contained), cardnum (equal), areaid (equal, "" = any) → {ret "0", pageIndex, content[{ID, IName, PublicDate, RowNumber}]}. */
	static Object debtorSearch(BackendStub s, BackendStub.Req r) throws JSONException {
		String name = r.p("iname"), card = r.p("cardnum"), area = r.p("areaid");
		if (name.length() == 0 && card.length() == 0)
			return new JSONObject().put("ret", "1").put("msg", "请至少填写一项搜索信息");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject d : s.list("debtors"))
			if (d.optString("IName").contains(name) && (card.length() == 0 || card.equalsIgnoreCase(d.optString("CardNum")))
					&& (area.length() == 0 || area.equals(d.optString("areaid"))))
				hits.add(d);
		JSONArray content = new JSONArray();
		List<JSONObject> page = BackendStub.slice(hits, r);
		for (JSONObject d : page)
			content.put(new JSONObject().put("ID", d.getString("ID")).put("IName", d.getString("IName"))
					.put("PublicDate", d.optString("PublicDate")).put("RowNumber", String.valueOf(hits.indexOf(d) + 1)));
		return new JSONObject().put("ret", page.isEmpty() ? "1" : "0").put("msg", page.isEmpty() ? "没有找到相关内容" : "")
				.put("pageIndex", String.valueOf(BackendStub.pageIndex(r))).put("content", content);
	}

	static final String[] DEBTOR_KEYS = { "IName", "CardNum", "Buesinessentity", "CourtName", "AreaName", "GistCID", "RegDate",
			"CaseCode", "GistUnit", "Duty", "Performance", "DisreputTypeName", "PublicDate" };

	/** {ret, msg, content[ZxxxEntity]}. */
	static Object debtorDetail(BackendStub s, BackendStub.Req r) throws JSONException {
		JSONObject d = find(s, "debtors", "ID", r.p("debetorid"));
		if (d == null)
			return BackendStub.fail(1, "没有该被执行人的信息");
		JSONObject c = new JSONObject();
		for (String k : DEBTOR_KEYS)
			c.put(k, d.optString(k));
		return BackendStub.ok().put("content", new JSONArray().put(c));
	}

	/** userkey → {ret "0", content[{CaseName, CaseUrl}]}; the case's page is served below. */
	static Object caseList(BackendStub s, BackendStub.Req r) throws JSONException {
		JSONArray content = new JSONArray();
		for (JSONObject c : s.list("caseProgress"))
			if (r.p("userkey").length() > 0 && r.p("userkey").equals(c.optString("userkey")))
				content.put(new JSONObject().put("CaseName", c.getString("CaseName")).put("CaseUrl",
						"http://api.legal-news.example/Servers/JudicialProcessDetail.aspx?caseid=" + c.getString("caseid")));
		if (content.length() == 0)
			return new JSONObject().put("ret", "1").put("msg", "没有查到案件");
		return new JSONObject().put("ret", "0").put("msg", "").put("content", content);
	}

	/** The case's page (HTML, shown in AJJDActivity's WebView): court, name and its steps so far. */
	static Object casePage(BackendStub s, BackendStub.Req r) {
		JSONObject c = find(s, "caseProgress", "caseid", r.p("caseid"));
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>案件进度</title></head><body>");
		if (c == null) {
			html.append("<p>没有查到该案件</p>");
		} else {
			html.append("<h3>").append(c.optString("CaseName")).append("</h3><p>").append(c.optString("court")).append("</p><ul>");
			JSONArray steps = c.optJSONArray("steps");
			for (int i = 0; steps != null && i < steps.length(); i++)
				html.append("<li>").append(steps.optJSONArray(i).optString(0)).append(" ").append(steps.optJSONArray(i).optString(1))
						.append("</li>");
			html.append("</ul>");
		}
		html.append("</body></html>");
		return new BackendStub.Reply(c == null ? 404 : 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}
}
