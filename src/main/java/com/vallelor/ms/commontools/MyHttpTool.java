/*
 * Wraps HTTP GET and form POST requests and image downloads, returning bodies as strings, streams
 * or decoded bitmaps, and returning null instead of throwing on network or protocol failure. Each
 * request method builds its own HttpClient or HttpURLConnection, so calls share no connection
 * state. The only shared state is errorMessage, which failure paths write and errMsg reads, and
 * the bitmap cache held in mManager. The postX and getX helpers only pick a charset and delegate
 * to post, getString or get. A static helper classifies a connection type and subtype pair as 2G
 * or not.
 */
package com.vallelor.ms.commontools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MyHttpTool {
	/**
	 * Written only by failure paths of getString, get and post, and never reset, so after a later
	 * success it still holds the previous failure's text; read it right after a null result.
	 */
	private String errorMessage = null;
	
	/**
	 * Used only by getBitmapAtUrl, as a bitmap cache keyed by the image URL string.
	 */
	BitmapManager mManager = BitmapManager.shareManager();

	// 返回错误信息
	public String errMsg() {
		return this.errorMessage;
	}

	// 直接返回utf-8字符串形式
	public String postUTF8(String url, IPostObject base) {
		return post(url, base, "UTF-8");
	}

	// 直接返回gb2312字符串形式
	public String postGB2312(String url, IPostObject base) {
		return post(url, base, "GB2312");
	}

	// 直接返回utf-8字符串形式
	public String getUTF8(String url) {
		return getString(url, "UTF-8");
	}

	// 直接返回字符串形式
	public String getString(String url, String charset) {
		
		// A fresh DefaultHttpClient with default parameters is built on every call. The result
		// stays null for any status other than 200, or when execute or reading the body throws; on
		// 200 the whole entity is read into a string using the given charset.
		HttpGet httpRequest = new HttpGet(url);
		String result = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			
			int nStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (nStatusCode == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				result = EntityUtils.toString(httpEntity, charset);
				
			} else {
				this.errorMessage = "网络异常响应，status code = " + nStatusCode;
				Log.w("tiexue", this.errorMessage);
			}
		} catch (ClientProtocolException e) {
			this.errorMessage = "网络协议异常";
			Log.w("tiexue", this.errorMessage);
			Log.w("tiexue", "HttpGet " + url + " exception " + e.toString());

		} catch (IOException e) {
			this.errorMessage = "网络连接异常";
			Log.w("tiexue", this.errorMessage);
			Log.w("tiexue", "HttpGet " + url + " exception " + e.toString());
		}
		return result;
	}

	// 直接返回gb2312 流形式
	public InputStream getGB2312(String url) {
		return get(url, "GB2312");
	}
	/**获取URL对应的bitmap 首先尝试从缓存中显示该url对应的bitmap，如不存在，则下载后返回显示*/
	public Bitmap getBitmapAtUrl(String imageUrl){
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			// A cache hit returns at once, so the null check on inputStream at the end only
			// applies to the download path.
			if(mManager.exist(imageUrl)){
				bitmap = mManager.getBitmap(imageUrl);
				return bitmap;
			}else{
				URL fileUrl = new URL(imageUrl);  
				// If building the URL or opening the content throws, inputStream stays null and
				// the method returns null. Otherwise the decoded result is passed to putBitmap
				// before returning, even when decodeStream yields null because the data is not an
				// image.
				inputStream = (InputStream) fileUrl.getContent();
				bitmap = BitmapFactory.decodeStream(inputStream);
				mManager.putBitmap(imageUrl, bitmap);
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream == null ? null : bitmap;
	}
	/**根据URL读取图片*/
	public Bitmap getBitmapUrl(String url) { 
         URL fileUrl;
         Bitmap bitmap = null;
         HttpURLConnection conn = null;
         InputStream is = null;
         try {
             fileUrl = new URL(url);
             conn = (HttpURLConnection) fileUrl.openConnection();
             // The connect timeout is 20 * 1000 = 20000 ms; the read timeout is 30 * 10000 =
             // 300000 ms, which is five minutes.
             conn.setConnectTimeout(20 * 1000);
             conn.setReadTimeout(30 * 10000);
             conn.setDoInput(true);
             conn.setRequestProperty("Accept-Language", "zh-cn");
             conn.setRequestMethod("GET");
             conn.connect();
              // On a non-200 status, is stays null and is still handed to decodeStream.
              if (conn.getResponseCode()==HttpStatus.SC_OK) {
                 is = conn.getInputStream();
             }
			// 须在断开连接之前解码，断开后输入流不可再读
			bitmap = BitmapFactory.decodeStream(is);

         } catch (MalformedURLException e) {
          	 
         } catch (IOException e) {
         }finally{
	             try {
	             	// Exceptions from the try block are swallowed, leaving bitmap null.
	             	// getResponseCode can itself throw here, and that catch returns whatever
	             	// bitmap was decoded. The connection is disconnected only after a 200
	             	// response.
	             	if(conn!=null&&conn.getResponseCode()==HttpStatus.SC_OK)
	                 conn.disconnect();
				} catch (IOException e) {
					return bitmap;
				}
         }
         return bitmap; 
    }  

	// 直接返回流形式
	public InputStream get(String url, String charset) {
		HttpGet httpRequest = new HttpGet(url);
		// The returned stream is wrapped in GZIPInputStream only when the response's
		// Content-Encoding contains "gzip", so the caller reads decompressed bytes either way.
		httpRequest.addHeader("Accept-Encoding", "gzip");
		HttpParams httpParameters = new BasicHttpParams();
		// Sets a 10000 ms connect timeout and a 10000-byte socket buffer; unlike get(String), no
		// socket read timeout is set here.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int socketBufferSize = 10000;
		HttpConnectionParams.setSocketBufferSize(httpParameters,
				socketBufferSize);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			int nStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (nStatusCode == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				if (httpEntity.getContentEncoding() != null
						&& httpEntity.getContentEncoding().getValue() != null
						&& httpEntity.getContentEncoding().getValue()
								.contains("gzip"))
					is = new GZIPInputStream(is);
				// The stream is returned open and unread; the caller must read the body from it
				// and close it.
				return is;
			} else {
				this.errorMessage = "网络异常响应，status code = " + nStatusCode;
				Log.w("tiexue", this.errorMessage);
			}

		} catch (ClientProtocolException e) {
			this.errorMessage = "网络协议异常";
			Log.w("tiexue", this.errorMessage);
			Log.w("tiexue", "HttpGet " + url + " exception " + e.toString());

		} catch (IOException e) {
			this.errorMessage = "网络连接异常";
			Log.w("tiexue", this.errorMessage);
			Log.w("tiexue", "HttpGet " + url + " exception " + e.toString());
		} 

		return null;
	}

	// 以表单形式提交，返回字符串形式
	public String post(String url, IPostObject base, String charset) {
		String result = null;
		HttpPost httpRequest = new HttpPost(url);      
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// base.getParams() supplies the name/value pairs, URL-encoded in charset. An unknown
			// charset throws UnsupportedEncodingException, which is an IOException, so it lands in
			// the connection-failure branch.
			httpRequest.setEntity(new UrlEncodedFormEntity(base.getParams(),
					charset));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int nStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (nStatusCode == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity(),
						charset);
				// Successful response bodies are logged in full at debug level.
				Log.d("tiexue", result);
			} else {
				this.errorMessage = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04e6\ufffd\ucce3 statusCode="
						+ nStatusCode;
				Log.v("tiexue", this.errorMessage);
			}
		} catch (ClientProtocolException e) {
			this.errorMessage = "网络协议异常";
			Log.w("tiexue", this.errorMessage);
			Log.w("tiexue", "HttpGet " + url + " exception " + e.toString());

		} catch (IOException e) {
			this.errorMessage = "网络连接异常";
			Log.w("tiexue", this.errorMessage);
			Log.w("tiexue", "HttpGet " + url + " exception " + e.toString());
		} 
		return result;
	}

	public String get(String url) {
		String value = null;
		HttpGet httpRequest = new HttpGet(url);
		HttpParams httpParameters = new BasicHttpParams();
		// Sets a 5000 ms connect timeout and a 20000 ms socket read timeout.
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int SO_TIMEOUT = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
		int socketBufferSize = 10000;
		HttpConnectionParams.setSocketBufferSize(httpParameters,
				socketBufferSize);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			int nStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (nStatusCode == HttpStatus.SC_OK) {
				// EntityUtils.toString without a charset uses the entity's declared charset or the
				// library default. URLDecoder then turns %XX escapes, read as GB2312 bytes, and
				// '+' into characters; for example, "a+b%20c" becomes "a b c".
				value = EntityUtils.toString(httpResponse.getEntity());
				value = URLDecoder.decode(value, "GB2312");
				Log.v("tiexue", value);
			} else {
				Log.v("tiexue", "HttpGet " + url + "fail. response statusCode = "
						+ nStatusCode);
				this.errorMessage = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04e6\ufffd\ucce3 statusCode="
						+ nStatusCode;
			}

		} catch (ClientProtocolException e) {
			// Unlike the other methods, failures here print a stack trace instead of logging
			// through Log.w.
			e.printStackTrace();
			this.errorMessage = "\ufffd\ufffd\ufffd\ufffd\u042d\ufffd\ufffd\ufffd\ucce3";
		} catch (
			 IOException e) {
			e.printStackTrace();
			this.errorMessage = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3";
		} 
		return value;
	}

	/**
	 * 判断是否为2G网络：WiFi(1)不是；移动网络(0)中子类型 GPRS(1)、EDGE(2)、CDMA(4)、1xRTT(7) 视为2G；其他连接类型均视为2G
	 */
	public static boolean GetConnectionNetWorkIs2G(int connType, int subType) {
		// Worked cases: (1, any) gives false; (0, 2) gives true; (0, 13) matches no case and stays
		// false; any connType other than 0 or 1, such as 9, gives true.
		boolean isNet2G = false;
		if (connType == 1) {
			isNet2G = false;
		} else if (connType == 0) {
			switch (subType) {
			case 4:
				isNet2G = true;
				break;
			case 7:
				isNet2G = true;
				break;
			case 1:
				isNet2G = true;
				break;
			case 2:
				isNet2G = true;
				break;
			}
		} else
			isNet2G = true;
		return isNet2G;
	}
}
