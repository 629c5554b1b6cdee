/*
 * Sends form fields and JPEG images as one multipart/form-data POST and returns the response body.
 * post compresses bitmaps to JPEG bytes and hands them to postByte. postByte writes a text part
 * for each parameter, then a file part for each non-null image named by its position, then the
 * closing boundary. It reads the body only on HTTP 200. Any other status or an IOException is
 * logged and gives an empty string, so callers cannot tell a failure from an empty reply.
 */
package com.vallelor.ms.commontools;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 以multipart/form-data方式提交表单及图片（JPEG），返回服务器响应的字符串
 */
public class MyPostTool {
	private static final String TAG = "MyPostTool";
	/**
	 * This fixed boundary must not appear inside any field value or image bytes, or the server
	 * would split the body at that point.
	 */
	private static final String BOUNDARY = "----MyPostToolFormBoundary";
	private static final String LINE_END = "\r\n";
	private static final String CHARSET = "UTF-8";

	/**
	 * 提交表单及图片（依次为img1、img2、...，null的图片不提交）
	 * 
	 * @param url	地址
	 * @param params	表单参数
	 * @param images	图片
	 * @return 响应内容，失败时为""
	 */
	public String post(String url, List<NameValuePair> params, Bitmap... images) {
		// A null bitmap keeps its slot as a null entry, so part names stay tied to argument
		// positions.
		byte[][] jpegs = new byte[images.length][];
		for (int i = 0; i < images.length; i++) {
			jpegs[i] = toJpeg(images[i]);
		}
		return postByte(url, params, jpegs);
	}

	/**
	 * 提交表单及图片（已是JPEG字节）
	 * 
	 * @param url	地址
	 * @param params	表单参数
	 * @param images	图片，依次为img1、img2、...，可为null
	 * @return 响应内容，失败时为""
	 */
	public String postByte(String url, List<NameValuePair> params, byte[]... images) {
		String result = "";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Waits up to 10 s to connect and 30 s for each read of the response.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (NameValuePair pair : params) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"")
							.append(pair.getName()).append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=").append(CHARSET)
							.append(LINE_END);
					sb.append(LINE_END);
					// A null value is sent as an empty field, not as the text null.
					sb.append(pair.getValue() == null ? "" : pair.getValue());
					sb.append(LINE_END);
					out.write(sb.toString().getBytes(CHARSET));
				}
			}
			for (int i = 0; i < images.length; i++) {
				// Names count from 1, so the third element is sent as img3 even if earlier ones
				// were null and skipped.
				writeImage(out, "img" + (i + 1), images[i]);
			}
			// The closing boundary has a trailing "--", which marks the end of the body.
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes(CHARSET));
			out.flush();
			out.close();

			// Reading the status comes after the body is fully written and closed; only then is
			// the response awaited.
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, len);
				}
				in.close();
				// The whole body is decoded as UTF-8, whatever charset the server declares.
				result = new String(bytes.toByteArray(), CHARSET);
			} else {
				Log.w(TAG, "POST " + url + " statusCode=" + code);
			}
		} catch (IOException e) {
			Log.w(TAG, "POST " + url + " exception " + e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	private void writeImage(DataOutputStream out, String name, byte[] image)
			throws IOException {
		// A null image produces no part at all, not even an empty one.
		if (image == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("--").append(BOUNDARY).append(LINE_END);
		// The file name is the part name plus .jpg, for example img1.jpg.
		sb.append("Content-Disposition: form-data; name=\"").append(name)
				.append("\"; filename=\"").append(name).append(".jpg\"")
				.append(LINE_END);
		sb.append("Content-Type: image/jpeg").append(LINE_END);
		sb.append(LINE_END);
		out.write(sb.toString().getBytes(CHARSET));
		out.write(image);
		out.write(LINE_END.getBytes(CHARSET));
	}

	private byte[] toJpeg(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 gives the least lossy and largest JPEG.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
}
