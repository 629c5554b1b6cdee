/*
 * Sends forum write requests, either a reply to a thread or a new post with three Bitmaps, as form
 * name/value pairs through MyPostTool. Each method waits for the response string, parses it as
 * JSON and reports the outcome in a ResultWithMessage whose result is "TRUE" or "FALSE". Both
 * treat a "ret" value of 0 as success. A JSONException becomes a "FALSE" result with a fixed
 * parse-error message instead of propagating.
 */
package com.vallelor.ms.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.vallelor.ms.commontools.MyPostTool;
import com.vallelor.ms.model.baseEntity.ResultWithMessage;
import com.vallelor.ms.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSBusiness{

    Context mContext;
    private static final String TAG="BBSBusiness";
    public BBSBusiness(Context context) {
        mContext=context;
    }

     /**
      * The forumID argument is sent as the "ThreadID" field. On success only the result is set and
      * the message stays unset; on a non-zero ret the message is a fixed retry text.
      */
     public ResultWithMessage getPostThreadResult(String mPostContent,int forumID,String token,String uid)
    {
        ResultWithMessage result=new ResultWithMessage();
        List<NameValuePair> postHttpParams=new ArrayList<NameValuePair>();

        postHttpParams.add(new BasicNameValuePair("UserToken",token));
        postHttpParams.add(new BasicNameValuePair("ThreadID", String.valueOf(forumID)));
        postHttpParams.add(new BasicNameValuePair("Content", mPostContent));
        Log.i(TAG," threadid:"+String.valueOf(forumID)+" content:"+mPostContent);
        MyPostTool post=new MyPostTool();

        try {
            String backString=post.post("http://api.forum.example/bbs/reply.aspx", postHttpParams);
            Log.i(TAG,"评论结果:"+backString);
            JSONObject jsonObj=new JSONObject(backString);
            // The fallback passed is 1, which is non-zero, so a reply without a usable "ret"
            // counts as failure.
            if (JSONUtils.getInt(jsonObj,"ret",1)==0) {
                result.setResult("TRUE");
            }else{
                result.setResult("FALSE");
                result.setMessage("提交失败,请稍后重试");
            }
        } catch (JSONException e) {
            result.setResult("FALSE");
            result.setMessage("解析json出错");
            e.printStackTrace();
        }

        return result;
    }



    /**
     * Field names go out exactly as written here, lowercase unlike the reply request, and must
     * match what the server expects.
     */
    public ResultWithMessage getPostThreadResult(String mTitle,String mPostContent,int forumID,int mIsOriginal,String token,Bitmap mImage,Bitmap mImage1,Bitmap mImage2)
    {
        ResultWithMessage result=new ResultWithMessage();
        List<NameValuePair> postHttpParams=new ArrayList<NameValuePair>();

        postHttpParams.add(new BasicNameValuePair("usertoken",token));
        postHttpParams.add(new BasicNameValuePair("title",mTitle));
        postHttpParams.add(new BasicNameValuePair("forumid", String.valueOf(forumID)));
        postHttpParams.add(new BasicNameValuePair("content", mPostContent));
        postHttpParams.add(new BasicNameValuePair("isOrginal", String.valueOf(mIsOriginal)));
        MyPostTool post=new MyPostTool();

        try {
            // The three Bitmaps are handed straight to MyPostTool alongside the form fields.
            String backString=post.post("http://app.forum.example/V4/bbs/addpost.aspx", postHttpParams,mImage,mImage1,mImage2);
            Log.e(TAG,"发帖结果:"+backString);
            JSONObject jsonObj=new JSONObject(backString);
            // On success the message carries the new "threadid" from the response, and on failure
            // the server's "msg". get throws JSONException when the key is absent, so ret 0
            // without "threadid" still ends as "FALSE" with the parse-error message.
            if (JSONUtils.getInt(jsonObj,"ret",1)==0) {
                result.setResult("TRUE");
                result.setMessage(jsonObj.get("threadid").toString());
            }else{
                result.setResult("FALSE");
                result.setMessage(jsonObj.get("msg").toString());
            }
        } catch (JSONException e) {
            result.setResult("FALSE");
            result.setMessage("解析json出错");
            e.printStackTrace();
        }

        return result;
    }
}
