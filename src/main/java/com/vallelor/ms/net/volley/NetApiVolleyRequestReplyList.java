/*
 * Requests one page of replies for a forum thread with Volley and turns the JSON reply into a
 * SimpleResult for the caller's listener. The constructors build the URL with threadid and
 * pageindex in the query string and also store both in the params map. parseNetworkResponse
 * decodes the body and checks "ret". On success it puts a ReplyList parsed from "parts" into the
 * result. A failed "ret", an unsupported charset or bad JSON sets result code -1 with a message.
 * These cases still reach the success listener, not the error listener.
 */
package com.vallelor.ms.net.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.vallelor.ms.model.bbsEntity.ReplyList;
import com.vallelor.ms.utils.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br>功能简述: 评论列表
 */
public class NetApiVolleyRequestReplyList extends Request<SimpleResult>
{
	private final Response.Listener<SimpleResult> mListener;

	private Map<String, String> mParams = new HashMap<String, String>();

	Context mContext;

	/**
	 * The URL is built before super() runs, so a GET still carries both values: threadid 12 and
	 * pageindex 2 append "?threadid=12&pageindex=2". Volley reads getParams only for bodies such
	 * as POST.
	 */
	public NetApiVolleyRequestReplyList(int method, String url, Response.Listener<SimpleResult> listener, Response.ErrorListener errorListener, int threadid, int pageindex)
	{
		super(method, buildUrl(url,threadid, pageindex), errorListener);
		mListener = listener;
		mParams.put("threadid", threadid+"");
		mParams.put("pageindex", pageindex+"");
	}

	public NetApiVolleyRequestReplyList(String url, Response.Listener<SimpleResult> listener, Response.ErrorListener errorListener,int threadid, int pageindex)
	{
		// 0 is Volley's Method.GET.
		this(0, url, listener, errorListener, threadid, pageindex);
	}

	public NetApiVolleyRequestReplyList(Context context, Response.Listener<SimpleResult> listener, Response.ErrorListener errorListener,int threadid, int pageindex)
	{
		this(Method.GET, "http://api.legal-news.example/bbs/postreply.aspx",listener, errorListener,threadid, pageindex);
		// Only this constructor sets the context; the other two leave it null.
		mContext = context;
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
			// The charset comes from the Content-Type header, and Volley's default is used when
			// the header names none.
			String resultStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject jObjectResult = new JSONObject(resultStr);
			// A missing "ret" reads as 1, so the reply is treated as a failure.
			if (JSONUtils.getInt(jObjectResult, "ret", 1) == 0)
			{				
				// getJSONObject throws when "parts" is absent, which the JSONException branch
				// turns into code -1.
				ReplyList list = ReplyList.parse(jObjectResult.getJSONObject("parts"));
				sr.setObjectContent(list);
				sr.setMsg("c");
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
		// The response is cached according to the server's cache headers, including failure
		// results.
		return Response.success(sr, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		Log.e("======ddddddd======", mParams.toString());
		return mParams;
	};

	private static String buildUrl(String url,int threadid, int pageindex)
	{
		return url + "?threadid="+threadid+"&pageindex="+pageindex;
	}     
	
}
