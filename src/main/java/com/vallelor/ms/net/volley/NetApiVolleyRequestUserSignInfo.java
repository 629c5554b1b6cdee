/*
 * Asks the server for a user's sign-in status by token and turns the JSON reply into a
 * SimpleResult. The token is appended to the URL and also kept in the params map. On "ret" 0,
 * parseNetworkResponse copies five fields into a HashMap stored as the object content. A failed
 * "ret", an unsupported charset or bad JSON sets code -1 with a message. Parse failures caught
 * here go to the success listener.
 */
package com.vallelor.ms.net.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.vallelor.ms.utils.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户签到信息
 */
public class NetApiVolleyRequestUserSignInfo extends Request<SimpleResult>
{
	private final Response.Listener<SimpleResult> mListener;

	private Map<String, String> mParams = new HashMap<String, String>();

	public NetApiVolleyRequestUserSignInfo(int method, String url, Response.Listener<SimpleResult> listener, Response.ErrorListener errorListener,String token)
	{
		// buildUrl runs before super(), so the token travels in the query string even for GET.
		super(method, buildUrl(url,token), errorListener);
		mListener = listener;
		mParams.put("token", token);
	}

	public NetApiVolleyRequestUserSignInfo(String url, Response.Listener<SimpleResult> listener, Response.ErrorListener errorListener,String token)
	{
		// 0 is Volley's Method.GET.
		this(0, url, listener, errorListener,token);
	}

	public NetApiVolleyRequestUserSignInfo(Response.Listener<SimpleResult> listener, Response.ErrorListener errorListener,String token)
	{
		this(Method.GET, "http://api.legal-news.example/user/usersignininfo.aspx",listener, errorListener,token);
	}

	@Override
	protected void deliverResponse(SimpleResult result)
	{
		mListener.onResponse(result);
	}

	@Override
	protected Response<SimpleResult> parseNetworkResponse(NetworkResponse response)
	{
		SimpleResult sr = new SimpleResult();
		try
		{
			String resultStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject jObjectResult = new JSONObject(resultStr);
			// A missing "ret" counts as 1, which is a failure.
			if (JSONUtils.getInt(jObjectResult, "ret", 1) == 0)
			{				
				// Callers read the keys "msg", "istodaysign", "haskeepdays", "rank" and "total".
				// Missing fields fall back to 1, 1, 0 and 0 for the four numbers and "" for msg.
				HashMap<String, Object> list = new HashMap<String, Object>();
				list.put("msg", JSONUtils.getString(jObjectResult, "msg", ""));
				list.put("istodaysign", JSONUtils.getInt(jObjectResult, "istodaysign", 1));
				list.put("haskeepdays", JSONUtils.getInt(jObjectResult, "haskeepdays", 1));
				list.put("rank", JSONUtils.getInt(jObjectResult, "rank", 0));
				list.put("total", JSONUtils.getInt(jObjectResult, "total", 0));
				sr.setObjectContent(list);
				// The result code stays at its default OP_SUCCESS, so isSuc() is true here.
				sr.setMsg("ok");
			}
			else
			{
				sr.setResultCode(-1);
				sr.setMsg("请求数据失败:" + JSONUtils.getString(jObjectResult, "msg", ""));
			}
		}
		catch (UnsupportedEncodingException e)
		{
			sr.setResultCode(-1);
			sr.setMsg(e.getMessage());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			sr.setResultCode(-1);
			sr.setMsg(e.getMessage());
		}
		return Response.success(sr, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		// only the parameter names are logged, the token stays out of the log
		Log.e("======ddddddd======", mParams.keySet().toString());
		return mParams;
	};

	private static String buildUrl(String url, String token)
	{
		Log.e("======ddddddd======", url);
		return url + "?token=" + token;
	}
}
