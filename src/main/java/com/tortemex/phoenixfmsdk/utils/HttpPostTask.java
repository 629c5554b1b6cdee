/*
 * Sends the given name/value pairs as a UTF-8 form body in an HTTP POST on a background thread,
 * then hands the reply text to a callback. The callback's onPreExecute runs before the request.
 * doInBackground builds the body, writes it and reads the whole reply. onPostExecute wraps the
 * reply, or null after any failure, in a Bundle under "result".
 */
package com.tortemex.phoenixfmsdk.utils;

import android.os.AsyncTask;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 以表单方式（UTF-8）POST 参数到 execute() 传入的地址，应答正文放在 Bundle 的 "result" 中交给回调
 */
public class HttpPostTask extends AsyncTask<String, Void, String> {

	public interface TaskCallback {
		void onPreExecute();

		void onPostExecute(Bundle result);
	}

	private final TaskCallback callback;
	private final List<NameValuePair> params;

	public HttpPostTask(TaskCallback callback, List<NameValuePair> params) {
		this.callback = callback;
		this.params = params;
	}

	@Override
	protected void onPreExecute() {
		callback.onPreExecute();
	}

	@Override
	protected String doInBackground(String... urls) {
		// Declared outside the try so the finally block can disconnect whenever a connection was
		// opened, including after a failure.
		HttpURLConnection conn = null;
		try {
			final StringBuilder body = new StringBuilder();
			// Pairs are joined as name=value with '&', and each side is URL-encoded; for example
			// ("a b", "x&y") becomes "a+b=x%26y", and an empty list gives an empty body.
			for (final NameValuePair pair : params) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				body.append('=');
				body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			final byte[] bytes = body.toString().getBytes("UTF-8");
			// Only the first argument passed to execute() is used as the address.
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// This must be the UTF-8 byte count, not the character count, because fixed-length
			// mode expects exactly this many bytes to be written.
			conn.setFixedLengthStreamingMode(bytes.length);
			final OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// For error statuses getInputStream throws, so the catch below turns them into a null
			// result.
			final InputStream in = conn.getInputStream();
			final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			final byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				buffer.write(buf, 0, n);
			}
			in.close();
			return new String(buffer.toByteArray(), "UTF-8");
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		final Bundle bundle = new Bundle();
		bundle.putString("result", result);
		callback.onPostExecute(bundle);
	}
}
