/*
 * Stand-in for the app's backend: the news/forum/legal portal servers that the code calls under ~60 host
 * names (bbs/..., user/..., msg/..., Notice/..., Servers/..., book/..., DownDomainInfo.html).
 * Those servers can't be had. stubs/hosts maps every one of the names to 127.0.0.1 (the JVM runs with
 * -Djdk.net.hosts.file=stubs/hosts) and this server answers by path, whatever the host, on 127.0.0.1:80
 * and, with a self-signed key made at start, on 127.0.0.1:443. Its data lives in memory, loaded from
 * stubs/data/seed.json (system property stub.seed), and requests change it.
 *
 * To serve a new path: write one method `Object name(Req r)` returning a JSONObject/JSONArray (sent as
 * UTF-8 JSON) or a Reply, and add one route("path/as/the/app/calls/it.aspx", this::name) line below.
 */
package com.vallelor.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class BackendStub {

	/** Items per page for every paged answer. */
	static final int PAGE_SIZE = 5;

	/** One path's answer: a JSONObject/JSONArray (sent as UTF-8 JSON) or a Reply. */
	interface Handler {
		Object answer(Req r) throws Exception;
	}

	private static BackendStub running;

	/** Starts the stand-in (once; later calls return the running one). */
	public static synchronized BackendStub start() {
		if (running == null) {
			try {
				running = new BackendStub();
			} catch (Exception e) {
				throw new IllegalStateException("backend stand-in did not start", e);
			}
		}
		return running;
	}

	/** Stops the stand-in; the next start() loads the seed data afresh. */
	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.https.stop(0);
			running = null;
		}
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	final JSONObject db;
	private final HttpServer http;
	private final HttpsServer https;

	private BackendStub() throws Exception {
		File seed = new File(System.getProperty("stub.seed", "stubs/data/seed.json"));
		db = read(seed);
		// every other data file beside the seed adds its top-level keys (arrays of the same key are joined)
		for (File f : seed.getAbsoluteFile().getParentFile().listFiles()) {
			if (!f.getName().endsWith(".json") || f.getName().equals(seed.getName()))
				continue;
			JSONObject more = read(f);
			for (java.util.Iterator<String> keys = more.keys(); keys.hasNext();) {
				String k = keys.next();
				if (db.optJSONArray(k) != null && more.optJSONArray(k) != null)
					for (int i = 0; i < more.getJSONArray(k).length(); i++)
						db.getJSONArray(k).put(more.getJSONArray(k).get(i));
				else
					db.put(k, more.get(k));
			}
		}

		route("DownDomainInfo.html", this::domainInfo);
		route("bbs/GetChannelList.aspx", this::channelList);
		route("msg/getmessagenum.aspx", this::messageNum);
		route("bbs/RecommendList.aspx", this::recommendList);
		route("bbs/GetNewsListByArea.aspx", this::newsListByArea);
		route("bbs/GetVideoList.aspx", this::channelThreads);
		route("bbs/getforumlist.aspx", this::channelThreads);
		// each part of the app adds its own paths
		NewsRoutes.register(this);
		UserRoutes.register(this);
		MessageRoutes.register(this);
		ForumRoutes.register(this);
		SearchRoutes.register(this);
		NoticeRoutes.register(this);
		AppRoutes.register(this);
		BookRoutes.register(this);
		PlayerRoutes.register(this);

		SSLContext tls = selfSignedContext();
		InetAddress lo = InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1"));
		http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
		https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		http.createContext("/", this::serve);
		https.createContext("/", this::serve);
		http.start();
		https.start();
	}

	static JSONObject read(File f) throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
	}

	void route(String path, Handler h) {
		routes.put(path.toLowerCase(Locale.ROOT), h);
	}

	// ---------------------------------------------------------------- handlers, one per path

	/** DownDomainInfo.html → DomainEntity{ret "00000", domainAddress}; the app appends "/" for BASE_DOMAIN. */
	Object domainInfo(Req r) throws JSONException {
		return new JSONObject().put("ret", "00000").put("msg", "").put("domainAddress", db.getString("domain"));
	}

	/** bbs/GetChannelList.aspx → bare array of ChannelEntity{channelID, channelName}. */
	Object channelList(Req r) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject c : list("channels"))
			a.put(new JSONObject().put("channelID", c.get("channelID")).put("channelName", c.get("channelName")));
		return a;
	}

	/** msg/getmessagenum.aspx?token= → parts{msguser, msgsystem, noticeatme, noticereplyme, noticenewthread}. */
	Object messageNum(Req r) throws JSONException {
		JSONObject user = userByToken(r.p("token"));
		if (user == null)
			return fail(1, "用户未登录或登录已过期");
		JSONObject unread = user.optJSONObject("unread");
		JSONObject parts = new JSONObject();
		for (String k : new String[] { "msguser", "msgsystem", "noticeatme", "noticereplyme", "noticenewthread" })
			parts.put(k, unread == null ? 0 : unread.optInt(k));
		return ok().put("parts", parts);
	}

	/** bbs/RecommendList.aspx?PageIndex= → the recommend channel (1). */
	Object recommendList(Req r) throws JSONException {
		return threadPage(threads("1", null, null), r);
	}

	/** bbs/GetNewsListByArea.aspx?areaName=&PageIndex= → local channel (-1) threads of that area. */
	Object newsListByArea(Req r) throws JSONException {
		return threadPage(threads("-1", r.p("areaName"), null), r);
	}

	/** bbs/GetVideoList.aspx?channelID=118, bbs/getforumlist.aspx?channelID=[&ContentTypeID=]&pageIndex=. */
	Object channelThreads(Req r) throws JSONException {
		JSONObject answer = threadPage(threads(r.p("channelID"), null, r.p("ContentTypeID")), r);
		// the members of a topic are plain threads: only the topic's entry in its channel carries ContentTypeID
		JSONArray rows = answer.getJSONObject("parts").getJSONArray("thread_infos");
		for (int i = 0; r.p("ContentTypeID").length() > 0 && i < rows.length(); i++)
			rows.getJSONObject(i).put("ContentTypeID", "");
		return answer;
	}

	// ---------------------------------------------------------------- data helpers

	/** The objects of one top-level array of the data. */
	List<JSONObject> list(String key) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = db.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++)
			out.add(a.optJSONObject(i));
		return out;
	}

	JSONObject userByToken(String token) {
		for (JSONObject u : list("users"))
			if (token.length() > 0 && token.equals(u.optString("usertoken")))
				return u;
		return null;
	}

	/** Threads of a channel, optionally only those of an area / a ContentTypeID (empty = any). */
	List<JSONObject> threads(String channel, String area, String contentType) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : list("threads"))
			if (t.optString("channel").equals(channel)
					&& (area == null || area.length() == 0 || area.equals(t.optString("area")))
					&& (contentType == null || contentType.length() == 0 || contentType.equals(t.optString("ContentTypeID"))))
				out.add(t);
		return out;
	}

	/** Keys a list row carries (ThreadDetail_Base.parse); the flags default to 0. */
	private static final String[] THREAD_KEYS = { "threadid", "title", "authorname", "authorid", "publishtime", "PubDate",
			"Summary", "dignum", "viewcount", "postcount", "HitNum", "img", "phaudioid", "NewSource", "ContentTypeID",
			"HumorID", "publishdatetime", "datasource", "videotimespan", "PicUrl" };
	private static final String[] THREAD_FLAGS = { "isattachment", "islocked", "issticky", "isvalued", "valuelevel", "isorigin" };

	static JSONObject threadRow(JSONObject t) throws JSONException {
		JSONObject row = new JSONObject();
		for (String k : THREAD_KEYS)
			if (t.has(k))
				row.put(k, t.get(k));
		for (String k : THREAD_FLAGS)
			row.put(k, t.optInt(k, 0));
		return row;
	}

	/** {ret 0, parts{threadcount, pagecount, pageindex, pagesize, thread_infos}} (ImageThreadList.parse). */
	JSONObject threadPage(List<JSONObject> all, Req r) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject t : slice(all, r))
			rows.put(threadRow(t));
		return ok().put("parts", page(all.size(), r, "threadcount").put("thread_infos", rows));
	}

	// ---------------------------------------------------------------- paging and answer helpers

	/** The requested page (pageIndex/PageIndex/pageindex, from 1) of a list. */
	static <T> List<T> slice(List<T> all, Req r) {
		int from = Math.min(all.size(), (pageIndex(r) - 1) * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	/** Page header {countKey, pagecount, pageindex, pagesize}; the caller adds the list under its key. */
	static JSONObject page(int count, Req r, String countKey) throws JSONException {
		return new JSONObject().put(countKey, count).put("pagecount", (count + PAGE_SIZE - 1) / PAGE_SIZE)
				.put("pageindex", pageIndex(r)).put("pagesize", PAGE_SIZE);
	}

	static int pageIndex(Req r) {
		return Math.max(1, r.i("pageIndex", 1));
	}

	static JSONObject ok() throws JSONException {
		return new JSONObject().put("ret", 0).put("msg", "");
	}

	static JSONObject fail(int ret, String msg) throws JSONException {
		return new JSONObject().put("ret", ret).put("msg", msg);
	}

	// ---------------------------------------------------------------- HTTP plumbing

	/** A request: method, lower-cased path, query and url-encoded form parameters (names case-insensitive). */
	public static final class Req {
		public final String method, path;
		public final byte[] body;
		final Map<String, String> params = new HashMap<String, String>();

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "").toLowerCase(Locale.ROOT);
			body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
			String charset = type.contains("charset=") ? type.replaceFirst(".*charset=([^;\\s]+).*", "$1") : "UTF-8";
			parse(ex.getRequestURI().getRawQuery(), "UTF-8");
			if (type.startsWith("application/x-www-form-urlencoded"))
				parse(new String(body, StandardCharsets.ISO_8859_1), charset);
		}

		private void parse(String s, String charset) throws IOException {
			if (s == null)
				return;
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (pair.length() > 0)
					params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset).toLowerCase(Locale.ROOT),
							eq < 0 ? "" : decode(pair.substring(eq + 1), charset));
			}
		}

		/** A value's %XX bytes as UTF-8, or as GB18030 when they are no UTF-8 (the app sends some values in GB2312). */
		private static String decode(String v, String charset) throws IOException {
			if (!charset.equalsIgnoreCase("UTF-8"))
				return URLDecoder.decode(v, charset);
			byte[] bytes = URLDecoder.decode(v, "ISO-8859-1").getBytes(StandardCharsets.ISO_8859_1);
			try {
				return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(bytes)).toString();
			} catch (java.nio.charset.CharacterCodingException e) {
				return new String(bytes, "GB18030");
			}
		}

		/** A parameter, "" when absent. */
		public String p(String name) {
			String v = params.get(name.toLowerCase(Locale.ROOT));
			return v == null ? "" : v.trim();
		}

		public int i(String name, int dflt) {
			try {
				return Integer.parseInt(p(name));
			} catch (NumberFormatException e) {
				return dflt;
			}
		}
	}

	/** An answer that is not UTF-8 JSON (or not status 200). */
	public static final class Reply {
		final int status;
		final String type;
		final byte[] bytes;

		public Reply(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}

		static Reply json(int status, Object json) {
			return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		Reply reply;
		String path = "?";
		try {
			Req r = new Req(ex);
			path = r.path;
			Handler h = routes.get(r.path);
			if (h == null && r.path.matches(".*\\.(jpg|jpeg|png|gif)"))
				h = this::image;
			Object answer = h == null ? null : h.answer(r);
			reply = answer == null ? Reply.json(404, fail(404, "no stand-in for " + r.path))
					: answer instanceof Reply ? (Reply) answer : Reply.json(200, answer);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.json(500, "{\"ret\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
		}
		System.err.println("[backend-stub] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
				+ ex.getRequestURI() + " -> " + reply.status + (reply.status == 404 ? " (no handler for " + path + ")" : ""));
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.bytes);
		out.close();
	}

	private byte[] png;

	/** Any *.jpg/*.png/*.gif path the data points at (thread pictures, avatars): a small grey picture. */
	Object image(Req r) throws IOException {
		if (png == null) {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 120; y++)
				for (int x = 0; x < 160; x++)
					img.setRGB(x, y, 0xB0B8C0);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			png = b.toByteArray();
		}
		// Every picture path gets this same grey PNG as image/png, not the picture the path names.
		return new Reply(200, "image/png", png);
	}

	/**
	 * A key made with the JDK's keytool for every name in the hosts file, and a trust store holding its
	 * certificate that the app's https calls use (javax.net.ssl.trustStore).
	 */
	private static SSLContext selfSignedContext() throws Exception {
		char[] pass = "stubpass".toCharArray();
		File dir = Files.createTempDirectory("backend-stub").toFile();
		File keys = new File(dir, "key.p12"), trust = new File(dir, "trust.p12");
		StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
		for (String line : Files.readAllLines(new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).toPath()))
			if (!line.startsWith("#") && line.trim().split("\\s+").length > 1)
				san.append(",dns:").append(line.trim().split("\\s+")[1]);
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=backend-stub", "-ext", san.toString(),
				"-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "stubpass", "-keypass", "stubpass")
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0)
			throw new IOException("keytool failed: " + out);

		KeyStore ks = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(keys);
		ks.load(in, pass);
		in.close();
		KeyStore ts = KeyStore.getInstance("PKCS12");
		ts.load(null, pass);
		ts.setCertificateEntry("stub", ks.getCertificate("stub"));
		FileOutputStream tout = new FileOutputStream(trust);
		ts.store(tout, pass);
		tout.close();
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "stubpass");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		// Conscrypt's engine: Robolectric puts Conscrypt first among the providers, and the JDK's own TLS code
		// then fails to start (NamedGroup: "unhandled field class ECFieldF2m").
		SSLContext ctx = SSLContext.getInstance("TLS", Conscrypt.newProvider());
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}
}
