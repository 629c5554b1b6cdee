/*
 * Holds one entry of an app list: a link, a title, a picture address, a description and an
 * optional Bitmap. The string fields start as empty strings rather than null. parse fills the four
 * strings from one JSON object but never touches the Bitmap, which stays null until setBitmap is
 * called.
 */
package com.vallelor.ms.model.otherEntity;

import android.graphics.Bitmap;

import com.vallelor.ms.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppItem {

    private String mUrl = "";
    private String mTitle = "";
    private String mPicture = "";
    private Bitmap mBitmap = null;
    private String mDesc = "";

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String sUrl) {
        this.mUrl = sUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String sTitle) {
        this.mTitle = sTitle;
    }

    public String getPicture() {
        return mPicture;
    }

    public void setPicture(String sPicture) {
        this.mPicture = sPicture;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Maps JSON keys to fields: title to title, imageurl to picture, downurl to url and ptitle to
     * description. Each is read through JSONUtils with an empty string passed as the fallback.
     */
    public static MoreAppItem parse(JSONObject json) throws JSONException {
        MoreAppItem item = new MoreAppItem();
        item.setTitle(JSONUtils.getString(json, "title", ""));
        item.setPicture(JSONUtils.getString(json, "imageurl", ""));
        item.setUrl(JSONUtils.getString(json, "downurl", ""));
        item.setDesc(JSONUtils.getString(json, "ptitle", ""));
        return item;
    }
}
