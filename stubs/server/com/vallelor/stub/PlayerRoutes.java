// Part of the backend stand-in (BackendStub; the app's servers can't be had): its paths for the PhoenixFM player's play list.
package com.vallelor.stub;

import com.tortemex.phoenixfmsdk.utils.ParamEncryptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend stand-in paths for the PhoenixFM player's play list (sstApi.php). It reads the request with the
 * player's own scheme: param = Base64(hex(AES(json)) + 32-char signature), keyed by sha1(appKey + appId)[0:32],
 * and answers data in the same form with the programs asked for.
 */
final class PlayerRoutes {

	static void register(final BackendStub s) {
		s.route("api/sstApi.php", r -> {
			String appId = r.p("app_number");
			JSONObject app = null;
			for (JSONObject a : s.list("playerApps"))
				if (a.optString("appId").equals(appId))
					app = a;
			if (app == null)
				return new JSONObject().put("code", 0).put("msg", "app_number is not registered");
			String key = sha1(app.getString("appKey") + appId).substring(0, 32);
			String param = new String(Base64.getDecoder().decode(r.p("param")), StandardCharsets.UTF_8);
			if (!sha1(param.substring(0, param.length() - 32) + appId).startsWith(param.substring(param.length() - 32)))
				return new JSONObject().put("code", 0).put("msg", "param signature does not match");
			JSONObject request;
			try {
				request = new JSONObject(ParamEncryptor.decrypt(param.substring(0, param.length() - 32), key));
			} catch (javax.crypto.BadPaddingException e) {
				return new JSONObject().put("code", 0).put("msg", "param cannot be decrypted with this app's key");
			}
			JSONArray programs = new JSONArray();
			for (String id : request.getString("deliveryId").split(","))
				for (JSONObject p : s.list("programs"))
					if (String.valueOf(p.optInt("programid")).equals(id.trim()))
						programs.put(p);
			if (programs.length() == 0)
				return new JSONObject().put("code", 0).put("msg", "no program for " + request.getString("deliveryId"));
			String data = ParamEncryptor.encrypt(programs.toString(), key);
			data = Base64.getEncoder().encodeToString((data + sha1(data + appId).substring(0, 32)).getBytes(StandardCharsets.UTF_8));
			return new JSONObject().put("code", 1).put("msg", "").put("data", data);
		});
	}

	static String sha1(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}
}
