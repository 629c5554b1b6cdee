// Part of the backend stand-in (BackendStub; the app's servers can't be had): its paths for more apps.
package com.vallelor.stub;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Backend stand-in paths for more apps, app pages. */
final class AppRoutes {

	static void register(BackendStub s) {
		// ui/MoreAppListActivity: mobileClientV21.ashx?key=113&pageIndex= → {ret, parts{items[{title, imageurl,
		// downurl, ptitle}]}} (MoreAppList/MoreAppItem.parse), one page of the "moreApps" data
		s.route("mobileClientV21.ashx", r -> {
			if (!"113".equals(r.p("key")))
				return BackendStub.fail(1, "unknown key");
			List<JSONObject> apps = s.list("moreApps");
			JSONArray items = new JSONArray();
			for (JSONObject a : BackendStub.slice(apps, r))
				items.put(new JSONObject().put("title", a.getString("title")).put("imageurl", a.getString("imageurl"))
						.put("downurl", a.getString("downurl")).put("ptitle", a.getString("ptitle")));
			return BackendStub.ok().put("parts", BackendStub.page(apps.size(), r, "itemcount").put("items", items));
		});
	}
}
