/*
 * Sends a URL-encoded form POST with a new DefaultHttpClient and returns the response body as
 * text, or a fixed message string when the request fails.
 */
package com.vallelor.ms.commontools;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetWorkUtil{
    public static String httpPost(String strURL, List<NameValuePair> params){

        HttpPost httpRequest=new HttpPost(strURL);//定义HttpPost对象
        // Still returned when form encoding throws, because that catch leaves it unchanged.
        String result = "URL有误";

        try{
            httpRequest.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
            result= EntityUtils.toString(httpResponse.getEntity());
        }catch (UnsupportedEncodingException e) {
        } catch (ClientProtocolException e) {
            // ClientProtocolException is a subclass of IOException, so it must be caught first to
            // get its own message.
            result = "连接失败";

        } catch (IOException e) {
            result = "服务器有误";
        }
        return result;
    }

}
